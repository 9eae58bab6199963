package l1;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.lantatix.fineadscreensdk.screen.loader.braneto.fragment.BranetoScreenView;

import app.bravolor.OnTouchListener;
import controller.AdController;

/**
 * Lock-screen Chinese-character pages: one BranetoScreenView per list position, tagged with its
 * position (the loader finds the current page by that tag).
 */
public class BranetoScreenPagerAdapter extends PagerAdapter {

    private final Context context;
    private final int size;
    private final AdController request;
    private final boolean isShowWideBanner;
    private OnTouchListener onUserInterAction;

    public BranetoScreenPagerAdapter(Context context, int size, AdController request, boolean isShowWideBanner) {
        this.context = context;
        this.size = size;
        this.request = request;
        this.isShowWideBanner = isShowWideBanner;
    }

    public void setOnUserInterAction(OnTouchListener listener) {
        onUserInterAction = listener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BranetoScreenView view = new BranetoScreenView(context, position, request, isShowWideBanner);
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
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
