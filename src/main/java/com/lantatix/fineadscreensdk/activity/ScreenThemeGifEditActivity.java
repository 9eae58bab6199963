/*
 * Lets the user finish editing an animated theme. The image at imageUri is loaded with Glide as a
 * KbdGifDrawable into photoView. Once the drawable is ready it is kept in gifDrawable and
 * asyncHandler is signalled. On finish, if external storage is available,
 * EditBitmapFromGifDrawable runs as a cancellable task that renders the edited frame bitmaps, and
 * MeiGifEncoder writes them to a theme file whose path goes to saveHistory. Frame editing and
 * encoding each report into the loading indicator, and any failure along the way ends in
 * onCanceled.
 */
package com.lantatix.fineadscreensdk.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeFileManager;
import com.lantatix.fineadscreensdk.util.EditBitmapFromGifDrawable;
import com.themesdk.feature.gif.ConvertGifDrawableToGif;
import com.themesdk.feature.gif.encoder.EncodingListener;
import com.themesdk.feature.gif.encoder.MeiGifEncoder;
import com.themesdk.feature.gif.encoder.error.MeiSDKException;
import com.themesdk.feature.gif.glide.KbdGifDrawable;
import com.themesdk.feature.gif.listener.EditBitmapListener;
import com.themesdk.feature.util.StorageUtil;

import java.io.File;
import java.util.List;

import widget.Toaster;

public class ScreenThemeGifEditActivity extends ScreenThemeCommonEditActivity {

    /**
     * The frame-editing task in flight, kept so onBackPressed and onDestroy can cancel it; it
     * stays null until the first save starts.
     */
    private ConvertGifDrawableToGif convertTask;

    @Override
    public void onLoadImage() {
        // The base load runs first, and this method then adds the GIF request on top of it.
        super.onLoadImage();

        Glide.with(this)
                .as(KbdGifDrawable.class)
                .load(imageUri)
                .listener(new RequestListener<KbdGifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<KbdGifDrawable> target, boolean b) {
                        // Only a non-null exception is reported: its message travels to
                        // errorHandler in a Bundle under EXTRA_GLIDE_EXCEPTION, and a failure
                        // while building or sending that message is only printed.
                        if (e != null) {
                            try {
                                Message message = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putString("EXTRA_GLIDE_EXCEPTION", e.getMessage());
                                message.setData(bundle);
                                errorHandler.sendMessage(message);
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        // Returning false lets Glide go on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(KbdGifDrawable kbdGifDrawable, Object o, Target<KbdGifDrawable> target, DataSource dataSource, boolean b) {
                        if (kbdGifDrawable != null) {
                            // Saving depends on this field: if it is still null when saveGifTheme
                            // runs, only the not-found toast is shown.
                            gifDrawable = kbdGifDrawable;
                            asyncHandler.sendEmptyMessage(0);
                        }
                        // Returning false lets Glide still put the drawable into photoView with
                        // the cross-fade.
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .into(photoView);

    }

    @Override
    public void onBackPressed() {
        // The conversion task is cancelled before the base back handling, so it does not keep
        // running after the screen leaves.
        if (convertTask != null)
            convertTask.cancel(true);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (convertTask != null)
            convertTask.cancel(true);
        super.onDestroy();
    }

    private void saveGifTheme(){
        try {
            if(gifDrawable == null){
                Toaster.makeText(this, themedContext.getString("libthm_not_found_theme_file"), Toast.LENGTH_SHORT).show();
                return;
            }

            // The animation is stopped before frames are taken from the drawable.
            gifDrawable.stop();

            showLoading(true);

            // The task receives the drawable, the view, the screen capture from getScreenBitmap
            // and wallpaperBitmap. Its progress reports drive the loading indicator directly, and
            // onFinished hands back the rendered frames.
            EditBitmapFromGifDrawable editBitmapFromGifDrawable = new EditBitmapFromGifDrawable(gifDrawable, photoView, getScreenBitmap(), wallpaperBitmap, new EditBitmapListener() {
                @Override
                public void onUpdate(double progress) {
                    updateLoading(progress);
                }

                @Override
                public void onFinished(boolean success, List<Bitmap> frameBitmaps) {
                    try{
                        if(success){
                            // The current time in milliseconds, narrowed to int, names the output
                            // file through ScreenThemeFileManager.
                            int timeMillis = (int) System.currentTimeMillis();

                            String filePath = ScreenThemeFileManager.createInstance(ScreenThemeGifEditActivity.this).getPhotoThemeThumbGifFilePath(timeMillis);

                            File file = new File(filePath);
                            // The file is created empty if it is absent, before the encoder writes
                            // to its path.
                            if (!file.exists()){
                                file.createNewFile();
                            }

                            MeiGifEncoder meiGifEncoder = new MeiGifEncoder();
                            meiGifEncoder.setColorLevel(7);
                            meiGifEncoder.setQuality(10);
                            // A single delay, taken from the source drawable, is used for every
                            // frame.
                            meiGifEncoder.setDelay(gifDrawable.getFrameDelay());
                            meiGifEncoder.encodeByBitmaps(frameBitmaps, file.getPath(), new EncodingListener(){
                                @Override
                                public void onProgress(double progress) {
                                    super.onProgress(progress);
                                    // Encoding progress is mapped into the upper half of the
                                    // indicator. With progress running from 0 to 1, a value of 0.4
                                    // gives 0.5 + 0.2 = 0.7, and 1.0 gives 1.0.
                                    updateLoading(0.5 + (progress / 2));
                                }

                                @Override
                                public void onSuccess() {
                                    try {
                                        // Only a fully encoded file is recorded in history; if
                                        // recording it throws, the save is treated as cancelled.
                                        saveHistory(filePath, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onCanceled();
                                    }
                                }

                                @Override
                                public void onError(MeiSDKException meiSDKException) {
                                    meiSDKException.printStackTrace();
                                    onCanceled();
                                }
                            });
                        }else{
                            // An unsuccessful frame pass records nothing and cancels.
                            onCanceled();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        onCanceled();
                    }
                }
            });
            // The task is stored before execute, so a cancel that arrives right away still reaches
            // it.
            convertTask = editBitmapFromGifDrawable;
            editBitmapFromGifDrawable.execute();

        }catch (Exception e){
            e.printStackTrace();
            onCanceled();
        }
    }

    @Override
    public void onClickFinish() {
        super.onClickFinish();

        // Without available external memory the save is skipped, and only the base finish
        // behaviour runs.
        if(StorageUtil.isAvailableExternalMemory(this)){
            saveGifTheme();
        }
    }
}
