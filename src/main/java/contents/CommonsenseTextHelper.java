package contents;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;

/**
 * Texts of a common-sense entry as the lock screen and the details show them.
 */
public final class CommonsenseTextHelper {

    private CommonsenseTextHelper() {
    }

    /** The explanation; an example tagged "[...]" goes to its own paragraph. */
    public static String getExplain(BravolorModel model) {
        String explain = model.getExplain();
        if (explain == null) return "";
        return explain.replaceAll("\\s*\\[([^\\]]*)\\]\\s*", "\n\n$1 ").trim();
    }

    /** Four-character idiom: the hanja (subtitle) over the per-character readings. */
    public static CharSequence getIdiom(BravolorModel model) {
        if (TextUtils.isEmpty(model.getSubTitle())) return model.getSound_means();
        return model.getSubTitle() + "\n" + model.getSound_means();
    }

    /** Shows who reported the entry ("detail" form in the details), hides the view when nobody did. */
    public static void setReportUser(Context context, TextView view, BravolorModel model, boolean detail) {
        if (view == null) return;
        String user = model.getReportUserName();
        if (TextUtils.isEmpty(user)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(detail ? context.getString(R.string.fassdk_bravolor_report_user_detail, user)
                : context.getString(R.string.fassdk_bravolor_report_user, user));
        view.setVisibility(View.VISIBLE);
    }
}
