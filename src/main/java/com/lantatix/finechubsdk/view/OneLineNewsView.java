/*
 * Shows a one-line news ticker that alternates between two icon-and-title rows, fading one out as
 * the other fades in after each item's rolling interval. setNewsView stores the parent container
 * and loads the animations. It may refresh the line-news cache through NewsRequester, then reads
 * the cached list and calls startRolling. For a non-empty list, startRolling picks a random start
 * item, attaches this view into the container and shows that item. Each showNews call advances
 * currentIndex and posts rollRunnable, whose flipNews fills the other row and calls showNews
 * again, so the loop keeps itself going. The host activity's lifecycle stops the loop on pause and
 * destroy and restarts it on resume.
 */
package com.lantatix.finechubsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import b4.NewsItem;

import contentshub.ContentsHubClickListener;
import chub.ResultCallback;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finechubsdk.R;
import com.lantatix.finechubsdk.activity.CHubActivityV2;
import com.themesdk.feature.util.AnalyticsManager;

import d4.NewsRequester;

import imageload.ImageLoadCallback;
import e4.Logger2;
import e4.NewsRepository;
import com.lantatix.fineadscreensdk.util.PicassoHelper;

import java.util.ArrayList;
import java.util.Random;

import app.contentshub.ContentsHubInitializer;

/**
 * 템플릿 > 키보드 뉴스
 */
public class OneLineNewsView extends FrameLayout implements LifecycleObserver {

    /**
     * Prefix of the analytics event name, so a click logs "ONE_LINE_NEWS_CLICK".
     */
    private static final String TEMPLATE_NAME = "ONE_LINE_NEWS";

    /**
     * Started on the row being revealed; its start callback makes that row VISIBLE for the whole
     * fade.
     */
    private Animation fadeInAnimation;

    /**
     * Started on the row being hidden; its end callback sets that row GONE once the fade
     * completes.
     */
    private Animation fadeOutAnimation;

    private ImageView firstIcon;
    private ImageView secondIcon;
    private TextView firstTitle;
    private TextView secondTitle;

    private LinearLayout firstContainer;
    private LinearLayout secondContainer;

    /**
     * Cycle of the most recently shown item, reused by resume to schedule the next flip.
     */
    private int rollingCycleMillis;
    /**
     * Link of the last item shown with a title; when empty or null, a tap only logs analytics.
     */
    private String linkUrl;

    private ArrayList<NewsItem> newsList;

    private Handler rollHandler;
    private Runnable rollRunnable;

    private int newsCount;
    /**
     * Index of the next item to show, kept within 0..newsCount-1 by the wrap-around in showNews.
     */
    private int currentIndex;

    /**
     * True while the first row holds the current item; flipNews toggles it, and the animation
     * listeners read it to decide which row to show or hide.
     */
    private boolean showingFirst;

    /**
     * Parent given to setNewsView; this view is added into it, and it takes the click listener and
     * the visibility changes.
     */
    private ViewGroup newsContainer;
    private ContentsHubClickListener linkListener;

    private NewsRepository newsRepository;

    /**
     * Applies the given bitmap to the image view as a circular drawable.
     * @param bitmap
     * @param imageView
     */
    private void applyRoundedBitmap(Bitmap bitmap, ImageView imageView){

        // Called only from the image-load success path, after the loader has put a BitmapDrawable
        // into the view; the view is then redrawn with a circular copy.
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        roundedBitmapDrawable.setAntiAlias(true);
        imageView.setImageDrawable(roundedBitmapDrawable);

    }

