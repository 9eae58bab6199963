/*
 * Abstract dialog whose subclass supplies sendImageReport, which receives the chosen reason as the
 * subject. The constructor inflates the layout by name through ResourceLoader and adds one radio
 * button per reason string. It then wires cancel to dismiss and OK to collect the reason, the OS
 * release and the app version. OK does nothing when no reason is picked, and OK does not dismiss
 * the dialog itself.
 */
package app.reportdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

/**
 * Report form for an image (layout fassdk_dialog_image_report): the user picks a reason
 * (string-array fassdk_image_report_reasons); OK hands it to sendImageReport with the OS and app
 * versions.
 */
public abstract class ImageReportDialog extends Dialog {
    private final String key;
    private final ResourceLoader resourceLoader;
    private final ViewGroup contentView;

    public ImageReportDialog(@NonNull Context context, String key) {
        super(context);
        this.key = key;
        resourceLoader = ResourceLoader.createInstance(context);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = (ViewGroup) resourceLoader.inflateLayout(context, "fassdk_dialog_image_report");
        setContentView(contentView);
        final RadioGroup reasons = (RadioGroup) resourceLoader.findViewById(contentView, "rg_report");
        for (String reason : context.getResources().getStringArray(resourceLoader.array.get("fassdk_image_report_reasons"))) {
            RadioButton button = new RadioButton(reasons.getContext());
            // The generated id is what getCheckedRadioButtonId returns and what the OK handler
            // looks up.
            button.setId(View.generateViewId());
            button.setText(reason);
            reasons.addView(button);
        }
        getBtnCancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the id is -1, and findViewById(-1) returns null, so the
                // click is ignored.
                View checked = reasons.findViewById(reasons.getCheckedRadioButtonId());
                if (checked == null) return;
                // Stays empty when the package lookup fails, so the report is still sent, just
                // without an app version.
                String appVersion = "";
                try {
                    appVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
                } catch (Exception e) {
                    LogUtil.printStackTrace(e);
                }
                // Passes the reason's text as the subject, together with the key given to the
                // constructor.
                sendImageReport(key, ((TextView) checked).getText().toString(), Build.VERSION.RELEASE, appVersion);
            }
        });
    }

    /**
     * Looks the view up by name on every call instead of caching it.
     */
    public TextView getBtnOk() {
        return (TextView) resourceLoader.findViewById(contentView, "bt_report_ok");
    }

    public TextView getBtnCancel() {
        return (TextView) resourceLoader.findViewById(contentView, "bt_report_cancel");
    }

    public View getLine() {
        return resourceLoader.findViewById(contentView, "v_report_line");
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    /**
     * Called on the main thread from the OK click; the subclass decides how to send the report and
     * whether to dismiss.
     */
    public abstract void sendImageReport(String key, String subject, String osVersion, String appVersion);
}
