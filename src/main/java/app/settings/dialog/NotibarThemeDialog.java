/*
 * Lets the user choose between two notification themes, type 0 and type 2, showing each as a live
 * preview built from the latest weather data. The constructor loads that data first, because each
 * ThemeItem builds its preview as it is created and buildThemeView reads weatherData. It then maps
 * the stored theme type to a list index for the initial check, and row taps change selectedIndex
 * and rebind the list. Only the Apply button turns the index back into a type, saves it, restarts
 * the screen service, notifies the owner and logs the choice.
 */
package app.settings.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.data.WeatherNotiData;
import com.valdavia.weatherlibrary.util.WeatherNotiManager;

import java.util.ArrayList;

public class NotibarThemeDialog extends RecyclerSettingDialog {

    private ThemeAdapter adapter;
    private ArrayList<ThemeItem> themes;
    /**
     * List index of the checked theme, not a theme type. The constructor translates the stored
     * type into this index.
     */
    private int selectedIndex = 0;
    private WeatherNotiData weatherData;

    public NotibarThemeDialog(@NonNull Context context) {
        super(context);
        // Must run before the ThemeItem objects are created, since their constructors call
        // buildThemeView, which reads weatherData.
        weatherData = loadWeatherData();

        themes = new ArrayList<ThemeItem>();
        // Theme types in list order: index 0 holds type 0 and index 1 holds type 2.
        themes.add(new ThemeItem(0));
        themes.add(new ThemeItem(2));
        adapter = new ThemeAdapter();

        int currentThemeMode = firstScreenWeatherApp.getNotibarTheme();
        // Finds the index whose type equals the stored theme. For example, stored type 2 gives
        // selectedIndex 1. When no type matches, selectedIndex stays at 0.
        for(int i=0; i<themes.size(); i++) {
            if(currentThemeMode == themes.get(i).type) {
                selectedIndex = i;
                break;
            }
        }

        setPositiveButton(resourceLoader.getString("fassdk_apply"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Turns the checked index back into its theme type before saving. Type 0 logs
                    // the default-theme event and any other type logs the weather-theme event.
                    int themeMode =themes.get(selectedIndex).type;
                    firstScreenWeatherApp.setNotibarTheme(themeMode);
                    EnglishScreenService.startService(getContext(), true);
                    if(owner != null)
                        owner.onSettingChanged();

                    FirebaseAnalyticsHelper.getInstance(getContext()).writeLog(themeMode == 0 ? "SETTING_NOTIBAR_THEME_DEFAULT" : "SETTING_NOTIBAR_THEME_WEATHER");
                }catch(Exception e) {
                    LogUtil.printStackTrace(e);
                }
                // dismiss is outside the try, so the dialog closes even if saving or logging
                // throws.
                dismiss();
            }
        });
    }
    /**
     * 데이터 로드
     */
    private WeatherNotiData loadWeatherData() {
        try {
            // 데이터 로드
            final int REQ_LATEST = 1;
            WeatherNotiData data = WeatherNotiManager.getInstance().getWeatherNotiData(themedContext, REQ_LATEST);
            int errorCode = data.getErrorCode();
            // Error codes from 1000 through 1999 count as a failed load. A code of 1500 makes this
            // return null, while 999 or 2000 lets the data through.
            if(errorCode >= 1000 && errorCode < 2000){
                // 데이터 로드시 오류 발생
                LogUtil.e("NotibarThemeDialog", "WeatherNotiData is error occured ::: " + errorCode);
                return null;
            }
            return data;

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // An exception thrown while loading or while reading the error code also yields null.
        return null;
    }
    @Override
    protected void initViews() {
        super.initViews();
        try {
            setTitle(resourceLoader.getString("fassdk_setting_notibar_theme"));
            setCanceledOnTouchOutside(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    /**
     * Wraps a bitmap in a drawable whose corners are rounded by the settings corner-radius
     * dimension. A null bitmap or any failure returns null.
     */
    private RoundedBitmapDrawable roundBitmap(Bitmap bitmap) {
        if(bitmap == null)
            return null;

        try {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(themedContext.getResources(), bitmap);
            drawable.setCornerRadius(resourceLoader.getDimension("fassdk_setting_corner_radius"));
            drawable.setAntiAlias(true);
            return drawable;
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }
    /**
     * Inflates and fills a notification-style preview for one theme type and returns its root
     * view. It returns null when the data carries an error code from 1000 through 1999.
     */
    private View buildThemeView(int themeMode) {
        View theView = null;
        try {
            boolean isNightMode = firstScreenWeatherApp.isDarkTheme();
            String layoutName = "fassdk_notification_weather_info";
            int dustTheme = 0;
            // Type 2 uses the background-image layout and dust color theme 1. Every other type
            // uses the plain layout and dust theme 0.
            if (themeMode == 2) {
                layoutName = "fassdk_notification_weather_info_bg_theme";
                dustTheme = 1;
            }

            View convertView = resourceLoader.inflateLayout(layoutName);
            // The root is kept before any data is read. An exception later in this method, such as
            // from a null weatherData, still returns the inflated but unfilled layout.
            theView = convertView;
            ImageView weatherIconView;
            TextView weatherDegreeView, weatherInfoView, dustTitleView;
            View refreshLayout;

            int errorCode = weatherData.getErrorCode();
            if(errorCode >= 1000 && errorCode < 2000){
                // 데이터 로드시 오류 발생
                LogUtil.e("NotibarThemeDialog", "WeatherNotiData is error occured ::: " + errorCode);
                return null;
            }

            weatherIconView = (ImageView) resourceLoader.findViewById(convertView, "iv_weather_icon");
            weatherIconView.setImageResource(resourceLoader.drawable.get(weatherData.getWeatherIconResName()));

            weatherDegreeView = (TextView) resourceLoader.findViewById(convertView, "tv_weather_degree");
            weatherDegreeView.setText( weatherData.getCurTemp() + resourceLoader.getString("weatherlib_temperature_unit_text"));

            weatherInfoView = (TextView) resourceLoader.findViewById(convertView, "tv_weather_info");
            weatherInfoView.setText( weatherData.getTempChangeStr() );

            refreshLayout = resourceLoader.findViewById(convertView, "ll_refresh");
            refreshLayout.setVisibility(View.GONE);   // 리프레쉬 이미지 감추기
            dustTitleView = (TextView) resourceLoader.findViewById(convertView, "tv_dust_title");

            // The dust fields sit in their own try, so a failure there keeps the icon and
            // temperature already set and lets the rest of the styling run.
            try {
                String dustTxt = weatherData.getDustText();
                int dustColor = weatherData.getThemeDustColor(dustTheme);
                String dustTitle = weatherData.getDustTitleText();
                TextView dustInfoView = (TextView) resourceLoader.findViewById(convertView, "tv_dust_info");
                dustInfoView.setText(dustTxt);
                dustInfoView.setTextColor(dustColor);
                dustTitleView.setText(dustTitle);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }

            // Night mode and the image-background theme both switch the text to the dark-variant
            // title color.
            if(isNightMode || themeMode == 2){
                weatherDegreeView.setTextColor( resourceLoader.getColor("weatherlib_box_title_text_dk") );
                weatherInfoView.setTextColor( resourceLoader.getColor("weatherlib_box_title_text_dk") );
                dustTitleView.setTextColor( resourceLoader.getColor("weatherlib_box_title_text_dk"));
            }

            LinearLayout lnLayout = (LinearLayout) resourceLoader.findViewById(convertView, "btn_app");
            if(lnLayout != null){
                // Type 2 gets the weather background image with rounded corners. Other types get
                // the night or default notification background and are made non-clickable.
                if(themeMode == 2) {
                    try {
                        // The cast expects a BitmapDrawable. If the resource is another kind, the
                        // cast throws and the inner catch leaves the layout's own background in
                        // place.
                        Bitmap srcBitmap = ((BitmapDrawable)resourceLoader.getDrawable(weatherData.getWeatherBgResName())).getBitmap();
                        lnLayout.setBackground( roundBitmap(srcBitmap));    // 둥근 비트맵으로 변경
                    }catch(Exception e){
                        LogUtil.printStackTrace(e);
                    }
                } else {
                    lnLayout.setBackgroundResource( isNightMode ? resourceLoader.drawable.get("fassdk_bg_setting_notification_dark") : resourceLoader.drawable.get("fassdk_bg_setting_notification_default") );
                    lnLayout.setClickable(false);
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        return theView;
    }
    class ThemeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_contents;
        public TextView tv_title;
        private int position;
        public RadioButton rb_select;

        public ThemeViewHolder(View view) {
            super(view);
            ll_contents = view.findViewById(resourceLoader.id.get("ll_contents"));
            tv_title = view.findViewById(resourceLoader.id.get("tv_title"));
            rb_select = view.findViewById(resourceLoader.id.get("rb_select"));
            rb_select.setClickable(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        /**
         * Moves the prebuilt preview into this row's container. The same View object is used on
         * every bind, and a View can have only one parent, so it is first detached from any
         * earlier parent.
         */
        public void bind(int position, View contentView, String title, boolean isSelected) {
            this.position = position;
            this.itemView.setSelected(isSelected);
            try {
                if(ll_contents != null) {
                    ll_contents.removeAllViews();
                }
                // A null preview, as after a load error, leaves the container empty so only the
                // title and radio button show.
                if(contentView!= null) {
                    try {
                        // When the preview has no parent yet, getParent returns null and
                        // removeView throws; the empty catch absorbs that case.
                        ViewGroup viewGroup = ((ViewGroup)contentView.getParent());
                        viewGroup.removeView(contentView);
                    }catch (Exception e) {}
                    ll_contents.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                tv_title.setText(title);

                if(isSelected)
                    rb_select.setChecked(true);
                else
                    rb_select.setChecked(false);

            }catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
    class ThemeItem {
        /**
         * Built once in the constructor and reused for every bind of this row.
         */
        View preview;
        int type;
        public ThemeItem(int type) {
            this.type = type;
            this.preview = buildThemeView(type);

        }
    }
    class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return themes.size();
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            ThemeItem item = themes.get(position);
            boolean isSelected = position == selectedIndex;
            // The label comes from the app by theme type, not by list position.
            String title = firstScreenWeatherApp.getNotibarThemeName(item.type);
            holder.bind(position, item.preview, title, isSelected);
        }

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_notibar_theme_item",parent,false);
            ThemeViewHolder holder = new ThemeViewHolder(view);
            // Marks the holder as not recyclable, so it is not pooled for reuse at another
            // position.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

}
