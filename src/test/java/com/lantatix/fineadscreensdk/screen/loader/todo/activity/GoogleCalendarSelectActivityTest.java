/*
 * Robolectric test of the calendar-select screen's confirm button. It grants calendar read
 * permission, installs a fake calendar provider and opens the activity. It then presses confirm
 * twice: first with the show switch on and no account ticked, then with one account ticked. It
 * checks that the first press is refused and the second stores both the show flag and the ticked
 * account.
 */
package com.lantatix.fineadscreensdk.screen.loader.todo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import helper.AppSettings;
import helper.FakeCalendarProvider;

@RunWith(RobolectricTestRunner.class)
public class GoogleCalendarSelectActivityTest {
    /**
     * Resolves a view by its resource name through getIdentifier. An unknown name yields id 0, so
     * the lookup finds nothing rather than throwing here.
     */
    private static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void confirmStoresShowFlagAndCheckedAccounts() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        FakeCalendarProvider.install(5, "me@example.com", 6, "work@example.com", 7, "me@example.com");
        Activity activity = Robolectric.buildActivity(GoogleCalendarSelectActivity.class).setup().get();
        RecyclerView list = (RecyclerView) find(activity, "Recycler_google_calendar_list");
        // A RecyclerView creates no row views until it is measured and laid out. The exact 480x800
        // size leaves room for both rows, so getChildAt(1) below has a child to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());

        // calendar on, nothing checked: a toast, nothing stored
        ((android.widget.CompoundButton) find(activity, "switch_google_calendar_show")).setChecked(true);
        find(activity, "btn_select_dialog_confirm").performClick();
        assertEquals("Choose at least one account.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refused press leaves the stored flag at "0". The value is compared through toString,
        // so its stored type does not matter.
        assertEquals("0", AppSettings.getInstance(activity).getSettingValue("isCalendarShow").toString());

        CheckBox work = (CheckBox) list.getChildAt(1);
        assertEquals("work@example.com", work.getText().toString());
        work.setChecked(true);
        find(activity, "btn_select_dialog_confirm").performClick();
        assertTrue(activity.isFinishing());
        AppSettings settings = AppSettings.getInstance(activity);
        // Once one account is ticked, confirm closes the screen and stores the flag as "1" and the
        // ticked account's name.
        assertEquals("1", settings.getSettingValue("isCalendarShow").toString());
        assertEquals("work@example.com", settings.getSettingValue("googleAccountName").toString());
    }
}
