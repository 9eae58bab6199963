/*
 * Shows a one-time image notice of type 1 from AppNoticeManager, optionally above the lock screen.
 * onCreate finishes at once if there is no such notice or it has no image URL. Otherwise it calls
 * completeAppNotice before displaying anything, loads the image with 8dp rounded corners, and
 * hands the notice's action to the manager when the image is tapped. The close button, the root
 * layout and any image-load failure all just finish the activity.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.notice.AppNoticeManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.notice.data.AppNotice;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.themesdk.feature.util.ImageUtil;
import com.themesdk.feature.util.RoundedCornerTransformation;

public class AppNoticeActivity extends AppCompatActivity {

    public static void startActivity(Context context){

        try {
            Intent intent = new Intent(context, AppNoticeActivity.class);
            // Starting from a non-Activity context needs a new task; any failure to start is
            // logged, not thrown.
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

    }

    protected void applyWindowFlags(){
        final Window mWindow = getWindow();
        int actuallyLockScreen = 0;
        // The activity can show over the lock screen only when the system lock is not set to come
        // first; otherwise a flag value of 0 is added, which changes nothing.
        if(!(AppDatabase.getDatabase(this).isSystemLockFirst())) {
            actuallyLockScreen = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            // setShowWhenLocked exists only from O_MR1 on; older versions rely on the window flag
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            }
        }
        mWindow.addFlags(actuallyLockScreen);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This must be requested before super.onCreate and setContentView create the window
        // content.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        applyWindowFlags();

        setContentView(RManager.getLayout(this, "fassdk_app_notice_activity"));

        final AppNoticeManager appNoticeManager = AppNoticeManager.getInstance(this);
        final AppNotice appNotice = appNoticeManager.getAppNotice(1); // 타입 1에 대한 정보
        if(appNotice == null || TextUtils.isEmpty(appNotice.values.imgUrl)){
            LogUtil.e(appNoticeManager.getTAG(), "appNotice is null ::: return");
            finish();
            return;
        }

        // The notice is completed before the image loads, so it counts as shown even if loading
        // fails and the activity closes.
        appNoticeManager.completeAppNotice(appNotice);

        ResourceLoader mResourceLoader = ResourceLoader.createInstance(this);
        ImageView iv_notice = findViewById(mResourceLoader.id.get("iv_notice"));
        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 클릭 시 이동 처리
                appNoticeManager.handleClickAction(appNotice.values.getAction());
                // The activity closes after the action is handed off.
                finish();
            }
        });

        try {
            // 모든 모서리를 8dp로 라운딩하여 이미지 로드
            int radius = GraphicsUtil.dpToPixel(this, 8.0);
            RoundedCornerTransformation transformation = new RoundedCornerTransformation(this, radius, 0, RoundedCornerTransformation.CornerType.ALL);
            // A Throwable is caught so any failure to set up the image closes the activity instead
            // of leaving an empty window.
            ImageUtil.setImageIntoImageView(iv_notice, appNotice.values.imgUrl, 0, false, true, transformation);
        } catch (Throwable e) {
            LogUtil.printStackTrace(e);
            finish();
            return;
        }

        // close 버튼
        findViewById(mResourceLoader.id.get("bt_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Tapping the background outside the image also dismisses the notice.
        findViewById(mResourceLoader.id.get("ll_root")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
