/*
 * Runs a multi-step flow for setting, changing or recovering a screen lock, swapping each step's
 * view into one container inside rootView. onCreate reads the setup mode and overlay flag from the
 * Intent, themes a context from the stored dark-mode flag, inflates and attaches rootView, then
 * calls checkSetStatus. That call routes to startSetLock, searchPassword or checkPassword, and
 * control moves on through setMethod, checkPermission, setPassword and searchPassword. Permission
 * screens report back through onActivityResult under codes 13423 and 13424. The steps share
 * selectedMethod, setupMode, queryOptions and queryIndex, and finishWithResult handles the side
 * effects of each exit before the activity finishes.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.Constants;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenLockManager;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ToastManager;

import org.json.JSONObject;

import lockscreen.LockCallback;
import app.firstscreen.PermissionChecker;

/**
 * 잠금 비밀번호 설정 및 수정 액티비티
 */
public class ScreenSetLockActivity2 extends ScreenSystemOverlayActivity {
    //패스워드 세팅
    public static final int SETUP_MODE_INIT = 0; //처음으로 잠금화면 설정
    /**
     * The mode arrives in the setupType extra, and UPDATE is also used when that extra is absent.
     */
    public static final int SETUP_MODE_UPDATE = 1; //패스워드 바꾸기
    public static final int SETUP_MODE_RESET = 2; //패스워드 재설정
    public static final int SETUP_MODE_RESET_NO_LOGIN = 3; //패스워드 재설정 - 로그인 안되어 있음
    public static final int SETUP_MODE_SEARCH_PASSWORD = 4; //분실한 패스워드 찾기
    /**
     * Views, toasts and dialog contents are inflated with this wrapper so the dark or light style
     * chosen in onCreate applies; the bare activity context lacks that style.
     */
    protected Context themedContext; //Activity Context (Theme 적용된 이후의 Context)
    protected ResourceLoader resourceLoader4;
    protected PermissionChecker permissionChecker;
    /**
     * Found once by findContainer after rootView is attached; each step replaces its content
     * through setContainerView.
     */
    private FrameLayout container; //실제 콘텐츠가 들어 갈 공간
    protected AppDatabase lockSettings;
    /**
     * One shared MATCH_PARENT instance, reused for every child placed in the container, including
     * the image view in checkPassword.
     */
    private ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private int setupMode = SETUP_MODE_UPDATE;
    private BackPressHandler backPressHandler;
    /**
     * Besides choosing how rootView is hosted, this decides the query dialog's window type and is
     * passed on when the activity relaunches itself in search mode.
     */
    private boolean useSystemOverlay = false; //시스템 오버레이 사용 여부 (다른 어플리케이션 통제 가능 여부)

    /**
     * 처음 시작 지점
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before any content view is set, so this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        LogUtil.e("TTT:ScreenSetLockActivity", "onCreate");
        try {
            // If the theme provides no action bar, this call throws; the catch only logs, so
            // creation continues.
            getSupportActionBar().hide();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // The stored lock state (status, method, password, recovery question and answer, theme) is
        // read from and written to this object by every step.
        lockSettings = AppDatabase.getDatabase(this);
        resourceLoader4 = ResourceLoader.createInstance(this);
        //비밀번호 셋팅 타입을 가져온다.
        setupMode = getIntent().getIntExtra("setupType", SETUP_MODE_UPDATE);

        int sThemeId;
        // The stored dark-theme flag picks one of two named styles, and the resource loader turns
        // each name into a style id.
        if (lockSettings.isDarkTheme()) {//다크 모드
            sThemeId = resourceLoader4.style.get("FirstScreenTheme.DarkMode");
        } else {
            sThemeId = resourceLoader4.style.get("FirstScreenTheme.LightMode");
        }
        themedContext = new ContextThemeWrapper(this, sThemeId);
        backPressHandler = new BackPressHandler();

        //콘텐츠 뷰 생성 및 설정
        permissionChecker = new PermissionChecker(themedContext);

        // rootView is hosted either as an overlay or as normal content. Later lookups go
        // through rootView, so they work either way.
        rootView = (KeyEventFrameLayout) resourceLoader4.inflateLayout(themedContext, "fassdk_activity_set_lock_screen");

        // When true, rootView is hosted through setOverlayContent so it can sit above other apps;
        // otherwise it becomes the ordinary content view.
        useSystemOverlay = getIntent().getBooleanExtra("PARAM_USE_SYSTEM_OVERLAY", false);
        if(useSystemOverlay)
            setOverlayContent(rootView);
        else
            setContentView(rootView);
        // Must run after rootView is attached and before checkSetStatus, because every step writes
        // into the container found here.
        findContainer();
        checkSetStatus(); //잠금화면 설정 여부 확인

    }

    /**
     * 백버튼을 두번 누르면 종료 하도록 한다.
     */
    class BackPressHandler {

        /**
         * Starts at 0, so the first press always falls outside the 2000 ms window and only shows
         * the hint.
         */
        private long lastBackPressTime = 0;

        public BackPressHandler() {

        }

        /**
         * Example: a press at t=10000 stores 10000 and shows the hint. A second press at t=11500
         * is within 10000+2000 and cancels. A press at t=12500 instead shows the hint again and
         * restarts the window.
         */
        public void onBackPressed() {
            if (System.currentTimeMillis() > lastBackPressTime + 2000) {
                lastBackPressTime = System.currentTimeMillis();
                showToast(resourceLoader4.getString("fassdk_set_lock_back"));

            } else if(System.currentTimeMillis() <= lastBackPressTime + 2000) {
                finishWithResult(RESULT_CANCELED);
                // Removes the hint toast from the first press so it does not stay on screen after
                // the activity closes.
                ToastManager.cancel(themedContext);
            }
        }
    }

