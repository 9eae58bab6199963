/*
 * Shows a full-screen overlay window over the device lock screen, in one of two modes chosen from
 * stored settings: a lock screen that asks for a password or pattern, or an alert shown when the
 * home button area is touched. Builder checks the stored flags and the device lock state, builds
 * the view and adds it to the WindowManager with an overlay window type resolved from the SDK
 * level and the overlay permission. The constructor inflates the layout for the chosen mode, pads
 * it for a soft navigation bar, then wires either the lock callbacks or the alert buttons. After
 * attaching, the host calls setActivity to supply the activity and the ad suspension flag, which
 * may start a banner. dismiss releases the banner and removes the window, and closeView also
 * finishes the activity when one was given.
 */
package com.lantatix.fineadscreensdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenSetLockActivity2;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.LibraryConfig;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.lib.adhelperfs.view.AdContainer;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.ad.BannerAdManager;
import com.ralvarel.english.db.AppDatabase;

import app.settings.dialog.CustomContentDialog;

import app.device.DeviceInfo;

import graphics.ShadowParams;

import lockscreen.LockCallback;

/**
 *  소프트 네비게이션바 사용하는 폰에서 잠금화면의 홈버튼을 눌렀을때 홈버튼 알럿을 보여주기 위한 뷰
 */
public class FineSDKLockView extends LinearLayout {

    /**
     * Kept from initialize and handed out by getHostContext for analytics and the opinion dialog.
     */
    private Context context;
    /**
     * Stays null until setActivity runs, so the lock callbacks and finishAndDismiss check it
     * before use.
     */
    private Activity activity;
    private AppDatabase lockDatabase;
    private ResourceLoader resourceLoader;
    private LinearLayout lockLayout;

    /**
     * Static, so every instance shares it; each initialize overwrites it with the current database
     * state, and initLockView and showBanner read that value.
     */
    private static boolean lockMode = false;

    /**
     * Soft navigation bar height in pixels; stays 0 on devices without one, so the spacer and
     * margin adjustments below add nothing there.
     */
    private int bottomPadding = 0;

    private AdContainer bannerContainer;
    private LinearLayout owlContainer;
    private BannerAdManager adManager;
    /**
     * When setActivity sets this true, showBanner returns before asking for an ad.
     */
    private boolean adSuspended = false;

    /**
     * The layout must be inflated before initLockView or initAlertView run, because both look up
     * views inside it.
     */
    private void initialize(Context context) {

        this.context = context;
        resourceLoader = ResourceLoader.createInstance(context);
        this.setBackgroundColor(Color.BLACK);

        lockDatabase = AppDatabase.getDatabase(this.context);
        // Lock mode needs the lock to be enabled and its method not to be the button method;
        // Builder applies the same test.
        lockMode = lockDatabase.isLockEnable() && !lockDatabase.isLockMethodButton();
        String layoutName = lockMode ? "fassdk_view_homebutton_lock" : "fassdk_view_homebutton_alert";
        View rootView = resourceLoader.inflateLayout(layoutName);
        this.addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 하단 Padding을 만들어야 함 (네비게이션 바 영역때문에)
        if(DeviceInfo.hasSoftNavigationBar(this.context)) {
            bottomPadding = GraphicsUtil.getNavigationBarHeight(this.context, 1);
            int statusBarHeight = GraphicsUtil.getStatusBarHeight(this.context);
            int defaultHeight = GraphicsUtil.getDefaultStatusBarHeight(this.context);

            // In alert mode this starts at 0 and no branch below changes it, so the bottom padding
            // is 0 there; alert mode grows the button spacer instead.
            int overrideHeight = lockMode ? bottomPadding : 0;
            if (lockMode) {
                // 실제 상태바가 기본 높이보다 크면 상태바 영역만큼 패딩을 추가
                if (defaultHeight < statusBarHeight) {
                    // Example: a bottom padding of 126, a status bar of 96 and a default of 72
                    // give 126 + 96 + 72 = 294, and if the status bar measures 39 dp the default
                    // is taken off again, giving 222.
                    overrideHeight += statusBarHeight + defaultHeight;

                    if(GraphicsUtil.pixelToDp(this.context, statusBarHeight) == 39 ) { overrideHeight -= defaultHeight; }
                } else {
                    float RATIO_DENSITY_USHD = 2.5f;
                    // Exact float comparison, so only a density of exactly 2.5 adds the status bar
                    // height here.
                    if(DeviceInfo.getInstance(context).screen_density == RATIO_DENSITY_USHD) {
                        overrideHeight += statusBarHeight;
                    }
                }
            }

            setPadding(0, 0, 0, overrideHeight);
        }

        if(lockMode==true){
            initLockView();
        }else {
            initAlertView();
        }

    }

