/*
 * Runs the editor where a user turns a photo, a GIF or the current wallpaper into a lock-screen
 * theme, with a live preview of the screen content drawn over the picture. onCreate reads the
 * launch extras and any saved history into fields, binds views, builds the preview and starts a
 * Glide load. On success the bitmap goes to photoView and asyncHandler starts PreviewSetupTask,
 * which restores the saved settings into the views and the edit controls and snapshots them; on
 * failure errorHandler shows a toast and finishes. Edit callbacks change the shared fields and
 * redraw. saveHistory stores the result and the theme info, then finishTheme closes the screen.
 */
package com.lantatix.fineadscreensdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantatix.finead.FineADListener;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.finead.data.FineADError;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.view.KeyEventFrameLayout;
import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.config.ConfigManager;
import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeFileManager;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.data.ThemePreviewData;
import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.util.BitmapUtils;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ScreenViewManager;
import com.lantatix.fineadscreensdk.util.ThemeUtil;
import com.lantatix.fineadscreensdk.util.ViewHelper;
import com.lantatix.fineadscreensdk.view.OutlineTextView;
import com.lantatix.fineadscreensdk.view.PhotoEditView;
import com.lantatix.fineadscreensdk.view.gpuimage.GPUImage;
import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.finechubsdk.view.ContentsHubController;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.valdavia.weatherlibrary.util.WeatherNotiManager;
import com.themesdk.feature.activity.ThemeEditActivity;
import com.themesdk.feature.gif.glide.KbdGifDrawable;
import com.themesdk.feature.util.CommonUtil;
import com.themesdk.feature.util.ThemeFileUtil;
import com.ralvarel.english.db.AppDatabase;
import app.contentshub.listener.ContentsHubInitListener;
import app.contentshub.ContentsHubInitializer;
import screen.ScreenManager;
import app.settings.dialog.SettingDialog;
import app.settings.dialog.ScreenThemeReportDialog;
import photoedit.MatrixChangeListener;
import preview.PreviewListener;
import theme.ProgressViewHelper;
import screenconfig.WallpaperEditManager;
import screentheme.ScreenThemeHistory;
import screentheme.ScreenThemePhotoData;
import screentheme.ThemeDescript;
import screentheme.ThemeDescriptManager;
import toast.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Base activity for the GIF and photo editors that startActivity picks between. Its edit state
 * lives in package-private fields that are shared by the edit listener callbacks, the preview
 * runnable and PreviewSetupTask, so a change to one field shows up on the next redraw.
 */
public class ScreenThemeCommonEditActivity extends ThemeEditActivity  {
    public static final String TAG = "ScreenThemeCommonEditActivity";

    /**
     * Bundle key that carries the Glide failure message from onLoadFailed to errorHandler, which
     * matches the text against substrings to choose a toast.
     */
    public static final String EXTRA_GLIDE_EXCEPTION = "EXTRA_GLIDE_EXCEPTION";

    /**
     * Read from the launch intent (default 1002) and passed on unchanged, with imageIndex, to
     * getEmptyImageThemeDescript when the theme is saved.
     */
    int imageType;
    int imageIndex;
    /**
     * Web origin of the image. It is emptied at launch unless it passed the http filter in
     * startActivity, and an empty value hides the report button.
     */
    String fromUri;
    /**
     * Null when no image path was passed. The editor then works on the current wallpaper: Glide
     * loads wallpaperBitmap, zoom is turned off and saveHistory takes the wallpaper branch.
     */
    Uri imageUri;
    /**
     * Parsed in getHistory only when the activity was opened from history. saveHistory reuses its
     * original image file and replaces this entry if the new result is similar.
     */
    ScreenThemeHistory historyData;

    boolean isGif;
    PreviewListener previewListener;
    FineFont font;
    FineFont previewFont;
    /**
     * Strength of the filter from the effects seekbar; -1 means none set, and applyFilterValue
     * skips -1.
     */
    int filterValue = -1;
    GPUImageFilterTools.FilterData filterData;
    /**
     * Dimming percentage for the preview. onPreviewReady divides it by 100 to get the black alpha
     * of ll_filter, so 40 gives a 0.4 alpha overlay.
     */
    int opacity = 0;
    /**
     * Blur radius applied after every filter render and to the edited bitmap in createThumbFile; 0
     * unless restored from history.
     */
    int blur = 0;
    /**
     * Pan and zoom restored from history; updatePreview applies it when it is not null. Default
     * launches leave it null.
     */
    Matrix suppMatrix;
    /**
     * GIF frame delay factor, forwarded to gifDrawable and stored by getPhotoData unless it is -1.
     */
    float speed = 1.0f;
    /**
     * GIF loop count; -1 is logged as infinite repeat in saveHistory.
     */
    int repeatCount = -1;
    /**
     * Set only when the system wallpaper is a BitmapDrawable. It is the Glide source in wallpaper
     * mode, is shown under the photo and is the bottom layer of the thumbnail.
     */
    Bitmap wallpaperBitmap;
    /**
     * Snapshot of the settings taken right after setup. isPhotoDataChanged and the font analytics
     * in saveHistory compare against it.
     */
    ScreenThemePhotoData originalPhotoData;

    /**
     * Speed and repeat-count callbacks pass their values to this drawable only while it is
     * non-null; the fields keep the values either way.
     */
    KbdGifDrawable gifDrawable;
    ScreenContentsLoader contentsLoader;
    AppDatabase database;

    /**
     * Rebuilds the whole screen-content preview. schedulePreviewUpdate posts it, so it always runs
     * on the main thread.
     */
    Runnable previewRunnable;
    /**
     * Created when the activity is constructed, so it posts to the main thread's queue.
     */
    Handler handler=new Handler();
    /**
     * Any message it receives starts a new PreviewSetupTask; the message contents are ignored.
     */
    Handler asyncHandler;
    ViewGroup previewLayout;
    /**
     * Receives Glide load failures. It always ends the activity with RESULT_CANCELED.
     */
    Handler errorHandler;

    /**
     * Holds the photo bitmap that filters are rendered from, so each change of filter or blur
     * starts again from the unfiltered image.
     */
    GPUImage gpuImage;

    ViewGroup parentLayout;

    ImageView backgroundImage;
    RelativeLayout previewContainer;
    CardView editCard;

    PhotoView photoView;
    ImageView contentsImage;
    ImageView wallpaperImage;
    PhotoEditView photoEditView;

    View reportButton;

    ViewGroup menualBackground;
    ViewGroup menualLayout;
    View handOne;
    View handTwo;
    OutlineTextView filterNameView;
    OutlineTextView batteryWarningView;

    RelativeLayout progressLayout;
    RelativeLayout progressBackground;
    LottieAnimationView progressAnimation;
    TextView progressText;
    ViewGroup menuParent;
    RelativeLayout uiLayout;

    View cancelButton;
    View finishButton;

