package com.lantatix.fineadscreensdk.activity.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar over marks (setSeekbarDatas): the thumb stops on a mark and the listener gets the mark
 * index. The label of the current mark is the view's content description.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    public interface OnChangeMarkListener {
        void onChanged(int markIndex);
    }

    private String[] datas;
    private OnChangeMarkListener markListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabel();
                if (fromUser && markListener != null) markListener.onChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setSeekbarDatas(String[] datas) {
        this.datas = datas;
        setMax(datas == null ? 0 : Math.max(0, datas.length - 1));
        updateLabel();
    }

    public void setSelectIdx(int index) {
        setProgress(index);
        updateLabel();
    }

    public int getCurrentIdx() {
        return getProgress();
    }

    public void setOnChangeMarkListener(OnChangeMarkListener listener) {
        markListener = listener;
    }

    public void setIndicatorVisible(boolean visible) {
        // the label is not drawn over the thumb; it is the content description
    }

    public void setMainColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    public void setThumbColor(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    public void setDrawThumbTextOnlyScroll(boolean onlyScroll) {
        // no text on the thumb
    }

    public void setThumbSize(int size) {
        if (getThumb() != null) getThumb().setBounds(0, 0, size, size);
    }

    private void updateLabel() {
        if (datas != null && getProgress() < datas.length) setContentDescription(datas[getProgress()]);
    }
}