    /**
     * Back 버튼을 누른 경우 종료 하도록 한다.
     */
    @Override
    public void onBackPressed() {
        // Every back press goes to the handler, so the flow cannot be left with a single press.
        backPressHandler.onBackPressed();
    }

    /**
     * FrameLayout에 대해 얻습니다.
     */
    private void findContainer() {
        // The id is resolved by name through the resource loader, and the lookup runs on rootView,
        // the view that was attached.
        container = (FrameLayout) rootView.findViewById(resourceLoader4.id.get("ll_container"));
    }

    /**
     * 컨테이너에 콘텐츠를 설정합니다.
     */
    private void setContainerView(View container_view) {
        // Clearing first keeps only one step visible at a time; each step's root fills the
        // container through the shared params.
        container.removeAllViews();
        container.addView(container_view, containerParams);
    }

    /**
     * 현재 설정 정보를 체크 후 액션을 진행 한다.
     */
    private void checkSetStatus() {
        // A non-zero status sends the flow straight to setting a lock. Zero leads to the recovery
        // question in search mode, or to verifying the current secret in every other mode.
        int lockType = lockSettings.getLockScreenStatus();
        LogUtil.e("TTT:ScreenSetLockActivity", "doCheckSetStatus : " + lockType);
        LogUtil.e("TTT:ScreenSetLockActivity", "setupMode : " + setupMode);
        if (lockType != 0) {
            //잠금 비밀번호 설정 시작
            startSetLock();
        } else if (setupMode == SETUP_MODE_SEARCH_PASSWORD) {
            //분실한 비밀번호를 찾는다.
            searchPassword();
        } else {
            //현재 설정중인 패스워드로 체크 진행
            checkPassword();
        }
    }

