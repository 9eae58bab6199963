/*
 * Opens the weather dialogs in a Robolectric AppCompatActivity and drives them by clicking their
 * views. The sort dialog's choice is read back from WeatherPreferences and from a fresh dialog.
 * The dust popup is checked for its title and tab switching. The wind popup is checked after a
 * knots unit is stored in WeatherSettingDatabase. The web dialog is checked through its
 * ShadowWebView: the loaded URL, the reveal on page finish, outside link handling, and destroy on
 * dismiss.
 */
package app.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.util.WeatherPreferences;
import app.util.WeatherSettingDatabase;
import com.lantatix.fineadscreensdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Index sort is stored; the dust and wind grade popups; the web dialog (detail links). */
@RunWith(RobolectricTestRunner.class)
public class WeatherDialogsTest {
    @Test
    public void sortChoiceIsStoredAndDustPopupSwitchesTabs() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LifestyleSortDialog sort = new LifestyleSortDialog(activity);
        sort.show();
        sort.findViewById(R.id.tv_sort_item_3).performClick();
        // Choosing an item dismisses the dialog by itself; no close button is pressed.
        assertFalse(sort.isShowing());
        // The default 1 given to getInt only applies when nothing is stored, so reading 3 proves
        // the click wrote the value.
        assertEquals(3, WeatherPreferences.getInstance(activity).getPreferences().getInt("lifestyleIndexSort", 1));
        LifestyleSortDialog again = new LifestyleSortDialog(activity);
        // This dialog is never shown, yet item 3 is already selected, so the stored choice is
        // applied when the dialog is constructed.
        assertTrue(again.findViewById(R.id.tv_sort_item_3).isSelected());

        // Passing true selects the variant titled with the second dust title string, and it opens
        // on the first tab.
        DustDetailDialog dust = new DustDetailDialog(activity, true);
        dust.show();
        assertEquals(activity.getString(R.string.weatherlib_detail_popup_dust_title2),
            ((TextView) dust.findViewById(R.id.tv_weather_popup_dust_title)).getText().toString());
        assertTrue(dust.findViewById(R.id.dust_popup_tab_text1).isSelected());
        // Tab selection is exclusive: selecting tab 2 clears tab 1.
        dust.findViewById(R.id.btn_weather_popup_dust_tab2).performClick();
        assertTrue(dust.findViewById(R.id.dust_popup_tab_text2).isSelected());
        assertFalse(dust.findViewById(R.id.dust_popup_tab_text1).isSelected());
    }

    @Test
    public void windGradesFollowTheSpeedUnitAndWebDialogShowsThePageWhenLoaded() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContentValues knots = new ContentValues();
        knots.put("speedUnit", activity.getString(R.string.weatherlib_unit_setting_kts));
        // The unit is stored before the popup is built, so the popup sees knots from the start.
        WeatherSettingDatabase.getInstance(activity).insertWeatherUnitSetting(knots);
        WindGradePopup wind = new WindGradePopup(activity);
        wind.show();
        // 14 m/s = 27 kn
        assertTrue(((TextView) wind.findViewById(R.id.tv_popup_wind_grade5)).getText().toString().startsWith("27"));
        wind.findViewById(R.id.iv_btn_close).performClick();
        assertFalse(wind.isShowing());

        // The URL is only recorded by the ShadowWebView, and the test reads it back with
        // getLastLoadedUrl.
        WebViewDialog web = new WebViewDialog(activity, "http://127.0.0.1:9/detail");
        web.show();
        // The test expects the WebView as child 0 of fl_web_container.
        WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.fl_web_container)).getChildAt(0);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("http://127.0.0.1:9/detail", shadow.getLastLoadedUrl());
        assertEquals(View.INVISIBLE, view.getVisibility()); // behind the progress until the page is loaded
        // Calls the dialog's own WebViewClient directly to simulate a finished load; the WebView
        // then shows and the progress view goes away.
        shadow.getWebViewClient().onPageFinished(view, "http://127.0.0.1:9/detail");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(View.GONE, web.findViewById(R.id.progress).getVisibility());
        // a link inside the page opens outside the dialog
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "https://example.org/more"));
        // The link is expected to leave the dialog as a started activity whose data is the link
        // itself, recorded on the application's shadow.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("https://example.org/more", opened.getDataString());
        web.dismiss();
        // Dismissing the dialog is expected to destroy its WebView too.
        assertTrue(shadow.wasDestroyCalled());
    }
}
