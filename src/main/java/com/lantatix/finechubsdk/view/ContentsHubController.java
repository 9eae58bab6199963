/*
 * Runs a pull-down content panel laid over a host view. It inflates the panel layout, moves the
 * host view into the panel's main container, and hangs a random icon button on a rope image. Touch
 * handlers on the open and close buttons turn the finger's raw Y into an AppBarLayout offset while
 * dragging. On release they call openHub or closeHub, which flip isOpen, recolor the status bar,
 * expand or collapse the bar, notify the open listener and show or hide a banner ad. The rope
 * animation runs only after addContentsList or showOpenButtonLayout sets contentsAdded, and the
 * content list is built on the first touch-down.
 */
package com.lantatix.finechubsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import contentshub.ContentsHubClickListener;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finead.util.FineADManager;
import com.lantatix.finechubsdk.R;
import com.lantatix.finechubsdk.activity.CHubWebViewActivity;
import com.google.android.material.appbar.AppBarLayout;

import e4.AnalyticsTracker;
import imageload.ImageLoadCallback;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import e4.Logger2;
import e4.OpenButtonAnimation;

import java.util.ArrayList;
import java.util.Random;

import app.contentshub.ContentsHubInitializer;
import y3.ContentsHubConfig;

/**
 * The no-argument Handler made in initialize binds to the constructing thread's Looper, so
 * construction needs a Looper thread, and delayed rope animations run on that thread.
 */
public class ContentsHubController {
    private final Activity activity;
    private final View hostView;
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView contentsList;
    private View contentsHubView;
    private FineADManager bannerAdManager;
    private AppBarLayout.Behavior appBarBehavior;
    private AppBarLayout newsAppBarLayout;
    private RelativeLayout openButtonLayout;
    private ImageButton openButton;
    private ImageView ropeImage;
    private View progressView;
    private Window window;
    /**
     * Holds mixed entries: String image URLs from the config or Integer drawable resource ids.
     * showRandomIcon picks its loading path by the runtime type of each entry.
     */
    private ArrayList<Object> iconDatas;
    private ContentsHubClickListener contentsHubClickListener;
    private ContentsHubOpenListener openListener;
    private CoordinatorLayout.LayoutParams appBarLayoutParams;
    private Handler handler;
    /**
     * Guards openHub and closeHub, so each one does its work only when the state actually changes.
     */
    private boolean isOpen;
    /**
     * Stays true until attachContentList succeeds, so the recycler is built once, on the first
     * touch-down of the open button.
     */
    private boolean contentPending;
    /**
     * Set while a close rope animation runs; any close animation that starts during that time is
     * cancelled.
     */
    private boolean animating;
    /**
     * Both heights are captured on touch-down and then used on every move event to turn raw screen
     * Y into a bar offset.
     */
    private int containerHeight;
    private int buttonLayoutHeight;
    /**
     * Gates the rope animation (checked both when it is scheduled and when it runs) and decides
     * whether a back press is consumed while the panel is closed.
     */
    private boolean contentsAdded;
    private ContentsHubConfig hubConfig;

    public ContentsHubController(Activity activity, View view) {
        this.activity = activity;
        this.hostView = view;
        // All setup happens here, so getContentsHubView and getNewsRootView are usable as soon as
        // the constructor returns.
        initialize();
    }

