/*
 * Feeds a ViewPager from a shared list of HumorData, building either a humor page (type 0) or a
 * native ad page (type 1) in instantiateItem. Humor pages show an image, title and description,
 * and only the centered page is bright, shows its text and opens its link when tapped. An ad page
 * requests a banner from the AdController and drops itself from the list when the ad fails, cannot
 * be shown, or no controller exists. Removal runs 200 ms later through removeDataChangeView and
 * then removeItem. removeItem shrinks the list, notifies the pager and always asks the controller
 * to show its banner ad.
 */
package com.lantatix.fineadscreensdk.screen.loader.humor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import landing.LandingUrlHelper;

import controller.AdController;

import java.util.ArrayList;

class HumorPagerAdapter extends PagerAdapter {

    private final Context context;
    private final AdController adController;
    private final ViewPager viewPager;
    /**
     * Holds the caller's list reference, not a copy, so the removals in removeItem also shrink the
     * caller's list.
     */
    private final ArrayList<HumorData> humorList;

    public HumorPagerAdapter(Context context, AdController ac, ArrayList<HumorData> humorList, ViewPager vp){
        this.context = context;
        this.adController = ac;
        this.viewPager = vp;
        this.humorList = humorList;
    }

    private static void applyTypeface(View v) {
        GraphicsUtil.setTypepace(v);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The existing comment covers the rebuild; the effect is that position tags, click checks
        // and isShowing dimming are all recomputed against the shifted indexes after a removal.
        return POSITION_NONE; /* notifyDataSetChanged 시 항목을 다시 만들도록 한다 */
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the page View that instantiateItem returned, which is why it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages instead of failing.
        return humorList == null ? 0 : humorList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself as its key, so identity comparison is
        // enough.
        return view == object;
    }


    /*
        유머 데이터 UI에 포스팅하는 곳
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        /*
            pager가 얻어야할 UI 종류 세팅
         */
        final HumorData data = humorList.get(position);
        View view = null;
        int itemType = data.getType();
        // Captured once when the page is built, and never updated as the user swipes here.
        boolean isShowing = viewPager.getCurrentItem() == position;


