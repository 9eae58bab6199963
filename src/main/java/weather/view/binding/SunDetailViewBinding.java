/*
 * Collects typed references to a sun and moon detail panel: today and tomorrow sunrise and sunset
 * times, moon info, a SunTimeView and ConstraintLayout helpers. An instance comes from inflating
 * the panel layout or from calling bind on an existing view. bind looks up twenty-two children in
 * a fixed order, and either returns an object with every field filled or throws naming the first
 * id it could not find. The root itself is exposed twice, through getRoot() and through
 * relativeLayout4.
 */
package weather.view.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lantatix.fineadscreensdk.R;
import com.valdavia.weatherlibrary.view.SunTimeView;

/**
 * Every field is final and assigned once in the private constructor, which only bind calls, so a
 * binding cannot later be pointed at other views.
 */
public final class SunDetailViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Group and Guideline are ConstraintLayout helpers that draw nothing themselves, yet bind looks
   * them up and requires them like any other child, so the layout must declare them under these
   * ids.
   */
  @NonNull
  public final Group groupToday;

  @NonNull
  public final Group groupTomorrow;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView ivMoon;

  @NonNull
  public final LinearLayout llMoonContainer;

  /**
   * Not found by id: bind fills it with the root cast to ConstraintLayout, so it is the same
   * object getRoot() returns, and changes made through either apply to both.
   */
  @NonNull
  public final ConstraintLayout relativeLayout4;

  @NonNull
  public final LinearLayout sunSunsetTimeTodayContainer;

  @NonNull
  public final SunTimeView sunViewLayout;

  @NonNull
  public final LinearLayout sunriseTimeTodayContainer;

  @NonNull
  public final LinearLayout sunriseTimeTomorrowContainer;

  @NonNull
  public final LinearLayout sunsetTimeTomorrowContainer;

  @NonNull
  public final TextView tvMoon;

  @NonNull
  public final TextView tvSunTitle;

  @NonNull
  public final TextView tvSunriseTimeToday;

  @NonNull
  public final TextView tvSunriseTimeTomorrow;

  @NonNull
  public final TextView tvSunsetTimeToday;

  @NonNull
  public final TextView tvSunsetTimeTomorrow;

  @NonNull
  public final TextView tvTodayDate;

  @NonNull
  public final TextView tvTodayText;

  @NonNull
  public final TextView tvTomorrowDate;

  @NonNull
  public final TextView tvTomorrowText;

  @NonNull
  public final View viewSunDiv;

  /**
   * The parameter order must match the argument order in bind. Several neighbours share a type,
   * such as the five LinearLayouts and the ten TextViews, so a swap would still compile but would
   * bind views to the wrong fields.
   */
  private SunDetailViewBinding(@NonNull ConstraintLayout rootView, @NonNull Group groupToday,
      @NonNull Group groupTomorrow, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView ivMoon,
      @NonNull LinearLayout llMoonContainer, @NonNull ConstraintLayout relativeLayout4,
      @NonNull LinearLayout sunSunsetTimeTodayContainer, @NonNull SunTimeView sunViewLayout,
      @NonNull LinearLayout sunriseTimeTodayContainer,
      @NonNull LinearLayout sunriseTimeTomorrowContainer,
      @NonNull LinearLayout sunsetTimeTomorrowContainer, @NonNull TextView tvMoon,
      @NonNull TextView tvSunTitle, @NonNull TextView tvSunriseTimeToday,
      @NonNull TextView tvSunriseTimeTomorrow, @NonNull TextView tvSunsetTimeToday,
      @NonNull TextView tvSunsetTimeTomorrow, @NonNull TextView tvTodayDate,
      @NonNull TextView tvTodayText, @NonNull TextView tvTomorrowDate,
      @NonNull TextView tvTomorrowText, @NonNull View viewSunDiv) {
    this.rootView = rootView;
    this.groupToday = groupToday;
    this.groupTomorrow = groupTomorrow;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.ivMoon = ivMoon;
    this.llMoonContainer = llMoonContainer;
    this.relativeLayout4 = relativeLayout4;
    this.sunSunsetTimeTodayContainer = sunSunsetTimeTodayContainer;
    this.sunViewLayout = sunViewLayout;
    this.sunriseTimeTodayContainer = sunriseTimeTodayContainer;
    this.sunriseTimeTomorrowContainer = sunriseTimeTomorrowContainer;
    this.sunsetTimeTomorrowContainer = sunsetTimeTomorrowContainer;
    this.tvMoon = tvMoon;
    this.tvSunTitle = tvSunTitle;
    this.tvSunriseTimeToday = tvSunriseTimeToday;
    this.tvSunriseTimeTomorrow = tvSunriseTimeTomorrow;
    this.tvSunsetTimeToday = tvSunsetTimeToday;
    this.tvSunsetTimeTomorrow = tvSunsetTimeTomorrow;
    this.tvTodayDate = tvTodayDate;
    this.tvTodayText = tvTodayText;
    this.tvTomorrowDate = tvTomorrowDate;
    this.tvTomorrowText = tvTomorrowText;
    this.viewSunDiv = viewSunDiv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SunDetailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false leave the panel unattached with no parent layout params; the caller
    // must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SunDetailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that bind gets the panel root, then attaches it
    // separately when asked.
    View root = inflater.inflate(R.layout.weatherlib_detail_view_suntime, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SunDetailViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by its id.
    int id;
    // The order of the checks decides which id is reported when several are missing. For example,
    // if both iv_moon and tv_moon are absent, the break happens at iv_moon, so only that name
    // appears in the message.
    missingId: {
      id = R.id.group_today;
      Group groupToday = ViewBindings.findChildViewById(rootView, id);
      if (groupToday == null) {
        break missingId;
      }

      id = R.id.group_tomorrow;
      Group groupTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (groupTomorrow == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.iv_moon;
      ImageView ivMoon = ViewBindings.findChildViewById(rootView, id);
      if (ivMoon == null) {
        break missingId;
      }

      id = R.id.ll_moon_container;
      LinearLayout llMoonContainer = ViewBindings.findChildViewById(rootView, id);
      if (llMoonContainer == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws a ClassCastException here, before any missing-id report for the later children. It
      // needs no null check because it is the view passed in.
      ConstraintLayout relativeLayout4 = (ConstraintLayout) rootView;

      id = R.id.sun_sunset_time_today_container;
      LinearLayout sunSunsetTimeTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunSunsetTimeTodayContainer == null) {
        break missingId;
      }

      id = R.id.sun_view_layout;
      // findChildViewById is generic and its result is cast by this assignment, so a view with
      // this id but a different class fails with a ClassCastException rather than the missing-id
      // error; the same holds for every typed lookup here.
      SunTimeView sunViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (sunViewLayout == null) {
        break missingId;
      }

      id = R.id.sunrise_time_today_container;
      LinearLayout sunriseTimeTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTimeTodayContainer == null) {
        break missingId;
      }

      id = R.id.sunrise_time_tomorrow_container;
      LinearLayout sunriseTimeTomorrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunriseTimeTomorrowContainer == null) {
        break missingId;
      }

      id = R.id.sunset_time_tomorrow_container;
      LinearLayout sunsetTimeTomorrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (sunsetTimeTomorrowContainer == null) {
        break missingId;
      }

      id = R.id.tv_moon;
      TextView tvMoon = ViewBindings.findChildViewById(rootView, id);
      if (tvMoon == null) {
        break missingId;
      }

      id = R.id.tv_sun_title;
      TextView tvSunTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSunTitle == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_time_today;
      TextView tvSunriseTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvSunriseTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_sunrise_time_tomorrow;
      TextView tvSunriseTimeTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvSunriseTimeTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_sunset_time_today;
      TextView tvSunsetTimeToday = ViewBindings.findChildViewById(rootView, id);
      if (tvSunsetTimeToday == null) {
        break missingId;
      }

      id = R.id.tv_sunset_time_tomorrow;
      TextView tvSunsetTimeTomorrow = ViewBindings.findChildViewById(rootView, id);
      if (tvSunsetTimeTomorrow == null) {
        break missingId;
      }

      id = R.id.tv_today_date;
      TextView tvTodayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayDate == null) {
        break missingId;
      }

      id = R.id.tv_today_text;
      TextView tvTodayText = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayText == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_date;
      TextView tvTomorrowDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowDate == null) {
        break missingId;
      }

      id = R.id.tv_tomorrow_text;
      TextView tvTomorrowText = ViewBindings.findChildViewById(rootView, id);
      if (tvTomorrowText == null) {
        break missingId;
      }

      id = R.id.view_sun_div;
      View viewSunDiv = ViewBindings.findChildViewById(rootView, id);
      if (viewSunDiv == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; the first argument and
      // relativeLayout4 are the same root object.
      return new SunDetailViewBinding((ConstraintLayout) rootView, groupToday, groupTomorrow,
          guidelineEnd, guidelineStart, ivMoon, llMoonContainer, relativeLayout4,
          sunSunsetTimeTodayContainer, sunViewLayout, sunriseTimeTodayContainer,
          sunriseTimeTomorrowContainer, sunsetTimeTomorrowContainer, tvMoon, tvSunTitle,
          tvSunriseTimeToday, tvSunriseTimeTomorrow, tvSunsetTimeToday, tvSunsetTimeTomorrow,
          tvTodayDate, tvTodayText, tvTomorrowDate, tvTomorrowText, viewSunDiv);
    }
    // Only the break path reaches here, and id still holds the failed lookup; for example, a
    // missing view_sun_div yields a message ending in id/view_sun_div.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
