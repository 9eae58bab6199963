/*
 * Puts a message body into the settings frame and sets up a cancel button and an OK button. Each
 * button dismisses the dialog and then tells the optional listener which side was pressed.
 */
package app.settings.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Two-button confirm dialog: the left button cancels, the right one confirms. Both close it.
 */
public class SettingDialog extends BaseSettingDialog {

    public interface SettingDialogListener {
        void onClickLeftBtn();

        void onClickRightBtn();
    }

    private final TextView messageView;
    /**
     * Kept as a field so that setOKText can relabel the right button without losing its action.
     */
    private final View.OnClickListener rightClick;

    public SettingDialog(@NonNull Context context, final SettingDialogListener listener) {
        super(context);
        View body = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_dialog_message");
        messageView = (TextView) resourceLoader.findViewById(body, "tv_message");
        setContentView(body);
        rightClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes first, so the listener runs after dismissal, and with a null
                // listener the button still closes the dialog.
                dismiss();
                if (listener != null) listener.onClickRightBtn();
            }
        };
        setNegativeButton(resourceLoader.getString("fassdk_btn_cancel"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onClickLeftBtn();
            }
        });
        setPositiveButton(resourceLoader.getString("fassdk_btn_ok"), rightClick);
    }

    public void setText(String text) {
        messageView.setText(text);
    }

    public void setOKText(String text) {
        setPositiveButton(text, rightClick);
    }

    /** Shows or hides the line between the two buttons. */
    public void setButtonBorderVisible(boolean visible) {
        // Looks the divider up in the window's content, which is the frame set in the base
        // constructor.
        findViewById(resourceLoader.id.get("v_btn_divider")).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
