/*
 * Robolectric tests for NewsCategoryDialog. open shows the dialog with a counting owner, idles the
 * main looper, and lays out the list so rows can be clicked. One test saves a changed choice and
 * reopens a fresh dialog to check that the choice was stored. The other leaves nothing selected
 * and checks that the save is refused.
 */
package app.settings.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsCategoryDialogTest {
    private NewsCategoryDialog open(Activity activity, int[] changed) {
        NewsCategoryDialog dialog = new NewsCategoryDialog(activity);
        dialog.setOwner(() -> changed[0]++);
        dialog.show();
        // Runs work that show posted to the main looper before the list is looked up and laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return dialog;
    }

    private RecyclerView list(Activity activity, NewsCategoryDialog dialog) {
        return dialog.findViewById(CustomContentDialogTest.id(activity, "rv_list"));
    }

    @Test
    public void savedChoiceReachesOwnerAndComesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] changed = new int[1];
        NewsCategoryDialog dialog = open(activity, changed);
        RecyclerView rv = list(activity, dialog);
        // The list has seven categories, and row 1 is selected on a first open.
        assertEquals(7, rv.getAdapter().getItemCount());
        assertTrue(rv.getChildAt(1).isSelected());
        rv.getChildAt(1).performClick();
        rv.getChildAt(2).performClick();
        // Saving the changed choice closes the dialog and reports one change to the owner.
        dialog.findViewById(CustomContentDialogTest.id(activity, "bt_positive")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, changed[0]);

        // The same changed array is passed in, so the count carries over, and the new dialog reads
        // back the choice the first one saved.
        NewsCategoryDialog again = open(activity, changed);
        RecyclerView rv2 = list(activity, again);
        assertTrue(rv2.getChildAt(0).isSelected());
        assertFalse(rv2.getChildAt(1).isSelected());
        assertFalse(rv2.getChildAt(2).isSelected());
    }

    @Test
    public void emptyChoiceIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] changed = new int[1];
        NewsCategoryDialog dialog = open(activity, changed);
        RecyclerView rv = list(activity, dialog);
        // Clicks each row in turn; the test expects this to leave no row selected.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.getChildAt(i).performClick();
        }
        dialog.findViewById(CustomContentDialogTest.id(activity, "bt_positive")).performClick();
        // A refused save keeps the dialog open, does not call the owner, and shows a toast
        // explaining why.
        assertTrue(dialog.isShowing());
        assertEquals(0, changed[0]);
        assertEquals("Choose at least one.", ShadowToast.getTextOfLatestToast());
    }
}
