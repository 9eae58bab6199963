/*
 * Holds the data for one custom setting row: title, summary, an icon resource id, a category id,
 * click and change listeners, a checked flag, an optional string option, an optional view and a
 * view height. Every constructor that takes arguments hands its values to initFields. Icon and
 * category default to 0 when a constructor does not take them. The nested Builder gathers values
 * through chained with-calls and then calls the six-argument constructor. It assigns the view,
 * option, isNew flag and height on the result afterwards. Most fields are public and mutable, so
 * callers may also assign them directly.
 */
package com.lantatix.fineadscreensdk.api;

import android.text.TextUtils;
import android.view.View;

public class CustomSettingItem {

    public String title;
    public String summary;
    public OnCustomSettingClickListener clickListner;
    public OnCustomSettingChangeListener changeListner;
    public boolean isChecked;
    public int iconRcsID;
    public int categoryID;
    /**
     * Starts at 0 and is read and written through getViewHeight and setViewHeight; the nested
     * Builder writes it directly, which a nested class may do with a private field.
     */
    private int viewHeight = 0;
    public boolean isNew;
    public String option;
    public View mCustomSettingView;

    public CustomSettingItem() {

    }

    /**
     * Shared by the four argument constructors so they differ only in which values they pass.
     * Constructors without an icon or category parameter pass 0 for it. isNew, option, the view
     * and the height are never set here.
     */
    private void initFields(String title, String summary, int iconRcsID, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean isChecked, int categoryID) {
        this.title = title;
        this.summary = summary;
        this.clickListner = clickListner;
        this.changeListner = changeListner;
        this.isChecked = isChecked;
        this.iconRcsID = iconRcsID;
        this.categoryID = categoryID;
    }

    public CustomSettingItem(String title, String summary, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean isChecked) {
        initFields(title, summary,0, clickListner, changeListner, isChecked,0);
    }

    public CustomSettingItem(String title, String summary, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean isChecked, int categoryID) {
        initFields(title, summary,0, clickListner, changeListner, isChecked,categoryID);
    }

    public CustomSettingItem(String title, String summary, int iconRcsID, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean isChecked) {
        initFields(title, summary,iconRcsID, clickListner, changeListner, isChecked,0);
    }

    public CustomSettingItem(String title, String summary, int iconRcsID, OnCustomSettingClickListener clickListner, OnCustomSettingChangeListener changeListner, boolean isChecked, int categoryID) {
        initFields(title, summary,iconRcsID, clickListner, changeListner, isChecked,categoryID);
    }

    public void setOptionValue(String value) {
        // A null or empty value is ignored, so an existing option survives. If option is "A",
        // setOptionValue("") leaves it "A", while setOptionValue("B") replaces it.
        if(!TextUtils.isEmpty(value)) this.option = value;
    }

    public void setOptionView(View view) {
        mCustomSettingView = view;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * Has no category setter: build always goes through the constructor without a category
     * parameter, so every built item has categoryID 0.
     */
    public static final class Builder {
        private String title;
        private String summary;
        private OnCustomSettingClickListener clickListener;
        private OnCustomSettingChangeListener changeListener;
        private boolean isChecked;
        private View customSettingView;
        private int iconRcsID;
        private String option;
        private boolean isNew;
        private int viewHeight = 0;

        /**
         * Private, so instances come only from aCustomSettingItem.
         */
        private Builder() {
        }

        public static Builder aCustomSettingItem() {
            return new Builder();
        }

        public Builder withTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder withSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder withClickListner(OnCustomSettingClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder withChangeListner(OnCustomSettingChangeListener changeListener) {
            this.changeListener = changeListener;
            return this;
        }

        public Builder withIsChecked(boolean isChecked) {
            this.isChecked = isChecked;
            return this;
        }

        public Builder withMCustomSettingView(View customSettingView) {
            this.customSettingView = customSettingView;
            return this;
        }

        public Builder withIconRcsID(int iconRcsID) {
            this.iconRcsID = iconRcsID;
            return this;
        }

        public Builder withOption(String option) {
            this.option = option;
            return this;
        }

        public Builder withIsNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder withView_height(int viewHeight) {
            this.viewHeight = viewHeight;
            return this;
        }

        public CustomSettingItem build() {
            // The constructor covers only the listener, text, icon and checked values; the four
            // fields below are not constructor parameters, so they are copied onto the new item
            // after construction.
            CustomSettingItem customSettingItem = new CustomSettingItem(title, summary,iconRcsID, clickListener, changeListener, isChecked);
            customSettingItem.mCustomSettingView = this.customSettingView;
            customSettingItem.option = this.option;
            customSettingItem.isNew = this.isNew;
            customSettingItem.viewHeight = viewHeight;

            return customSettingItem;
        }
    }
}
