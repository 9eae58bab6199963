/*
 * Finishes a still-photo theme: when external storage is available it shows the loading state and
 * calls saveHistory with a null file path, since no file is generated here.
 */
package com.lantatix.fineadscreensdk.activity;

import com.themesdk.feature.util.StorageUtil;

public class ScreenThemePhotoEditActivity extends ScreenThemeCommonEditActivity {

    @Override
    public void onClickFinish() {
        super.onClickFinish();

        if(StorageUtil.isAvailableExternalMemory(this)){
            savePhotoTheme();
        }
    }

    private void savePhotoTheme(){

        showLoading(true);

        saveHistory(null, true);
    }
}
