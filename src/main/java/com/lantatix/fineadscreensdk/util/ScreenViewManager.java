/*
 * Static helpers that fill views, found by name, in a lock-screen layout root. They build the
 * slide-to-unlock bar and its labels from the content loader's bottom data, and they set the clock
 * and date. They fill the right-top slot with either the loader's own view in place of the weather
 * block or the weather readings. They also set the background PhotoView from the theme or the
 * wallpaper. Each helper looks views up afresh through a new ResourceLoader and mostly returns
 * quietly when a view, loader or data is missing, so callers can repeat the helpers to refresh a
 * screen.
 */
package com.lantatix.fineadscreensdk.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.R;

import com.lantatix.fineadscreensdk.screen.loader.ScreenContentsLoader;
import com.lantatix.fineadscreensdk.screen.view.SlideLock;
import com.lantatix.fineadscreensdk.screen.view.data.ScreenBottomData;
import com.lantatix.fineadscreensdk.view.photoview.PhotoView;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.data.WeatherNotiData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import screen.ScreenManager;

/**
 * Fills the lock screen's chrome (layout fassdk_activity_screen and the theme previews): the bottom
 * slide bar from the content loader's ScreenBottomData, clock and date, the right-top weather (or the
 * loader's own view) and the background image.
 */
public class ScreenViewManager {

    public static void setBottomView(Context context, ScreenContentsLoader loader, View root) {
        // Defaults to the interactive bar.
        setBottomView(context, loader, root, true);
    }

