/*
 * Shows the selected album as a horizontal pager of photos, with ad pages mixed in when the app is
 * not the full version. setView adds the layout, computes the wide-banner flag and starts loader
 * 0. The pager is configured later on the UI thread while onLoadFinished builds the page list, so
 * whichever of the two finishes last attaches the AlbumPagerAdapter. Page changes brighten the
 * selected page, dim the previous one and switch the bottom banner. Album changes made through the
 * gallery button are picked up in onResume, and deletions go through a confirm dialog and
 * deleteAlbumFile.
 */
package com.lantatix.fineadscreensdk.screen.loader.album;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.OnPreparedListener;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.loader.SlideAdBannerView;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumContentsLoader extends ScreenContentsLoader implements LoaderManager.LoaderCallbacks<List<AlbumContentsData>> {
    /**
     * Config key under which the chosen album id is stored; it is read in setView and compared
     * again in onResume.
     */
    private final String selectedIdKey = "albumSelectedIdKey";
    private ConfigManager configManager;

    private ViewPager viewPager;
    private AlbumAlertDialog deleteConfirmDialog;
    private ArrayList<AlbumContentsData> contentsList;
    private AlbumPagerAdapter pagerAdapter;
    private Uri pendingDeleteUri;
    /**
     * Position of the photo awaiting delete confirmation; -1 when none is pending.
     */
    private int pendingDeletePosition = -1;
    private String savedSelectedId;
    /**
     * Set by the gallery button so that the next onResume checks whether the album choice changed.
     */
    private boolean pendingSelectionResult;
    /**
     * Index of the page last selected, starting at 0; it is used to find and dim that page on the
     * next selection.
     */
    private int currentPosition;
    /**
     * Computed in setView. When true, the bottom banner is suppressed and, outside the full
     * version, an extra ad page is placed first.
     */
    private boolean showWideBannerAd;


    public AlbumContentsLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<CustomSettingItem> getContenstSetting() {
        ArrayList<CustomSettingItem> arrayList = new ArrayList<>();

        arrayList.add(new CustomSettingItem(
                RManager.getText(context, "fassdk_str_set_fristscreen_album"),

                null,
                customSettingItem -> openAlbumSelector(customSettingItem),
                null, false));

        return arrayList;
    }

    @Override
    public boolean isPrepareContents() {
        return true;
    }

    @Override
    public boolean canShowCurtainNews() {
        return false;
    }

    @Override
    public boolean canShowBannerAD() {
        return !showWideBannerAd;
    }

    /**
     * The left button opens the album selector through the controller, and the right one unlocks
     * the screen.
     */
    @Override
    public ScreenBottomData getScreenBottomData() {
        int iconRID1 = RManager.getDrawableID(context, "fassdk_btn_gallery");

        View.OnClickListener onClickListener1 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGalleryButtonClick(view);
            }
        };

        int iconRID3 = RManager.getDrawableID(context, "fassdk_btn_unlock");

        View.OnClickListener onClickListener3 = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUnlockButtonClick(view);
            }
        };

        return new ScreenBottomData(iconRID1, RManager.getText(context, "fassdk_screen_category_album"), onClickListener1, iconRID3, RManager.getText(context, "fassdk_slide_unlock"), onClickListener3);
    }

    @Override
    public boolean handleBackey() {
        return false;
    }

    /**
     * Nothing needs loading up front, so the listener is notified at once with 1.
     */
    @Override
    public void prepareContents(OnPreparedListener onPreparedListener) {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(1);
        }
    }

    @Override
    public void setView(final LinearLayout parentsView) {
        // Must be set before the loader starts, because onLoadFinished reads it to decide on the
        // leading ad page.
        showWideBannerAd = isNeedToShowWideBannerAD();

        addAlbumView(parentsView);

        configManager = ConfigManager.getInstance(context);
        savedSelectedId = configManager.getContentsConfig(selectedIdKey);
        // The context must be an AppCompatActivity here. Results arrive in onLoadFinished, with
        // this object acting as the callbacks.
        LoaderManager.getInstance((AppCompatActivity) context).initLoader(0, null, this);
    }

    /**
     * Builds a single sample album page for the theme preview, showing today's date and the
     * bundled sample image.
     */
    @Override
    public void setPreview(@NonNull ThemePreviewData viewData) {
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_height")));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so each side gets a 45 dp margin, 90 dp in total.
        layoutParams2.leftMargin = (int) TypedValue.applyDimension(1, 45.0f, context.getResources().getDisplayMetrics());
        layoutParams2.rightMargin = (int) TypedValue.applyDimension(1, 45.0f, context.getResources().getDisplayMetrics());
        View inflate = RManager.getLayout(context, "fassdk_view_pager_album");
        ImageView imageView = inflate.findViewById(RManager.getID(context, "iv_pager_album_image"));
        TextView textView = inflate.findViewById(RManager.getID(context, "tv_pager_album_date"));

        View SamplePartnerText = inflate.findViewById(RManager.getID(context, "tv_pager_album_schedule"));
        SamplePartnerText.setVisibility(View.GONE);

        try {
            // A drawable that is not a BitmapDrawable fails this cast and falls through to the
            // plain image set in the catch block.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) RManager.getDrawable(context, "fassdk_theme_sample_img");

            RoundedBitmapDrawable roundData = RoundedBitmapDrawableFactory.create(
                    context.getResources(),
                    bitmapDrawable.getBitmap()
            );

            roundData.setCornerRadius((int) TypedValue.applyDimension(1, 5, context.getResources().getDisplayMetrics()));
            imageView.setImageDrawable(roundData);

            imageView.setScaleType(ImageView.ScaleType.MATRIX);   //required
            Matrix matrix = imageView.getImageMatrix();

            // Scales the image to the page width, which is the screen width minus the 90 dp of
            // margins. On a 1080 px screen at density 3 that is 810 px, so a 405 px wide image
            // gets a scale of 2.0.
            float imageWidth = imageView.getDrawable().getIntrinsicWidth();
            float screenWidth=context.getResources().getDisplayMetrics().widthPixels;

            screenWidth-=(int)TypedValue.applyDimension(1, 90,
                    context.getResources().getDisplayMetrics());
            float scale = screenWidth / imageWidth;

            matrix.postScale(scale, scale, 0,0);
            imageView.setImageMatrix(matrix);

        } catch (Exception e) {
            imageView.setImageResource(RManager.getDrawableID(context, "fassdk_theme_sample_img"));
            LogUtil.printStackTrace(e);
        }

        imageView.setTag(RManager.getID(context, "exclude_shadow"), true);
        textView.setText(new SimpleDateFormat("yyyy.MM.dd E").format(new Date()));
        textView.setVisibility(View.VISIBLE);

        viewData.parentsView.addView(inflate, layoutParams2);
        viewData.parentsView.setGravity(Gravity.CENTER);
    }


    /**
     * Turns the loaded items into pager pages and attaches an adapter if the pager is already set
     * up; otherwise attachAdapter does it later.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<List<AlbumContentsData>> loader, List<AlbumContentsData> data) {
        // Destroying loader 0 here means the next initLoader(0) in onResume creates a new loader
        // and reloads, instead of handing back this same result.
        LoaderManager.getInstance((AppCompatActivity) context).destroyLoader(0);

        if (this.contentsList == null) {
            this.contentsList = new ArrayList<>();
        } else {
            this.contentsList.clear();
        }

        // type 0 : album item, type 1 : ad item
        for (AlbumContentsData item : data) {
            // Items with no image URI are dropped; the kept ones become photo pages of type 0.
            if (item.getImageUri() != null) {
                item.setType(0);
                contentsList.add(item);
            }
        }

        if (!ScreenAPI.getInstance(context).isFullVersion()) {
            // One ad page is added per full group of four photos. For example, 9 photos give 2
            // ads, inserted at 4 and then at 9, so the list reads four photos, ad, four photos,
            // ad, photo.
            int adLoopControl = this.contentsList.size() / 4;

            for (int index = 0; index < adLoopControl; index++) {
                AlbumContentsData albumData =  new AlbumContentsData();
                albumData.setType(1);

                // Each earlier insert shifts the list by one, hence the step of 5. The index never
                // exceeds the current size, since 5*index + 4 <= photos + index holds whenever
                // index < photos / 4.
                contentsList.add((index * 5) + 4, albumData);
            }

            // The wide-banner ad page goes in front, moving every other page, including the
            // interleaved ads, one place later.
            if(showWideBannerAd) {
                AlbumContentsData albumData =  new AlbumContentsData();
                albumData.setType(1);

                contentsList.add(0, albumData);
            }
        }

        // The pager is set up on a later UI-thread pass, so it can still be null here;
        // attachAdapter covers that case.
        if (this.viewPager != null) {
            pagerAdapter = new AlbumPagerAdapter(context, contentsLoaderRequest, this.contentsList, this.viewPager);

            pagerAdapter.setOnDeletePhotoListener((uri, position) -> showDeleteConfirm(uri, position));
            viewPager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<AlbumContentsData>> loader) {
        if (this.contentsList != null) {
            this.contentsList.clear();
        }
    }

    /**
     * Closes an open delete confirmation when the home key is pressed; errors from dismissing are
     * only logged.
     */
    @Override
    public void onHomeKeyPressed() {
        try {
            if (this.deleteConfirmDialog != null && this.deleteConfirmDialog.isShowing()) {
                this.deleteConfirmDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    @Override
    public void destroy() {
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }

        if(contentsList != null) {
            contentsList.clear();
            contentsList = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after the gallery button was used, and the flag is cleared so later resumes
        // skip the check.
        if (pendingSelectionResult) {
            pendingSelectionResult = false;

            String val = configManager.getContentsConfig(selectedIdKey);

            //if the selected album is changed reload the contents
            if (savedSelectedId == null || val == null) {
                // When at least one side is null, the loader reloads only if exactly one is null:
                // a saved null with a new id reloads, while both null does not.
                if (savedSelectedId != null || val != null) {
                    LoaderManager.getInstance((AppCompatActivity) context).initLoader(0, null, this);
                }
            } else if (!savedSelectedId.equals(val)) {
                LoaderManager.getInstance((AppCompatActivity) context).initLoader(0, null, this);
            }
            savedSelectedId = val;
        }
    }

    /**
     * While the wide banner is in use, the pager adapter is told its data changed so it can show
     * the refreshed ad.
     */
    @Override
    public void onNativeAdRefresh() {
        if(showWideBannerAd && pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The album layout takes all remaining height. Pager setup goes to a background thread that
     * posts it back to the UI thread, so it runs after setView has returned.
     */
    private void addAlbumView(LinearLayout parentsView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1.0f;
        parentsView.addView(RManager.getLayout(context, "fassdk_view_screen_album"), layoutParams);

        new Thread(() -> postSetupViewPager(parentsView)).start();
    }


    // in ui
    private void setupViewPager(LinearLayout parentsView) {
        // Sizes pages to 300 dp wide with the neighbouring pages showing: the leftover width is
        // split into a page margin of a quarter and side padding of a half on each side. On a 1080
        // px screen at density 3, 300 dp is 900 px, leaving 180 px, so the margin is 45 px and the
        // padding 90 px.
        int margin;

        try {

            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

            Point dimen = new Point();

            display.getSize(dimen);

            float height = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    300,
                    context.getResources().getDisplayMetrics()
            );

            int screenWidth = dimen.x;
            int offsetWidth = (int) (screenWidth - height);

            // A screen narrower than 300 dp gets no margin or padding.
            if(offsetWidth > 0) {
                margin = offsetWidth / 4;
            }else {
                margin = 0;
            }
        } catch (Exception e) {
            // If the display size cannot be read, for example when the context is not an Activity,
            // the margin comes from a dimension resource instead.
            margin = context.getResources().getDimensionPixelSize(RManager.getDimenID(context, "fassdk_pager_box_horizontal_margin"));
            LogUtil.printStackTrace(e);
        }

        viewPager = parentsView.findViewById(RManager.getID(context, "pager_album_layout"));
        viewPager.setOffscreenPageLimit(1);
        viewPager.setPageMargin(margin);

        viewPager.setClipToPadding(false);
        viewPager.setPadding(2 * margin, 0, 2 * margin, 0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are found by their Integer position tag; a page not currently held by the
                // pager yields null and is skipped.
                View selectPage = viewPager.findViewWithTag(position);
                View previousPage = viewPager.findViewWithTag(currentPosition);

                if (selectPage != null) {
                    int viewType = contentsList.get(position).getType();

                    // A photo page is brought to full alpha with its text and button shown, and
                    // the controller is asked to show the bottom banner.
                    if (viewType == 0) {
                        View imageView = selectPage.findViewWithTag("albumImageView");
                        if (imageView != null) {
                            imageView.setAlpha(1f);
                        }

                        View textView = selectPage.findViewWithTag("albumTextView");
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }

                        View button = selectPage.findViewWithTag("albumButton");
                        if (button != null) {
                            button.setVisibility(View.VISIBLE);
                        }

                        contentsLoaderRequest.doShowBannerAD();
                    }

                    // An ad page is cast to SlideAdBannerView; it is undimmed, and the bottom
                    // banner is hidden while it is selected.
                    if (viewType == 1) {
                        SlideAdBannerView slideAdContainer =  (SlideAdBannerView) selectPage;
                        slideAdContainer.showAdView(true);
                        contentsLoaderRequest.doHideBannerAD();
                    }
                }

                // The page left behind is dimmed to 0.3 alpha, matching the dimmed state of
                // SlideAdBannerView.
                if (previousPage != null) {
                    int viewType = contentsList.get(currentPosition).getType();

                    if (viewType == 0) {
                        View imageView = previousPage.findViewWithTag("albumImageView");
                        if (imageView != null) {
                            imageView.setAlpha(0.3f);
                        }

                        View textView = previousPage.findViewWithTag("albumTextView");
                        if (textView != null) {
                            textView.setVisibility(View.GONE);
                        }

                        View button = previousPage.findViewWithTag("albumButton");
                        if (button != null) {
                            button.setVisibility(View.GONE);
                        }
                    }

                    if (viewType == 1) {
                        SlideAdBannerView slideAdContainer =  (SlideAdBannerView) previousPage;
                        slideAdContainer.showAdView(false);
                    }
                }
                currentPosition = position;
            }
        });

        // Posted so that the adapter is attached after this setup pass, by which time the loader
        // may have filled contentsList.
        viewPager.post(() -> attachAdapter());
    }


    //in ui
    private void setupViewPagerOnUi(LinearLayout parentsView) {
        setupViewPager(parentsView);
    }

    //in thread
    private void postSetupViewPager(LinearLayout parentsView) {
        ((Activity) context).runOnUiThread(() -> setupViewPagerOnUi(parentsView));
    }

    private void openAlbumSelector(CustomSettingItem customSettingItem) {
        AlbumSelectedActivity.startActivity(context);
    }

    /**
     * The flag is set before the selector opens, so returning to this screen triggers the album
     * comparison in onResume.
     */
    private void onGalleryButtonClick(View v) {
        pendingSelectionResult =true;

        contentsLoaderRequest.doUnlockClick(AlbumSelectedActivity.getStartActivityIntent(context), false);
    }

    private void onUnlockButtonClick(View v) {
        Intent intent = new Intent();
        intent.setAction("ACTION_SAVE_SCORE_AND_CLOSE");
        contentsLoaderRequest.doUnlockClick(intent, true);
    }

    private void attachAdapter(){
        // Attaches only when no adapter is set and the list exists, so it does nothing if
        // onLoadFinished already attached one.
        if(this.viewPager.getAdapter() == null && this.contentsList != null) {
            pagerAdapter = new AlbumPagerAdapter(context, contentsLoaderRequest, this.contentsList, this.viewPager);
            pagerAdapter.setOnDeletePhotoListener((uri, position) -> showDeleteConfirm(uri, position));
            viewPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * The uri and position are kept in fields because the deletion may finish later, after a
     * permission prompt, through deleteAlbumFile.
     */
    private void showDeleteConfirm(Uri uri, int position) {
        pendingDeleteUri = uri;
        pendingDeletePosition = position;

        deleteConfirmDialog = new AlbumAlertDialog(context);
        deleteConfirmDialog.setListener(new AlbumAlertDialog.AlbumAlertListener() {
            @Override
            public void onCancel() {
                pendingDeleteUri = null;
                pendingDeletePosition = -1;
            }

            @Override
            public void onConfirm() {
                if(pendingDeleteUri != null) {
                    // -1 is Activity.RESULT_OK, so the file is deleted at once. From Android Q,
                    // the delete can throw RecoverableSecurityException. Its intent asks the user
                    // for permission under request code 21001, and the pending uri and position
                    // stay set for the result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            deleteAlbumFile(-1);
                        } catch (RecoverableSecurityException exception) {
                            IntentSender sender = exception.getUserAction().getActionIntent().getIntentSender();

                            if (sender != null) {
                                try {
                                    ((Activity) context).startIntentSenderForResult(sender, 21001, null, 0, 0, 0, null);
                                } catch (IntentSender.SendIntentException sendException) {
                                    LogUtil.printStackTrace(sendException);
                                }
                            }
                        }
                    } else {
                        deleteAlbumFile(-1);
                    }
                }
            }
        });

        // show can throw BadTokenException when the window behind the context is no longer valid;
        // that case is only logged.
        try {
            deleteConfirmDialog.show();
        }catch (WindowManager.BadTokenException e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Called with -1 (RESULT_OK) to delete the pending file and remove its page through the
     * adapter; any other code clears the pending uri and position.
     */
    public void deleteAlbumFile(int resultCode) {
        if(resultCode == -1 ) {
            context.getContentResolver().delete(pendingDeleteUri, null, null);
            pagerAdapter.removeDataChangeView(pendingDeletePosition);
        }else {
            pendingDeleteUri = null;
            pendingDeletePosition = -1;
        }
    }

    @NonNull
    @Override
    public Loader<List<AlbumContentsData>> onCreateLoader(int id, @Nullable Bundle args) {
        return new AlbumContentsDataLoader(context);
    }

}
