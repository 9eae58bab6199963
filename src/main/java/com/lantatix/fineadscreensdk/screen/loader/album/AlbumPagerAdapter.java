/*
 * Builds each page on demand from a shared list. Ad entries become SlideAdBannerView pages that
 * start a native banner load, and photo entries inflate a layout and load their image through
 * Picasso. Each page is dimmed or shown in full by whether its position is the pager's current
 * item when it is built. Removals are posted to a Handler on the calling thread, so the list
 * changes after the pager's current pass, and POSITION_NONE makes the pager rebuild every page
 * afterwards.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.finead.FineADListener;
import com.lantatix.finead.data.FineADError;
import com.lantatix.finead.view.FineADView;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.util.PicassoHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import controller.AdController;

import java.util.ArrayList;

/**
 * Pages of the album lock screen: photos (date, place, delete button) and ad slots. Pages are
 * tagged with their position, their parts "albumImageView", "albumTextView" and "albumButton"
 * (AlbumContentsLoader dims the pages that are not current through these tags).
 */
class AlbumPagerAdapter extends PagerAdapter {
    /**
     * Receives the photo's URI and the position the page was built for; the click itself leaves
     * the list unchanged.
     */
    interface OnDeletePhotoListener {
        void onDeletePhoto(Uri uri, int position);
    }

    private final Context context;
    private final AdController adController;
    private final ArrayList<AlbumContentsData> list;
    private final ViewPager viewPager;
    private OnDeletePhotoListener deleteListener;

    AlbumPagerAdapter(Context context, AdController adController, ArrayList<AlbumContentsData> list, ViewPager viewPager) {
        this.context = context;
        this.adController = adController;
        this.list = list;
        this.viewPager = viewPager;
    }

    void setOnDeletePhotoListener(OnDeletePhotoListener listener) {
        this.deleteListener = listener;
    }

    /** Drops the page at the position (a deleted photo, a failed ad) after the pager finished its pass. */
    void removeDataChangeView(final int position) {
        // The range check runs when the post executes, against the list size at that moment, so an
        // out-of-range position is ignored instead of throwing.
        new Handler().post(() -> {
            if (position >= 0 && position < list.size()) {
                list.remove(position);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes by identity rather than by position, because earlier removals may have shifted the
     * ad's index since its page was built; an entry already gone is left alone.
     */
    private void removeDataItem(final AlbumContentsData data) {
        new Handler().post(() -> {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == data) {
                    list.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        });
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes notifyDataSetChanged destroy and re-instantiate every page, so position tags,
        // focus styling and captured positions match the list again.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final AlbumContentsData data = list.get(position);
        // Without a pager, every page counts as focused.
        boolean focus = viewPager == null || viewPager.getCurrentItem() == position;
        if (data.getType() == 1) {
            final SlideAdBannerView adBannerView = new SlideAdBannerView(context, focus);
            adBannerView.setViewPositionTag(position);
            View adView = adBannerView.getRootView();
            // the first page takes the wide native banner, later ad pages the second one (as the news pages)
            FineADListener.SimpleFineADListener listener = new FineADListener.SimpleFineADListener() {
                @Override
                public void onADLoaded(FineADView fineADView) {
                    adBannerView.addAdContentsView(fineADView);
                }

                @Override
                public void onADFailed(FineADError fineADError) {
                    removeDataItem(data);
                }
            };
            // A null controller, or a load that does not start, drops the entry; the view is still
            // added and returned for this pass.
            boolean loading = adController != null && (position == 0 ? adController.doLoadNativeBanner(adView, listener)
                    : adController.doLoadSubNativeBanner(adView, listener));
            if (!loading) {
                removeDataItem(data);
            }
            container.addView(adView);
            return adView;
        }
        View page = RManager.getLayout(context, "fassdk_view_pager_album");
        page.setTag(position);
        // The typeface step runs later from the page's message queue, not during instantiation.
        page.post(() -> GraphicsUtil.setTypepace(page));
        ImageView image = page.findViewById(RManager.getID(context, "iv_pager_album_image"));
        TextView date = page.findViewById(RManager.getID(context, "tv_pager_album_date"));
        TextView place = page.findViewById(RManager.getID(context, "tv_pager_album_schedule"));
        View delete = page.findViewById(RManager.getID(context, "iv_pager_album_delete"));
        image.setTag("albumImageView");
        date.setTag("albumTextView");
        delete.setTag("albumButton");
        try {
            // A Picasso failure is logged and leaves the image empty, but the page is still added.
            PicassoHelper.getPicasso(context).load(data.getImageUri()).into(image);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        date.setText(data.getDate());
        GraphicsUtil.setShadow(date);
        // The layout is inflated fresh for each page, so hiding the place view here never carries
        // over to another photo.
        if (TextUtils.isEmpty(data.getAddress())) {
            place.setVisibility(View.GONE);
        } else {
            place.setText(data.getAddress());
        }
        // Unfocused pages show the photo at 30% opacity with date and delete hidden; for example,
        // with item 2 current, page 3 is built dimmed.
        image.setAlpha(focus ? 1f : 0.3f);
        date.setVisibility(focus ? View.VISIBLE : View.GONE);
        delete.setVisibility(focus ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (deleteListener != null) {
                // Passes the position captured when the page was built.
                deleteListener.onDeletePhoto(data.getImageUri(), position);
            }
        });
        container.addView(page);
        return page;
    }
}
