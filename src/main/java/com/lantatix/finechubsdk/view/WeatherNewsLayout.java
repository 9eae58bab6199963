/*
 * Shows weather news in the same horizontal list layout as the video news view, using
 * VideoNewsAdapter with colors from the caller. setData refreshes the weather cache through
 * NewsRequester when the repository reports it is due, then in each case reads the cached list and
 * binds it. The result goes to the registered ResultCallback. When no refresh is needed, the bind
 * and the callback happen inside setData itself, so setOnCHubResponseListener must be called first
 * for the listener to hear about it.
 */
package com.lantatix.finechubsdk.view;

import a4.VideoNewsAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b4.VideoNewsData;
import b4.WeatherNewsItem;

import chub.ResultCallback;

import com.lantatix.util.GraphicsUtil;
import com.lantatix.finechubsdk.R;

import d4.NewsRequester;

import e4.NewsRepository;

import app.ui.OverScrollUtil;

import java.util.ArrayList;

import app.contentshub.ContentsHubInitializer;

public class WeatherNewsLayout extends FrameLayout {

    private RecyclerView weatherList;

    private float touchStartX;
    private float touchStartY;

    /**
     * Both shorter constructors chain to the three-argument one with null attributes and
     * defStyleAttr 0, so initViews runs once per instance.
     */
    public WeatherNewsLayout(@NonNull Context context) {
        this(context, null);
    }

    public WeatherNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        //Chub_view_video_contents 내부 layout을 삽입한다
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chub_view_video_contents, (ViewGroup) getParent(), false);
        // The typeface is applied later through post; applyTypeface has no try/catch, so a setFont
        // failure is thrown from the posted runnable.
        if(rootView != null){
            rootView.post(()->{
                applyTypeface(rootView);
            });
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        super.addView(rootView, params);

        // Uses the same rv_video id as the video layout, since both inflate
        // chub_view_video_contents.
        weatherList = (RecyclerView) findViewById(R.id.rv_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        weatherList.setLayoutManager(layoutManager);

        weatherList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Same rule as in VideoNewsLayout: the list keeps horizontal drags, and a
                        // drag of more than 30 px vertically with under 15 px horizontally goes
                        // back to the parent.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        touchStartX = e.getX();
                        touchStartY = e.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distX = touchStartX - e.getX(); //right to left: plus, left to right: minus
                        float distY = Math.abs(touchStartY - e.getY());

                        // mostly vertical movement: let the parent take over the scroll
                        boolean isTouchIntercept = false;
                        if(distY > 30 && Math.abs(distX) < 15){
                            isTouchIntercept = true;
                        }

                        if(isTouchIntercept){
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }

                // Returning false leaves every event to the RecyclerView's own scrolling.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        OverScrollUtil.setUpOverScroll(weatherList, 1);
    }

    private static void applyTypeface(View rootView) {
        if(ContentsHubInitializer.getTypeface() != null){
            GraphicsUtil.setFont(rootView, ContentsHubInitializer.getTypeface());
        }
    }

    /**
     * Last list read from the repository by setData; null makes bindWeatherList report failure.
     */
    private ArrayList<WeatherNewsItem> weatherNewsList;

    /**
     * A null list counts as failure, but an empty list is still bound and reported as success.
     */
    private void bindWeatherList(int bgColor, int tempColor, int weatherDecrColor){
        //데이터가 존재하지 않을 경우
        if(weatherNewsList == null || weatherList == null){
            if(responseListener != null)
                responseListener.onFailure();
            return;
        }

        //데이터를 setup한다.
        VideoNewsData data = new VideoNewsData();
        // The weather items are wrapped in VideoNewsData through setVideoArray so the video
        // adapter can display them.
        data.setVideoArray(weatherNewsList);

        //어댑터 설정
        VideoNewsAdapter adapter = new VideoNewsAdapter(getContext(), data, bgColor, tempColor, weatherDecrColor);
        weatherList.setAdapter(adapter);

        //성공 콜백
        if(responseListener != null)
            responseListener.onSuccess();
    }

    /**
     * Creates the repository on each call; both refresh outcomes fall back to the cache, so a
     * failed request still binds whatever getWeatherNewsList returns.
     */
    public void setData(int bgColor, int tempColor, int weatherDecrColor){
        NewsRepository repository = NewsRepository.createInstance(getContext());
        //최신 업데이트가 필요할 경우 갱신 요청을 한다.
        if(repository.checkWeatherNewsUpdateTime()){
            NewsRequester newsRequester = new NewsRequester(getContext());
            newsRequester.setOnCHubResponseListener(new ResultCallback() {
                @Override
                public void onSuccess() {
                    weatherNewsList = repository.getWeatherNewsList();
                    bindWeatherList(bgColor, tempColor, weatherDecrColor);
                }

                @Override
                public void onFailure() {
                    weatherNewsList = repository.getWeatherNewsList();
                    bindWeatherList(bgColor, tempColor, weatherDecrColor);
                }
            });
            newsRequester.requestWeatherNews("weatherNews");
        }else{
            weatherNewsList = repository.getWeatherNewsList();
            bindWeatherList(bgColor, tempColor, weatherDecrColor);
        }
    }


    /**
     * When null, bindWeatherList skips both callbacks.
     */
    private ResultCallback responseListener;
    public void setOnCHubResponseListener(ResultCallback listener){
        this.responseListener = listener;
    }

}
