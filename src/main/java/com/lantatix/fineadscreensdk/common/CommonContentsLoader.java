/*
 * Screen contents loader that drives a swipe view pager of CommonScreenView pages. Each page is
 * looked up by a view tag equal to its pager position. initOnpageChangeListener builds the page
 * listener, which tracks the current index, marks each newly reached page as shown in the
 * BookmarkList and refreshes the banner ad. setOnPageChangeListener attaches that listener, so it
 * must run after both initOnpageChangeListener and setContentsView. The static handlers from
 * setHandler let other code push the current request into the visible page or move the pager to an
 * index. Ending a drag on the last page jumps back to the first and calls setSwipeOutAtEnd, an
 * empty hook meant for overriding, as is onUserInterAction.
 */
package com.lantatix.fineadscreensdk.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bookmark.BookmarkList;

import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.TNotificationManager;

import app.bravolor.OnTouchListener;
import controller.AdController;

public class CommonContentsLoader extends ScreenContentsLoader {

    /**
     * Static, so the value is shared by every loader instance; it is read and written only through
     * getFirstIndex and setFirstIndex.
     */
    public static int mFirstIndex;
    public int mListIndex = 0;
    private int currentPosition;
    /**
     * The previous scroll state. The page listener passes each new state to handleScrollIdle
     * before storing it here, so the two can be compared.
     */
    private int scrollState;
    public RelativeLayout rl_default_screen;
    public SwipeViewPager vp_common_screen;
    private PagerAdapter pagerAdapter;
    public boolean mIsFirstItem = true;
    public boolean mIsShowWideBanner = false;
    public int mPreviousPosition = 0;
    public int mLastPosition = 0;
    /**
     * Upper bound for moveToItem. It stays 0 unless a caller assigns it, and while it is 0 every
     * move request is ignored.
     */
    public int mListSize = 0;
    /**
     * Both handlers are static and null until setHandler runs. Handler(Callback) binds to the
     * looper of the thread that calls setHandler.
     */
    public static Handler mGetRequestHandler	= null;
    public static Handler mMoveItemHandler		= null;
    public ViewPager.OnPageChangeListener mOnPageChangeListener;
    public OnTouchListener 		mOnUserInterAction;

    /** The loader's context and screen host under the names the module loaders use. */
    public final Context themedContext;
    public AdController pendingPermissions;

    public CommonContentsLoader(Context context) {
        super(context);
        // The same context the superclass receives, kept in a second field.
        themedContext = context;
    }

    @Override
    public void setScreenContentsLoaderRequest(AdController request) {
        super.setScreenContentsLoaderRequest(request);
        // Keeps the request in a second field as well as in the superclass field
        // contentsLoaderRequest.
        pendingPermissions = request;
    }