    /** The loader's bottom buttons as a slide-to-unlock bar in ll_screen_bottom; enabled false: preview only. */
    public static void setBottomView(Context context, ScreenContentsLoader loader, View root, boolean enabled) {
        ResourceLoader res = ResourceLoader.createInstance(context);
        ViewGroup bottom = (ViewGroup) res.findViewById(root, "ll_screen_bottom");
        if (bottom == null || loader == null) {
            return;
        }
        // Clears the old bar first, so repeated calls replace it instead of stacking. With no
        // bottom data the area stays empty.
        bottom.removeAllViews();
        ScreenBottomData data = loader.getScreenBottomData();
        if (data == null) {
            return;
        }
        SlideLock slideLock = new SlideLock(context);
        slideLock.setLeftButton(data.leftIconResId, data.leftListener);
        slideLock.setMiddleButton(data.centerText, data.centerListener);
        slideLock.setRightButton(data.rightIconResId, data.rightListener);
        slideLock.setEnabled(enabled);
        bottom.addView(slideLock, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The left and right targets' words under their icons, which SlideLock centres at 1/7 and 6/7 of its width.
        if (!TextUtils.isEmpty(data.leftText) || !TextUtils.isEmpty(data.rightText)) {
            LinearLayout labels = new LinearLayout(context);
            // Weights 2:3:2 split the width into sevenths. The left label spans 0..2/7 with its
            // centre at 1/7, and the right label spans 5/7..1 with its centre at 6/7.
            labels.addView(slideLabel(context, data.leftText), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            // An empty spacer fills the middle three sevenths between the labels.
            labels.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 3));
            labels.addView(slideLabel(context, data.rightText), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
            bottom.addView(labels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private static TextView slideLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        // 12 is in sp, the default unit of setTextSize, so the labels follow the user's font
        // scale.
        label.setTextSize(12);
        label.setShadowLayer(2f, 0f, 1f, Color.parseColor("#99000000"));
        return label;
    }

    /** Localised date such as "Wednesday, December 16". */
    public static SimpleDateFormat getDateFormat(Context context) {
        Locale locale = Locale.getDefault();
        // getBestDateTimePattern orders the skeleton's weekday, full month and day as the locale
        // expects, so many European locales get the day before the month.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "EEEEMMMMd"), locale);
    }

    public static void setCurrentTime(Context context, View root) {
        ResourceLoader res = ResourceLoader.createInstance(context);
        // Time and date come from one Date, so the two fields cannot disagree across midnight.
        Date now = new Date();
        TextView time = (TextView) res.findViewById(root, "tv_time");
        TextView date = (TextView) res.findViewById(root, "tv_date");
        if (time != null) {
            // In 12-hour mode hh gives 01..12 and no AM/PM marker, so 13:05 shows as 01:05.
            String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
            time.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(now));
        }
        if (date != null) {
            date.setText(getDateFormat(context).format(now));
        }
    }

    public static void setRightTopView(Context context, ScreenContentsLoader loader, ScreenManager screenManager, View root, WeatherNotiData data) {
        setRightTopView(context, loader, screenManager, root, data, null);
    }

    /** The loader's own right-top view when it has one, else the current weather (ll_weather). */
    public static void setRightTopView(Context context, ScreenContentsLoader loader, ScreenManager screenManager, View root,
                                       WeatherNotiData data, View.OnClickListener listener) {
        ResourceLoader res = ResourceLoader.createInstance(context);
        View weather = res.findViewById(root, "ll_weather");
        View own = loader == null ? null : loader.getRightTopView();
        // The loader's view takes the weather block's slot: the weather is hidden, and the view is
        // inserted at the weather's index in the same parent.
        if (own != null && weather != null && weather.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) weather.getParent();
            weather.setVisibility(View.GONE);
            // A view already in that parent is left alone, so repeated calls don't add it twice. A
            // view in another parent is detached first, because adding a view that has a parent
            // throws IllegalStateException.
            if (own.getParent() != parent) {
                if (own.getParent() != null) {
                    ((ViewGroup) own.getParent()).removeView(own);
                }
                // Inserting at the weather's index pushes the weather one place on; it is GONE, so
                // the layout keeps the view where the weather was.
                parent.addView(own, parent.indexOfChild(weather));
            }
            return;
        }
        // Reached when there is no loader view or ll_weather has no ViewGroup parent; the weather
        // block then shows the data.
        setWeather(context, root, data, listener);
    }

    /** Shows the weather (true) or hides ll_weather when there is no valid weather data (false). */
    public static boolean setWeather(Context context, View root, WeatherNotiData data, View.OnClickListener listener) {
        if (root == null) {
            return false;   // the screen's view is not built yet
        }
        ResourceLoader res = ResourceLoader.createInstance(context);
        View weather = res.findViewById(root, "ll_weather");
        if (weather == null) {
            return false;
        }
        // Error codes 1000..1999 hide the block, so code 0 or 2000 shows the weather and 1500
        // hides it.
        boolean valid = data != null && (data.getErrorCode() < 1000 || data.getErrorCode() > 1999);
        weather.setVisibility(valid ? View.VISIBLE : View.GONE);
        if (!valid) {
            return false;
        }
        setWeatherUI(context, root, data);
        // A null listener replaces any earlier click handler with none.
        weather.setOnClickListener(listener);
        return true;
    }

    public static void setWeatherUI(Context context, View root, WeatherNotiData data) {
        if (data == null || root == null) {
            return;
        }
        ResourceLoader res = ResourceLoader.createInstance(context);
        // The current temperature gets a degree sign appended.
        setText(res.findViewById(root, "tv_degree"), data.getCurTemp() + "\u00B0");
        setText(res.findViewById(root, "tv_max_low_degree"), data.getTempChangeStr());
        String dust = data.getDustText();
        // With no dust text the line is hidden through setText; otherwise the title and the value
        // are joined by a space.
        setText(res.findViewById(root, "tv_dust"), dust == null ? null : data.getDustTitleText() + " " + dust);
        View icon = res.findViewById(root, "iv_weather_icon");
        if (icon instanceof ImageView && data.getWeatherIconResName() != null) {
            // The icon is resolved by drawable name, and an unknown name (id 0) leaves the
            // previous icon in place.
            int id = res.drawable.get(data.getWeatherIconResName());
            if (id != 0) {
                ((ImageView) icon).setImageResource(id);
            }
        }
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            // Null text clears and hides the view; any non-null text, even an empty one, shows it.
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    public static void setBackgroundTheme(View root, PhotoView photoView, boolean blur) {
        // Defaults to the interactive, zoomable display.
        setBackgroundTheme(root, photoView, blur, false);
    }

    /**
     * The lock-screen background: the current theme image (ThemeUtil), else the device wallpaper filling the
     * screen (blurred when asked), under the shade ll_filter at the theme opacity. preview: the image is shown
     * as is, without the zoom gestures.
     */
    public static void setBackgroundTheme(View root, PhotoView photoView, boolean blur, boolean preview) {
        if (photoView == null) {
            return;
        }
        try {
            Context context = photoView.getContext();
            View shade = root == null ? null : root.findViewById(R.id.ll_filter);
            if (shade != null) {
                // The theme opacity is divided by 100, so 40 is passed as 0.4f.
                shade.setBackgroundColor(GraphicsUtil.makeAlphaColor(Color.BLACK, ThemeUtil.getInstance(context).getThemeOpacity() / 100f));
            }
            // When showCurrentTheme reports true, the theme image stays and the wallpaper fallback
            // below is skipped; zoom is switched off only for a preview.
            if (ThemeUtil.getInstance(context).showCurrentTheme(photoView)) {
                if (preview) {
                    photoView.setZoomable(false);
                }
                photoView.setVisibility(View.VISIBLE);
                return;
            }
            Drawable wallpaper = null;
            try {
                wallpaper = ResourceLoader.createInstance(context).getWallpaper();
            } catch (RuntimeException | LinkageError e) {
                LogUtil.printStackTrace(e);
            }
            if (wallpaper == null) {
                // the wallpaper can't be read (refused from API 33 on): the default theme
                wallpaper = ContextCompat.getDrawable(context, R.drawable.fassdk_bg_theme_default);
            }
            // The wallpaper fills the view by centre-crop, with zoom off, as a fixed backdrop.
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setZoomable(false);
            if (blur) {
                // Blurring needs a bitmap, so the drawable is rasterised first at its intrinsic
                // size.
                photoView.setImageBitmap(GraphicsUtil.blur(context, ResourceLoader.createInstance(context).drawableToBitmap(wallpaper), 10));
            } else {
                photoView.setImageDrawable(wallpaper);
            }
            photoView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Failures are logged and not passed on to the caller.
            LogUtil.printStackTrace(e);
        }
    }

    public static void hideBackgroundDrawable(PhotoView photoView) {
        if (photoView != null) {
            // Stops the animation before the drawable is detached, so the removed drawable is not
            // left running.
            stopGif(photoView.getDrawable());
            photoView.setImageDrawable(null);
        }
    }

    public static void stopGif(Drawable drawable) {
        // Non-animatable drawables, and null, are ignored; startGif below behaves the same way.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public static void startGif(Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
