/*
 * Lets the user pick one of four text sizes, 14, 16, 18 or 20, stores the choice under the
 * "textSize" setting when save is tapped, and then notifies a confirm listener. The constructor
 * reads the stored size, checks the matching radio button, and wires one handler per button. Each
 * handler writes the textSize field, which save reads. On save, the setting is updated, a toast is
 * shown, an analytics event is written, the listener is called, and the dialog closes.
 */
package app.todo.dialog;

import android.content.ContentValues;
import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import listener.DialogConfirmListener;

import helper.AppSettings;

/**
 * setting text size dialog
 */
public class TextSizeDialog extends TodoBaseDialog {
    /**
     * Assigned only after the layout inflates; onSaveClicked relies on it.
     */
    private AppSettings settings;
    /**
     * Size currently selected in the dialog; written by the radio handlers and stored on save.
     */
    private int textSize;
    private DialogConfirmListener dialogConfirmListener;

    /**
     *  Constructor
     * @param context
     */
    public TextSizeDialog(Context context) {
        super(context);

        View contentView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_view_text_size");
        if (contentView == null) {
            return;
        }
        // When inflation fails the constructor has already returned, so settings stays unset and
        // no buttons are added.
        this.settings = AppSettings.getInstance(themeContext);

        Object textSizeObj = settings.getSettingValue("textSize");
        // Defaults to 16 when nothing is stored. A stored value that is not an integer makes
        // parseInt throw out of the constructor.
        this.textSize = 16;
        if (textSizeObj != null) {
            this.textSize = Integer.parseInt(textSizeObj.toString());
        }

        RadioButton smallRadio = (RadioButton) resourceLoader.findViewById(contentView, "radio_todo_text_size_option1");
        RadioButton usuallyRadio = (RadioButton) resourceLoader.findViewById(contentView, "radio_todo_text_size_option2");
        RadioButton bigRadio = (RadioButton) resourceLoader.findViewById(contentView, "radio_todo_text_size_option3");
        RadioButton veryBigRadio = (RadioButton) resourceLoader.findViewById(contentView, "radio_todo_text_size_option4");

        // A stored size other than 14, 16, 18 or 20 checks no button, and that size stays in
        // textSize until the user picks another.
        switch (this.textSize) {
            case 14:
                if (smallRadio != null) {
                    smallRadio.setChecked(true);
                }
                break;
            case 16:
                if (usuallyRadio != null) {
                    usuallyRadio.setChecked(true);
                }
                break;
            case 18:
                if (bigRadio != null) {
                    bigRadio.setChecked(true);
                }
                break;
            case 20:
                if (veryBigRadio != null) {
                    veryBigRadio.setChecked(true);
                }
                break;
        }

        // Listeners are attached after the initial check, so the preselection does not trigger
        // them. Each view is null-checked because the layout might lack that button.
        if (smallRadio != null) {
            smallRadio.setOnCheckedChangeListener(this::onSmallChecked);
        }
        if (usuallyRadio != null) {
            usuallyRadio.setOnCheckedChangeListener(this::onUsuallyChecked);
        }
        if (bigRadio != null) {
            bigRadio.setOnCheckedChangeListener(this::onBigChecked);
        }
        if (veryBigRadio != null) {
            veryBigRadio.setOnCheckedChangeListener(this::onVeryBigChecked);
        }

        setContentView(contentView);
        setDialogView(true, null, resourceLoader.getString("fassdk_todo_dialog_btn_text_save"), this::onSaveClicked, false);
    }

    /**
     * set small text size
     * @param compoundButton
     * @param checked
     */
    private void onSmallChecked(CompoundButton compoundButton, boolean checked) {
        // Each handler also runs with checked=false for the button being unchecked. Only the
        // checked call changes the size, so the newly chosen button wins.
        if (checked) {
            textSize = 14;
        }
    }

    /**
     * set usually text size
     * @param compoundButton
     * @param checked
     */
    private void onUsuallyChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            textSize = 16;
        }
    }

    /**
     * set big text size
     * @param compoundButton
     * @param checked
     */
    private void onBigChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            textSize = 18;
        }
    }

    /**
     * set VeryBig text size
     * @param compoundButton
     * @param checked
     */
    private void onVeryBigChecked(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            textSize = 20;
        }
    }

    /**
     * save changed text size to db
     * @param view
     */
    private void onSaveClicked(View view) {
        ContentValues values = new ContentValues();
        values.put("textSize", textSize);
        // The stored value is written before the listener below is called.
        settings.updateSetting(values);

        Toast toast = Toast.makeText(themeContext, RManager.getStringID(themeContext, "fassdk_todo_setting_toast_msg"), Toast.LENGTH_SHORT);
        toast.show();
        // Analytics failures are logged and ignored so the listener call and dismiss still run. A
        // size outside the four known values writes no event.
        try {
            if (textSize == 14) {
                FirebaseAnalyticsHelper.getInstance(themeContext).writeLog("SETTING_TEXT_SIZE", "small");
            } else if (textSize == 16) {
                FirebaseAnalyticsHelper.getInstance(themeContext).writeLog("SETTING_TEXT_SIZE", "usually");
            } else if (textSize == 18) {
                FirebaseAnalyticsHelper.getInstance(themeContext).writeLog("SETTING_TEXT_SIZE", "big");
            } else if (textSize == 20) {
                FirebaseAnalyticsHelper.getInstance(themeContext).writeLog("SETTING_TEXT_SIZE", "veryBig");
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
        // Called after the setting update, so a listener can react to the new size.
        if (dialogConfirmListener != null) {
            dialogConfirmListener.onConfirm();
        }
        dismiss();
    }

    /**
     * dialog click listener
     * @param dialogConfirmListener
     */
    public void setOnDialogConfirmListener(DialogConfirmListener dialogConfirmListener) {
        this.dialogConfirmListener = dialogConfirmListener;
    }
}
