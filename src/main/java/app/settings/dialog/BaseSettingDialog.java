/*
 * Builds the shared frame of the settings dialogs in the constructor, so the title, body and
 * button views exist before the dialog is shown. Subclasses pass their body to the overridden
 * setContentView, which swaps it into the frame's body slot. The title and button setters store
 * their text and listener, then rebind all three views at once. onCreate binds them again and then
 * runs the initViews and initLayout hooks, in that order.
 */
package app.settings.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;
import com.ralvarel.english.db.AppDatabase;

/**
 * Frame of the settings dialogs: a title, a body and up to two buttons (layout
 * fassdk_view_setting_dialog_base). Subclasses set their body and buttons in their constructor;
 * the views are bound in onCreate (initViews, then initLayout), after the subclass constructor has
 * run.
 */
public class BaseSettingDialog extends Dialog {

    protected ResourceLoader resourceLoader;
    protected Context context;
    protected Context themedContext;
    protected AppDatabase firstScreenWeatherApp;

    private View frameView;
    private String title, positiveText, negativeText;
    private View.OnClickListener positiveListener, negativeListener;

    public BaseSettingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        resourceLoader = ResourceLoader.createInstance(context);
        firstScreenWeatherApp = AppDatabase.getDatabase(context);
        // The theme follows the stored dark-mode flag, and every view inflated through
        // themedContext, by this class or a subclass, takes its colors from it.
        themedContext = new ContextThemeWrapper(context, firstScreenWeatherApp.isDarkTheme()
                ? resourceLoader.style.get("FirstScreenTheme.DarkMode") : resourceLoader.style.get("FirstScreenTheme.LightMode"));
        // Window features must be requested before any content is added, so this call stays ahead
        // of the frame's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        frameView = resourceLoader.inflateLayout(themedContext, "fassdk_view_setting_dialog_base");
        // Calls Dialog's version directly, because the override below would look for the body slot
        // inside the frame and add the frame to itself.
        super.setContentView(frameView);
    }

    /** Puts the body into the frame, below the title. */
    @Override
    public void setContentView(@NonNull View view) {
        ViewGroup body = (ViewGroup) resourceLoader.findViewById(frameView, "fl_dialog_body");
        // Clearing first makes a second call replace the body instead of stacking a second view
        // below the first.
        body.removeAllViews();
        body.addView(view);
    }

    public void setTitle(String title) {
        this.title = title;
        bindTexts();
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        bindTexts();
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        bindTexts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initLayout();
    }

    protected void initViews() {
        bindTexts();
    }

    protected void initLayout() {
    }

    private void bindTexts() {
        try {
            bindText("tv_dialog_title", title, null);
            bindText("bt_positive", positiveText, positiveListener);
            bindText("bt_negative", negativeText, negativeListener);
            // Tests for null, not for empty: a button set with empty text keeps the button row
            // visible, while bindText hides that button itself.
            boolean hasButton = positiveText != null || negativeText != null;
            resourceLoader.findViewById(frameView, "ll_dialog_btn").setVisibility(hasButton ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    private void bindText(String id, String text, View.OnClickListener listener) {
        TextView view = (TextView) resourceLoader.findViewById(frameView, id);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        view.setOnClickListener(listener);
    }
}
