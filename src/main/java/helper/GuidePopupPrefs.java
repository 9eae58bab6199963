package helper;

import android.content.Context;
import android.content.SharedPreferences;

/** The todo page's guide popup shows on the first todo screen only. */
public class GuidePopupPrefs {
    private final SharedPreferences preferences;

    private GuidePopupPrefs(Context context) {
        preferences = context.getSharedPreferences("todo_guide", Context.MODE_PRIVATE);
    }

    public static GuidePopupPrefs getInstance(Context context) {
        return new GuidePopupPrefs(context);
    }

    /** True once: the first call marks the guide as shown. */
    public boolean isShowGuidPopup() {
        boolean show = preferences.getBoolean("showGuidePopup", true);
        if (show) {
            preferences.edit().putBoolean("showGuidePopup", false).apply();
        }
        return show;
    }
}
