package contents;

import android.content.Context;

import app.manager.CategoryManager;

/**
 * The lock-screen pages of the common-sense list whose explanation was revealed: kept with the
 * other common-sense settings (CategoryManager clears them when the list changes).
 */
public final class ExplainManager {

    private ExplainManager() {
    }

    public static CategoryManager getInstance(Context context) {
        return CategoryManager.getInstance(context);
    }
}
