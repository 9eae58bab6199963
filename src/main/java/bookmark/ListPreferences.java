/*
 * Keeps per-module settings in a private SharedPreferences file whose name the subclass passes in.
 * It stores a string set of revealed explanation indices and a repeat-manual flag that defaults to
 * true.
 */
package bookmark;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Preferences every study module keeps: the lock-screen pages whose explanation was revealed and
 * whether the repeat-mode manual is still shown. Module preferences (IdiomPreferences, ...) extend it.
 */
public class ListPreferences {

    private static final String KEY_EXPLAIN = "explain_list";
    private static final String KEY_REPEAT_MANUAL = "is_showing_repeat_manual";

    protected final SharedPreferences prefs;

    protected ListPreferences(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean isExplain(int index) {
        return prefs.getStringSet(KEY_EXPLAIN, new HashSet<String>()).contains(String.valueOf(index));
    }

    public void addExplainList(int index) {
        // Copies the stored set before adding, because the set that getStringSet returns must not
        // be changed in place. Indices are stored as strings, so 3 is kept as "3".
        Set<String> set = new HashSet<>(prefs.getStringSet(KEY_EXPLAIN, new HashSet<String>()));
        set.add(String.valueOf(index));
        prefs.edit().putStringSet(KEY_EXPLAIN, set).apply();
    }

    public void clearExplainList() {
        prefs.edit().remove(KEY_EXPLAIN).apply();
    }

    /**
     * Returns true until setIsShowingRepeatMenual(false) has been stored.
     */
    public boolean isShowingRepeatMenual() {
        return prefs.getBoolean(KEY_REPEAT_MANUAL, true);
    }

    public void setIsShowingRepeatMenual(boolean showing) {
        prefs.edit().putBoolean(KEY_REPEAT_MANUAL, showing).apply();
    }
}
