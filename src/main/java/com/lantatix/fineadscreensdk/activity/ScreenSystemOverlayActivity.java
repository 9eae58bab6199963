/*
 * Shows a subclass's KeyEventFrameLayout either as normal activity content or, when lock is
 * enabled in AppDatabase, as a separate view added to the WindowManager with an overlay window
 * type. onCreate prepares the resource loader, database and permission checker and applies the
 * show-when-locked flags; subclasses then call setOverlayContent. Before the overlay is added, the
 * window attributes, root background and system UI visibility are saved; removeSystemOverlay,
 * called from onDestroy, removes the view and restores them. overlayShown tells removal whether
 * the view was given to the WindowManager. A key handler on the overlay view turns back-key
 * releases into onBackPressed.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.view.gpuimage.GPUImage;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.LogUtil;

import app.firstscreen.PermissionChecker;

import listener.OnKeyEventHandler;

/**
 * 윈도우매니저를 이용하여 시스템 오버레이를 사용하는 ActivityClass
 */
public class ScreenSystemOverlayActivity extends FineCommonActivity {

    /** 시스템 오버레이 모드로 기동되었을때의 값 */
    public static final int MODE_SYSTEM_OVERLAY = 1;
    /** 일반 어플리케이션 모드로 기동되었을때의 값 */
    public static final int MODE_APPLICATION = 0;
    /** 현재 overlay를 사용하는 window 모드 */
    public int mWindowMode = MODE_APPLICATION;
    protected Context context;

    /** GPUImage */
    protected GPUImage gpuImage;
    /** PhotoView */
    protected PhotoView backgroundView;
    /** 실제 화면을 보여줄 overlay view */
    protected KeyEventFrameLayout rootView;
    /** Resource loader */
    protected ResourceLoader baseResourceLoader;
    /** 설정 db */
    protected AppDatabase settingDatabase;
    /** permission helper */
    protected PermissionChecker permissionChecker;
    /** 화면 처리를 위한 변수들 */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Filled by saveWindowInfo only when lock is enabled, and read by restoreWindowInfo.
     */
    private Drawable mDrawable;
    private int mSystemUiVisibility;

    protected boolean overlayShown = false;

    /**
     * Window 정보를 저장해 둔다.
     */
    private void saveWindowInfo() {
        try {
            if(settingDatabase.isLockEnable()) {
                mLayoutParams = new WindowManager.LayoutParams();
                // The attributes are copied into a new object, so the snapshot stays separate from
                // the window's later changes.
                mLayoutParams.copyFrom(getWindow().getAttributes());
                mDrawable = rootView.getBackground();
                mSystemUiVisibility = rootView.getSystemUiVisibility();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Window 정보를 복원
     */
    private void restoreWindowInfo() {
        try {

            if(settingDatabase.isLockEnable()) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                try{
                    // If saving failed, mLayoutParams is null and the window attributes are left
                    // as they are.
                    if(mLayoutParams != null)
                        window.setAttributes(mLayoutParams);
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }
                rootView.setBackground(mDrawable);
                rootView.setSystemUiVisibility(mSystemUiVisibility);
                rootView.invalidate();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * 시스템 오버레이 모드로 화면을 표시
     */
    private void useSystemOverlayMode() {
        try {
            if(settingDatabase.isLockEnable()) {
                saveWindowInfo();

                Window window = getWindow();
                // NOT_TOUCH_MODAL lets touches outside the view reach windows behind it, and
                // WATCH_OUTSIDE_TOUCH reports them as ACTION_OUTSIDE. SHOW_WHEN_LOCKED is added
                // only when the system lock is not set to come first.
                int flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                if (!AppDatabase.getDatabase(this).isSystemLockFirst()) {
                    flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                }

                // The activity's window keeps its own type (a type change after it was added
                // throws); the overlay type is set below for the added view only.
                WindowManager.LayoutParams lpSystemOverlay = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        window.getAttributes().type,
                        flags, PixelFormat.TRANSLUCENT);
                //윈도우매니저 객체를 구해서 overlay view를 추가한다.
                WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                // The activity window gets these flags with its own type; only after that is the
                // same params object changed to portrait and the overlay type for addView.
                window.setAttributes(lpSystemOverlay);
                lpSystemOverlay.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                lpSystemOverlay.width = WindowManager.LayoutParams.MATCH_PARENT;
                lpSystemOverlay.height = WindowManager.LayoutParams.MATCH_PARENT;
                lpSystemOverlay.format = PixelFormat.TRANSLUCENT;
                lpSystemOverlay.type = CommonUtil.getSystemOverlayWindowType(context);
                windowManager.addView(rootView, lpSystemOverlay);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }

                rootView.setOnKeyEventHandler(new OnKeyEventHandler() {
                    @Override
                    public void onKeyEvent(KeyEvent event) {
                        int action = event.getAction();
                        int keyCode = event.getKeyCode();
                        // Only the key release is handled, so one press calls onBackPressed once.
                        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                            onBackPressed();
                        }
                    }
                });

                mWindowMode = MODE_SYSTEM_OVERLAY;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            // The overlay view was not attached, so it is shown as the activity content instead.
            if (rootView != null && rootView.getParent() == null) {
                restoreWindowInfo();
                overlayShown = false;
                // overlayShown is false here, so removeSystemOverlay will not try to remove the
                // view from the WindowManager.
                setContentView(rootView);
            }
        }
    }

    /**
     * 시스템 오버레이 제거
     */
    protected void removeSystemOverlay() {
        if(rootView != null) {
            try {

                // removeViewImmediate is called only for a view that was handed to the
                // WindowManager; the window state is restored in either case.
                if(overlayShown) {
                    WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                    windowManager.removeViewImmediate(rootView);
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            try{
                restoreWindowInfo();
                mWindowMode = MODE_APPLICATION;
                overlayShown = false;
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }

        }
    }

    protected void applyWindowFlags() {
        // On API 27 and later, setShowWhenLocked is also called alongside the flag. When the
        // system lock comes first, addFlags(0) adds nothing and clears no earlier flag.
        Window window = getWindow();
        int flags = 0;
        if (!AppDatabase.getDatabase(this).isSystemLockFirst()) {
            flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
            }
        } else {
            flags = 0;
        }
        window.addFlags(flags);
    }

    protected void setOverlayContent(KeyEventFrameLayout contentView) {
        rootView = contentView;

        if(settingDatabase.isLockEnable()) {
            // Set before useSystemOverlayMode so its failure path can reset it to false and fall
            // back to setContentView.
            overlayShown = true;
            useSystemOverlayMode();
        } else {
            overlayShown = false;
            setContentView(contentView);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, since a window feature cannot be requested after content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 없애기

        super.onCreate(savedInstanceState);
        context = this;
        baseResourceLoader = ResourceLoader.createInstance(this);
        settingDatabase = AppDatabase.getDatabase(context);
        permissionChecker = new PermissionChecker(context);

        applyWindowFlags();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed and the window state restored after the base teardown.
        removeSystemOverlay();
    }
}
