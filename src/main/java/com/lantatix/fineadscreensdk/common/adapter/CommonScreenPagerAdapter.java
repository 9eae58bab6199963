/*
 * Supplies a ViewPager with one lock-screen page per position, where a subclass builds each page
 * and this class tags it with its position, gives it the current touch listener and adds it to the
 * container. The page view is its own ViewPager key, so adding, matching and removing all work on
 * that one object. The page count is fixed when the adapter is built.
 */
package com.lantatix.fineadscreensdk.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;

import app.bravolor.OnTouchListener;
import controller.AdController;

/**
 * Lock-screen pages of a study module: one screen view per list position, tagged with its position (the
 * loader finds the current page by that tag). Subclasses make the module's view.
 */
public abstract class CommonScreenPagerAdapter extends PagerAdapter {

    protected final Context context;
    protected final AdController request;
    protected final boolean isShowWideBanner;
    private final int size;
    /**
     * Handed to each page as it is created, so a listener set later reaches only pages created
     * after that.
     */
    private OnTouchListener onUserInterAction;

    protected CommonScreenPagerAdapter(Context context, int size, AdController request, boolean isShowWideBanner) {
        this.context = context;
        this.size = size;
        this.request = request;
        this.isShowWideBanner = isShowWideBanner;
    }

    /** The module's page for the list position. */
    protected abstract CommonScreenView createScreenView(int position);

    public void setOnUserInterAction(OnTouchListener listener) {
        onUserInterAction = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CommonScreenView view = createScreenView(position);
        view.setTag(position);
        // Pages already on screen keep the listener they were given when they were created.
        view.setOnUserInterAction(onUserInterAction);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every page makes notifyDataSetChanged destroy and rebuild
        // all pages, which re-tags them and passes on the current listener.
        return POSITION_NONE;
    }
}
