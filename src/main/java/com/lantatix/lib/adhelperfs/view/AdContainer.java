package com.lantatix.lib.adhelperfs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The screen's banner slot: FineADManager puts the loaded ad view into it. */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