        switch (itemType) {
            case 0: // 유머 항목
                view = RManager.getLayout(context, "fassdk_view_pager_humor");

                if (view != null) {
                    final View layoutView = view;
                    // Deferred with post so the typeface is applied after the inflated view is
                    // queued on its handler, not during creation.
                    view.post(() -> HumorPagerAdapter.applyTypeface(layoutView));
                    view.setTag(position);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // position is captured at creation, so a tap on a neighbouring page
                            // that peeks in at the edge does nothing. Only the centered page opens
                            // its URL, and an empty URL is ignored.
                            if (viewPager != null && viewPager.getCurrentItem() == position) {
                                String url = data.getHumorUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    adController.doUnlockClick(LandingUrlHelper.getLandingURLIntent(context, url), false);
                                }
                            }
                        }
                    });

                    final ImageView imageView = view.findViewById(RManager.getID(context, "iv_pager_humor_image"));
                    final LinearLayout layout = view.findViewById(RManager.getID(context, "ll_pager_humor_text_container"));
                    final TextView title = view.findViewById(RManager.getID(context, "tv_pager_humor_title"));
                    final TextView description = view.findViewById(RManager.getID(context, "tv_pager_humor_description"));

                    GraphicsUtil.setShadow(layout);		//텍스트 그림자 효과

                    // Example: with page 2 current, pages 1 and 3 get alpha 0.3 and hidden text,
                    // and page 2 gets alpha 1 and visible text.
                    if (isShowing) {
                        imageView.setAlpha(1f);
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setAlpha(0.3f);
                        layout.setVisibility(View.GONE);
                    }

                    imageView.setTag("newsImageView");
                    try {
                        // A failure while starting the load is only logged, so the page stays up
                        // with an empty image.
                        PicassoHelper.getPicasso(context).load(data.getHumorImageUrl()).into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    layout.setTag("newstitleTextView");
                    String titleText = data.getHumorTitle();

                    if (TextUtils.isEmpty(titleText)) {
                        title.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.VISIBLE);
                        try {
                            // The flags overload of Html.fromHtml exists from API 24 (N), so older
                            // devices use the single-argument form.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                titleText = Html.fromHtml(titleText).toString();
                            } else {
                                titleText = Html.fromHtml(titleText, Html.FROM_HTML_MODE_LEGACY).toString();
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If decoding threw, titleText was never reassigned, so the raw string is
                        // shown.
                        title.setText(titleText);
                    }

                    String descriptionText = data.getHumorDescription();
                    if (TextUtils.isEmpty(descriptionText)) {
                        description.setVisibility(View.GONE);
                    } else {
                        description.setVisibility(View.VISIBLE);
                        try {
                            // The description is decoded twice, while the title is decoded once.
                            // For example, "&lt;b&gt;x" becomes "<b>x" after the first pass and
                            // "x" after the second.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                descriptionText = Html.fromHtml(descriptionText).toString();
                                descriptionText = Html.fromHtml(descriptionText).toString();
                            } else {
                                descriptionText = Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY).toString();
                                descriptionText = Html.fromHtml(descriptionText, Html.FROM_HTML_MODE_LEGACY).toString();
                            }
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If the second pass throws, the first-pass result is kept, so a partly
                        // decoded string is shown.
                        description.setText(descriptionText);
                    }
                    container.addView(view);
                }
                break;
            case 1: // 광고 항목
                /*
                    광고 띄우는 부분
                 */
                if (adController != null) {
                    // isShowing is passed to the banner so it can dim itself the same way as humor
                    // pages.
                    final SlideAdBannerView banner = new SlideAdBannerView(context, isShowing);
                    banner.setViewPositionTag(position);
                    View convertView = banner.getRootView();
                    FineADListener.SimpleFineADListener adListener = new FineADListener.SimpleFineADListener() {
                        @Override
                        public void onADLoaded(FineADView fineADView) {
                            super.onADLoaded(fineADView);
                            LogUtil.d("CommonTAG", "onLoadAdSuccess");
                            if (banner != null) {
                                try {
                                    // If the loaded ad cannot be added to the banner, the whole ad
                                    // slot is removed from the list.
                                    banner.addAdContentsView(fineADView);
                                } catch (Exception e) {
                                    LogUtil.printStackTrace(e);
                                    removeDataChangeView(data);
                                }
                            } else {
                                removeDataChangeView(data);
                            }
                        }

                        @Override
                        public void onADFailed(FineADError fineADError) {
                            super.onADFailed(fineADError);
                            if (fineADError != null && !TextUtils.isEmpty(fineADError.getErrorMessage())) {
                                LogUtil.e("CommonTAG", "onLoadAdSuccess >>> onLoadAdFail : " + fineADError.getErrorMessage());
                            }
                            // Every failure removes the ad item, whether or not an error message
                            // came with it.
                            removeDataChangeView(data);
                        }
                    };
                    // The ad at position 0 uses the main native banner load, and ads at any other
                    // position use the sub load.
                    if (position == 0) {
                        adController.doLoadNativeBanner(convertView, adListener);
                    } else {
                        adController.doLoadSubNativeBanner(convertView, adListener);
                    }

                    // The empty banner root is added right away, and the ad content is filled in
                    // later by onADLoaded.
                    container.addView(convertView);
                    view = convertView;
                } else {
                    removeDataChangeView(data);
                }
                break;
        }
        return view;
    }

    private void removeDataChangeView(final HumorData item) {
        // Handler() binds to the looper of the calling thread, so this must be called on a thread
        // that has one.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // The item is looked up by identity when the 200 ms delay ends, because earlier
            // removals may have shifted its index. If it is not found, index stays at size: with 5
            // items, index 5 fails the 5 > 5 check in removeItem and nothing is removed.
            int index = humorList == null ? 0 : humorList.size();
            for (int i = 0; humorList != null && i < humorList.size(); i++) {
                // Reference comparison, so an equal but distinct HumorData does not match.
                if (humorList.get(i) == item) {
                    index = i;
                    break;
                }
            }
            removeItem(index);
        }, 200);
    }

    private void removeItem(int position) {
        try {
            // position is the item's index in the list. An index past the current
            // end is skipped.
            if (humorList != null && humorList.size() > position) {
                humorList.remove(position);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when nothing was removed or the removal threw, so the banner ad is
            // requested after every removal attempt.
            if (adController != null) {
                adController.doShowBannerAD();
            }
        }
    }

}
