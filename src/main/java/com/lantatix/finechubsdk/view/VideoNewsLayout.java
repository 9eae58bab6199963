/*
 * Hosts a horizontal RecyclerView of video news inflated from chub_view_video_contents and binds a
 * new VideoNewsAdapter each time setData gets data. Its item touch listener keeps horizontal drags
 * inside the list and hands clearly vertical drags back to the scrolling parent.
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

import com.lantatix.finechubsdk.R;

import app.ui.OverScrollUtil;

public class VideoNewsLayout extends FrameLayout {

    private RecyclerView videoList;

    /**
     * Touch-down position in pixels, compared with each move event to classify the drag.
     */
    private float touchStartX;
    private float touchStartY;

    public VideoNewsLayout(@NonNull Context context) {
        super(context);
        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoNewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from every constructor; getParent() is still null then, so the layout is inflated
     * unattached and added with full width and wrapped height.
     */
    public void initView() {
        //Chub_view_video_contents 내부 layout을 삽입한다
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.chub_view_video_contents, (ViewGroup) getParent(), false);
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        super.addView(rootView, params);

        videoList = (RecyclerView) findViewById(R.id.rv_video);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        videoList.setLayoutManager(layoutManager);

        videoList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                int action = e.getAction();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Claims the gesture for the list from the start, so a scrolling parent
                        // cannot take a horizontal swipe.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        touchStartX = e.getX();
                        touchStartY = e.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distX = touchStartX - e.getX(); //right to left: plus, left to right: minus
                        float distY = Math.abs(touchStartY - e.getY());

                        // mostly vertical movement: let the parent take over the scroll
                        boolean isTouchIntercept = false;
                        // Only a mostly vertical drag goes back to the parent: down at (100, 200)
                        // and move to (95, 240) gives distX 5 and distY 40, so the parent may
                        // intercept; moving to (80, 240) gives |distX| 20, and the list keeps it.
                        if(distY > 30 && Math.abs(distX) < 15){
                            isTouchIntercept = true;
                        }

                        if(isTouchIntercept){
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }

                // Returning false consumes nothing, so the RecyclerView still scrolls on its own.
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {
            }
        });
        OverScrollUtil.setUpOverScroll(videoList, 1);
    }

    public void setData(VideoNewsData data){
        // Null data leaves the current adapter in place; otherwise the adapter is replaced, not
        // updated.
        if(videoList != null && data != null){
            VideoNewsAdapter adapter = new VideoNewsAdapter(getContext(), data);
            videoList.setAdapter(adapter);
        }
    }

}
