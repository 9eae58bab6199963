package app.todo.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lantatix.fineadscreensdk.config.font.FineFontManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.CommonUtil;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import listener.DialogActionListener;

/**
 * todoitem dailog
 */
public class TodoBaseDialog extends AppCompatDialog {
    /**
     * Shared with subclasses. The base class calls only onCancel on it, and subclasses such as
     * CalendarDialog call onConfirm.
     */
    protected DialogActionListener actionListener;
    // db
    protected AppDatabase database;
    /**
     * Read once at construction; it chooses between the dark and light theme wrapper below.
     */
    protected boolean darkTheme;
    // loader
    protected ResourceLoader resourceLoader;
    // context
    protected Context themeContext;

    private View bottomDivider;
    private LinearLayout buttonContainer;
    private ImageView iconView;
    private TextView negativeButtonText;
    protected TextView positiveButtonText;
    private LinearLayout positiveButton;

    public TodoBaseDialog(Context context) {
        // The dialog style is looked up by resource name at runtime.
        super(context, RManager.r(context, "style", "TodoTheme.DialogTheme"));
        this.database = AppDatabase.getDatabase(context);
        this.darkTheme = database.isDarkTheme();
        // All inflation in this class and its subclasses goes through this wrapper, so views pick
        // up the dark or light theme chosen above.
        this.themeContext = new ContextThemeWrapper(context, RManager.r(context, "style", darkTheme ? "FirstScreenTheme.DarkMode" : "FirstScreenTheme.LightMode"));
        this.resourceLoader = ResourceLoader.createInstance(context);
    }

    /**
     * applyTypeface
     * @param rootView
     */
    private void applyTypeface(View rootView) {
        // Font lookup errors are logged so that an unavailable font never stops the dialog from
        // showing.
        try {
            Typeface currentTypface = FineFontManager.getInstance(themeContext).getCurrentTypface();
            if (currentTypface != null) {
                GraphicsUtil.setTypepace(rootView, currentTypface);
            }
        } catch (Exception err) {
            LogUtil.printStackTrace(err);
        }
    }

    /**
     * Tapping the outside area reports a cancel and closes, the same as the negative button.
     */
    private void onOutsideClick(View v) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
        dismiss();
    }

    private void onNegativeClick(View v) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
        dismiss();
    }

    /**
     * Registering a no-op listener makes the body clickable, so taps inside it are consumed there
     * and are not treated as outside taps.
     */
    private static void onBodyClick(View v) {
    }

    /**
     * Default positive action when no listener is given: it just closes and reports nothing.
     */
    private void onPositiveClick(View v) {
        dismiss();
    }

    @Override
    public void onBackPressed() {
        // Reports the cancel first; super.onBackPressed then cancels the dialog.
        if (actionListener != null) {
            actionListener.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh LayoutParams replaces the window's attributes as a whole, with a 0.6 dim behind
        // the dialog.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.dimAmount = 0.6f;

        // If either database read throws, the error is logged and the dialog still shows with only
        // the dim setting.
        try {
            if (!AppDatabase.getDatabase(getContext()).isSystemLockFirst()) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
            }
            if (AppDatabase.getDatabase(getContext()).isLockEnable()) {
                layoutParams.type = CommonUtil.getSystemOverlayWindowType(getContext());
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        if (getWindow() != null) {
            getWindow().setAttributes(layoutParams);
        }

        setCancelable(true);
        // A framework cancel on an outside touch does not go through onOutsideClick, so it does
        // not call actionListener.onCancel.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View contentView) {
        // A new base frame is inflated on every call. If inflation fails, nothing is set and the
        // button fields stay unassigned, which setDialogView depends on.
        View baseView = resourceLoader.inflateLayout(themeContext, "fassdk_todo_dialog_base");
        if (baseView == null) {
            return;
        }

        // Posted so the typeface is applied once the view tree is attached.
        baseView.post(() -> applyTypeface(baseView));

        FrameLayout bodyContainer = (FrameLayout) resourceLoader.findViewById(baseView, "fl_body_container");
        bottomDivider = resourceLoader.findViewById(baseView, "div_bottom");
        buttonContainer = (LinearLayout) resourceLoader.findViewById(baseView, "ll_button_container");
        negativeButtonText = (TextView) resourceLoader.findViewById(baseView, "tv_negative_btn");
        positiveButton = (LinearLayout) resourceLoader.findViewById(baseView, "ll_positive_btn");
        positiveButtonText = (TextView) resourceLoader.findViewById(baseView, "tv_positive");
        iconView = (ImageView) resourceLoader.findViewById(baseView, "iv_icon");
        View dialogOutside = resourceLoader.findViewById(baseView, "dialog_outside");
        dialogOutside.setOnClickListener(this::onOutsideClick);
        View dialogBody = resourceLoader.findViewById(baseView, "dialog_body");
        dialogBody.setOnClickListener(TodoBaseDialog::onBodyClick);

        // A null content view leaves the body container with whatever the base layout holds.
        if (contentView != null) {
            bodyContainer.removeAllViews();
            bodyContainer.addView(contentView);
        }

        super.setContentView(baseView);
    }

    /**
     * set view
     * @param enableNegativeButton
     * @param negativeButtonListener
     * @param positiveButtonText
     * @param positiveButtonListener
     * @param isIconVisible
     */
    public void setDialogView(boolean enableNegativeButton, View.OnClickListener negativeButtonListener, String positiveButtonText, View.OnClickListener positiveButtonListener, boolean isIconVisible) {
        // With enableNegativeButton false the negative button keeps the visibility set by the
        // layout. With a null listener it defaults to reporting a cancel and closing.
        if (enableNegativeButton) {
            negativeButtonText.setVisibility(View.VISIBLE);
            if (negativeButtonListener == null) {
                negativeButtonText.setOnClickListener(this::onNegativeClick);
            } else {
                negativeButtonText.setOnClickListener(negativeButtonListener);
            }
        }

        // A non-empty text only relabels the button. An empty text with a listener keeps the
        // button with its layout text. Only an empty text with no listener hides it.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            this.positiveButtonText.setText(positiveButtonText);
        } else if (positiveButtonListener == null) {
            positiveButton.setVisibility(View.GONE);
            // If the negative button is also disabled, the divider and the whole bar are hidden.
            if (!enableNegativeButton) {
                // no button left: hide divider and button bar
                bottomDivider.setVisibility(View.GONE);
                buttonContainer.setVisibility(View.GONE);
            }
        }

        // Runs even when the button was hidden above, so the default dismiss is still attached.
        if (positiveButtonListener == null) {
            positiveButton.setOnClickListener(this::onPositiveClick);
        } else {
            positiveButton.setOnClickListener(positiveButtonListener);
        }

        // false leaves the icon at its layout visibility.
        if (isIconVisible) {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setNegativeButtonText
     * @param text
     */
    public void setNegativeButtonText(String text) {
        // Ignored before setContentView has found the button and for empty text.
        if (negativeButtonText != null && !TextUtils.isEmpty(text)) {
            this.negativeButtonText.setText(text);
        }
    }

    /**
     * setOnDialogActionListener
     * @param dialogActionListener
     */
    public void setOnDialogActionListener(DialogActionListener dialogActionListener) {
        this.actionListener = dialogActionListener;
    }
}