    /**
     * 설정한 패틴이 있을 경우 해당 패턴 설정 여부 확인
     * If there is a set pattern, check whether the set pattern is set or not.
     * <p/>
     * 패턴이 있는 경우 패턴 일치 여부 확인
     * If you have a pattern, check to see if the patterns match.
     */
    private void checkPassword() {
        LogUtil.e("TTT:ScreenSetLockActivity", "doCheckPassword");
        // Cleared before the lock view arrives through onInflateView, so the previous screen is
        // not shown underneath it.
        container.removeAllViews(); //잠금화면이 보여지기 전에 초기 화면을 클리어 한다.
        int lockScreenType = lockSettings.getLockMethod();
        //잠금 방법이 없거나(-1) 버튼 잠금 해제(2)인 경우
        if (lockScreenType == -1 || lockScreenType == 2) {
            if (setupMode == SETUP_MODE_RESET) {
                setMethod();
            } else {
                startSetLock();
            }
            return;
        }

        // Without a login, the reset skips verifying the old secret and opens method selection
        // directly.
        if (setupMode == SETUP_MODE_RESET_NO_LOGIN) {
            //잠금을 설정하는 패턴일 경우 잠금 비밀번호 설정을 진행한다.
            setMethod();
        } else {
            //잠금 방법에 따른 변환이 필요할 경우 진행, 현재 코드상 동일한 결과가 나옴
            if(lockScreenType == 0){
                lockScreenType = 0;
            }else if(lockScreenType == 1){
                lockScreenType = 1;
            }
            // Unlike the constructor in setPassword, this one receives the stored password, so the
            // manager verifies input against it. A correct entry calls onScreenUnlock, which moves
            // on to choosing a new method.
            ScreenLockManager screenLockManager = new ScreenLockManager(this, lockScreenType, lockSettings.getLockPassword(), new LockCallback() {
                /**
                 * 패턴,비밀번호 패턴 설정 완료시 호출되는 콜백
                 * @param _password 패턴번호
                 */
                @Override
                public void onSuccessSetting(String _password) {

                }

                /**
                 * 잠금 해제 이후의 동작을 구현 한다.
                 */
                @Override
                public void onScreenUnlock() {
                    //잠금 패턴을 설정한다.
                    setMethod();

                }

                /**
                 * 최초 설정이 아닌 비밀번호가 바뀌는 경우의 잠금 비밀번호 설정 알림
                 */
                @Override
                public void onScreenLockSetting() {

                }

                /**
                 * 잠금화면 취소 동작
                 */
                @Override
                public void onCancel() {
                    LogUtil.d("CommonTAG", "onCancel");
                    finishWithResult(RESULT_CANCELED);
                }

                /**
                 * 비밀번호 찾기 버튼 클릭 이후 동작
                 */
                @Override
                public void onFindPassword(int lockType) {
                    //비밀번호 찾기 화면으로 이동 한다.
                    startAcitvityForResult(ScreenSetLockActivity2.this, 13424, SETUP_MODE_SEARCH_PASSWORD, useSystemOverlay);
                    // finish is called directly, so the cancel toast and the INIT-mode preference
                    // change in finishWithResult do not run for this instance.
                    finish();
                }

                /**
                 * 뷰업데이트 처리
                 *
                 * @param view
                 */
                @Override
                public void onInflateView(View view) {
                    LogUtil.d("CommonTAG", "onInflateView");
                    // A FrameLayout draws its children in the order they are added, so the lock
                    // view added last sits above the full-size image view.
                    container.removeAllViews();
                    ImageView imageView = new ImageView(themedContext);
                    imageView.setLayoutParams(containerParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    container.addView(imageView);
                    container.addView(view);
                }
            });
            //패스워드 설정자 스테이터스 영역 숨김 처리
            screenLockManager.setVisibilityForSetting(View.GONE);
        }
    }

    /**
     * 잠금 기능에 대해 사용자가 활성하거나 수락하도록 시작합니다.
     */
    private void startSetLock() {
        LogUtil.e("TTT:ScreenSetLockActivity", "doStartSetLockPassword");
        // INIT goes straight to method selection. Other modes first pass through
        // checkPermission(13424), which continues to setMethod once both permissions are present.
        if (setupMode == SETUP_MODE_INIT) { //패턴 설정 사용자
            setMethod();

        } else {
            checkPermission(13424);
        }
    }

    /**
     * 액티비티 콜백 값으로 실행 결과 처리
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("TTT:ScreenSetLockActivity", "onActivityResult requestCode : " + requestCode);
        LogUtil.e("TTT:ScreenSetLockActivity", "onActivityResult resultCode : " + resultCode);
        //잠금화면 설정인 경우
        if (resultCode == RESULT_OK) {
            //퍼미션 처리
            if (requestCode == 13423) {
                //권한 획득 다시 받기
                if (!ScreenPreference.getInstance(themedContext).isDeniedPermissionPermanentByGroup("GROUP_LOCK_SCREEN_PERMISSION")) {
                    // If the permission group is not marked as permanently denied, the check runs
                    // again: it reopens the permission screen if something is still missing, or
                    // moves on to setPassword.
                    checkPermission(requestCode);
                } else {
                    //퍼미션 체크
                    if (permissionChecker.isSetOverlayPermission() && permissionChecker.isLockScreenPermGranted()) {
                        setPassword();
                    } else {
                        finishWithResult(RESULT_CANCELED);
                    }
                }
                //잠금화면 설정 인 경우
            } else if (requestCode == 13424) {
                //패턴 설정을 처리하기 위함
                setMethod();
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling either permission screen ends the whole flow as cancelled; results for
            // other request codes are ignored.
            if ((requestCode == 13423 || requestCode == 13424)) {
                finishWithResult(RESULT_CANCELED);
            }
        }

    }

    /**
     * 액티비티 종료 처리
     * @param result 결과값
     */
    private void finishWithResult(int result) {
        LogUtil.e("TTT:ScreenSetLockActivity", "doFinish result : " + result);
        // Only a first-time setup that ends without success switches the lock-enable setting back
        // off; a failed change or reset leaves it as it was.
        if (result != RESULT_OK && setupMode == SETUP_MODE_INIT) {
            lockSettings.setLockEnableSetting(false);
        }

        if (result != RESULT_OK) {
            showToast(resourceLoader4.getString("fassdk_cancel_set_lock_method"));
        }
        // Other parts of the app learn through a local broadcast that the password was replaced
        // after a successful recovery; other successful modes send nothing.
        if (result == RESULT_OK && setupMode == SETUP_MODE_SEARCH_PASSWORD) {
            //패스워드가 변경된 경우 broadcast 전송
            CommonUtil.sendLocalBroadcast(themedContext, Constants.ACTION_UPDATE_LOCK_PASSWORD);
        }
        // The result is set before finish so the caller receives it, and the overlay is removed
        // before the activity goes away.
        setResult(result);
        removeSystemOverlay();
        finish();
    }

    /////////////////////////////////////////////////////////////////////////
    // method
    // 1. 잠금 방법 설정
    // 2. 사용자창
    /////////////////////////////////////////////////////////////////////////

    /**
     * 잠금 화면 설정 뷰
     * This view is to select the lock method.
     * <p/>
     * 이 뷰는 잠금 방법을 선택하는 뷰입니다.
     */
    private int selectedMethod;
    /**
     * selectedMethod indexes lockMethodNames. From the branches below, 0 is logged as password, 1
     * as pattern, 2 means button unlock stored without a secret, and -1 means nothing chosen.
     */
    private String[] lockMethodNames;

    private void setMethod() {
        LogUtil.e("TTT:ScreenSetLockActivity", "doSetMethod");

        try{
            // A fresh layout is inflated on every call, so item rows and listeners are rebuilt
            // rather than reused when the flow returns here.
            final View root = (View) resourceLoader4.inflateLayout(themedContext, "fassdk_view_set_lock_method");
            // First-time setup restyles the layout: a transparent outer area with 20 dp padding
            // around a rounded white panel that is full width and wraps its content height.
            if (setupMode == ScreenSetLockActivity2.SETUP_MODE_INIT) {
                //설정 처음 시작을 위한 설정
                LinearLayout ll_set_lock_password = root.findViewById(resourceLoader4.id.get("ll_set_lock_password"));
                LinearLayout linearLayout = root.findViewById(resourceLoader4.id.get("ll_popup_bg"));
                ll_set_lock_password.setBackgroundColor(Color.TRANSPARENT);
                int padding = GraphicsUtil.dpToPixel(this, 20);
                ll_set_lock_password.setPadding(padding, padding, padding, padding);
                linearLayout.setBackgroundResource(resourceLoader4.drawable.get("fassdk_bg_radious_8dp_white"));
                ViewGroup.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(linelayoutParams);

            }

            setContainerView(root);


            //------------------------
            // method 선택 Layout 처리
            LinearLayout ll_method = (LinearLayout) root.findViewById(resourceLoader4.id.get("ll_method"));

            TextView tv_content = (TextView) root.findViewById(resourceLoader4.id.get("tv_content"));
            TextView tv_content_2 = (TextView) root.findViewById(resourceLoader4.id.get("tv_content_2"));

            String applicationName = resourceLoader4.getApplicationName();
            // The application name is inserted into each info string through String.format.
            tv_content.setText(String.format(resourceLoader4.getString("fassdk_str_set_lock_info_0"), applicationName));
            tv_content_2.setText(String.format(resourceLoader4.getString("fassdk_str_set_lock_info_1"), applicationName));

            //---------------------
            //close button 처리
            TextView bt_close = root.findViewById(resourceLoader4.id.get("bt_close"));
            // Closing counts as a cancel, so in INIT mode it also switches the lock-enable setting
            // off through finishWithResult.
            bt_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("onClick", "bt_close");
                    FirebaseAnalyticsHelper.getInstance(themedContext).writeLog( "SCREEN_LOCK_METHOD", "close");
                    finishWithResult(RESULT_CANCELED);
                }
            });