    @Override
    public void setView(LinearLayout view) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCurrentFragment();
    }

    @Override
    public void setPreview(@NonNull ThemePreviewData previewData) {
    }

    @Override
    public void prepareContents(OnPreparedListener listener) {
    }


    public void setContentsView(LinearLayout rl_common_background) {
        rl_default_screen = rl_common_background.findViewById(RManager.getID(context, "rl_default_screen"));
        // Clears any background resource on the default screen layout.
        rl_default_screen.setBackgroundResource(0);
        vp_common_screen = rl_common_background.findViewById(RManager.getID(context, "vp_common_screen"));
    }

    public void setPagerAdapter(PagerAdapter adapter) {
        // Records the current index as the previous position, so the next onPageSelected compares
        // against it.
        mPreviousPosition = mListIndex;
        pagerAdapter = adapter;
    }

    /**
     * Banner AD
     *
     * @param isShow
     */
    private void updateBannerAd(boolean isShow) {
        // Posted to the pager's queue so it runs on the UI thread after pending layout, when the
        // current page can be found by its tag. Full-version users and a missing request skip the
        // banner logic entirely.
        vp_common_screen.post(new Runnable() {
            @Override
            public void run() {
                if(contentsLoaderRequest != null){
                    if (!ScreenPreference.getInstance(context).getFullVersion()) {
                        CommonScreenView currentFragment = getCurrentFragmet();
                        if(currentFragment != null) {
                            // A page showing a wide banner always hides the banner ad. Otherwise
                            // the banner is shown only when isShow is true, so the false call from
                            // setOnPageChangeListener never shows it.
                            if (currentFragment.isShowWideBanner()){
                                contentsLoaderRequest.doHideBannerAD();
                            }else{
                                if(isShow) contentsLoaderRequest.doShowBannerAD();
                            }
                        }
                    }
                }
            }
        });
    }

    public void showToastForReset(Context mContext, String listName) {
        if (mContext != null) {
            // Posted to the main looper so this can be called from any thread; a null context
            // shows nothing.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    // The string resource is formatted with listName as its argument.
                    String msg = mContext.getResources().getString(RManager.getStringID(mContext, "fassdk_common_reset_noti_swhipe"), listName);
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void onUserInterAction() {
        //Override
    }

    public void setSwipeOutAtEnd() {
        //Override
    }

    public static int getFirstIndex() {
        return mFirstIndex;
    }

    public static void setFirstIndex(int firstIndex) {
        mFirstIndex = firstIndex;
    }

    public void initValue() {
        mPreviousPosition = 0;
        mLastPosition = 0;
    }

    public void removeOnPageChagneListener() {
        vp_common_screen.removeOnPageChangeListener(mOnPageChangeListener);
    }

    public void setOnPageChangeListener(final BookmarkList listData) {
        vp_common_screen.addOnPageChangeListener(mOnPageChangeListener);
        updateBannerAd(false);
    }

    public void setOnUserInterAction() {
        mOnUserInterAction = new OnTouchListener() {
            @Override
            public void onTouch() {
                onUserInterAction();
            }
        };
    }

    public CommonScreenView getCurrentFragmet() {
        // Pages are tagged with their position, so the view tagged with the current item is the
        // visible page; null when the pager or the tagged view is missing.
        return vp_common_screen != null ? (CommonScreenView) vp_common_screen.findViewWithTag(vp_common_screen.getCurrentItem()) : null;
    }

    /**
     * The list flags are cleared and its table rebuilt before the stored order is read. Previous
     * and last positions are then aligned to that order, so only forward swipes past it mark pages
     * as shown again.
     */
    public void resetShown(BookmarkList listData, String name) {
        listData.setIsChangedList(false);
        listData.setIsSeeingAll(false);
        listData.createListTable();
        mListIndex = listData.getOrderForCompare();
        setShown(listData);
        mPreviousPosition = mListIndex;
        mLastPosition = mListIndex;
        showToastForReset(context, name);
    }


    public void setShown(BookmarkList listData) {
        // Maps the current position to a list id, then sets the notification data, a shown flag of
        // 1 and the stored order. The notification refresh comes last so it reflects the new shown
        // state.
        int id = listData.getIdFromPosition(mListIndex);
        listData.setNotiData(id);
        listData.setShownData(id, 1);
        listData.setOrder(mListIndex);

        //Shown Data로 인한 Notification 업데이트
        TNotificationManager.updateNotification(context);
    }

    public void initOnpageChangeListener(final BookmarkList listData) {
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
                // handleScrollIdle runs before scrollState is overwritten, so it sees the state
                // the pager is leaving.
                handleScrollIdle(i);
                scrollState = i;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                CommonScreenView fragment = getCurrentFragmet();
                if (fragment != null) {
                    getCurrentFragmet().onPageScrolled();
                }
            }

            @Override
            public void onPageSelected(int i) {
                CommonScreenView fragment = getCurrentFragmet();
                if (fragment != null) getCurrentFragmet().onPageSelected();
                mListIndex = i;
                currentPosition = i;
                updateBannerAd(true);

                // A page counts as newly reached only when moving forward past both the previous
                // and the furthest position. With previous 3 and last 5, selecting 4 marks
                // nothing, while selecting 6 marks it and sets last to 6.
                if (mListIndex > mPreviousPosition && mListIndex > mLastPosition) {
                    setShown(listData);
                    mLastPosition = i;
                }
                mPreviousPosition = i;
            }
        };
    }

    public void setHandler() {
        mGetRequestHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                setCurrentRequest();
                return true;
            }
        });

        mMoveItemHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle bundle = message.getData();
                // A message without list_index moves to index 0.
                moveToItem(bundle.getInt("list_index", 0));
                return true;
            }
        });
    }

    private void handleScrollIdle(int scrollState) {
        switch (scrollState) {
            case ViewPager.SCROLL_STATE_IDLE:
                // Only a drag that goes straight to idle qualifies. A drag that changes page
                // passes through SETTLING first, so its idle follows SETTLING, not DRAGGING.
                if (this.scrollState == ViewPager.SCROLL_STATE_DRAGGING) checkSwipeOut();
                break;
        }
    }

    private void checkSwipeOut() {
        if (!isSettling()) {
            moveToFirstIfLast();
        }
    }

    private void moveToFirstIfLast() {
        // With 10 pages the last index is 9. A drag that ends without a page change while on page
        // 9 fires the hook and jumps to page 0 without animation.
        int lastItem = vp_common_screen.getAdapter().getCount() - 1;
        if (currentPosition == lastItem) {
            // If the current position is the last item, this is the swipe out event.
            setSwipeOutAtEnd();

            // Move to the first item.
            vp_common_screen.setCurrentItem(0, false);
        }
    }

    private boolean isSettling() {
        return scrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    private void moveToItem(int index) {
        // Out-of-range indexes, negative or not below mListSize, are ignored rather than passed to
        // the pager.
        if (index >= 0 && index < mListSize)
            vp_common_screen.setCurrentItem(index, true);
    }

    private void resumeCurrentFragment() {
        if (getCurrentFragmet() != null) {
            getCurrentFragmet().onResume();
            // After resuming, the page is given the loader's current request, so it uses the
            // request set most recently through setScreenContentsLoaderRequest.
            getCurrentFragmet().setRequest(contentsLoaderRequest);
        }
    }

    private void setCurrentRequest() {
        if (getCurrentFragmet() != null) getCurrentFragmet().setRequest(contentsLoaderRequest);
    }
}