    /**
     * Records whether a GIF or a photo theme was left without finishing. Analytics errors are
     * caught so that exiting still completes.
     */
    private void logExitEvent() {
        try {
            if(isGif){
                FirebaseAnalyticsHelper.getInstance(this).writeLog("EXIT_DONT_FINISH_GIF_THEME");
            }else{
                FirebaseAnalyticsHelper.getInstance(this).writeLog("EXIT_DONT_FINISH_PHOTO_THEME");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called at the end of the restore in PreviewSetupTask, so the baseline already includes the
     * restored settings and only later user edits count as changes.
     */
    private void refreshPhotoData(){
        originalPhotoData = getPhotoData();
    }

    /**
     * Removing any pending copy before posting means several changes within one main-loop turn
     * produce a single rebuild instead of several.
     */
    private void schedulePreviewUpdate(){
        handler.removeCallbacks(previewRunnable);
        handler.post(previewRunnable);
    }

    /**
     * Looks up the platform status_bar_height dimen. If it is missing, the fallback is 24dp on API
     * 23 and above, otherwise 25dp; at density 3.0 that gives ceil(72.0) = 72px.
     */
    private void applyStatusBarPadding(){
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight == 0) {
            statusBarHeight = (int) Math.ceil(
                    (Build.VERSION.SDK_INT >= 23 ? 24 : 25) * resources.getDisplayMetrics().density);
        }
        // apply padding
        uiLayout.setPadding(
                uiLayout.getPaddingLeft(),
                uiLayout.getPaddingTop() + statusBarHeight,
                uiLayout.getPaddingRight(),
                uiLayout.getPaddingBottom());
    }

    /**
     * A wallpaper that is not a BitmapDrawable leaves wallpaperBitmap unchanged, so it stays null
     * on first use.
     */
    private void loadWallpaper() {
        Drawable wallpaperDrawable = ResourceLoader.createInstance(this).getWallpaper();
        if (wallpaperDrawable instanceof BitmapDrawable) {
            wallpaperBitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        }
    }

    /**
     * Fades the guide overlay out over 200ms and only then hides it and its background, so both
     * disappear together once the fade ends.
     */
    private void hideMenu(boolean checked, final int menualCount){
        menualLayout.animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        menualBackground.setVisibility(View.GONE);
                        menualLayout.setVisibility(View.GONE);
                    }
                });
    }

    @SuppressLint("CutPasteId")
    private void bindViews(){
        parentLayout = findViewById(themedContext.id.get("rl_photo_edit_parent"));
        backgroundImage = findViewById(themedContext.id.get("iv_photo_edit_background"));
        previewContainer = findViewById(themedContext.id.get("rl_photo_edit_preview"));
        editCard = findViewById(themedContext.id.get("cv_photo_edit"));
        photoView = findViewById(themedContext.id.get("pv_photo_edit"));
        contentsImage = findViewById(themedContext.id.get("iv_photo_edit_contents"));
        wallpaperImage = findViewById(themedContext.id.get("iv_photo_edit_wallpaper"));
        photoEditView = findViewById(themedContext.id.get("pev_photo"));
        progressLayout = findViewById(themedContext.id.get("rl_photo_edit_progress"));
        progressBackground = findViewById(themedContext.id.get("rl_photo_edit_progress_bg"));
        progressAnimation = findViewById(themedContext.id.get("lav_photo_edit_progress"));
        progressText = findViewById(themedContext.id.get("tv_photo_edit_progress"));
        uiLayout = findViewById(themedContext.id.get("rl_photo_edit_ui"));
        cancelButton = findViewById(themedContext.id.get("tv_photo_edit_cancel"));
        finishButton = findViewById(themedContext.id.get("tv_photo_edit_finish"));
        reportButton = findViewById(themedContext.id.get("rl_photo_edit_report"));

        menualBackground = findViewById(themedContext.id.get("rl_photo_edit_menual_background"));
        menualLayout = findViewById(themedContext.id.get("rl_photo_edit_menual"));
        handOne = findViewById(themedContext.id.get("iv_photo_edit_hand1"));
        handTwo = findViewById(themedContext.id.get("iv_photo_edit_hand2"));
        filterNameView = findViewById(themedContext.id.get("tv_photo_edit_filter_name"));
        batteryWarningView = findViewById(themedContext.id.get("tv_photo_edit_battery_warning"));
        menuParent = findViewById(themedContext.id.get("rl_photo_edit_menu_parent"));

        gpuImage = new GPUImage(this);
    }

    /**
     * Compares the string forms of the snapshot and the current settings, ignoring case. While no
     * snapshot exists (setup not finished) this reports no change, so exit does not ask for
     * confirmation.
     */
    private boolean isPhotoDataChanged() {
        if (originalPhotoData != null) {
            return !originalPhotoData.toString().equalsIgnoreCase(getPhotoData().toString());
        }
        return false;
    }

    private boolean isFromUriEmpty(){
        return TextUtils.isEmpty(fromUri);
    }

    private boolean isImageUriNull(){
        return imageUri==null;
    }

    /**
     * Posting to photoView defers the load until the view is attached. loadWallpaper runs first so
     * that wallpaper mode has a bitmap to hand to Glide.
     */
    private void loadEditImage(){
        photoView.post(new Runnable() {
            public void run() {
                try{
                    if(!isFinishing()){
                        loadWallpaper();
                        // Glide draws the image into backgroundImage. The listener also hands the
                        // same bitmap to photoView, which is the surface the user edits.
                        Glide.with(ScreenThemeCommonEditActivity.this)
                                .asBitmap()
                                .load(imageUri==null?wallpaperBitmap:imageUri)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        try{
                                            // Errors are reported only for photos and only when
                                            // Glide supplies an exception; a failed GIF load sends
                                            // nothing to errorHandler.
                                            if(!isGif && e != null) {
                                                Message msg = new Message();
                                                Bundle bundle = new Bundle();
                                                bundle.putString(EXTRA_GLIDE_EXCEPTION, e.getMessage());
                                                msg.setData(bundle);

                                                errorHandler.sendMessage(msg);
                                            }
                                        }catch (Exception ee){
                                            ee.printStackTrace();
                                        }
                                        // Returning false leaves Glide's normal failure handling
                                        // on the target in place.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // The callback may arrive off the main thread, so the
                                        // bitmap is handed over through the main looper.
                                        Handler mHandler = new Handler(Looper.getMainLooper());
                                        mHandler.post(new Runnable() {
                                            public void run() {
                                                if(!isGif){
                                                    photoView.setImageBitmap(resource);
                                                    // Starting PreviewSetupTask only after photoView has
                                                    // the bitmap lets setGpuImage read it during the
                                                    // restore.
                                                    asyncHandler.sendEmptyMessage(0);
                                                }
                                            }
                                        });
                                        return false;
                                    }
                                })
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .dontTransform()
                                .skipMemoryCache(true)
                                .centerInside()
                                .into(backgroundImage);
                        // Hook for subclasses. It runs right after the request is queued, before
                        // the image has loaded.
                        onLoadImage();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Success shows the completion toast, returns RESULT_OK and asks ScreenAPI to show its first
     * screen; failure returns RESULT_CANCELED with a toast. Both paths hide the loader and finish.
     */
    private void finishTheme(boolean success){
        if (success) {
            ToastUtil.showToast(this, themedContext.getThemeCompleteString());
            setResult(RESULT_OK);
            ScreenAPI.getInstance(this).doShowFirstScreen();
        } else {
            setResult(RESULT_CANCELED);
            ToastUtil.showToast(this, themedContext.getString("libthm_failed_theme_apply"));
        }
        hideLoading();
        finish();
    }

    /**
     * Called from PreviewSetupTask.doInBackground, so the blur with radius 25 is computed off the
     * main thread. The new drawable and matrix are applied through the main looper.
     */
    private void applyBlurredBackground() {
        Drawable drawable = backgroundImage.getDrawable();
        if (drawable != null) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            final Bitmap blurred = GraphicsUtil.blur(this, bitmap, 25);

            Matrix matrix = backgroundImage.getImageMatrix();
            // Doubling the scale around the origin enlarges the blurred backdrop to twice the size
            // of the current center-crop matrix.
            matrix.postScale(2.0f, 2.0f);
            final Matrix finalMatrix = matrix;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    backgroundImage.setImageDrawable(new BitmapDrawable(getResources(), blurred));
                    backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);
                    backgroundImage.setImageMatrix(finalMatrix);
                }
            });
        }
    }

    /**
     * Clears the warning flag so the notice appears in only one GIF session. setupMenu has already
     * read the flag, so the guide still shows in this session.
     */
    private void showBatteryWarning() {
        new ScreenManager(this).getCurrentContentsCategory();
        ThemeUtil.getInstance(this).setBoolean("KEY_PHOTO_EDIT_BATTERY_WARNING", false);
        String titleText = themedContext.getString("fassdk_photo_edit_battery_warning_title");
        String explainText = themedContext.getString("fassdk_photo_edit_battery_warning_explain");
        int titleSize = themedContext.getDimension("fassdk_photo_edit_battery_warning_title_size");
        int explainSize = themedContext.getDimension("fassdk_photo_edit_battery_warning_explain_size");

        // Title and explanation are joined by a blank line and styled separately. For title "A"
        // and explanation "B" the text is "A\n\nB", the bold title span covers 0–1 and the
        // explanation span covers 3–4.
        String warningText = titleText +"\n\n"+ explainText;
        SpannableString spannableString = new SpannableString(warningText);
        spannableString.setSpan(new AbsoluteSizeSpan(titleSize), warningText.indexOf(titleText), warningText.indexOf(titleText) + titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), warningText.indexOf(titleText), warningText.indexOf(titleText) + titleText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(explainSize), warningText.indexOf(explainText), warningText.indexOf(explainText) + explainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        batteryWarningView.setText(spannableString);
        batteryWarningView.setVisibility(View.VISIBLE);
    }

    /**
     * The name is shown only if it differs from the text already in the view. After 850ms it fades
     * over 200ms and is then hidden. Because the text remains after hiding, choosing the same
     * filter again shows nothing.
     */
    private void showFilterName(GPUImageFilterTools.FilterData filterData){
        if (!filterNameView.getText().toString().equals(filterData.getName())) {
            filterNameView.clearAnimation();
            filterNameView.setAlpha(1.0F);
            filterNameView.setText(filterData.getName());
            filterNameView.setVisibility(View.VISIBLE);
            filterNameView.animate().setStartDelay(850).setDuration(200L)
                    .alpha(0.0F).setInterpolator(new AccelerateDecelerateInterpolator())
                    .withStartAction(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            filterNameView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Both handlers are created in onCreate, so their callbacks run on the main thread.
     */
    private void initHandlers(){
        asyncHandler =new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                new PreviewSetupTask().execute();
                return false;
            }
        });
        errorHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message message) {
                try {
                    Bundle bundle = message.getData();
                    if (bundle != null) {
                        String glideException = bundle.getString(EXTRA_GLIDE_EXCEPTION);
                        // An empty message inside a bundle skips every toast but still reaches the
                        // finish steps below.
                        if (!TextUtils.isEmpty(glideException)) {
                            LogUtil.d(TAG, "glideException : " + glideException);
                            // The message text decides the toast: out-of-memory first, then
                            // not-found, and a generic load failure for anything else.
                            if (glideException.contains("OutOfMemoryError")) {
                                ToastUtil.showToast(ScreenThemeCommonEditActivity.this, themedContext.getString("libthm_out_of_memory"), 1);
                            } else if (glideException.contains("NotFound")) {
                                ToastUtil.showToast(ScreenThemeCommonEditActivity.this, themedContext.getString("libthm_not_found_theme_file"), 1);
                            } else {
                                ToastUtil.showToast(ScreenThemeCommonEditActivity.this, themedContext.getString("libthm_failed_theme_load"), 1);
                            }
                        }
                    }else {
                        ToastUtil.showToast(ScreenThemeCommonEditActivity.this, themedContext.getString("libthm_failed_theme_load"), 1);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Reached after any outcome above, including a caught exception, so a failed load
                // always closes the editor.
                hideLoading();
                setResult(RESULT_CANCELED);
                finish();
                return false;
            }
        });
    }

    /**
     * Does nothing until gpuImage holds a bitmap, which happens only for photos after setGpuImage.
     * A null filter choice leaves the previous filter and shows the unfiltered bitmap.
     */
    private void applyFilter(GPUImageFilterTools.FilterData filterData) {
        try {
            if (filterData == null || gpuImage.getCurrentBitmap() == null) {
                return;
            }
            this.filterData = filterData;
            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(this, filterData.getFilterType());
            if (filter != null) {
                gpuImage.setFilter(filter);
            }
            // Reading the supp matrix before the bitmap swap and restoring it afterwards keeps the
            // user's pan and zoom when the image changes.
            Matrix matrix = new Matrix();
            photoView.getSuppMatrix(matrix);
            // Blur is applied after the filter each time, so a blur change has to render the
            // filter again, which is why onBlurChanged calls this method.
            photoView.setImageBitmap(GraphicsUtil.blur(this, filter != null ? gpuImage.getBitmapWithFilterApplied() : gpuImage.getCurrentBitmap(), blur));
            photoView.setSuppMatrix(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only filters the adjuster reports as adjustable, and ignores the -1 "unset" value.
     * The result is blurred again with the current radius.
     */
    private void applyFilterValue(int value) {
        try {
            if (gpuImage.getCurrentBitmap() == null) {
                return;
            }
            GPUImageFilter currentFilter = gpuImage.getFilter();
            if (currentFilter == null) {
                return;
            }
            GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(currentFilter);
            if (adjuster.canAdjust() && value != -1) {
                adjuster.adjust(value);
                Matrix matrix = new Matrix();
                photoView.getSuppMatrix(matrix);
                photoView.setImageBitmap(GraphicsUtil.blur(this, gpuImage.getBitmapWithFilterApplied(), blur));
                photoView.setSuppMatrix(matrix);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GIFs never load gpuImage, so for GIFs every filter and blur call returns early.
     */
    private void setGpuImage(){
        if(!isGif) {
            gpuImage.setImage(photoView.getBitmap());
        }
    }

    /**
     * Font and opacity changes rebuild the overlay preview. Effect, value and blur changes redraw
     * the photo. Speed and repeat changes go straight to the GIF drawable.
     */
    private void setListeners(){
        photoEditView.setPhotoEditListener(new PhotoEditView.PhotoEditListener() {
            @Override
            public void onFontChanged(FineFont fineFont) {
                LogUtil.d(TAG, "onFontChanged ::: FineFont : " + fineFont.toString());
                font = fineFont;
                schedulePreviewUpdate();
            }

            @Override
            public void onEffectsChanged(GPUImageFilterTools.FilterData filterData, boolean needToastMessage) {
                LogUtil.d(TAG, "onEffectsChanged ::: filterData : " + filterData.toString());
                applyFilter(filterData);
                if (needToastMessage) {
                    showFilterName(filterData);
                }
            }

            @Override
            public void onEffectsValueChanged(int percentage) {
                LogUtil.d(TAG, "onEffectsValueChanged ::: percentage : " + percentage);
                filterValue = percentage;
                applyFilterValue(percentage);
            }

            @Override
            public void onBlurChanged(int blur) {
                LogUtil.d(TAG, "onBlurChanged ::: blur : " + blur);
                ScreenThemeCommonEditActivity.this.blur = blur;
                // A new radius calls applyFilter with the stored filter, because the blur is baked
                // into the filtered bitmap.
                applyFilter(filterData);
            }

            @Override
            public void onThemeOpacityChanged(int opacity) {
                LogUtil.d(TAG, "onThemeOpacityChanged ::: opacity : " + opacity);
                ScreenThemeCommonEditActivity.this.opacity = opacity;
                schedulePreviewUpdate();
            }

            @Override
            public void onSpeedChanged(float speed) {
                LogUtil.d(TAG, "onSpeedChanaged ::: speed : " + speed);
                ScreenThemeCommonEditActivity.this.speed = speed;
                if(gifDrawable != null) {
                    gifDrawable.setFrameDelay(speed);
                }
            }

            @Override
            public void onRepeatCountChanged(int repeatCount) {
                LogUtil.d(TAG, "onRepeatCountChanged ::: repeatCount : " + repeatCount);
                ScreenThemeCommonEditActivity.this.repeatCount = repeatCount;
                if(gifDrawable != null) {
                    gifDrawable.setLoopCount(repeatCount);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // confirmExit either finishes at once or shows a confirmation dialog when settings
                // changed.
                confirmExit();
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows the loader here. Subclasses may override this to do the actual save.
                onClickFinish();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only when fromUri is non-empty (see configurePhotoView).
                showStyledDialog();
            }
        });
    }

    /**
     * The guide is hidden first and considered only when editing a chosen image, not the
     * wallpaper. The launch counter is increased before it is read, so the first photo edit reads
     * 1 and shows the guide, and the second reads 2 and does not.
     */
    private void setupMenu(){
        menualBackground.setVisibility(View.GONE);
        menualLayout.setVisibility(View.GONE);
        if(!isImageUriNull()) {
            ThemeUtil themeUtil = ThemeUtil.getInstance(this);

            int menualCount = themeUtil.getInt("KEY_PHOTO_EDIT_MENUAL", 0);
            themeUtil.setInt("KEY_PHOTO_EDIT_MENUAL", menualCount + 1);

            final int count = themeUtil.getInt("KEY_PHOTO_EDIT_MENUAL",0);
            final boolean checked = themeUtil.getBoolean("KEY_PHOTO_EDIT_BATTERY_WARNING",true);

            if(isGif&&checked){
                showBatteryWarning();
            }
            // GIF with the warning flag still set → show; GIF otherwise → skip; photo → show only
            // while count ≤ 1.
            boolean needMenual = isGif&&checked?true:(isGif?false:(count>1?false:true));
            if(needMenual){
                menualLayout.setVisibility(View.VISIBLE);
                menualBackground.setVisibility(View.VISIBLE);
                int clipTranslation = ResourceLoader.createInstance(this).getDimension("fassdk_photo_edit_menual_translate_xy");
                // The two hands move in opposite directions by the same dimension, 400ms each way,
                // to act out a pinch.
                ViewHelper.setRountTripAnimation(handOne, -clipTranslation,400);
                ViewHelper.setRountTripAnimation(handTwo, clipTranslation,400);
            }
            // Any pan, zoom or tap on the photo dismisses the guide.
            photoView.setOnMatrixChangeListener(new MatrixChangeListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    hideMenu(checked,count);
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideMenu(checked,count);
                }
            });
        }
    }

    /**
     * Order matters: restore the saved pan and zoom, load gpuImage, apply the restored filter and
     * then its strength, and finally rebuild the overlay with the restored font and opacity.
     */
    private void updatePreview() {
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (suppMatrix != null) {
            photoView.setSuppMatrix(suppMatrix);
        }
        // gpuImage needs the photo before a restored filter can be applied to it.
        setGpuImage();
        applyFilter(filterData);
        applyFilterValue(filterValue);
        schedulePreviewUpdate();
    }

    /**
     * scale = (H − menuHeight) / H − 0.05. With H = 2000 and a 600px menu that is 0.7 − 0.05 =
     * 0.65, so a 1080×2000 screen gives a 702×1300 preview with the screen's aspect ratio kept.
     */
    private void resizePreview() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float width = displayMetrics.widthPixels;
        float height = displayMetrics.heightPixels;
        float scale = ((height - themedContext.getDimension("fassdk_theme_edit_menu_height")) / height)-0.05f;
        ViewGroup.LayoutParams params = previewContainer.getLayoutParams();
        params.width = (int) (width * scale);
        params.height = (int) (height * scale);
        previewContainer.setLayoutParams(params);
    }

    /**
     * Recurses into every child before setting the child itself, so every descendant ends up RTL.
     * The group passed in keeps its own direction.
     */
    private void setRtlLayoutDirection(View view){
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setRtlLayoutDirection(((ViewGroup) view).getChildAt(i));
                ((ViewGroup) view).getChildAt(i).setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        } else {
            view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Runs in onCreate and again on each preview rebuild, so every rebuild starts from freshly
     * inflated layouts and a fresh hub initialisation.
     */
    private void initPreview(){
        previewLayout = (KeyEventFrameLayout) RManager.getLayout(this, "fassdk_activity_screen_abs");
        // The screen layers (fassdk_activity_screen) go in at once: the preview is drawn before the hub answers.
        previewLayout.addView(RManager.getLayout(this, "fassdk_activity_screen"), 0);
        ConfigManager configManager=ConfigManager.getInstance(this);
        // The hub answers asynchronously. onLoaded puts its view at index 0, under the already
        // added screen layers; onFailed leaves the preview with the screen layers only.
        ContentsHubInitializer.initialize(this,
                ScreenAPI.getInstance(this).isFullVersion(),
                AppDatabase.getDatabase(this).isLockEnable(),
                FineFontManager.getInstance(this).getCurrentTypface(),
                configManager.getAppKey(),
                configManager.getContentsHubAppKey(),
                FineADConfig.getInstance(this).getGoogleADID(),
                new ContentsHubInitListener() {
                    @Override
                    public void onLoaded() {
                        View view=new ContentsHubController(ScreenThemeCommonEditActivity.this,RManager.getLayout(ScreenThemeCommonEditActivity.this,"fassdk_activity_screen")).getContentsHubView();
                        if(previewLayout!=null&&view!=null){
                            previewLayout.addView(view,0);
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });


        // Takes the loader for the current content category and fills the bottom area of the
        // preview before any font or shadow styling.
        ScreenManager screenManager = new ScreenManager(this);
        contentsLoader = screenManager.getScreenContentsLoader(screenManager.getCurrentContentsCategory());
        ScreenViewManager.setBottomView(this, contentsLoader, previewLayout, false);

        previewListener = new PreviewListener() {
            @Override
            public void onPreviewReady() {

                ((ViewGroup) previewLayout.findViewById(RManager.getID(ScreenThemeCommonEditActivity.this, "ll_filter"))).setBackgroundColor(GraphicsUtil.makeAlphaColor(Color.BLACK, (float) opacity / 100f));
                ScreenViewManager.setCurrentTime(ScreenThemeCommonEditActivity.this, previewLayout);
                ScreenViewManager.setRightTopView(ScreenThemeCommonEditActivity.this,contentsLoader,screenManager,previewLayout, WeatherNotiManager.getInstance().getWeatherNotiData(ScreenThemeCommonEditActivity.this,0));

                float screenWidth = getResources().getDisplayMetrics().widthPixels;

                // Measured at full screen width and editor height. It is measured again after the
                // typeface change because a new font changes text sizes.
                previewLayout.measure(
                        View.MeasureSpec.makeMeasureSpec((int) screenWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(parentLayout.getHeight(), View.MeasureSpec.EXACTLY));
                GraphicsUtil.setTypepace(previewLayout,font);
                previewLayout.measure(
                        View.MeasureSpec.makeMeasureSpec((int) screenWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(parentLayout.getHeight(), View.MeasureSpec.EXACTLY));

                GraphicsUtil.setShadow(previewLayout,opacity);

                // Maps the full-size layout onto photoView. A 1080px-wide screen and a 702px
                // photoView give scaleX = 0.65; scaleY uses parentLayout's height the same way.
                float scaleX = (float)photoView.getWidth() / screenWidth;
                float scaleY = (float)photoView.getHeight() / (float)parentLayout.getHeight();

                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY);

                if(CommonUtil.isRTL(ScreenThemeCommonEditActivity.this)) {
                    setRtlLayoutDirection(previewLayout);
                }
                // The rendered overlay becomes a static bitmap in contentsImage. getScreenBitmap
                // and createThumbFile read it from there later.
                contentsImage.setImageBitmap(loadBitmapFromView(previewLayout, matrix));
            }
        };
    }

    private void createPreviewRunnable(){
        // Builds fresh preview layouts, hands the loader a ThemePreviewData with the content
        // container, font, shadow and listener, and then calls onPreviewReady directly to redraw.
        previewRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    previewFont=font;
                    initPreview();

                    ThemePreviewData themePreviewData = new ThemePreviewData();
                    themePreviewData.setParentsView((LinearLayout) previewLayout.findViewById(
                            RManager.getID(ScreenThemeCommonEditActivity.this, "ll_screen_content")
                    ));
                    themePreviewData.setFineFont(font);
                    themePreviewData.setShadow(opacity);
                    themePreviewData.setPreviewListener(previewListener);
                    contentsLoader.setPreview(themePreviewData);
                    previewListener.onPreviewReady();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Tells the edit panel whether it serves a GIF, and stops photoView from passing edge drags to
     * its parent.
     */
    private void configurePhotoView(){
        photoEditView.setView(isGif);
        photoView.setAllowParentInterceptOnEdge(false);
        reportButton.setVisibility(isFromUriEmpty()?View.GONE:View.VISIBLE);
    }

    /**
     * Without a bitmap wallpaper, wallpaperImage is left unchanged.
     */
    private void showWallpaper() {
        if (wallpaperBitmap != null) {
            wallpaperImage.setImageBitmap(wallpaperBitmap);
        }
    }

    /**
     * Returns true only when the discard dialog was shown, so the caller must not close the
     * screen. Returns false after it has already finished. The left button does nothing and keeps
     * the editor open.
     */
    private boolean confirmExit() {
        if(isPhotoDataChanged()){
            SettingDialog settingDialog = new SettingDialog(this, new SettingDialog.SettingDialogListener() {
                @Override
                public void onClickRightBtn() {
                    cancelAndFinish();
                    logExitEvent();
                }

                @Override
                public void onClickLeftBtn() {

                }
            });
            settingDialog.show();
            return true;
        }else{
            cancelAndFinish();
            logExitEvent();
            return false;
        }
    }

    /**
     * The buttons exist only once the dialog is shown, so styling runs in onShow. Width 0 with
     * weight 1 splits the row equally, with 14dp vertical padding, and the content's bottom
     * padding is removed so the buttons sit at the edge.
     */
    private void showStyledDialog() {
        ScreenThemeReportDialog reportDialog=new ScreenThemeReportDialog(this, fromUri);
        reportDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                try {
                    int commonPadding= GraphicsUtil.dpToPixel(ScreenThemeCommonEditActivity.this, 14.0);

                    // ok
                    TextView btnOk = reportDialog.getBtnOk();
                    btnOk.setBackgroundResource(0);
                    LinearLayout.LayoutParams okParams = (LinearLayout.LayoutParams) btnOk.getLayoutParams();
                    okParams.width = 0;
                    okParams.weight = 1;
                    okParams.setMargins(0, 0, 0, 0);
                    btnOk.setPadding(0, commonPadding, 0, commonPadding);
                    btnOk.setLayoutParams(okParams);
                    btnOk.setTextColor(themedContext.getColor("libthm_main_on_color"));

                    // cancel
                    TextView btnCancel = reportDialog.getBtnCancel();
                    btnCancel.setBackgroundResource(0);
                    LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) btnCancel.getLayoutParams();
                    cancelParams.width = 0;
                    cancelParams.weight = 1;
                    cancelParams.setMargins(0, 0, 0, 0);
                    btnCancel.setPadding(0, commonPadding, 0, commonPadding);
                    btnCancel.setLayoutParams(cancelParams);
                    btnCancel.setTextColor(0xFFA0A0A0);

                    reportDialog.getLine().setBackgroundColor(0xFFF0F0F0);

                    // layout
                    ViewGroup contentView = reportDialog.getContentView();
                    contentView.setPadding(contentView.getPaddingLeft(),contentView.getPaddingTop(),contentView.getPaddingRight(),0);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        reportDialog.show();
    }

    /**
     * Defaults when extras are missing: type 1002, index 0, not a GIF. An empty or missing image
     * path leaves imageUri null, which means wallpaper mode.
     */
    private void getIntentData(){
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("EXTRA_IMAGE_URI");
        if(!TextUtils.isEmpty(imagePath)) {
            imageUri = Uri.parse(imagePath);
        }
        fromUri = intent.getStringExtra("EXTRA_IMAGE_FROM_URI");
        imageType=intent.getIntExtra("EXTRA_IMAGE_TYPE",1002);
        imageIndex=intent.getIntExtra("EXTRA_IMAGE_INDEX",0);
        isGif=intent.getBooleanExtra("EXTRA_IS_GIF",false);
    }

    public static void startActivity(Activity context, ScreenThemeHistory themeData, int requestCode) {
        LogUtil.d(TAG, themeData.toJsonString());
        boolean isGif = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(!TextUtils.isEmpty(themeData.orgImage)) {
            isGif = themeData.orgImage.endsWith(".gif");
        }
        if(isGif){
            intent.setClass(context, ScreenThemeGifEditActivity.class);
        }else{
            intent.setClass(context, ScreenThemePhotoEditActivity.class);
        }

        if(!TextUtils.isEmpty(themeData.orgImage)) {
            intent.putExtra("EXTRA_IMAGE_URI", "file://" + themeData.orgImage);
        }
        String fromUri = themeData.fromUri;
        // The origin is kept only when it starts with "http" and not with the one excluded prefix;
        // otherwise it becomes empty, which hides the report button.
        if(fromUri != null && fromUri.startsWith("http") && !fromUri.startsWith("https://api.example/keyboard/photoThemeImage/recommend")) {
        } else {
            fromUri = "";
        }
        intent.putExtra("EXTRA_IMAGE_FROM_URI", fromUri);
        intent.putExtra("EXTRA_IMAGE_TYPE", themeData.type);
        intent.putExtra("EXTRA_IMAGE_INDEX", themeData.index);
        intent.putExtra("EXTRA_FROM_HISTORY",true);
        intent.putExtra("EXTRA_HISTORY_DATA", themeData.toJsonString());
        intent.putExtra("EXTRA_IS_GIF",isGif);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Opens a new image. imageUrl must not be null because its string form is read right away. Any
     * exception during type detection leaves isGif false and opens the photo editor.
     */
    public static void startActivity(Activity context, int imageType, int imageIndex, Uri imageUrl, String fromUri, String resId, int requestCode) {
        LogUtil.d(TAG, "imageUrl : " + imageUrl);
        LogUtil.d(TAG, "fromUri : " + fromUri);
        boolean isGif = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Type is checked from the string first. Content URIs without an origin are checked by
        // MIME type. Everything else is checked by reading the file header through a read-only
        // descriptor.
        if(ThemeFileUtil.isGif(imageUrl.toString())) {
            isGif = true;
        }else{
            try {
                if(TextUtils.isEmpty(fromUri) && !TextUtils.isEmpty(imageUrl.toString())){
                    if(imageUrl.toString().startsWith("content://")) {
                        ContentResolver cr = context.getContentResolver();
                        String mime = cr.getType(imageUrl);
                        isGif = ThemeFileUtil.isGif(imageUrl.toString(), mime);
                    }
                }else{
                    if (!TextUtils.isEmpty(imageUrl.getPath())) {
                        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(imageUrl, "r");
                        if (parcelFileDescriptor != null) {
                            // signature id 2 marks a GIF header
                            isGif = ThemeFileUtil.getSignatureIdFromHeader(new FileInputStream(parcelFileDescriptor.getFileDescriptor())) == 2;
                            parcelFileDescriptor.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(isGif){
            intent.setClass(context, ScreenThemeGifEditActivity.class);
        }else{
            intent.setClass(context, ScreenThemePhotoEditActivity.class);
        }
        intent.putExtra("EXTRA_IMAGE_TYPE", imageType);
        intent.putExtra("EXTRA_IMAGE_INDEX", imageIndex);
        intent.putExtra("EXTRA_IMAGE_URI", imageUrl.toString());
        // The same origin filter as the history launcher, so both entry points agree on when the
        // report button appears.
        if(fromUri != null && fromUri.startsWith("http") && !fromUri.startsWith("https://api.example/keyboard/photoThemeImage/recommend")) {
        } else {
            fromUri = "";
        }
        intent.putExtra("EXTRA_IMAGE_FROM_URI", fromUri);
        intent.putExtra("EXTRA_IS_GIF",isGif);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Discards the edit without a toast and closes the editor.
     */
    private void cancelAndFinish(){
        setResult(RESULT_CANCELED);
        hideLoading();
        finish();
    }

    /**
     * Only on API 21+ the status bar becomes transparent and the UI gets padding so it is not
     * drawn under the bar.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            applyStatusBarPadding();
        }
    }

    /**
     * Order matters: extras and history fill fields first, handlers exist before the load can call
     * them, views are bound before anything touches them, and the loader is shown before
     * loadEditImage so PreviewSetupTask or errorHandler can hide it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fassdk_activity_theme_photo_common_edit);

        database = AppDatabase.getDatabase(this);

        getIntentData();
        getHistory();
        initHandlers();
        bindViews();
        setTransparentStatusBar();
        configurePhotoView();
        initPreview();
        createPreviewRunnable();
        resizePreview();
        setListeners();
        showLoading(false);
        loadEditImage();
    }

    /**
     * Stacks three layers at the origin on a canvas the size of the edited bitmap: the resized
     * wallpaper if one exists, the blurred edited photo, then the screen-content bitmap. It writes
     * a PNG and returns null on any failure; the stream is closed in finally.
     */
    public File createThumbFile(int fileName){
        FileOutputStream thumbFile = null;
        try {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            File file = new File(ScreenThemeFileManager.createInstance(this).getPhotoThemeThumbFilePath(fileName));
            Bitmap viewBitmap = photoView.getEditedBitmap(blur);
            int viewWidth = viewBitmap.getWidth();
            int viewHeight = viewBitmap.getHeight();
            Bitmap resultBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Bitmap contentsBitmap = getScreenBitmap();
            Bitmap wallpaper = wallpaperBitmap != null ? GraphicsUtil.getResizedBitmap(wallpaperBitmap, viewWidth, viewHeight) : null;
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.TRANSPARENT);
            if (wallpaper != null) {
                canvas.drawBitmap(wallpaper, 0f, 0f, paint);
            }
            canvas.drawBitmap(viewBitmap, 0f, 0f, paint);
            canvas.drawBitmap(contentsBitmap, 0f, 0f, paint);
            thumbFile = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, thumbFile);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            CommonUtil.closeStream(thumbFile);
        }
        return null;
    }

    /**
     * Opened from history with photo data: every edit setting is restored, including pan and zoom.
     * Any other case falls through to defaults: the saved theme opacity, the current font and the
     * first filter in the list, with no saved matrix.
     */
    public void getHistory(){
        try {
            Intent intent = getIntent();
            boolean fromHistory = intent.getBooleanExtra("EXTRA_FROM_HISTORY", false);
            if (fromHistory) {
                String dataStr = intent.getStringExtra("EXTRA_HISTORY_DATA");
                com.google.gson.Gson gson = new com.google.gson.Gson();
                historyData = ScreenThemeHistory.fromString(gson, dataStr);
                if (historyData != null && historyData.screenThemePhotoData != null) {
                    ScreenThemePhotoData photoData = historyData.screenThemePhotoData;
                    suppMatrix = photoData.getSuppMatrix();
                    blur = photoData.getBlur();
                    opacity = photoData.getOpacity();
                    repeatCount = photoData.getRepeatCount();
                    speed=photoData.getDelay();
                    filterData = photoData.getFilterData();
                    filterValue = photoData.getFilterValue();
                    font = photoData.getFineFont();
                    return;
                }
            }
            opacity = ThemeUtil.getInstance(this).getThemeOpacity();
            font = FineFontManager.getInstance(this).getCurrentFont();
            filterData = (GPUImageFilterTools.FilterData) GPUImageFilterTools.getFilterList(this).get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh snapshot of the current edit from the fields and photoView. originalSize is
     * the view size (for example 702×1300). imageSize is set only when a drawable is present.
     */
    public ScreenThemePhotoData getPhotoData() {
        ScreenThemePhotoData photoData = new ScreenThemePhotoData();
        photoData.setBlur(blur);
        if(speed!=-1){
            photoData.setDelay(speed);
        }
        photoData.setMatrix(photoView.getImageMatrix());
        Matrix mSuppMatrix = new Matrix();
        photoView.getSuppMatrix(mSuppMatrix);
        photoData.setSuppMatrix(mSuppMatrix);
        photoData.setOpacity(opacity);
        int[] value = new int[2];
        value[0] = photoView.getWidth();
        value[1] = photoView.getHeight();
        photoData.setOriginalSize(value);
        Drawable drawable = photoView.getDrawable();
        if (drawable != null) {
            value = new int[2];
            value[0] = drawable.getIntrinsicWidth();
            value[1] = drawable.getIntrinsicHeight();
            photoData.setImageSize(value);
        }
        photoData.setRepeatCount(repeatCount);
        photoData.setFilterData(filterData);
        photoData.setFilterValue(filterValue);
        photoData.setFineFont(font);
        return photoData;
    }

    @Override
    public int getProgressFileRes(boolean showMenu) {
        return ProgressViewHelper.getProgressFileRes(this);
    }

    /**
     * Assumes contentsImage already holds the BitmapDrawable set by onPreviewReady.
     */
    public Bitmap getScreenBitmap() {
        return ((BitmapDrawable) contentsImage.getDrawable()).getBitmap();
    }

    /**
     * Posting through a handler on the calling thread defers the change until the current message
     * is done. On a thread without a looper the constructor throws and the exception is caught.
     */
    public void hideLoading(){
        try {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    progressLayout.setVisibility(View.GONE);
                    progressText.setText("");
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Ads are shown only when ScreenAPI does not report the full version.
     */
    @Override
    public boolean isShowAD() {
        boolean isFEA = ScreenAPI.getInstance(this).isFullVersion();
        boolean needAD = !isFEA;
        return needAD;
    }

    /**
     * Two entries count as similar when opacity, blur and pan/zoom are equal. Missing photo data
     * on either side counts as similar, and an exception counts as not similar. saveHistory
     * deletes the older entry when they are similar.
     */
    public boolean isSimilarPhotoTheme(@NonNull ScreenThemeHistory themeData, @NonNull ScreenThemeHistory history) {
        try{
            ScreenThemePhotoData srcPhotoData = themeData.screenThemePhotoData;
            ScreenThemePhotoData photoData = history.screenThemePhotoData;
            if (srcPhotoData != null && photoData != null) {
                return srcPhotoData.getOpacity() == photoData.getOpacity()
                        && srcPhotoData.getBlur() == photoData.getBlur()
                        && srcPhotoData.getSuppMatrix().equals(photoData.getSuppMatrix());
            } else {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The bitmap always has photoView's size. The optional matrix scales the full-size layout down
     * to fit, and laying the view out at its own bounds before drawing keeps the measured sizes.
     */
    public Bitmap loadBitmapFromView(@NonNull View view, @Nullable Matrix matrix) {
        Bitmap bitmap = Bitmap.createBitmap(photoView.getWidth(), photoView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (matrix != null) {
            canvas.setMatrix(matrix);
        }
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // When confirmExit shows its dialog the back press is consumed; otherwise the activity is
        // already finishing and the default handling also runs.
        if (!confirmExit()) {
            super.onBackPressed();
        }
    }

    /**
     * Like cancelAndFinish, but also shows the apply-failed toast.
     */
    public void onCanceled() {
        setResult(RESULT_CANCELED);
        hideLoading();
        ToastUtil.showToast(this, themedContext.getString("libthm_failed_theme_apply"), 1);
        finish();
    }

    public void onClickFinish(){
        // The flag is passed on to getProgressFileRes, which ignores it here.
        showLoading(true);
    }

    /**
     * Empty hook called right after the image request is queued in loadEditImage.
     */
    public void onLoadImage(){}

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the edit panel's bottom menu each time the editor returns to the foreground.
        if(photoEditView!=null){
            photoEditView.setBottomMenu();
        }
    }

    /**
     * On success with a chosen image it saves a history entry; in wallpaper mode it saves the edit
     * data for the wallpaper instead. Both then store the theme info, opacity and font and show an
     * interstitial. Ad failure and ad close both finish with success, and a failed apply finishes
     * with failure.
     */
    public void saveHistory(String gifPath, boolean success) {
        if (success) {
            File sourceFile = null;
            if (!isImageUriNull()) {
                // The low 32 bits of the current time in milliseconds name the new original and
                // thumbnail files.
                int fileIndex = (int) System.currentTimeMillis();
                if(historyData!=null){
                    // A reopened history theme reuses its stored original; only a new image is
                    // copied into the theme folder through a read-only descriptor.
                    sourceFile = new File(historyData.orgImage);
                }else {
                    if (isGif) {
                        sourceFile = new File(ScreenThemeFileManager.createInstance(ScreenThemeCommonEditActivity.this).getPhotoThemeOrgGifFilePath(fileIndex));
                    } else {
                        sourceFile = new File(ScreenThemeFileManager.createInstance(ScreenThemeCommonEditActivity.this).getPhotoThemeOrgImageFilePath(fileIndex));
                    }
                    try {
                        if(imageUri!=null&&imageUri.getPath()!=null) {
                            ContentResolver resolver = getContentResolver();
                            ParcelFileDescriptor parcelFileDescriptor = resolver.openFileDescriptor(imageUri, "r");
                            if (parcelFileDescriptor != null) {
                                FileInputStream is = new FileInputStream(parcelFileDescriptor.getFileDescriptor());
                                FileOutputStream os = new FileOutputStream(sourceFile);
                                ThemeFileUtil.copyFile(is, os);
                                parcelFileDescriptor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                File thumbnailFile = null;
                String currentTabTitle = "";
                // Photos get a composite PNG thumbnail; GIFs use the file at gifPath as their
                // thumbnail.
                if(!isGif){
                    currentTabTitle = themedContext.getString("libthm_theme_photo_search_option_photo");
                    thumbnailFile = createThumbFile(fileIndex);
                    FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_FINISH_PHOTO_THEME");
                    FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_PHOTO_THEME_OPACITY", String.valueOf(opacity));
                }else{
                    currentTabTitle = themedContext.getString("libthm_theme_select_tab_gif_theme");
                    thumbnailFile = new File(gifPath);
                    FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_FINISH_GIF_THEME");
                    FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_GIF_THEME_OPACITY", String.valueOf(opacity));
                }
                try {
                    ScreenThemePhotoData finalPhotoData = getPhotoData();
                    // Logs a font change by comparing against the snapshot from setup. Any error
                    // in this analytics block is caught so the save continues.
                    if(!originalPhotoData.getFineFont().name.equals(finalPhotoData.getFineFont().name)) {
                        FirebaseAnalyticsHelper.getInstance(this).writeLog("CHANGE_THEME_EDIT_FONT");
                    }

                    if(isGif){
                        int gifRepeatCount = finalPhotoData.getRepeatCount();
                        // Only repeat counts -1, 1, 3 and 5 have an event; other values log
                        // nothing.
                        switch (gifRepeatCount){
                            case -1:
                                FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_GIF_THEME_REPEAT_INFINITY");
                                break;
                            case 1:
                                FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_GIF_THEME_REPEAT_ONCE");
                                break;
                            case 3:
                                FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_GIF_THEME_REPEAT_THREE_TIMES");
                                break;
                            case 5:
                                FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_GIF_THEME_REPEAT_FIVE_TIMES");
                                break;
                            default:
                                break;
                        }
                    }else{
                        FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_PHOTO_THEME_FILTER_TYPE", finalPhotoData.getFilterData().getEnglishName());
                        LogUtil.d(TAG, "saveHistory ::: filterName : " + finalPhotoData.getFilterData().getEnglishName());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                ScreenThemeHistory newPhotoThemeHistory = null;
                try {
                    newPhotoThemeHistory = ScreenThemeHistory.createPhotoThemeHistory(currentTabTitle, thumbnailFile, sourceFile, fromUri, getPhotoData());
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                if (newPhotoThemeHistory != null) {
                    // A similar result replaces the history entry it was opened from instead of
                    // adding a near-duplicate.
                    if ((historyData != null && isSimilarPhotoTheme(newPhotoThemeHistory, historyData))) {
                        ScreenThemeHistoryDB.getInstance(this).deleteThemeByKey(historyData.getHashKey());
                    }
                    ScreenThemeHistoryDB.getInstance(this).saveHistory(newPhotoThemeHistory);
                }
            }else {
               try{
                   WallpaperEditManager.getInstance(this).savePhotoEditDataForWallpaper(getPhotoData());
                   FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_FINISH_BASIC_THEME");
                   FirebaseAnalyticsHelper.getInstance(this).writeLog("SAVE_PHOTO_THEME_OPACITY", String.valueOf(opacity));
               } catch (Exception e) {
                   e.printStackTrace();
               }
            }
            // The theme info points at the saved original when there is one and at null in
            // wallpaper mode.
            ThemeDescript emptyDescript = ThemeDescriptManager.getInstace(this).getEmptyImageThemeDescript(imageType, imageIndex, sourceFile!=null?Uri.fromFile(sourceFile):null, getPhotoData());
            ThemeUtil.getInstance(this).setThemeOpacity(opacity);
            ThemeUtil.getInstance(this).setCurrentThemeInfo(emptyDescript);
            FineFontManager.getInstance(this).setCurrentFont(font);

            // finishTheme runs only after the ad fails or is closed, so the result is returned
            // after the ad.
            showInterstitialAD(new FineADListener.SimpleFineADListener() {
                @Override
                public void onADFailed(FineADError fineADError) {
                    super.onADFailed(fineADError);
                    finishTheme(true);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finishTheme(true);
                }
            });
        }else{
            finishTheme(false);
        }
    }

    @UiThread
    public void showLoading(boolean showMenu){
        try {
            progressLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
            layoutParam.setMargins(0, GraphicsUtil.dpToPixel(this, 5.0), 0, 0);
            progressText.setLayoutParams(layoutParam);
            progressText.setTextColor(Color.WHITE);
            progressBackground.setBackground(themedContext.getDrawable("fassdk_bg_theme_progress"));
            int size = ResourceLoader.createInstance(this).getDimension("fassdk_theme_loading_size");
            progressBackground.getLayoutParams().width = size;
            progressBackground.getLayoutParams().height = size;
            progressBackground.requestLayout();
            progressAnimation.setAnimation(getProgressFileRes(showMenu));
            progressAnimation.setFrame(0);
            progressAnimation.playAnimation();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes a ratio from 0 to 1. 0.456 becomes 45.6, formatted with no decimals as "46%".
     */
    public void updateLoading(double ratio) {
        String progress = String.format(new Locale("kr"), "%.0f", new Object[]{ratio * 100}) + "%";
        progressText.setText(progress);
    }

    /**
     * Restores the saved edit once the photo is in photoView. The blurred backdrop is computed in
     * the background; view work is posted to the main thread, and onPostExecute then sets the
     * panel mode.
     */
    public class PreviewSetupTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            try {
                applyBlurredBackground();
                // These set views, so they run on the main thread, posted ahead of onPostExecute.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updatePreview();
                            photoEditView.setSeekbarValueForThemeOpacity(opacity);
                            photoEditView.setFilter(filterData, filterValue);
                            photoEditView.setCurrentFont(font);
                            photoEditView.setSeekBarValueForDelay(speed);
                            photoEditView.setSeekbarValueForBlur(blur);
                            // Taking the snapshot after the restore means that opening and leaving
                            // without edits counts as unchanged.
                            refreshPhotoData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Marks the panel ready and passes the repeat count before the guide and wallpaper
                // are shown.
                photoEditView.isReadyForGif(true);
                photoEditView.setRepeatCount(repeatCount);
                setupMenu();
                showWallpaper();
                // GIFs use mode 1; wallpaper mode uses mode 2 with zoom off; a chosen photo hands
                // its bitmap to the panel as the sample image.
                if (isGif) {
                    photoEditView.setMode(1);
                } else {
                    if(isImageUriNull()){
                        photoEditView.setMode(2);
                        photoView.setZoomable(false);
                    }else {
                        photoEditView.setSampleImage(photoView.getBitmap());
                    }
                }
                // Hides the loader shown in onCreate once setup is complete.
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
