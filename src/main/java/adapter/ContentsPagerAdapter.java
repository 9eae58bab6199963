/*
 * Supplies a ViewPager with a fixed number of pages, each a new BravolorScreenView built from the
 * position, ad controller, banner flag and pager. instantiateItem tags the view, gives it the
 * current user-interaction listener and adds it to the container; destroyItem removes it again.
 * Because getItemPosition reports POSITION_NONE, each notifyDataSetChanged makes the pager destroy
 * and rebuild its live pages.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment.BravolorScreenView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;

import app.bravolor.OnTouchListener;
import controller.AdController;

/**
 * Lock-screen common-sense pages: one BravolorScreenView per list position, tagged with its
 * position (the loader finds the current page by that tag); video pages switch the pager's paging
 * off in full screen.
 */
public class ContentsPagerAdapter extends PagerAdapter {

    private final Context context;
    private final int size;
    private final AdController request;
    private final boolean isShowWideBanner;
    private final SwipeViewPager pager;
    private OnTouchListener onUserInterAction;

    public ContentsPagerAdapter(Context context, int size, AdController request, boolean isShowWideBanner, SwipeViewPager pager) {
        this.context = context;
        // The page count is fixed when the adapter is built; a different count needs a new
        // adapter.
        this.size = size;
        this.request = request;
        this.isShowWideBanner = isShowWideBanner;
        this.pager = pager;
    }

    /**
     * Only pages instantiated after this call get the new listener; pages already in the container
     * keep the one they were given.
     */
    public void setOnUserInterAction(OnTouchListener listener) {
        onUserInterAction = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BravolorScreenView view = new BravolorScreenView(context, position, request, isShowWideBanner, pager);
        view.setTag(position);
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
        // The page view itself is the key object that instantiateItem returns, so an identity
        // check matches a view to its page.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
