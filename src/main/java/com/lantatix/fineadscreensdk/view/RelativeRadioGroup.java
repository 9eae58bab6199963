/*
 * Gives a RelativeLayout radio-group behaviour: every RadioButton in its view tree, at any depth,
 * shares one listener, and checking one unchecks the rest. onFinishInflate wires the buttons once,
 * so buttons added later are not tracked. checkedId holds the current choice and is what
 * getCheckedRadioButtonId reports.
 */
package com.lantatix.fineadscreensdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * RadioGroup behaviour over a RelativeLayout: of the RadioButtons anywhere inside, one is checked.
 */
public class RelativeRadioGroup extends RelativeLayout {

    private int checkedId = View.NO_ID;
    /**
     * True while check() updates the buttons, so their own callbacks do not re-enter check().
     */
    private boolean updating;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked && !updating) check(button.getId());
        }
    };

    public RelativeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attach(this);
    }

    private void attach(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                // If several buttons are checked in XML, checkedId ends at the last one in tree
                // order, and the others stay checked until the first check().
                if (((RadioButton) child).isChecked()) checkedId = child.getId();
            } else if (child instanceof ViewGroup) {
                attach((ViewGroup) child);
            }
        }
    }

    /**
     * Checks the button with this id and unchecks all others in the tree; an id that no button has
     * unchecks them all.
     */
    public void check(int id) {
        checkedId = id;
        updating = true;
        setChecked(this, id);
        updating = false;
    }

    private void setChecked(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                setChecked((ViewGroup) child, id);
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}
