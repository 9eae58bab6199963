/*
 * Checks that doEvluateCheck opens a rating dialog only on the EVALUATE_VISIT-th call: earlier
 * calls show none, and one more call after it leaves the same dialog as the latest instead of
 * opening a new one.
 */
package app.firstscreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EvaluationHelperTest {

    @Test
    public void asksToRateOnlyOnTheFifthVisit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs EVALUATE_VISIT - 1 calls, one short of the threshold.
        for (int i = 1; i < EvaluationHelper.EVALUATE_VISIT; i++) EvaluationHelper.doEvluateCheck(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        EvaluationHelper.doEvluateCheck(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        EvaluationHelper.doEvluateCheck(activity);
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
