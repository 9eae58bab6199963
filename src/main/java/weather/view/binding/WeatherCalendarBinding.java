/*
 * Binds a calendar layout under a ConstraintLayout root: previous and next image buttons for the
 * year and the month, year and month text, an info text and a RecyclerView. bind verifies all
 * eight child IDs before the private constructor runs, so every public field is non-null. Both
 * inflate overloads build the tree from the layout resource and hand its root to bind.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.lantatix.fineadscreensdk.R;

/** View binding of weatherlib_detail_view_calendar.xml. */
public final class WeatherCalendarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView ivYearPrevBtn;
    @NonNull
    public final ImageView ivYearNextBtn;
    @NonNull
    public final ImageView ivMonthPrevBtn;
    @NonNull
    public final ImageView ivMonthNextBtn;
    @NonNull
    public final TextView tvYear;
    @NonNull
    public final TextView tvMonth;
    @NonNull
    public final TextView tvCalendarInfo;
    /**
     * Only the view is bound here; this class sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView rvWeatherCalendar;

    /**
     * Private so that only bind can create instances.
     */
    private WeatherCalendarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivYearPrevBtn, @NonNull ImageView ivYearNextBtn, @NonNull ImageView ivMonthPrevBtn, @NonNull ImageView ivMonthNextBtn, @NonNull TextView tvYear, @NonNull TextView tvMonth, @NonNull TextView tvCalendarInfo, @NonNull RecyclerView rvWeatherCalendar) {
        this.rootView = rootView;
        this.ivYearPrevBtn = ivYearPrevBtn;
        this.ivYearNextBtn = ivYearNextBtn;
        this.ivMonthPrevBtn = ivMonthPrevBtn;
        this.ivMonthNextBtn = ivMonthNextBtn;
        this.tvYear = tvYear;
        this.tvMonth = tvMonth;
        this.tvCalendarInfo = tvCalendarInfo;
        this.rvWeatherCalendar = rvWeatherCalendar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout_ attributes produce no LayoutParams.
     */
    @NonNull
    public static WeatherCalendarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates detached and attaches with addView. parent must be non-null when
     * attachToParent is true, or addView throws a NullPointerException.
     */
    @NonNull
    public static WeatherCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weatherlib_detail_view_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups go through the year buttons, the month buttons, the texts and then the RecyclerView,
     * stopping at the first miss with id left on it. If tv_month and rv_weather_calendar are both
     * absent, the message names tv_month.
     */
    @NonNull
    public static WeatherCalendarBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.iv_year_prev_btn;
            ImageView ivYearPrevBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivYearPrevBtn == null) {
                break missingId;
            }
            id = R.id.iv_year_next_btn;
            ImageView ivYearNextBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivYearNextBtn == null) {
                break missingId;
            }
            id = R.id.iv_month_prev_btn;
            ImageView ivMonthPrevBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMonthPrevBtn == null) {
                break missingId;
            }
            id = R.id.iv_month_next_btn;
            ImageView ivMonthNextBtn = ViewBindings.findChildViewById(rootView, id);
            if (ivMonthNextBtn == null) {
                break missingId;
            }
            id = R.id.tv_year;
            TextView tvYear = ViewBindings.findChildViewById(rootView, id);
            if (tvYear == null) {
                break missingId;
            }
            id = R.id.tv_month;
            TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }
            id = R.id.tv_calendar_info;
            TextView tvCalendarInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvCalendarInfo == null) {
                break missingId;
            }
            id = R.id.rv_weather_calendar;
            // A view under this ID that is not a RecyclerView fails with ClassCastException at
            // this assignment.
            RecyclerView rvWeatherCalendar = ViewBindings.findChildViewById(rootView, id);
            if (rvWeatherCalendar == null) {
                break missingId;
            }
            // The root cast runs only after every lookup has passed; a root of another type throws
            // ClassCastException.
            return new WeatherCalendarBinding((ConstraintLayout) rootView, ivYearPrevBtn, ivYearNextBtn, ivMonthPrevBtn, ivMonthNextBtn, tvYear, tvMonth, tvCalendarInfo, rvWeatherCalendar);
        }
        // Reached only by a break. getResourceName gives the readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