    /**
     * Handles the close button. On move (action 2) the offset is rawY minus containerHeight: with
     * a 1920 px container and the finger at 1500, the offset is -420 and the bar shifts up.
     * Positive values are ignored, so the bar is never pushed past fully open. On up (action 1) it
     * closes with animation. It returns false, so the event is not consumed.
     */
    private boolean onCloseTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 1) {
            if (action == 2) {
                int rawY = (-this.containerHeight) + ((int) motionEvent.getRawY());
                if (rawY < 0) {
                    this.appBarBehavior.setTopAndBottomOffset(rawY);
                    // The behavior has to be reinstalled on each move because
                    // onAppBarOffsetChanged sets it to null once the offset reaches 0.
                    this.appBarLayoutParams.setBehavior(this.appBarBehavior);
                    this.newsAppBarLayout.setLayoutParams(this.appBarLayoutParams);
                }
            }
        } else {
            closeHub(true, false);
        }
        return false;
    }

    private void openNewsUri(Uri uri) {
        // The host's listener (set by setOnContentsHubClickListener) decides where a link opens.
        if (this.contentsHubClickListener != null) {
            // A listener set through setOnContentsHubClickListener replaces the built-in web view
            // activity entirely.
            this.contentsHubClickListener.onClick(uri);
        } else {
            CHubWebViewActivity.startActivity(this.activity, uri.toString());
        }
        // The click is tracked on both paths. A tracking failure is only logged because the link
        // has already been opened.
        try {
            AnalyticsTracker.trackContentsHubClick("fineScreen", "ContentsHub", "curtainNews");
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Falls back to the five bundled drawables when the config list is null or empty. Otherwise it
     * copies the config strings. Entries are appended, never cleared, so a second call would add
     * duplicates.
     */
    private void populateIcons() {
        ArrayList<String> hubIconDatas = this.hubConfig.getHubIconDatas();
        if (hubIconDatas == null) {
            hubIconDatas = new ArrayList<>();
        }
        if (hubIconDatas.isEmpty()) {
            this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_1));
            this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_2));
            this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_3));
            this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_4));
            this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_5));
        } else {
            this.iconDatas.addAll(hubIconDatas);
        }
        // Waits 3000 ms before the first rope animation, which is scheduled only if content was
        // already added.
        showRandomIcon(3000);
    }

    private void populateIconsOnUiThread() {
        // Posted to the UI thread because populateIcons changes views.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContentsHubController.this.populateIcons();
            }
        });
    }

    private void openHub() {
        if (!this.isOpen) {
            this.isOpen = true;
            this.window.setStatusBarColor(ContextCompat.getColor(this.activity, this.activity.getResources().getIdentifier("chub_main_color", "color", this.activity.getPackageName())));
            this.newsAppBarLayout.setExpanded(true, true);
            if (this.openListener != null) {
                this.openListener.onOpen(true);
            }
            try {
                loadBannerAd3();
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }
    }

    /**
     * Hides the progress view and replaces the container's children with a new CHubRecyclerView
     * whose item clicks go to openNewsUri. Both -1 layout params are MATCH_PARENT.
     */
    private void attachContentList() {
        try {
            this.progressView.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) this.contentsHubView.findViewById(R.id.ll_main_container);
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                linearLayout.addView(new CHubRecyclerView(this.activity, uri -> ContentsHubController.this.openNewsUri(uri)), new LinearLayout.LayoutParams(-1, -1));
            }
            // Cleared only when no exception comes before it, so a failed attach is tried again on
            // the next touch-down.
            this.contentPending = false;
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    private void startIconPopulateThread() {
        // The worker thread does nothing but post back to the UI thread. When initialize runs on
        // the UI thread, population therefore happens after initialize has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentsHubController.this.populateIconsOnUiThread();
            }
        }).start();
    }

    /**
     * delayMs is the delay in ms before the rope animation. Both views stay hidden until an icon is
     * actually set. An empty or null list removes them from layout.
     */
    private void showRandomIcon(final long delayMs) {
        // Both views start invisible and become visible only once an icon is set, so a failed or
        // slow URL load never shows an empty button.
        if (this.ropeImage != null && this.openButton != null) {
            this.ropeImage.setVisibility(View.INVISIBLE);
            this.openButton.setVisibility(View.INVISIBLE);
            if (this.iconDatas == null || this.iconDatas.isEmpty()) {
                this.ropeImage.setVisibility(View.GONE);
                this.openButton.setVisibility(View.GONE);
                return;
            }

            // Picks a uniform random index; with the five default icons it is 0 to 4.
            int nextInt = new Random().nextInt(this.iconDatas.size());
            if (this.iconDatas.get(nextInt) instanceof String) {
                try {
                    // URL entries load asynchronously into the button, and visibility changes only
                    // in the callbacks.
                    PicassoHelper.getPicasso(this.activity).load(this.iconDatas.get(nextInt).toString()).into(this.openButton, new ImageLoadCallback() {
                        @Override
                        public void onError() {
                            // On a load failure the list is replaced by the five bundled drawables
                            // and the pick is redone. Every entry is then an Integer, so the retry
                            // takes the synchronous branch and never recurses again.
                            ContentsHubController.this.iconDatas.clear();
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_1));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_2));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_3));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_4));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_5));
                            showRandomIcon(delayMs);
                        }

                        @Override
                        public void onSuccess() {
                            ContentsHubController.this.ropeImage.setVisibility(View.VISIBLE);
                            ContentsHubController.this.openButton.setVisibility(View.VISIBLE);
                            // Checked at callback time, so content added while the image was
                            // loading still gets its rope animation.
                            if (ContentsHubController.this.contentsAdded) {
                                scheduleIconAnimation(delayMs);
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            Logger2.printStackTrace(e);
                            ContentsHubController.this.iconDatas.clear();
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_1));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_2));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_3));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_4));
                            ContentsHubController.this.iconDatas.add(Integer.valueOf(R.drawable.chub_rope_btn_defualt_icon_5));
                            showRandomIcon(delayMs);
                        }
                    });
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            } else if (this.iconDatas.get(nextInt) instanceof Integer) {
                // Integer entries are set synchronously; parseInt of toString gets back the boxed
                // resource id. An entry of any other type leaves both views invisible.
                this.openButton.setImageResource(Integer.parseInt(this.iconDatas.get(nextInt).toString()));
                this.ropeImage.setVisibility(View.VISIBLE);
                this.openButton.setVisibility(View.VISIBLE);
                if (this.contentsAdded) {
                    scheduleIconAnimation(delayMs);
                }
            }
        }
    }

    /**
     * Clears every pending callback first, so repeated calls such as back presses or
     * showOpenButtonLayout leave only one scheduled animation. This handler is used for nothing
     * else.
     */
    private void scheduleIconAnimation(long delayMs) {
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContentsHubController.this.startRopeAnimation();
            }
        }, delayMs);
    }

    /**
     * Runs only when ContentsHubInitializer reports a non-full version. A new manager is built on
     * every open, replacing the earlier reference.
     */
    private void loadBannerAd3() {
        try {
            if (!ContentsHubInitializer.isFullVersion()) {
                View findViewById = this.contentsHubView.findViewById(R.id.banner_ad_container);
                if (findViewById != null) {
                    this.bannerAdManager = new FineADManager.Builder(findViewById).showAd(true).loadBannerAd(true, 0).build();
                }
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * animate animates the collapse. hideAtOnce hides the bar at once and skips the rope close animation. Does
     * nothing when already closed.
     */
    private void closeHub(boolean animate, boolean hideAtOnce) {
        if (this.isOpen) {
            this.isOpen = false;
            // The status bar goes back to a fixed color, replacing the color that openHub set.
            this.window.setStatusBarColor(Color.parseColor("#66000000"));
            // An offset of exactly 0 (fully expanded) is replaced with -10 before the behavior is
            // reinstalled, while an offset left by a drag is kept as the starting point of the
            // collapse.
            if (this.appBarBehavior.getTopAndBottomOffset() == 0) {
                this.appBarBehavior.setTopAndBottomOffset(-10);
            }
            this.appBarLayoutParams.setBehavior(this.appBarBehavior);
            this.newsAppBarLayout.setLayoutParams(this.appBarLayoutParams);
            this.newsAppBarLayout.setExpanded(false, animate);
            if (hideAtOnce) {
                this.newsAppBarLayout.setVisibility(View.GONE);
            } else {
                Animation loadAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.chub_rope_close_animation);
                loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // If another close animation is already marked as running, the new one is
                        // cancelled rather than layered on top.
                        if (ContentsHubController.this.animating) {
                            animation.cancel();
                        } else {
                            ContentsHubController.this.animating = true;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Scroll reset and hiding happen only after the rope animation ends. With
                        // hideAtOnce they are skipped and the bar is hidden immediately.
                        ContentsHubController.this.animating = false;
                        contentsList.scrollToPosition(0);
                        newsAppBarLayout.setVisibility(View.GONE);
                    }
                });
                // The close animation plays on the rope and button layout, and its end listener
                // hides the bar and scrolls the list to the top.
                this.openButtonLayout.startAnimation(loadAnimation);
            }
            // The banner is hidden and the listener notified in both modes, even before the
            // animation ends.
            hideBannerAd();
            if (this.openListener != null) {
                this.openListener.onOpen(false);
            }
        }
    }

    private void hideBannerAd() {
        try {
            if (this.bannerAdManager != null) {
                // Only hides the banner; the manager is kept until the next open builds a new one.
                this.bannerAdManager.setBannerVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    private void inflateLayout() {
        // Inflated without a parent; the host attaches the result through getContentsHubView.
        this.contentsHubView = this.activity.getLayoutInflater().inflate(R.layout.chub_layout_chub, null, false);
        if (this.contentsHubView != null) {
            this.coordinatorLayout = (CoordinatorLayout) this.contentsHubView.findViewById(R.id.chub_layout_chub_coordinator_layout);
            this.newsAppBarLayout = (AppBarLayout) this.contentsHubView.findViewById(R.id.chub_layout_chub_appbar_container);
            this.openButtonLayout = (RelativeLayout) this.contentsHubView.findViewById(R.id.chub_layout_chub_btn_layout);
            this.openButton = (ImageButton) this.contentsHubView.findViewById(R.id.chub_layout_chub_open_btn);
            this.ropeImage = (ImageView) this.contentsHubView.findViewById(R.id.chub_layout_chub_rope_iv);
            this.contentsList = (RecyclerView) this.contentsHubView.findViewById(R.id.chub_layout_chub_content_list);
            this.progressView = this.contentsHubView.findViewById(R.id.chub_layout_chub_progress);
            try {
                // When the lock is not enabled, the rope height is the status bar height plus 135
                // dp in pixels. For example, a 63 px status bar and 354 px from dpToPixel give 417
                // px.
                if (!ContentsHubInitializer.isLockEnable()) {
                    int statusBarHeight = GraphicsUtil.getStatusBarHeight(this.activity);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ropeImage.getLayoutParams();
                    layoutParams.height = statusBarHeight + GraphicsUtil.dpToPixel(this.activity, 135.0d);
                    this.ropeImage.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                Logger2.printStackTrace(e);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialize() {
        // Field defaults are set before the layout is inflated, because the touch and offset
        // listeners wired below read them.
        this.iconDatas = new ArrayList<>();
        this.isOpen = false;
        this.contentPending = true;
        this.animating = false;
        this.handler = new Handler();
        this.appBarBehavior = new AppBarLayout.Behavior();
        this.hubConfig = ContentsHubConfig.createInstance(this.activity);
        this.window = this.activity.getWindow();
        this.window.addFlags(Integer.MIN_VALUE);
        inflateLayout();
        if (this.contentsHubView != null) {
            // Wiring happens only if inflation returned a view; otherwise every view field stays
            // null.
            this.appBarLayoutParams = (CoordinatorLayout.LayoutParams) this.newsAppBarLayout.getLayoutParams();
            // Starts collapsed with no animation, so the panel is hidden until the user pulls it.
            this.newsAppBarLayout.setExpanded(false, false);
            this.newsAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    onAppBarOffsetChanged(appBarLayout, verticalOffset);
                }
            });
            FrameLayout frameLayout = (FrameLayout) this.contentsHubView.findViewById(R.id.chub_layout_chub_main_container);
            // Stays hidden until addContentsList or showOpenButtonLayout makes it visible.
            this.openButtonLayout.setVisibility(View.GONE);
            this.openButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return onOpenButtonTouch(view, motionEvent);
                }
            });
            View findViewById = this.contentsHubView.findViewById(R.id.chub_layout_chub_close_btn);
            if (findViewById != null) {
                findViewById.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return onCloseTouch(view, motionEvent);
                    }
                });
            }
            if (frameLayout != null) {
                frameLayout.removeAllViews();
                // The host view is moved into the panel. Android's addView throws
                // IllegalStateException if the host view still has a parent.
                frameLayout.addView(this.hostView);
            }
            // Icon loading is deferred off this call, so the views wired above exist before
            // populateIcons touches them.
            startIconPopulateThread();
        }
    }

    private void startRopeAnimation() {
        // Checked again at run time, because hideOpenButtonLayout may clear the flag after the
        // animation was scheduled.
        if (this.contentsAdded) {
            this.openButton.startAnimation(OpenButtonAnimation.createInstance());
            this.openButtonLayout.startAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.chub_rope_image_animation));
        }
    }

    private void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Once fully expanded, the behavior is removed. The drag handlers and closeHub reinstall
        // it before they move the bar again.
        if (verticalOffset == 0) {
            this.appBarLayoutParams.setBehavior(null);
        }
    }

    /**
     * Handles the open button. On down (action 0) it shows the bar, captures both heights and
     * builds the list if it is still pending. On move (action 2) the offset is rawY minus
     * containerHeight minus buttonLayoutHeight: with 1920, 200 and the finger at 900, that is
     * -1220. On up (action 1) it opens. Unlike the close handler there is no clamp, and it returns
     * false.
     */
    private boolean onOpenButtonTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    int rawY = ((-this.containerHeight) + ((int) motionEvent.getRawY())) - this.buttonLayoutHeight;
                    this.appBarBehavior.setTopAndBottomOffset(rawY);
                    this.appBarLayoutParams.setBehavior(this.appBarBehavior);
                    this.newsAppBarLayout.setLayoutParams(this.appBarLayoutParams);
                }
            } else {
                try {
                    openHub();
                } catch (Exception e) {
                    Logger2.printStackTrace(e);
                }
            }
        } else {
            this.newsAppBarLayout.setVisibility(View.VISIBLE);
            this.containerHeight = this.coordinatorLayout.getHeight();
            this.buttonLayoutHeight = this.openButtonLayout.getHeight();
            if (this.contentPending) {
                attachContentList();
            }
        }
        return false;
    }

    /**
     * Marks content as added and shows the button. closeHub acts only if the panel is open; in
     * that case it collapses at once with the bar hidden and no rope animation.
     */
    public void addContentsList() {
        try {
            this.contentsAdded = true;
            this.openButtonLayout.setVisibility(View.VISIBLE);
            closeHub(false, true);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Returns true when the back press is consumed. An open panel closes with animation. A closed
     * panel with content re-picks the icon and animates with no delay. It returns false when there
     * is no content or when anything throws.
     */
    public boolean allowBackPressed() {
        try {
            if (this.isOpen) {
                closeHub(true, false);
            } else if (!this.contentsAdded) {
                return false;
            } else {
                showRandomIcon(0);
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    public void doCloseContentsHub() {
        try {
            closeHub(true, false);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    public View getContentsHubView() {
        return this.contentsHubView;
    }

    /**
     * Returns the AppBarLayout that slides down, not the inflated root.
     */
    public View getNewsRootView() {
        return this.newsAppBarLayout;
    }

    /**
     * Clears contentsAdded so any scheduled or future rope animation does nothing, stops running
     * animations and hides the button and bar. isOpen is left unchanged.
     */
    public void hideOpenButtonLayout() {
        try {
            this.contentsAdded = false;
            if (this.openButton != null) {
                this.openButton.clearAnimation();
            }
            if (this.openButtonLayout != null) {
                this.openButtonLayout.clearAnimation();
                this.openButtonLayout.setVisibility(View.GONE);
            }
            if (this.newsAppBarLayout != null) {
                this.newsAppBarLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    public boolean isCHubOpen() {
        return this.isOpen;
    }

    /**
     * visibility is a View visibility constant applied to both the button layout and the bar.
     */
    public void setContentsHubVisibility(int visibility) {
        try {
            // Sets both views to the same value with no check on isOpen or contentsAdded.
            this.openButtonLayout.setVisibility(visibility);
            this.newsAppBarLayout.setVisibility(visibility);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    public void setIconClickable(boolean clickable) {
        // Changes clickability only. The drag handling runs through the touch listener, which
        // Android still calls for an enabled view.
        this.openButton.setClickable(clickable);
    }

    public void setOnContentsHubClickListener(ContentsHubClickListener contentsHubClickListener) {
        this.contentsHubClickListener = contentsHubClickListener;
    }

    public void setOnContentsHubOpenListener(ContentsHubOpenListener openListener) {
        this.openListener = openListener;
    }

    public void showOpenButtonLayout() {
        try {
            // Setting the flag before showRandomIcon lets the rope animation be posted with no
            // delay.
            this.contentsAdded = true;
            if (this.openButtonLayout != null) {
                this.openButtonLayout.setVisibility(View.VISIBLE);
            }
            showRandomIcon(0);
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Receives true after openHub expands the bar and false after closeHub starts collapsing it.
     */
    public interface ContentsHubOpenListener {
        void onOpen(boolean isOpen);
    }
}
