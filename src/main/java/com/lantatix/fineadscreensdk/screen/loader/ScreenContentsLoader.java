package com.lantatix.fineadscreensdk.screen.loader;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenMenu;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.ralvarel.english.ad.AdClickListener;
import com.ralvarel.english.util.NetworkUtil;
import com.ralvarel.english.util.ScreenPreference;

import controller.AdController;

import java.util.ArrayList;

/**
 * 화면컨텐츠 로더 추상 클래스 (콘텐츠별로 상속받아 사용한다.)
 */
public abstract class ScreenContentsLoader {
    /**
     * context
     */
    protected Context context;
    /**
     * ad click listener
     */
    protected AdClickListener adClickListener;

    /**
     * contents loader controller
     */
    protected AdController contentsLoaderRequest = null;

    /**
     * Null until setContentsCategory is called. isAppContents treats null as "not app".
     */
    private String contentsCategory = null;

    public ScreenContentsLoader(Context context) {
        this.context = context;
    }

    /**
     * get Content Category(contents unlock 카테고리)
     *
     * @return
     */
    public String getContentsCategory() {
        return contentsCategory;
    }

    /**
     * 화면 하단에 표시될 버튼 영역의 template 데이타를 반환한다.
     *
     * @return
     */
    public ScreenBottomData getScreenBottomData() {
        // Default bottom bar has an app button and an open button, both with null click listeners.
        // Subclasses that need handlers override this method.
        ResourceLoader loader = ResourceLoader.createInstance(context);

        return new ScreenBottomData(
                loader.drawable.get("fassdk_btn_app"),
                loader.getString("fassdk_screen_app"), null,
                loader.drawable.get("iv_right_icon"),
                loader.getString("fassdk_screen_open"), null);
    }

    /**
     * Contents Loader Request
     *
     * @return
     */
    public AdController getScreenContentsLoaderRequest() {
        return contentsLoaderRequest;
    }

    /** The context, as the Kotlin loaders read it (mContext). */
    public Context getMContext() {
        return context;
    }

    /** The screen controller, as the Kotlin loaders read it (adController). */
    public AdController getAdController() {
        return contentsLoaderRequest;
    }


    /**
     * 준비작업을 수행함
     *
     * @param onPreparedListener
     */
    public abstract void prepareContents(OnPreparedListener onPreparedListener);

    /**
     * 화면 표시 준비작업이 필요한지 여부를 반환한다.
     *
     * @return
     */
    public boolean isPrepareContents() {
        // The default is true, so the screen expects prepareContents to run and report back
        // through its listener.
        return true;
    }

    /**
     * 화면이 표시될 영역에 실제 컨텐츠를 로드(표시)한다.
     *
     * @param parentsView
     */
    public abstract void setView(LinearLayout parentsView);

    /**
     * 화면 설정 화면(설정 팝업을 위한 설정 데이타)
     *
     * @return
     */
    public ArrayList<CustomSettingItem> getContenstSetting() {
        // The default null means "no settings entries", not an empty list. Callers must handle
        // null.
        return null;
    }

    /**
     * 화면 설정값이 보일경우 표시될 설정 데이타
     *
     * @return
     */
    public ArrayList<CustomSettingItem> getContenstSettingForDisplay() {
        // Also null by default. Callers must handle null here as well.
        return null;
    }

    /**
     * Returns whether the back key should not unlock the screen.
     *
     * @return
     */
    public boolean doNotUnlockBackKey() {
        return false;
    }

    /**
     * 테마 미리보기 화면을 구성한다.
     */
    public abstract void setPreview(@NonNull ThemePreviewData viewData);

    /**
     * 하단 메뉴버튼 정보
     *
     * @return
     */
    public ArrayList<ScreenMenu> getScreenMenus() {
        // Null by default, meaning no bottom menu buttons.
        return null;
    }

    /**
     * 홈버튼이 눌렸을때 호출된다.
     */
    public void onHomeKeyPressed() {

    }

    /**
     * back key pressed event 처리
     */
    public void onBackPressed() {

    }

    /**
     * Called when the NativeAd needs to be refreshed with a new one
     */
    public void onNativeAdRefresh() {
        // subclasses implement this method
    }

    /**
     * Returns whether to show Curtain News
     */
    public boolean canShowCurtainNews() {
        return true;
    }

    /**
     * Returns whether to show Banner AD in the screen.
     */
    public boolean canShowBannerAD() {
        return true;
    }

    /**
     * Returns whether to show wide banner AD(header)
     * @return
     */
    public boolean isNeedToShowWideBannerAD() {
        // The wide header banner needs all three conditions: ads enabled, screen mode equal to 1,
        // and a live network connection. If any one fails, the result is false.
        ScreenPreference pref = ScreenPreference.getInstance(context);
        boolean isShowAd = pref.isShowAd();
        boolean isFullScreen = pref.getScreenMode() == 1;

        if (isShowAd && isFullScreen && NetworkUtil.isConnectNetwork(context)) {
            return true;
        }

        return false;
    }

    /**
     * Returns whether the contents category is app
     */
    public boolean isAppContents() {
        // Calling equals on the literal keeps this null-safe. An unset category returns false
        // instead of throwing.
        if ("app".equals(contentsCategory)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the right top view.
     */
    public View getRightTopView() {
        return null;
    }

    /**
     * contents loader request
     *
     * @param sdkAddapter
     */
    public void setScreenContentsLoaderRequest(AdController sdkAddapter) {
        this.contentsLoaderRequest = sdkAddapter;
    }

    /**
     * contents ad click listener
     *
     * @param clickListener
     */
    public void setOnADClickListener(AdClickListener clickListener) {
        adClickListener = clickListener;
    }

    /**
     * set Content Category (contents unlock 카테고리)
     *
     * @param contentsCategory
     */
    public void setContentsCategory(String contentsCategory) {
        this.contentsCategory = contentsCategory;
    }

    /**
     * Back key가 눌러졌을때 호출됨
     *
     * @return
     */
    public boolean handleBackey() {
        return false;
    }

    /**
     * 리소스를 release 해야 할 경우 호출된다.
     */
    public void destroy() {

    }

    /**
     * resume event called
     */
    public void onResume() {

    }

    /**
     * pause event called
     */
    public void onPause() {

    }
}