            // 잠금 방법에 사용자 버튼 영역 처리
            lockMethodNames = getResources().getStringArray(
                    this.resourceLoader4.array.get("fassdk_lock_methods"));

            // Stays false if the initial-setup config cannot be read or lacks the key.
            boolean setButtonUnlockToSelected = false;
            // Each key has its own try, so a missing or invalid key skips only that option. A null
            // config object throws inside each inner try and is logged the same way.
            try {
                JSONObject jsonObject = ConfigManager.getInstance(themedContext).getInitialSetup();
                try {
                    // If the key cannot be read, the close button keeps the visibility set by its
                    // layout.
                    if (jsonObject.getBoolean("visibleCloseButton")) {
                        //닫기 버튼 표시
                        bt_close.setVisibility(View.VISIBLE);
                    } else {
                        //닫기 버튼 Hidden
                        bt_close.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }

                try {
                    // When the config hides unlocking without a password, the alternate array
                    // replaces the default method names, which changes how many rows are built
                    // below.
                    if (!jsonObject.getBoolean("visibleUnlockWithoutPassword")) {
                        //패스워드 없이 잠금해제 사용시 설정 해주기 - 사용자
                        lockMethodNames = themedContext.getResources().getStringArray(this.resourceLoader4.array.get("fassdk_lock_methods_2"));
                    }
                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }

                try {
                    //사용자 버튼 관련 처리
                    setButtonUnlockToSelected = jsonObject.getBoolean("setButtonUnlockToSelected");

                }catch (Exception e){
                    LogUtil.printStackTrace(e);
                }
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }

            // A final copy is needed so the anonymous row listeners can capture the flag.
            final boolean useSelected = setButtonUnlockToSelected;


            // Each row's tag holds its index, so the single click logic can turn the tapped row
            // into selectedMethod.
            for (int i = 0; i < lockMethodNames.length; i++) {
                View item_view = (View) resourceLoader4.inflateLayout(themedContext, "fassdk_lock_method_item");
                item_view.setTag(i);
                TextView tv_name = item_view.findViewById(resourceLoader4.id.get("tv_name"));
                tv_name.setText(lockMethodNames[i]);

                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (Integer) v.getTag();
                        // Updates the shared selection read by the OK button, then redraws every
                        // row's radio and label.
                        selectedMethod = index;
                        updateMethodChoices(root, selectedMethod, useSelected);
                    }
                });

                ll_method.addView(item_view);
            }

            // Preselects the stored method. An index past the last row, such as a stored 2 with
            // only two names, becomes -1 (no selection).
            selectedMethod = lockSettings.getLockMethod();

            if (selectedMethod >= lockMethodNames.length) {
                selectedMethod = -1;
            }

            //선택 표시 처리
            if(selectedMethod == -1 && setButtonUnlockToSelected){
                selectedMethod = 2;
            }
            updateMethodChoices(root, selectedMethod, setButtonUnlockToSelected);

            //---------------------
            // 버튼 처리
            View bt_ok = root.findViewById(resourceLoader4.id.get("bt_ok"));

            bt_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.e("onClick", "bt_ok");
                    try {
                        String eventName = "button";
                        // Any real selection is logged. Indexes other than 0 and 1 keep the
                        // default event name "button"; -1 logs nothing.
                        if (selectedMethod != -1) {
                            if (selectedMethod == 0) {
                                eventName = "password";
                            } else if (selectedMethod == 1) {
                                eventName = "pattern";
                            }
                            FirebaseAnalyticsHelper.getInstance(themedContext).writeLog( "SCREEN_LOCK_METHOD", eventName);
                        }
                    }catch (Exception e){
                        LogUtil.printStackTrace(e);
                    }
                    // -1 only shows a hint. Password and pattern need a secret: first-time setup
                    // first passes through the permission check with 13423, other modes go
                    // straight to setPassword. Index 2 stores button unlock and finishes at once.
                    if (selectedMethod == -1) {
                        Toast.makeText(themedContext, resourceLoader4.getString("fassdk_str_set_lock_info_2"), Toast.LENGTH_SHORT).show();
                    } else if (selectedMethod != 2) {
                        if (setupMode == SETUP_MODE_INIT) {
                            //잠금사용설정을 하지 않았으므로, -- 즉시 설정 가능
                            checkPermission(13423);
                        } else {
                            setPassword(); //즉시 설정 가능
                        }
                    } else {
                        //버튼 선택 (패턴 설정않더라도 알림 탭에서 잠금 해제 가능)
                        lockSettings.setLockMethod(2);
                        finishWithResult(RESULT_OK);
                    }
                }
            });

        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }


    }

    /**
     * 사용자 체크 처리
     *
     * @param root View
     * @param pos  Position
     * @param useSelected User Use State
     */
    private void updateMethodChoices(View root, int pos, boolean useSelected) {
        // The method list is looked up again from the step's root so this works for both the
        // initial pass and later row clicks.
        LinearLayout ll_method = (LinearLayout) root.findViewById(resourceLoader4.id.get("ll_method"));
        int count = ll_method.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = ll_method.getChildAt(i);
            RadioButton iv_choice = (RadioButton) child.findViewById(resourceLoader4.id.get("iv_choice"));
            // A radio drawable tinted with the theme color is created for each row on every
            // refresh.
            Drawable iconCheck = GraphicsUtil.getColorRadioDrawable(themedContext, resourceLoader4.getColor("fassdk_all_theme_color"));
            iv_choice.setButtonDrawable(iconCheck);

            TextView tv_user = (TextView) child.findViewById(resourceLoader4.id.get("tv_user"));
            TextView tv_name = (TextView) child.findViewById(resourceLoader4.id.get("tv_name"));

            // Exactly one row, the one at pos, is checked and bold. With pos -1 every row is
            // cleared.
            if (i == pos) {
                iv_choice.setChecked(true);
                tv_name.setTypeface(tv_name.getTypeface(), Typeface.BOLD);
            } else {
                iv_choice.setChecked(false);
                tv_name.setTypeface(null, Typeface.NORMAL);
            }

            // The extra label appears only on the button-unlock row (index 2), and only when the
            // config asked for that row to be preselected.
            if (i == 2 && useSelected) {
                //사용자 여부 처리
                tv_user.setVisibility(View.VISIBLE);
            } else {
                //사용자 여부 미표시
                tv_user.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 잠금화면 패스워드 설정 (자체적으로 처리)
     */
    private void setPassword() {
        LogUtil.e("TTT:ScreenSetLockActivity", "doSetPassword");

        try{
            View root = (View) resourceLoader4.inflateLayout(themedContext, "fassdk_view_set_lock_password");
            setContainerView(root);

            LinearLayout ll_lock = (LinearLayout) root.findViewById(resourceLoader4.id.get("ll_lock"));
            // Any selection other than 0 or 1 falls through to type 0.
            int lockScreenType = 0;
            //잠금 방법에 따른 잠금화면 처리
            if (selectedMethod == 0) {
                lockScreenType = 0;
            } else if (selectedMethod == 1) {
                lockScreenType = 1;
            }

            // No stored password is passed here, so the manager collects a new secret and reports
            // it through onSuccessSetting.
            ScreenLockManager screenLockManager = new ScreenLockManager(this, lockScreenType, new LockCallback() {
                /**
                 * 패턴,비밀번호 패턴 설정 완료시 호출되는 콜백
                 * @param _password 패턴번호
                 */
                @Override
                public void onSuccessSetting(String _password) {
                    LogUtil.e("TTT:ScreenSetLockActivity", "onSuccessSetting");
                    // The password is saved before the method so both are stored by the time the
                    // flow either asks for a recovery question or finishes.
                    lockSettings.setLockPassword(_password);//패턴 설정
                    lockSettings.setLockMethod(selectedMethod);
                    // Without a recovery question on record, the flow continues to searchPassword
                    // to collect one, and finishing waits for that step. Otherwise it completes
                    // immediately.
                    if (!lockSettings.isSetPWQuery()) {//비밀번호 설정시 질문과 답변
                        searchPassword();
                    } else {
                        showToast(String.format(resourceLoader4.getString("fassdk_complete_pw"), lockSettings.getLockMethodName()));
                        finishWithResult(RESULT_OK);
                    }

                }

                /**
                 * 잠금 해제 이후의 동작을 구현 한다.
                 */
                @Override
                public void onScreenUnlock() {
                    LogUtil.e("TTT:ScreenSetLockActivity", "onScreenUnlock");

                }

                /**
                 * 최초 설정이 아닌 비밀번호가 바뀌는 경우의 잠금 비밀번호 설정 알림
                 */
                @Override
                public void onScreenLockSetting() {

                }

                /**
                 * 잠금화면 취소 동작
                 */
                @Override
                public void onCancel() {
                    LogUtil.e("TTT:ScreenSetLockActivity", "onCancel");
                    finishWithResult(RESULT_CANCELED);
                }

                /**
                 * 비밀번호 찾기 버튼 클릭 이후 동작
                 */
                @Override
                public void onFindPassword(int lockType) {
                    LogUtil.e("TTT:ScreenSetLockActivity", "onFindPassword : " + lockType);
                }

                /**
                 * 뷰업데이트 처리
                 *
                 * @param view
                 */
                @Override
                public void onInflateView(View view) {
                    LogUtil.e("TTT:ScreenSetLockActivity", "onInflateView");
                    // The lock view goes inside ll_lock, not the container, so the rest of the
                    // password layout stays around it.
                    ll_lock.addView(view);
                }
            });
            screenLockManager.setVisibilityForSetting(View.GONE);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }


    }


    /////////////////////////////////////////////////////////////////////////
    // Password Search
    // 1. 잠금번호 쿼리 검색
    /////////////////////////////////////////////////////////////////////////

    private String[] queryOptions;
    private static int lastQueryIndex = 0;

    /**
     * 비밀번호 찾기 질문과 답변 설정 또는 확인
     */
    private void searchPassword() {
        LogUtil.e("TTT:ScreenSetLockActivity", "doSearchPassword");

        final View preview_view = (View) resourceLoader4.inflateLayout(themedContext, "fassdk_view_search_password");
        // Attached before the watchers and setQuery below run, because refreshOkButton,
        // readQueryInput and setQuery find these views through rootView, not through preview_view.
        setContainerView(preview_view);

        LinearLayout ll_query = (LinearLayout) preview_view.findViewById(RManager.getID(themedContext, "ll_query"));
        final EditText et_answer = (EditText) preview_view.findViewById(RManager.getID(themedContext, "et_answer"));

        final LinearLayout ll_wrong = (LinearLayout) preview_view.findViewById(RManager.getID(themedContext, "ll_wrong"));
        //------------------
        // 답변 검색어 변경시
        et_answer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates whether OK may be pressed.
                refreshOkButton();
            }
        });

        final TextView bt_ok = (TextView) preview_view.findViewById(RManager.getID(themedContext, "bt_ok"));
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String answer = et_answer.getText().toString();
                final String query = readQueryInput();

                // In search mode only the answer matters. It is compared without case, so "Seoul"
                // matches a stored "seoul". A match moves on to choosing a new method; a mismatch
                // shows the wrong-answer row.
                if (setupMode == SETUP_MODE_SEARCH_PASSWORD) {
                    //분실한 패스워드 찾기 모드
                    if (TextUtils.isEmpty(answer)) {
                        showToast(resourceLoader4.getString("fassdk_wrong_input"));
                        return;
                    }
                    if (answer.equalsIgnoreCase(lockSettings.getPWAnswer())) {//정답과 체크
                        ll_wrong.setVisibility(View.GONE);
                        setMethod();
                    } else {
                        showToast(resourceLoader4.getString("fassdk_wrong_answer"));
                        ll_wrong.setVisibility(View.VISIBLE);
                    }
                    toggleKeyboard(et_answer, false);
                } else {

                    //패스워드를 설정하는 모드
                    if (TextUtils.isEmpty(answer) || TextUtils.isEmpty(query)) {
                        showToast(resourceLoader4.getString("fassdk_wrong_input"));
                        return;
                    }
                    lockSettings.setPWAnswer(answer);
                    lockSettings.setPWQuery(query);
                    lockSettings.setLockEnableSetting(true);
                    showToast(String.format(resourceLoader4.getString("fassdk_complete_pw"), lockSettings.getLockMethodName()));
                    toggleKeyboard(et_answer, false);
                    finishWithResult(RESULT_OK);
                }
            }
        });

        final EditText et_user_query = (EditText) preview_view.findViewById(RManager.getID(themedContext, "et_user_query"));

        //------------------
        // 답변 검색어 변경시
        et_user_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshOkButton();
            }
        });

        //----------------------
        // 질문 선택시
        ImageView iv_select = (ImageView) preview_view.findViewById(RManager.getID(themedContext, "iv_select"));
        // The last entry of this array stands for a question typed by the user. With five entries,
        // lastQueryIndex becomes 4.
        this.queryOptions = themedContext.getResources().getStringArray(resourceLoader4.array.get("fassdk_pw_quries"));
        // The field is static, so it is shared by every instance and overwritten each time this
        // step is shown.
        lastQueryIndex = queryOptions.length - 1;
        //현재 입력된 쿼리를 세팅 한다.
        setQuery(this.lockSettings.getPWQuery());

        // Setup mode shows the set-title and lets the question be changed through the dialog.
        // Search mode shows the stored question read-only and asks only for the answer.
        if (this.setupMode != SETUP_MODE_SEARCH_PASSWORD) {
            preview_view.findViewById(RManager.getID(themedContext, "ll_title_set")).setVisibility(View.VISIBLE);
            preview_view.findViewById(RManager.getID(themedContext, "ll_title_search")).setVisibility(View.GONE);
            iv_select.setVisibility(View.VISIBLE);

            //쿼리 변경시 선택
            ll_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showQueryDialog();
                }
            });
            bt_ok.setText(resourceLoader4.getString("fassdk_str_complete"));
            toggleKeyboard(et_answer, false);


        } else {
            preview_view.findViewById(RManager.getID(themedContext, "ll_title_set")).setVisibility(View.GONE);
            preview_view.findViewById(RManager.getID(themedContext, "ll_title_search")).setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
            bt_ok.setText(resourceLoader4.getString("fassdk_btn_ok"));
            //이동 막기
            et_user_query.setEnabled(false);
            // Removing the key listener along with disabling the field keeps the stored question
            // from being edited while answering.
            et_user_query.setKeyListener(null);
            toggleKeyboard(et_answer, true);
        }


    }

    /**
     * 잠금 화면 권한을 확인하고, 권한이 없으면 권한 설정 화면으로 이동한다.
     *
     * @param reqCode 요청 코드
     */
    private void checkPermission(int reqCode) {
        LogUtil.e("TTT:ScreenSetLockActivity", "doCheckPermission req_code : " + reqCode);

        //잠금 화면 설정 권한 체크
        if (!permissionChecker.isSetOverlayPermission() || !permissionChecker.isLockScreenPermGranted()) {
            PermCheckActivity.startAcitvityForResult(ScreenSetLockActivity2.this, reqCode, permissionChecker.getNeedToCheckPerms(true), selectedMethod);
            return; // 권한 설정 화면 결과를 기다린다.
        }

        // 13424 continues to method selection; any other code (13423 from the method OK button)
        // goes straight to entering the secret.
        if (reqCode == 13424) {
            //잠금 사용 설정인지 잠금 패턴 변경인지 여부 판단한다.
             if (lockSettings.getLockScreenStatus() != 0) {
                setMethod();
            } else {
                // startSetLock would come straight back here (endless recursion): with the
                // permissions granted the method choice is next either way.
                setMethod();
             }
        } else {
            setPassword(); //즉시 설정 가능
        }
    }

    /**
     * 쿼리 입력 텍스트 가져오기
     *
     * @return
     */
    private String readQueryInput() {
        // A visible custom field overrides the list text. Both views are looked up in rootView,
        // so the search screen must be the one currently shown.
        TextView tv_query = (TextView) rootView.findViewById(RManager.getID(themedContext, "tv_query"));
        EditText et_user_query = (EditText) rootView.findViewById(RManager.getID(themedContext, "et_user_query"));
        String query = tv_query.getText().toString();
        // Example: after choosing the last option, tv_query shows that option's label while the
        // user types in et_user_query; the typed text is returned, not the label.
        if (et_user_query.getVisibility() == View.VISIBLE) {
            query = et_user_query.getText().toString();
        }
        return query;
    }


    /**
     * 정답 값과 사용자 쿼리 입력창을 체크하여 확인 버튼을 제어 한다.
     */
    private void refreshOkButton() {
        EditText et_answer = (EditText) rootView.findViewById(RManager.getID(themedContext, "et_answer"));
        TextView bt_ok = (TextView) rootView.findViewById(RManager.getID(themedContext, "bt_ok"));
        LinearLayout ll_wrong = (LinearLayout) rootView.findViewById(RManager.getID(themedContext, "ll_wrong"));
        String answer = et_answer.getText().toString();
        String query = readQueryInput();

        // OK is enabled only when both a question and an answer are present.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(answer)) {
            bt_ok.setClickable(false);
            bt_ok.setEnabled(false);
        } else {
            bt_ok.setClickable(true);
            bt_ok.setEnabled(true);
        }

        // Clearing the answer also hides a wrong-answer warning left from an earlier attempt.
        if (TextUtils.isEmpty(answer)) {
            ll_wrong.setVisibility(View.GONE);
        }
    }

    /**
     * 토스트 메시지 표시
     *
     * @param _Text
     */
    public void showToast(String _Text) {
        // All toasts in this flow go through here, except the missing-selection hint in setMethod,
        // which calls Toast directly.
        ToastManager.showToast(themedContext, _Text, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    /**
     * Created on first use and then reused, so the list and the last picked row survive reopening.
     */
    Dialog queryDialog;
    /**
     * Index of the picked question; -1 until a row is tapped. It is shared by the row holders and
     * the dialog's save button.
     */
    int queryIndex = -1;
    RecyclerView queryList;
    QueryAdapter queryAdapter = new QueryAdapter();

    /**
     * 검색창 리스트 아이템 뷰 홀더
     */
    class LockMethodViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public TextView tv_name;
        public RadioButton iv_choice;

        /**
         * Set on each bind so the click listener knows which row was tapped.
         */
        private int position;

        public LockMethodViewHolder(View view) {
            super(view);
            ll_item = view.findViewById(resourceLoader4.id.get("ll_item"));
            tv_name = view.findViewById(resourceLoader4.id.get("tv_name"));
            iv_choice = view.findViewById(resourceLoader4.id.get("iv_choice"));

            iv_choice.setButtonDrawable(GraphicsUtil.getColorRadioDrawable(themedContext, resourceLoader4.getColor("fassdk_all_theme_color")));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the pick on the activity and rebinds every row so only that row
                    // shows as checked.
                    getOuterActivity().queryIndex = position;
                    queryAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * The checked state is taken from queryIndex directly; isSelected only feeds the item's
         * selected flag.
         */
        public void bind(int pos, String name, boolean isSelected) {
            this.position = pos;
            itemView.setSelected(isSelected);
            tv_name.setText(name);

            //선택 여부 처리
            if (queryIndex == pos) {
                iv_choice.setChecked(true);
            } else {
                iv_choice.setChecked(false);
            }
        }

        final ScreenSetLockActivity2 getOuterActivity() {
            return ScreenSetLockActivity2.this;
        }
    }

    /**
     * 검색 리스트 뷰
     */
    class QueryAdapter extends RecyclerView.Adapter<LockMethodViewHolder> {
        @Override
        public int getItemCount() {
            // queryOptions is loaded in searchPassword before the dialog can be opened, so it is
            // set whenever this is called.
            return queryOptions.length;
        }

        @Override
        public void onBindViewHolder(@NonNull LockMethodViewHolder holder, int position) {
            holder.bind(position, queryOptions[position], (position == queryIndex));
        }

        @Override
        @NonNull
        public LockMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            View view = resourceLoader4.inflateLayout(themedContext, "fassdk_pw_query_item", parent, false);
            LockMethodViewHolder holder = new LockMethodViewHolder(view);
            // Holders are not recycled, so the list creates new ones instead of reusing them.
            holder.setIsRecyclable(false);
            return holder;
        }

    }

    /**
     * 검색 질문 선택을 위한 다이얼로그
     */
    private void showQueryDialog() {
        try {
            if (queryDialog == null) {
                queryDialog = new Dialog(this);
                View contentView = resourceLoader4.inflateLayout(themedContext, "fassdk_view_search_password_query_dialog");

                queryList = contentView.findViewById(resourceLoader4.id.get("rv_list"));
                queryList.setLayoutManager(new LinearLayoutManager(this));
                queryList.setAdapter(queryAdapter);

                View bt_cancel = contentView.findViewById(resourceLoader4.id.get("bt_cancel"));
                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        queryDialog.dismiss();
                    }
                });

                View bt_save = contentView.findViewById(resourceLoader4.id.get("bt_save"));
                bt_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            TextView tv_query = (TextView) rootView.findViewById(RManager.getID(themedContext, "tv_query"));
                            // If Save is pressed before any row is picked, queryIndex is -1 and
                            // the array access throws. The catch logs it, the text stays
                            // unchanged, and the dialog still closes.
                            tv_query.setText(queryOptions[queryIndex]);
                            final int index = lastQueryIndex;
                            // Picking the last entry shows the empty custom field and focuses it.
                            // Any other entry hides that field and brings the keyboard to the
                            // answer.
                            if (index == queryIndex) {
                                //사용자 질문을 선택한 경우
                                setUserQueryVisible(true, null);
                                final EditText et_user_query = (EditText) rootView.findViewById(RManager.getID(themedContext, "et_user_query"));
                                et_user_query.requestFocus();
                            } else {
                                // The keyboard request in setUserQueryVisible and the one on the
                                // next lines are both delayed 300 ms; they run in posting order,
                                // so the answer field receives focus last.
                                setUserQueryVisible(false, null);
                                final EditText et_answer = (EditText) rootView.findViewById(RManager.getID(themedContext, "et_answer"));
                                toggleKeyboard(et_answer, true);
                            }
                        }catch (Exception e){
                            LogUtil.printStackTrace(e);
                        }
                        queryDialog.dismiss();
                    }
                });

                queryDialog.setContentView(contentView);
            }
            // Size and window type are applied after show on each call, so a reused dialog gets
            // them again.
            queryDialog.show();

            //다이얼로그 사이즈 처리
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(queryDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Window window = queryDialog.getWindow();

            // In overlay mode the dialog window gets the system-overlay type so it can appear with
            // the overlay-hosted activity rather than behind it.
            if (useSystemOverlay) {
                window.setType(CommonUtil.getSystemOverlayWindowType(this));
            }
            window.setAttributes(params);
            // A transparent window background lets the layout's own background shape show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }catch (Exception e){
            LogUtil.printStackTrace(e);
        }

    }

    /**
     * 지정된 쿼리 입력창을 표시하거나 표시하지 않습니다.
     *
     */
    private void setUserQueryVisible(boolean show, String query) {
        EditText et_user_query = (EditText) rootView.findViewById(RManager.getID(themedContext, "et_user_query"));
        et_user_query.setVisibility(show ? View.VISIBLE : View.GONE);
        // A null or empty query clears the field.
        et_user_query.setText(TextUtils.isEmpty(query) ? "" : query);
        toggleKeyboard(et_user_query, true);
    }

    /**
     * 저장된 질문을 표시한다. 목록에 없는 질문은 마지막 항목(사용자 질문)으로 처리한다.
     *
     * @param query 저장된 질문
     */
    private void setQuery(String query) {
        TextView tv_query = (TextView) rootView.findViewById(RManager.getID(themedContext, "tv_query"));
        // An empty stored question falls back to the first option.
        if (TextUtils.isEmpty(query)) {
            query = this.queryOptions[0];
        }
        String[] options = this.queryOptions;
        int length = options.length;
        int index = 0;
        // index counts the entries before the first case-insensitive match, and becomes length
        // when nothing matches. Example with ["A","B","Custom"]: "b" gives 1. "My pet" gives 3,
        // which is clamped to 2 and shown in the custom field.
        for (int i = 0; i < length && !options[i].equalsIgnoreCase(query); i++) {
            index++;
        }
        int lastIndex = lastQueryIndex;
        if (index > lastIndex) {
            index = lastIndex;
        }
        tv_query.setText(this.queryOptions[index]);
        // The last entry, whether matched by its label or reached by clamping, shows the custom
        // field filled with the stored text.
        if (index == lastQueryIndex) {
            setUserQueryVisible(true, query);
        } else {
            setUserQueryVisible(false, null);
        }
    }

    /**
     * 키보드 토글 하기
     *
     * @param show
     */
    private void toggleKeyboard(final EditText editText, final boolean show) {
        if (editText == null) {
            return;
        }

        //300ms 지연 후 키보드 표시/숨김 처리
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (show) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, 0);
                } else {
                    editText.clearFocus();
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }, 300);
    }


    /**
     * ScreenSetLockActivity2 액티비티 호출을 위한 static메소드
     *
     * @param activity         액티비티
     * @param request_code     요청코드
     * @param setting_mode     패스워드 설정모드
     * @param useSystemOverlay 시스템 오버레이 사용 여부
     */
    public static void startAcitvityForResult(Activity activity, int request_code, int setting_mode, boolean useSystemOverlay) {
        try {
            Intent intent = new Intent(activity, ScreenSetLockActivity2.class);
            // The extra keys must match the ones read in onCreate, or the new instance falls back
            // to UPDATE mode without an overlay.
            intent.putExtra("setupType", setting_mode);
            intent.putExtra("PARAM_USE_SYSTEM_OVERLAY", useSystemOverlay);
            // Any failure to start, such as an unresolved activity, is only logged; the caller
            // gets no result.
            activity.startActivityForResult(intent, request_code);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("TTT:ScreenSetLockActivity", "onDestroy");
    }
}
