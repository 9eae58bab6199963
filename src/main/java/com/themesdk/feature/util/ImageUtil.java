package com.themesdk.feature.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageUtil {
    /**
     * Loads url into the view.
     *
     * @param placeholderRes shown while loading and on error (0 = none)
     * @param centerCrop     crop to fill the view
     * @param crossFade      fade the image in
     * @param transformation extra transformation, may be null
     */
    public static void setImageIntoImageView(ImageView imageView, String url, int placeholderRes, boolean centerCrop, boolean crossFade, Transformation<Bitmap> transformation) {
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(imageView.getContext()).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes).error(placeholderRes);
        }
        if (centerCrop) {
            request = request.centerCrop();
        }
        if (transformation != null) {
            request = centerCrop
                    ? request.transform(new MultiTransformation<>(new CenterCrop(), transformation))
                    : request.transform(transformation);
        }
        if (crossFade) {
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(imageView);
    }
}