    private void initViews(){
        // Created here because setNewsView reads it to decide whether a refresh is due.
        newsRepository = NewsRepository.createInstance(getContext());
        super.removeAllViews();

        // getParent() is still null during construction, so the layout is inflated with no parent
        // and added below with MATCH_PARENT params.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.chub_layout_one_line, (ViewGroup) getParent(), false);
        if(rootView != null){
            // The typeface is deferred through post instead of being set inside the constructor.
            rootView.post(()->{
                applyTypeface();
            });
        }
        super.addView(rootView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // These lookups work only because rootView has just been added as a child.
        firstContainer = findViewById(R.id.ll_container1);
        secondContainer = findViewById(R.id.ll_container2);

        firstIcon = findViewById(R.id.iv_news_icon1);
        secondIcon = findViewById(R.id.iv_news_icon2);

        firstTitle = findViewById(R.id.tv_news_title1);
        secondTitle = findViewById(R.id.tv_news_title2);

        //life cycle init
        AppCompatActivity activity = (AppCompatActivity) getContext();
        // The context must be an AppCompatActivity, or the cast above throws ClassCastException;
        // registering here ties pause, resume and destroy below to that activity.
        activity.getLifecycle().addObserver(this);
    }

    private void applyTypeface(){
        try {
            if(ContentsHubInitializer.getTypeface() != null){
                GraphicsUtil.setFont(rootView, ContentsHubInitializer.getTypeface());
            }
        }catch (Exception e){
            Logger2.printStackTrace(e);
        }
    }

    /**
     * do the flip action
     */
    private void flipNews(){

        // Fills the row that is currently hidden with the next item, then flips showingFirst so it
        // names the row that now holds it.
        if(showingFirst){
            showNews(secondIcon, secondTitle);
            showingFirst = false;
        }else{
            showNews(firstIcon, firstTitle);
            showingFirst = true;
        }

        // The row just filled fades in while the other fades out and is set GONE when its
        // animation ends.
        if(showingFirst){
            firstContainer.startAnimation(fadeInAnimation);
            secondContainer.startAnimation(fadeOutAnimation);
        }else{
            firstContainer.startAnimation(fadeOutAnimation);
            secondContainer.startAnimation(fadeInAnimation);
        }

    }

    /**
     * Call any time a news is clicked
     * @param v
     */
    private void onNewsClicked(View v){
        // With no listener the link opens in CHubActivityV2; with a listener the URL is parsed
        // into a Uri and passed to it instead.
        if(!TextUtils.isEmpty(linkUrl)){
            if(linkListener == null){
                CHubActivityV2.startActivity(getContext(), linkUrl);
            }else{
                Uri uri = Uri.parse(linkUrl);
                linkListener.onClick(uri);
            }
        }

        // The click is logged whether or not a link exists, and analytics errors are only logged,
        // so a click never throws.
        try{
            AnalyticsManager analyticsManager = AnalyticsManager.getInstance(getContext());
            analyticsManager.writeLog(TEMPLATE_NAME + "_CLICK");
        }catch (Exception e){
            Logger2.printStackTrace(e);
        }
    }

    public OneLineNewsView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public OneLineNewsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context,attrs);
        initViews();
    }

    public OneLineNewsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }



    private View rootView;

    /**
     * Starts or restarts the rotation over newsList; setNewsView reaches it either directly or
     * from the refresh callback.
     */
    private void startRolling(){

        // Relies on setNewsView having set newsContainer; for an empty list the container is
        // emptied and hidden and any pending flip is cancelled.
        if( newsList == null || newsList.isEmpty()) {
            newsContainer.removeAllViews();
            newsContainer.setVisibility(GONE);

            if(rollRunnable != null)
                rollHandler.removeCallbacks(rollRunnable);

            return;
        }
        newsCount = newsList.size();
        // The rotation starts at a random item; with 5 items, anywhere from 0 to 4.
        currentIndex = new Random().nextInt(newsCount);

        // Cancels a flip still pending from an earlier start before the handler is replaced, so
        // two loops never run at once.
        if(rollHandler != null && rollRunnable != null)
            rollHandler.removeCallbacks(rollRunnable);

        // The no-argument Handler binds to the calling thread's Looper, so flips run on the thread
        // that called startRolling.
        rollHandler = new Handler();
        rollRunnable = () -> {
            flipNews();
        };

        firstContainer.setVisibility(VISIBLE);
        // showNews also posts the first flip, so this one call starts the loop.
        showNews(firstIcon, firstTitle);
        showingFirst = true;

        /*
        this 객체를 부모 뷰에 추가 및 리스너 등록
         - 안쪽에 객체가 없을경우만 수행한다.
         */
        if(newsContainer != null){
            // setNewsView empties the container first, so on the start that follows it this view
            // is added and the click listener is set.
            if(newsContainer.getChildCount() == 0){
                newsContainer.removeAllViews();
                newsContainer.addView(OneLineNewsView.this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The listener sits on the parent container, so a tap anywhere in it reaches
                // onNewsClicked.
                newsContainer.setOnClickListener(v -> {
                    onNewsClicked(v);
                });
            }
        }

        //부모뷰 비지빌리티 세팅
        if(newsContainer != null){
            newsContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * The listeners read showingFirst when they fire, not when they are created.
     */
    private void initAnimations(){
        fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chub_fade_in_animation);
        fadeInAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationEnd(Animation animation){

            }

            @Override
            public void onAnimationRepeat(Animation animation){
            }

            @Override
            public void onAnimationStart(Animation animation){
                if(showingFirst)
                    firstContainer.setVisibility(VISIBLE);
                else
                    secondContainer.setVisibility(VISIBLE);
            }
        });

        fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.chub_fade_out_animation);
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener()
        {

            @Override
            public void onAnimationEnd(Animation animation){
                // After flipNews, showingFirst names the incoming row, so the other row is the one
                // hidden here.
                if(showingFirst)
                    secondContainer.setVisibility(GONE);
                else
                    firstContainer.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation){
            }

            @Override
            public void onAnimationStart(Animation animation){
            }
        });

    }

    /**
     * Shows newsList[currentIndex] in the given row, advances currentIndex and schedules the next
     * flip after that item's cycle.
     */
    private void showNews(ImageView icon, TextView title) {
        NewsItem item = newsList.get(currentIndex);
        // Stored before the title check, so a skipped item's cycle sets both its delay and the
        // delay used by resume.
        rollingCycleMillis = item.getRollingCycleMillis();
        String strTitle = item.getTitle();
        if(TextUtils.isEmpty(strTitle)){
            // An item without a title is skipped: the next flip shows the following item, after
            // this item's cycle, so a list of untitled items cannot spin the UI thread.
            currentIndex = (currentIndex + 1) % newsCount;
            if(rollHandler != null && rollRunnable != null){
                rollHandler.postDelayed(rollRunnable, rollingCycleMillis);
            }
        }else{
            //링크 url set
            this.linkUrl = item.getLinkUrl();
            //이미지 썸네일 설정
            String imageUrl = item.getImageUrl();
            // With no image URL the icon is hidden; otherwise it is shown at once and hidden again
            // if loading or rounding fails.
            if(!TextUtils.isEmpty(imageUrl)){
                icon.setVisibility(VISIBLE);
                try{
                    // The load runs asynchronously; on success, the loaded drawable is swapped for
                    // a circular one.
                    PicassoHelper.getPicasso(getContext())
                            .load(imageUrl)
                            .into(icon, new ImageLoadCallback() {
                                @Override
                                public void onSuccess() {
                                    try {
                                        Drawable drawable = icon.getDrawable();
                                        // Any drawable that is not a BitmapDrawable throws
                                        // ClassCastException here, which the catch turns into a
                                        // hidden icon.
                                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                        Bitmap bitmap = bitmapDrawable.getBitmap();
                                        if (bitmap != null) {
                                            applyRoundedBitmap(bitmap, icon);
                                        }
                                    }catch (Exception e){
                                        Logger2.printStackTrace(e);
                                        icon.setVisibility(GONE);
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                    Logger2.printStackTrace(e);
                                    icon.setVisibility(GONE);
                                }
                            });

                }catch (Exception e){
                    Logger2.printStackTrace(e);
                    icon.setVisibility(GONE);
                }
            }else{
                icon.setVisibility(GONE);
            }


            title.setText(strTitle);
            // The selected state lets a TextView with marquee ellipsizing scroll a long title.
            title.setSelected(true);

            // Advances with wrap-around: with 3 items, index 2 becomes 3, which resets to 0.
            currentIndex++;
            if (currentIndex >= newsCount) {
                currentIndex = 0;
            }

            // No null check here; startRolling creates rollHandler and rollRunnable before its
            // first showNews call.
            rollHandler.postDelayed(rollRunnable, rollingCycleMillis);
        }
    }


    /**
     * Removes the pending flip and drops both the handler and the runnable, so a later resume
     * finds them null and does not restart the loop.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void destroy(){
        try {
            if (rollRunnable != null) {
                if (rollHandler != null) {
                    rollHandler.removeCallbacks(rollRunnable);
                    rollHandler = null;
                }
                rollRunnable = null;
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }


    /**
     * Removes the pending flip but keeps both fields, so resume can start it again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause(){
        try {
            if (rollHandler != null) {
                rollHandler.removeCallbacks(rollRunnable);
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Restarts after a full rollingCycleMillis, not the time that was left when the view paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume(){
        if(rollHandler != null && rollRunnable != null){
            try{
                // hasCallbacks exists only from API 29; older versions remove and then repost,
                // which likewise leaves exactly one pending flip.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    if(!rollHandler.hasCallbacks(rollRunnable)){
                        rollHandler.postDelayed(rollRunnable, rollingCycleMillis);
                    }
                }else{
                    rollHandler.removeCallbacks(rollRunnable);
                    rollHandler.postDelayed(rollRunnable, rollingCycleMillis);
                }

            }catch (Exception e){
                Logger2.printStackTrace(e);
            }
        }
    }

    /**
     * 뉴스뷰를 설정하면서 클릭했을 경우에 대한 액션을 함께 설정한다.
     * @param viewGroup 삽입할 부모el
     * @param linkListener 클릭 리스너
     */
    public void setNewsView(final ViewGroup viewGroup, final ContentsHubClickListener linkListener){
        // With a null parent, nothing is attached and no rolling starts.
        if(viewGroup == null)
            return;
        this.linkListener = linkListener;

        // Emptying the parent is what lets startRolling add this view into it.
        viewGroup.removeAllViews();
        this.newsContainer = viewGroup;

        initAnimations();


        //최신 업데이트가 필요할 경우 갱신 요청을 한다.
        if(newsRepository.checkLineNewsUpdateTime()){
            // On both success and failure the cached list is read and rolling starts, so a failed
            // refresh rolls with whatever getLineNewsList returns.
            NewsRequester newsRequester = new NewsRequester(getContext());
            newsRequester.setOnCHubResponseListener(new ResultCallback() {
                @Override
                public void onSuccess() {
                    newsList = newsRepository.getLineNewsList();
                    startRolling();
                }

                @Override
                public void onFailure() {
                    newsList = newsRepository.getLineNewsList();
                    startRolling();
                }
            });
            newsRequester.requestLineNews("lineNews");
        }else {
            newsList = newsRepository.getLineNewsList();
            startRolling();
        }

    }

    /**
     * 텍스트 컬러 설정(for 템플릿테마)
     * @param color
     */
    public void setTextColor(@ColorInt int color){
        // Applied to both rows so the color stays the same across flips.
        if(this.firstTitle != null)
            this.firstTitle.setTextColor(color);

        if(this.secondTitle != null)
            this.secondTitle.setTextColor(color);
    }
}
