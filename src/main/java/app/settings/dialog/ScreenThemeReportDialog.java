/*
 * An image report dialog that sends reports as type screenTheme, using the key given when it is
 * built. A successful send shows a toast and closes the dialog. A failed send shows a toast and
 * leaves the dialog open, and an exception while sending closes it.
 */
package app.settings.dialog;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lantatix.fineadscreensdk.util.ResourceLoader;

import app.report.ReportManager;
import app.reportdialog.ImageReportDialog;

public class ScreenThemeReportDialog extends ImageReportDialog {
    /**
     * Key passed to the constructor; every report is sent with it.
     */
    private String reportKey;

    public ScreenThemeReportDialog(@NonNull Context context, String reportKey) {
        super(context,reportKey);
        this.reportKey = reportKey;
    }

    private void showToast(String text){
        Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendImageReport(String key, String subject, String osVersion, String appVersion) {
        try {
            // The key parameter goes unused; the stored reportKey and the fixed type screenTheme
            // are sent with the subject and versions.
            ReportManager.getInstance(getContext()).sendImageReport(reportKey, "screenTheme", subject, osVersion, appVersion, new ReportManager.OnSendToServerListener() {
                @Override
                public void onSendToServerDone(boolean isSuccess) {
                    if (isSuccess) {
                        showToast(ResourceLoader.createInstance(getContext()).getString("fassdk_toast_send_report_success"));
                        dismiss();
                    }
                    else {
                        showToast(ResourceLoader.createInstance(getContext()).getString("fassdk_toast_send_report_fail"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A send that throws closes the dialog without a toast.
            dismiss();
        }
    }
}
