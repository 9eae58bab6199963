package app.cpi;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cpi.GetNotificationCpiData;

/** Adds a promotion row for the CPI campaigns (if the CPI server has any) at the end of the drawer's menu. */
public class CpiViewHelper {
    public static void addFineCPIViewOnDrawerLayout(Activity activity, DrawerLayout drawer) {
        new GetNotificationCpiData(activity, new GetNotificationCpiData.OnCpiDataListener() {
            @Override
            public void onSuccess(String campaignIds) {
                if (activity.isFinishing() || drawer.getChildCount() < 2) return;
                View menu = drawer.getChildAt(drawer.getChildCount() - 1);
                if (!(menu instanceof ViewGroup)) return;
                TextView row = new TextView(activity);
                row.setText(campaignIds);
                row.setPadding(48, 24, 48, 24);
                ((ViewGroup) menu).addView(row);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
