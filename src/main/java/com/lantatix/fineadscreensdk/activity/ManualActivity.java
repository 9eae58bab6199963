/*
 * Shows a full-screen manual image with a close button. getStartActivityIntent chooses the target:
 * for three specific app flavors it returns an action-based intent in a new, cleared task; for all
 * others it returns an explicit intent to this activity that carries the manual type. In onCreate,
 * the image is chosen from the SDK config's package id, and the main-screen type always uses its
 * own image instead.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import app.firstscreen.FirstScreenSdkConfig;

public class ManualActivity extends Activity {

    /**
     * 화면잠금 매뉴얼
     */
    public static final int MANUAL_TYPE_SCREEN = 0;

    /**
     * 메인화면 매뉴얼
     */
    public static final int MANUAL_TYPE_MAIN = 1;

    /**
     * Package ids 0 to 7 each map to their own drawable; any other id, or a lookup that throws,
     * keeps the "all" drawable.
     */
    private int getManualDrawableId() {
        int packageId = FirstScreenSdkConfig.getInstance(this).getPackageId(this);

        int resId = RManager.getDrawableID(this, "fassdk_mna_all");
        try {
            switch (packageId) {
                case 0:
                    resId = RManager.getDrawableID(this, "fassdk_manual_1");
                    break;
                case 1:
                    resId = RManager.getDrawableID(this, "fassdk_mna_news");
                    break;
                case 2:
                    resId = RManager.getDrawableID(this, "fassdk_mna_todo");
                    break;
                case 3:
                    resId = RManager.getDrawableID(this, "fassdk_mna_humor");
                    break;
                case 4:
                    resId = RManager.getDrawableID(this, "fassdk_mna_bettery");
                    break;
                case 5:
                    resId = RManager.getDrawableID(this, "fassdk_mna_gallery");
                    break;
                case 6:
                    resId = RManager.getDrawableID(this, "fassdk_mna_travel");
                    break;
                case 7:
                    resId = RManager.getDrawableID(this, "fassdk_mna_weather");
                    break;
                default:
                    resId = RManager.getDrawableID(this, "fassdk_mna_all");
                    break;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return resId;
    }


    /**
     * 화면잠금 매뉴얼을 띄우기 위한 Intent 반환 메소드
     */
    public static Intent getStartActivityIntent(Context context, int manualType) {

        FirstScreenSdkConfig sdkConfig = FirstScreenSdkConfig.getInstance(context);
        // These three flavors launch a manual activity found by action name, so the manual type is
        // not passed to it.
        if (sdkConfig.isFirstScreenBravolorApp() || sdkConfig.isFirstScreenBranetoApp() || sdkConfig.isFirstScreenIdiomApp()) {
            try {
                // The action is the host package name with ".MenualActivity" appended.
                String sAddActionString = context.getPackageName() + ".MenualActivity";
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(sAddActionString);
                return intent;
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // Reached only when building the intent threw; startActivity then launches nothing.
            return null;
        } else {
            Intent intent = new Intent(context, ManualActivity.class);
            intent.putExtra("PARAM_MANUAL_TYPE", manualType);
            // NEW_TASK is needed when starting from a non-Activity context.
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }
    }

    /**
     * 화면잠금 매뉴얼을 켜줌
     */
    public static void startActivity(Context context, int manualType) {
        try {
            Intent intent = getStartActivityIntent(context, manualType);
            // A null intent is skipped, and launch failures are logged, not thrown.
            if (intent != null) context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RManager.getLayout(this, "fassdk_activity_manual"));

        ImageView ivContent = (ImageView) findViewById(RManager.r(this, "id", "iv_content"));

        int resId = getManualDrawableId();
        // A missing extra defaults to the screen-lock manual, which keeps the package-based image.
        int type = getIntent().getIntExtra("PARAM_MANUAL_TYPE", MANUAL_TYPE_SCREEN);
        if (type == MANUAL_TYPE_MAIN) {
            resId = RManager.getDrawableID(this, "fassdk_manual_2");
        }

        ivContent.setImageResource(resId);

        ImageView ivClose = (ImageView) findViewById(RManager.getID(this, "bt_close"));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
