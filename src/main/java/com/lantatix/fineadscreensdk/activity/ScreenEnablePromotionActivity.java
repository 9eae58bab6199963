/*
 * Shows a full-screen promotion with the app name and icon that offers to turn on the lock screen.
 * When the LIMIT_ENABLE extra is true, which is also the default, a count kept in ScreenPreference
 * caps how often it may appear. The OK button makes sure the SDK is initialized, enables the lock
 * screen in AppDatabase, opens the SDK settings and then finishes. The close button only finishes.
 * The icon is loaded with Picasso on a worker thread and posted back to the UI thread.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.api.ScreenSDKInitListener;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.view.AutoResizeTextView;

import app.firstscreen.FirstScreenSdkConfig;
import transform.BitmapTransform;

/**
 * 잠금화면 설치 안됨 경우 보여줄 액티비티
 */
public class ScreenEnablePromotionActivity extends Activity {
    /**
     * Always this activity; enableAndShowSetting reads it, and that method can run from the SDK
     * init callback.
     */
    private Context context;
    
    /**
     * Resolves layouts, ids, strings, dimens and styles by name; it is created first in onCreate
     * because every later step uses it.
     */
    protected ResourceLoader resourceLoader;
    /**
     * The explicit class makes ACTION_VIEW resolve only to this activity. NEW_TASK is added only
     * for non-Activity contexts, because starting an activity from a service or application
     * context requires it. SINGLE_TOP keeps a second copy from being stacked on top of an existing
     * one.
     */
    private static Intent createIntent(Context context, boolean isLimit) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClass(context, ScreenEnablePromotionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("LIMIT_ENABLE", isLimit);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceLoader = ResourceLoader.createInstance(this);
        context = this;

        // A missing extra reads as true, so intents built without it are still subject to the
        // limit.
        if (getIntent().getBooleanExtra("LIMIT_ENABLE", true)) {
            ScreenPreference preferences = ScreenPreference.getInstance(this);
            int limitShowCount = preferences.getShowLimitCount();
            int nowShowCount = preferences.getShowCount();

            LogUtil.e(null,"ScreenEnablePromotionActivity showLimitCount : " + limitShowCount);
            LogUtil.e(null,"ScreenEnablePromotionActivity showCount : " + nowShowCount);

            // Example: limit 3 and count 3 gives 3 >= 3, so the activity finishes before any
            // layout is set and shows nothing.
            if (nowShowCount >= limitShowCount) {
                finish();
                LogUtil.e(null,"ScreenEnablePromotionActivity return limit exceed");
                return;
            } else {
                preferences.addShowLimitCount();
            }
        }

        // This check runs after the limit bookkeeping, so an instance that finishes here has
        // already called addShowLimitCount.
        if(FirstScreenSdkConfig.isRunningScreen(this))
        {
            finish();
            return;
        }

        // Must come before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(resourceLoader.layout.get("fassdk_activity_install_promotion"));

        String appName = LibraryConfig.getApplicationName(this);

        TextView tvTitle = (TextView) findViewById(resourceLoader.id.get("tv_title"));
        // Both title strings are format strings that take the app name as their argument.
        tvTitle.setText(String.format(resourceLoader.getString("fassdk_screen_install_title"), appName));

        TextView tvTitleSub = (TextView) findViewById(resourceLoader.id.get("tv_title_sub"));
        tvTitleSub.setText(String.format(resourceLoader.getString("fassdk_screen_install_title_sub"), appName));

        AutoResizeTextView tvAppTitle = (AutoResizeTextView) findViewById(resourceLoader.id.get("tv_app_title"));
        tvAppTitle.setText(appName);

        final ImageButton iconView = (ImageButton) findViewById(resourceLoader.id.get("iv_icon"));
        // Picasso's synchronous get() may not run on the main thread, hence the separate thread.
        // The icon is resized to the fassdk_quick_menu_icon dimension on both sides,
        // center-cropped and passed through BitmapTransform.
        Thread initIconThread = new Thread()
        {
            public void run()
            {
                try {
                    final Bitmap bitmap = PicassoHelper.getPicasso(ScreenEnablePromotionActivity.this)
                            .load(LibraryConfig.getApplicationIconID(ScreenEnablePromotionActivity.this))
                            .resizeDimen(resourceLoader.dimen.get("fassdk_quick_menu_icon")
                                    , resourceLoader.dimen.get("fassdk_quick_menu_icon"))
                            .centerCrop()
                            .transform(new BitmapTransform())
                            .get();
                    if (bitmap != null) {
                        // views may only be touched on the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iconView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }catch (Exception e) {
                    // On failure the error is only printed, and the button keeps whatever image
                    // the layout gives it.
                    e.printStackTrace();
                }
            }
        };
        initIconThread.start();

        findViewById(resourceLoader.id.get("btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the SDK is not yet initialized, it is initialized first. The callback
                // ignores its boolean, so enableAndShowSetting runs whether or not init reports
                // success.
                if (ScreenAPI.getInstance(ScreenEnablePromotionActivity.this).isInitializedSDK()) {
                    enableAndShowSetting();
                } else {
                    ScreenAPI.getInstance(ScreenEnablePromotionActivity.this).doInitSDK(new ScreenSDKInitListener() {
                        @Override
                        public void onInitialized(boolean b) {
                            enableAndShowSetting();
                        }
                    });
                }
            }
        });
        findViewById(resourceLoader.id.get("btn_ad_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    
    /**
     * The lock screen is enabled in the database before the settings screen is opened, and then
     * this promotion closes.
     */
    private void enableAndShowSetting() {
        AppDatabase database = AppDatabase.getDatabase(context);
        database.enableLockScreen(true);
        ScreenAPI.getInstance(context).doShowSDKSetting();
        finish();
    }

    /**
     * Defaults to a limited showing, so the ScreenPreference cap applies.
     */
    public static void startActivity(Context context) {
        startActivity(context, true);
    }

    public static void startActivity(Context context, boolean limitEnable) {
        context.startActivity(createIntent(context, limitEnable));
    }
}
