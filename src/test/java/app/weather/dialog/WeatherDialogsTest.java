package app.weather.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.util.WeatherPreferences;
import com.lantatix.fineadscreensdk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: index sort is stored; the dust grade popup switches PM10/PM2.5 and titles by standard. */
@RunWith(RobolectricTestRunner.class)
public class WeatherDialogsTest {
    @Test
    public void sortChoiceIsStoredAndDustPopupSwitchesTabs() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LifestyleSortDialog sort = new LifestyleSortDialog(activity);
        sort.show();
        sort.findViewById(R.id.tv_sort_item_3).performClick();
        assertFalse(sort.isShowing());
        assertEquals(3, WeatherPreferences.getInstance(activity).getPreferences().getInt("lifestyleIndexSort", 1));
        LifestyleSortDialog again = new LifestyleSortDialog(activity);
        assertTrue(again.findViewById(R.id.tv_sort_item_3).isSelected());

        DustDetailDialog dust = new DustDetailDialog(activity, true);
        dust.show();
        assertEquals(activity.getString(R.string.weatherlib_detail_popup_dust_title2),
            ((TextView) dust.findViewById(R.id.tv_weather_popup_dust_title)).getText().toString());
        assertTrue(dust.findViewById(R.id.dust_popup_tab_text1).isSelected());
        dust.findViewById(R.id.btn_weather_popup_dust_tab2).performClick();
        assertTrue(dust.findViewById(R.id.dust_popup_tab_text2).isSelected());
        assertFalse(dust.findViewById(R.id.dust_popup_tab_text1).isSelected());
    }
}
