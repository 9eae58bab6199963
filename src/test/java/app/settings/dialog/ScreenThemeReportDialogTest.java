/*
 * Robolectric tests for ScreenThemeReportDialog against the shared FineContentServer. The first
 * test picks a reason, sends, and checks the JSON the server received and the thanks toast. The
 * second stops the server before sending and checks that the failure leaves the dialog open with
 * an error toast.
 */
package app.settings.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lantatix.fineadscreensdk.config.font.FineFontManagerTest;
import com.lantatix.server.FineContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenThemeReportDialogTest {
    @Test
    public void reportReachesServerAndCloses() throws Exception {
        // Stopped in the finally block so the server shuts down even when an assertion fails.
        FineContentServer server = FineFontManagerTest.startServer();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The second argument is the key that the report carries.
            ScreenThemeReportDialog dialog = new ScreenThemeReportDialog(activity, "photo-42");
            dialog.show();
            // OK without a reason sends nothing
            dialog.getBtnOk().performClick();
            RadioGroup reasons = dialog.findViewById(activity.getResources().getIdentifier("rg_report", "id", activity.getPackageName()));
            ((RadioButton) reasons.getChildAt(1)).setChecked(true);
            // Reason row 1 is sent as the subject "Violent content".
            dialog.getBtnOk().performClick();
            // Sending happens off the click's call stack, so the test waits for the dialog to
            // close.
            FineFontManagerTest.waitFor(() -> !dialog.isShowing());
            // Exactly one report means the earlier click without a reason sent nothing.
            assertEquals(1, server.reports.size());
            // The report body is JSON holding key, type and subject.
            JSONObject sent = new JSONObject(server.reports.get(0));
            assertEquals("photo-42", sent.getString("key"));
            assertEquals("screenTheme", sent.getString("type"));
            assertEquals("Violent content", sent.getString("subject"));
            assertEquals("Thank you, your report was sent.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedSendKeepsDialogOpen() throws Exception {
        // Starts the server and stops it at once, so the send in this test fails.
        FineFontManagerTest.startServer().stop();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenThemeReportDialog dialog = new ScreenThemeReportDialog(activity, "k");
        dialog.show();
        RadioGroup reasons = dialog.findViewById(activity.getResources().getIdentifier("rg_report", "id", activity.getPackageName()));
        ((RadioButton) reasons.getChildAt(0)).setChecked(true);
        dialog.getBtnOk().performClick();
        // The failure toast arrives later than the click, so the test polls for it.
        FineFontManagerTest.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sending failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The OK button still has a label after the failed send.
        assertFalse(dialog.getBtnOk().getText().toString().isEmpty());
    }
}
