/*
 * Robolectric tests for two generic dialogs: CustomContentDialog, whose title, message and buttons
 * are set before show, and SettingDialog, whose text is set after create. Both tests check that
 * the values reach the named views and that the button listeners run. The id helper turns a view
 * id name into a resource id at runtime, and the other dialog tests in this package use it as
 * well.
 */
package app.settings.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomContentDialogTest {
    /**
     * Looks the id up by name in the activity's package through getIdentifier, which returns 0
     * when no id has that name.
     */
    static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    @Test
    public void bodyTitleAndButtonsSetBeforeShowAreBound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final CustomContentDialog dialog = new CustomContentDialog(activity);
        // The content layout is chosen by its resource name, not by an R constant.
        dialog.setCustomContentsView("fassdk_view_setting_dialog_opinion");
        dialog.setCustomTitle("Don't show again?");
        dialog.setCustomMessage("You can turn it on in the settings.");
        final boolean[] ok = new boolean[1];
        // Listeners are registered before show; the test then checks that show binds them to the
        // buttons.
        dialog.setPositiveButton("OK", v -> ok[0] = true);
        dialog.setNegativeButton("Cancel", v -> dialog.dismiss());
        dialog.show();

        assertEquals("Don't show again?", ((TextView) dialog.findViewById(id(activity, "tv_title"))).getText().toString());
        assertEquals("You can turn it on in the settings.", ((TextView) dialog.findViewById(id(activity, "tv_contents"))).getText().toString());
        TextView positive = dialog.findViewById(id(activity, "bt_positive"));
        assertEquals("OK", positive.getText().toString());
        assertEquals(View.VISIBLE, positive.getVisibility());
        // The positive listener only sets the flag, so the dialog is expected to stay open until
        // the negative button is pressed.
        positive.performClick();
        assertTrue(ok[0]);
        // The negative listener dismisses the dialog itself, so isShowing becomes false because of
        // that listener.
        dialog.findViewById(id(activity, "bt_negative")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingDialogAfterCreateTakesTextAndReportsRightButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] clicked = new String[1];
        SettingDialog dialog = new SettingDialog(activity, new SettingDialog.SettingDialogListener() {
            @Override
            public void onClickLeftBtn() {
                clicked[0] = "left";
            }

            @Override
            public void onClickRightBtn() {
                clicked[0] = "right";
            }
        });
        // create is called before the setters so they write into views that already exist; the
        // test name states that this order is supported.
        dialog.create();
        dialog.setText("Allow the camera in the app settings.");
        dialog.setOKText("Settings");
        // Passing false must hide the divider between the buttons, as the GONE check below shows.
        dialog.setButtonBorderVisible(false);
        dialog.show();
        assertEquals("Allow the camera in the app settings.", ((TextView) dialog.findViewById(id(activity, "tv_message"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(id(activity, "v_btn_divider")).getVisibility());
        TextView right = dialog.findViewById(id(activity, "bt_positive"));
        assertEquals("Settings", right.getText().toString());
        // The right button maps to onClickRightBtn and also closes the dialog.
        right.performClick();
        assertEquals("right", clicked[0]);
        assertFalse(dialog.isShowing());
    }
}
