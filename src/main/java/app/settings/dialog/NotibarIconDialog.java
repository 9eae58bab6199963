/*
 * Lets the user pick which of two icons the status-bar weather notification shows, using the
 * current weather and temperature icons as previews. The constructor builds the two rows and the
 * Apply button. initViews attaches the adapter to the inherited list, and row taps update
 * selectedIndex and redraw. Only Apply saves the index, restarts the screen service, notifies the
 * owner and logs an analytics event. Closing any other way leaves the setting unchanged.
 */
package app.settings.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvarel.english.db.AppDatabase;
import com.lantatix.fineadscreensdk.service.EnglishScreenService;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.valdavia.weatherlibrary.data.WeatherNotiData;
import com.valdavia.weatherlibrary.util.WeatherNotiManager;

import java.util.ArrayList;

public class NotibarIconDialog extends RecyclerSettingDialog {

    private IconAdapter adapter;
    private ArrayList<IconItem> icons;
    /**
     * Starts from the stored icon setting, so the saved choice is checked when the dialog opens.
     * Index 0 is logged as the weather icon and 1 as the temperature icon.
     */
    private int selectedIndex = firstScreenWeatherApp.getNotibarWeatherIcon();

    public NotibarIconDialog(@NonNull Context context) {
        super(context);


        // Fallback icons, kept when the current weather data cannot be loaded.
        int icon1 = resourceLoader.drawable.get("fassdk_weather_statusbar_icon_001");
        int icon2 = resourceLoader.drawable.get("fassdk_weather_statusbar_icon_002");

        try {
            // 현재 날씨 데이터의 아이콘으로 바꾸기
            int REQ_LOAD = 1;
            // If the load or a name lookup throws, the catch keeps whatever was already assigned.
            // icon1 may then be replaced while icon2 keeps its fallback.
            WeatherNotiData notiData = WeatherNotiManager.getInstance().getWeatherNotiData(themedContext, REQ_LOAD);
            icon1 = resourceLoader.drawable.get( notiData.getStatusWeatherIconResName() );
            icon2 = resourceLoader.drawable.get( notiData.getStatusTempIconResName());
        }catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        icons = new ArrayList<>();
        icons.add(new IconItem(0,icon1));
        icons.add(new IconItem(1,icon2));

        adapter = new IconAdapter();

        // dismiss sits outside the try, so the dialog closes even when saving or logging throws.
        setPositiveButton(resourceLoader.getString("fassdk_apply"), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    firstScreenWeatherApp.setNotibarWeatherIcon(selectedIndex);
                    EnglishScreenService.startService(getContext(), true);
                    if(owner != null)
                        owner.onSettingChanged();

                    // Index 0 logs the weather-icon event, and any other index logs the
                    // temperature-icon event.
                    FirebaseAnalyticsHelper.getInstance(getContext()).writeLog(selectedIndex == 0 ? "SETTING_NOTIBAR_ICON_WEATHER" : "SETTING_NOTIBAR_ICON_TEMP");

                }catch(Exception e) {
                    LogUtil.printStackTrace(e);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        try {
            setTitle(resourceLoader.getString("fassdk_setting_notibar_icon"));
            // Touching outside closes the dialog without saving, since only the Apply button
            // stores the choice.
            setCanceledOnTouchOutside(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);

        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_title;
        private int position;
        public RadioButton rb_select;

        public IconViewHolder(View view) {
            super(view);
            iv_icon = view.findViewById(resourceLoader.id.get("iv_icon"));
            tv_title = view.findViewById(resourceLoader.id.get("tv_title"));
            rb_select = view.findViewById(resourceLoader.id.get("rb_select"));
            // Only the row view takes taps; the radio button just shows the state.
            rb_select.setClickable(false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Rebinding every row after the change moves the check to the tapped row
                        // and clears the other.
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        public void bind(int position, IconItem item, boolean isSelected) {
            this.position = position;
            this.itemView.setSelected(isSelected);
            try {
                iv_icon.setImageResource(item.iconResId);
                // Tints the preview icon with the settings sub-text color.
                GraphicsUtil.setImageColorImageView(iv_icon,resourceLoader.getColor("fassdk_setting_list_sub_text"));
                // The row label is looked up in the database by item id, not by list position.
                tv_title.setText(AppDatabase.getDatabase(themedContext).getNotibarWeatherIconName(item.id));

                if(isSelected)
                    rb_select.setChecked(true);
                else
                    rb_select.setChecked(false);

            }catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
        }
    }
    class IconItem {
        int id, iconResId;
        public IconItem(int id, int iconResId) {
            this.id = id;
            this.iconResId = iconResId;
        }
    }
    class IconAdapter extends RecyclerView.Adapter<IconViewHolder> {
        @Override
        public int getItemCount() {
            try {
                return icons.size();
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            IconItem item = icons.get(position);
            boolean isSelected = position == selectedIndex;
            holder.bind(position, item, isSelected);
        }

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_notibar_icon_item",parent,false);
            IconViewHolder holder = new IconViewHolder(view);
            // Marks the holder as not recyclable, so it is not pooled for reuse at another
            // position.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

}
