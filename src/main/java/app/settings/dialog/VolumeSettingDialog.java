/*
 * Lets the user pick the English audio volume on a stepped seek bar, with one mark for each level
 * of the device's music stream from 0 to its maximum. The field volume starts at the stored value
 * and follows mark changes. Lifting a finger plays a short English sample at that level. OK stores
 * the volume, opens the settings screen and closes the dialog; cancel closes it without storing.
 */
package app.settings.dialog;

import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.activity.ScreenSettingActivity;
import com.lantatix.fineadscreensdk.activity.view.IndicatorSeekBar;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.util.LogUtil;

import app.tts.TtsPlayer;

public class VolumeSettingDialog extends BaseSettingDialog {
    private TextView okButton;
    private TextView cancelButton;
    /**
     * Index of the chosen mark, used both as the sample's volume and as the stored setting.
     */
    private int volume;

    public VolumeSettingDialog(@NonNull Context context) {
        super(context);
        // Installed in the constructor; initLayout finds the buttons and the seek bar by id in
        // this layout.
        View seekbarView = resourceLoader.inflateLayout(this.context, "fassdk_view_setting_dialog_option_seekbar");
        setContentView(seekbarView);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        try {
            okButton = (TextView) findViewById(resourceLoader.id.get("btn_ok"));
            okButton.setText(resourceLoader.getString("fassdk_btn_ok"));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.getInstance(context).setEnglishVolume(volume);
                    ScreenSettingActivity.startActivityViaMain(context);
                    dismiss();
                }
            });

            cancelButton = (TextView) findViewById(resourceLoader.id.get("btn_cancel"));
            cancelButton.setText(resourceLoader.getString("fassdk_btn_cancel"));
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            setTitle(resourceLoader.getString("fassdk_str_eng_sound_volume"));

            IndicatorSeekBar isb_value = (IndicatorSeekBar) findViewById(resourceLoader.id.get("isb_value"));

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Marks run from 0 to max, so a stream maximum of 15 gives 16 labels.
            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            String strCurSoundVolume = resourceLoader.getString("fassdk_str_cur_sound_volume");
            String[] values = new String[max + 1];
            for (int i = 0; i <= max; i++)
                values[i] = String.format(strCurSoundVolume, i);

            // The stored volume picks the starting mark and is used as an index, so it has to lie
            // within 0 to max.
            int defaultVolume = ConfigManager.getInstance(context).getEnglishVolume();
            volume = defaultVolume;
            isb_value.setIndicatorVisible(false);
            isb_value.setSeekbarDatas(values);
            isb_value.setSelectIdx(defaultVolume);
            isb_value.setOnChangeMarkListener(new IndicatorSeekBar.OnChangeMarkListener() {
                @Override
                public void onChanged(int markIndex) {
                    volume = markIndex;
                }
            });

            isb_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Plays only when the touch ends, with whatever value volume holds at that
                    // moment, so dragging does not replay the sample.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        try {
                            int vol = volume;

                            TtsPlayer.getInstance(context).doPlayWord("Hello", "en", vol, null);
                        } catch (Exception e) {
                            LogUtil.printStackTrace(e);
                        }
                    }
                    // Returning false lets the seek bar still handle the touch itself.
                    return false;
                }
            });
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }
}