    /**
     * 기기 잠금 화면 홈버튼 알럿 화면 초기화
     */
    private void initAlertView(){

        // One try covers the whole setup, so a missing view or failed cast is logged and the
        // remaining steps are skipped.
        try {
            // 홈버튼 영역 터치시 닫기 버튼 처리
            findViewById(R.id.ll_homebutton_alert).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction()==MotionEvent.ACTION_DOWN) {
                        closeView(FineSDKLockView.this);
                    }
                    // The view closes on ACTION_DOWN alone, and returning false leaves the event
                    // to any other handlers.
                    return false;
                }
            });

            //버튼 영역수정
            View view = findViewById(R.id.view_btn_padding_bottom);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Adds the navigation bar height to the spacer so the buttons sit above the bar; with
            // no soft bar this adds 0.
            layoutParams.height += bottomPadding;
            view.setLayoutParams(layoutParams);

            // 런처 및 런처외 화면에서 노출되는 아이콘이므로 패키지의 아이콘을 노출한다(약간 투명처리)
            ImageView iconImg = (ImageView)findViewById(R.id.iv_icon);
            // A 2 dp size converted to pixels is used for all three size values of the shadow.
            float shadow_size = GraphicsUtil.dpToPixel(context,2.0);
            ShadowParams shadowparam = new ShadowParams(Integer.MIN_VALUE, shadow_size, shadow_size, shadow_size);

            iconImg.setImageDrawable(GraphicsUtil.getShadowDrawableWithOriginal(context,resourceLoader.getApplicationIcon(),shadowparam));
            iconImg.setAlpha(0.7f);

            final TextView bt_deny = (TextView)findViewById(R.id.bt_deny);

            try {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) bt_deny.getLayoutParams();
                // Pushes the deny button below the status bar; a failed cast is logged on its own
                // so the setup continues.
                lp.topMargin += GraphicsUtil.getStatusBarHeight(context);
                bt_deny.setLayoutParams(lp);
            }catch(Exception e){
                LogUtil.printStackTrace(e);
            }

            // 피드백 / 의견 접수
            bt_deny.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOpinionDialog(getHostContext(FineSDKLockView.this));
                }
            });

            // The deny button is hidden when the device is not screen-locked or when the config
            // asks to ignore ads for a recent install.
            if (!LibraryConfig.isDeviceScreenLocked(context) || ConfigManager.getInstance(context).isIgnoreADForRecentInstall()) {
                bt_deny.setVisibility(View.GONE);
            }


            TextView tvName = (TextView)findViewById(R.id.tv_name);
            tvName.setText(resourceLoader.getApplicationName());

        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }

    }


    /**
     * 기기 잠금 화면 초기화
     */
    private void initLockView(){

        if(!lockMode)return;

        // The id is resolved by name through resourceLoader rather than through the generated R
        // class.
        lockLayout = (LinearLayout) findViewById(resourceLoader.id.get("ll_lock")) ;
        lockLayout.setVisibility(View.VISIBLE);

        // Read once for the ScreenLockManager; onInflateView reads it again to pick the settings
        // layout.
        int lock_type =  lockDatabase.getLockMethod();

        // 잠금 잠금화면 생성
        new ScreenLockManager(getContext(), lock_type,lockDatabase.getLockPassword()
                , new LockCallback() {
            @Override
            public void onCancel() {
                LogUtil.e("FineSDKLockView","onCancel");
            }

            @Override
            public void onFindPassword(int lock_type) {
                // The settings activity starts only if setActivity supplied an activity; otherwise
                // just the log entry is written.
                FirebaseAnalyticsHelper.getInstance(getHostContext(FineSDKLockView.this)).writeLog("SEARCH_PATTERN_PASSWORD");
                if(getActivity(FineSDKLockView.this)!=null){
                    ScreenSetLockActivity2.startAcitvityForResult(getActivity(FineSDKLockView.this),13424,4,true);
                }
            }

            @Override
            public void onScreenUnlock() {
                closeView(FineSDKLockView.this);
            }

            @Override
            public void onSuccessSetting(String msg) {
                LogUtil.e("FineSDKLockView","onSuccessSetting : " + msg);
            }

            @Override
            public void onScreenLockSetting() {
                FirebaseAnalyticsHelper.getInstance(getHostContext(FineSDKLockView.this)).writeLog("CHANGE_LOCK_METHOD");
                if(getActivity(FineSDKLockView.this)!=null){
                    ScreenSetLockActivity2.startAcitvityForResult(getActivity(FineSDKLockView.this),13424,3,false);
                }
                // Closes the view even when no activity was available to start the settings
                // screen.
                closeView(FineSDKLockView.this);
            }

            @Override
            public void onInflateView(View lockView) {

                // Clears earlier content so the lock layout holds only the newest lock view.
                lockLayout.removeAllViews();
                lockLayout.addView(lockView);

                // Method 0 selects the password settings row; any other value selects the pattern
                // row.
                String layout_id = lockDatabase.getLockMethod()==0 ?  "rl_passlock_setting" :"rl_patternlock_setting";

                View _rl_setting = (View)lockLayout.findViewById(getResourceLoader(FineSDKLockView.this).id.get(layout_id));
                if(_rl_setting !=null){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _rl_setting.getLayoutParams();
                    // Moves the settings row down by the navigation bar height, keeping the other
                    // margins; it is skipped when the row is not found.
                    layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin + bottomPadding, layoutParams.rightMargin, layoutParams.bottomMargin);
                    _rl_setting.setLayoutParams(layoutParams);
                }
            }
        });

    }

    public static class Builder {
        private Context context;
        private boolean lockEnabled; //FineAdScreenSDK Lock 사용 여부

        public Builder(Context context) {
            this.context = context;
            AppDatabase db = AppDatabase.getDatabase(context);
            // Computed once at construction, so later changes to the lock settings are not seen by
            // buildAndAttach.
            this.lockEnabled = db.isLockEnable() && !db.isLockMethodButton();
        }

        /**
         * 여러 조건을 판단하여 적절한 뷰를 붙여<br/>
         * 추가된 뷰를 반환한다.<br/>
         *
         * @return 추가된 뷰, 붙이지 못하면 null
         */
        public FineSDKLockView buildAndAttach() {
            FineSDKLockView fineSDKLockView = null;

            // Attaches when lock mode is on, the home button alert is still enabled, or the device
            // is not screen-locked; otherwise returns null without building anything.
            if (lockEnabled  || AppDatabase.getDatabase(context).isShowHomeButtonAlert() || !LibraryConfig.isDeviceScreenLocked(context)) {
                try {
                    // 기기에서 실제 보여지는 영역만 간추려서 보여줌
                    Point realSize = DeviceInfo.getRealPortraitScreenSize(context);
                    // 상태바 높이의 두 배만큼 더 크게 noti bar 를 가림
                    int screenHeight = realSize.y + (GraphicsUtil.getStatusBarHeight(context) * 2);
                    int screenWidth = ViewGroup.LayoutParams.MATCH_PARENT;

                    // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows
                    // behind, FLAG_LAYOUT_NO_LIMITS lets it reach past the screen edges, and
                    // FLAG_SHOW_WHEN_LOCKED shows it over the keyguard.
                    int flag = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
                    final WindowManager.LayoutParams params =
                            new WindowManager.LayoutParams(
                                    screenWidth,
                                    screenHeight,
                                    getWindowType(context),
                                    flag,
                                    PixelFormat.TRANSLUCENT);
                    params.systemUiVisibility = getSystemUiFlags();
                    params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;


                    fineSDKLockView = new FineSDKLockView(context);

                    // add a view - Exception 발생 가능성 catch
                    try {
                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(fineSDKLockView, params);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        // On a failed addView the built view is dropped, so the caller receives
                        // null rather than a view that is not in any window.
                        fineSDKLockView = null;
                    }
                }catch (Exception e){
                    LogUtil.printStackTrace(e);

                }
            }

            // Null means either the attach conditions failed or building or attaching threw.
            return fineSDKLockView;
        }

    }

 
    /**
     * On API 23 and up without overlay permission TYPE_TOAST is asked for; otherwise TYPE_PHONE.
     * Both pass through resolveWindowType.
     */
    private static int getOverlayWindowType(Context context) {
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if(!Settings.canDrawOverlays(context)) {
                return resolveWindowType(context, WindowManager.LayoutParams.TYPE_TOAST);
            }
        }

        return resolveWindowType(context, WindowManager.LayoutParams.TYPE_PHONE);
    }

    private static int resolveWindowType(Context context, int type) {
        // TYPE_PHONE and TYPE_TOAST are both system window types at or above FIRST_SYSTEM_WINDOW,
        // so both inputs used here enter this branch.
        if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
            // 모든 시스템 - 애플리케이션 보다 위에 표시 할 수 있는 창을 오버레이하려면 타입을
            // WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY 로 지정해야 함.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (Settings.canDrawOverlays(context)) {
                    // From API 26 system overlays need TYPE_APPLICATION_OVERLAY, which is used
                    // when the overlay permission is granted.
                    return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                return 2037;
            } else if (type <= 0) {
                return WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        // Below API 26 the requested type passes through unchanged.
        return type;
    }

    private static int getCustomSystemUiVisibility() {
        // Lets the content lay out under the status bar and the navigation bar.
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }


    public void dismiss() {
        // The banner is released before the child views are removed; a failed removeView, for
        // example on a view that was never attached, is only logged.
        releaseBanner();
        removeAllViews();

        try {
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(this);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }



    public FineSDKLockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }


    public FineSDKLockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }


    /**
     * Private, so instances outside layout inflation come only from Builder.
     */
    private FineSDKLockView(Context context) {
        super(context);
        initialize(context);
    }


    /**
     *  상태 의견달기 팝업 호출
     */
    private void showOpinionDialog(final Context mContext){
        ResourceLoader resourceLoader = ResourceLoader.createInstance(mContext);
        final CustomContentDialog dialog = new CustomContentDialog(mContext);
        // The window type is set before show so the dialog can appear above other apps, using the
        // same resolution as the lock window.
        dialog.getWindow().setType(getOverlayWindowType(mContext));//타입 추가
    /* 내용 설정 */
        dialog.setCustomContentsView("fassdk_view_setting_dialog_opinion");

        dialog.setCustomTitle(resourceLoader.getString("fassdk_do_not_show_again"));
        dialog.setCustomMessage(resourceLoader.getString("fassdk_do_not_show_again_message"));
        dialog.setPositiveButton(resourceLoader.getString("fassdk_btn_ok"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Storing false makes Builder stop attaching for the alert reason, though lock
                // mode or an unlocked device can still attach it; the whole view then closes.
                AppDatabase.getDatabase(mContext).setShowHomeButtonAlert(false);

                dismiss();
            }
        });
        dialog.setNegativeButton(resourceLoader.getString("fassdk_btn_cancel"), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }



    /**
     * Static accessors used from the anonymous listener classes to reach this instance's fields.
     */
    private static Context getHostContext(FineSDKLockView lockView) {
        return lockView.context;
    }

    private static Activity getActivity(FineSDKLockView lockView) {
        return lockView.activity;
    }


    private static void closeView(FineSDKLockView lockView) {
        lockView.finishAndDismiss();
    }


    /**
     * The activity is finished first, if one was set, then the window is removed.
     */
    private void finishAndDismiss() {
        if (activity != null) {
            activity.finish();
        }

        dismiss();
    }


    private static ResourceLoader getResourceLoader(FineSDKLockView lockView) {
        return lockView.resourceLoader;
    }



    private static int getSystemUiFlags() {
        return getCustomSystemUiVisibility();
    }



    private static int getWindowType(Context context) {
        int windowType = getOverlayWindowType(context);
        return windowType;
    }

    private void showBanner() {

        if(!lockMode)return;

        // The manager is fetched once and cached; a suspended state leaves it cached without
        // showing anything.
        if(adManager==null) adManager = BannerAdManager.getInstance(activity);
        if(adManager!=null){
            if(adSuspended){
                LogUtil.e("ADRequest","showBanner => adSuspensionSecOnInstall ignore");
                return ;
            }

            // The containers are kept in fields so releaseBanner can hide the same ones later.
            bannerContainer = (AdContainer)findViewById(resourceLoader.id.get("ad_banner_container"));
            owlContainer = (LinearLayout)findViewById(resourceLoader.id.get("ad_owl_container"));
            adManager.showBanner(activity, bannerContainer, owlContainer);
        }

    }

    private void releaseBanner() {

        // If showBanner never reached the lookup, the containers passed here are still null.
        if(adManager !=null){
            adManager.hideBanner(bannerContainer,owlContainer);
            adManager.onDestroy();
        }
    }

    /**
     * Must be called after the view is built; it is what triggers the banner, and only in lock
     * mode.
     */
    public void setActivity(Activity activity,boolean adSuspended) {
        this.activity = activity;
        this.adSuspended = adSuspended;

        showBanner();
    }


}
