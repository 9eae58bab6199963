/*
 * Reads and writes the contents hub settings kept in the private "chub_config" preferences file.
 * The server address comes from that file when set there, and from a string resource otherwise.
 * Icon strings are stored as a single JSON array text, which the getter parses back into a list.
 * Each createInstance call builds a new object, but all of them open the same named preferences.
 */
package y3;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantatix.finechubsdk.R;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Settings of the contents hub: the server it asks (string chub_server_url, overridden by the
 * preference server_url) and the rope-button icons the server's config names.
 */
public class ContentsHubConfig {
    private final Context context;
    private final SharedPreferences pref;

    private ContentsHubConfig(Context context) {
        // Holding the application context means the object never keeps an activity alive.
        this.context = context.getApplicationContext();
        this.pref = this.context.getSharedPreferences("chub_config", Context.MODE_PRIVATE);
    }

    public static ContentsHubConfig createInstance(Context context) {
        return new ContentsHubConfig(context);
    }

    public String getServerUrl() {
        String url = pref.getString("server_url", context.getString(R.string.chub_server_url));
        // A value lacking a trailing slash gets one, so a base ending in "api" becomes "api/" and
        // callers can append paths directly.
        return url.endsWith("/") ? url : url + "/";
    }

    public ArrayList<String> getHubIconDatas() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(pref.getString("hub_icons", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (Exception e) {
            // On a parse error the problem is logged and the list built so far is returned;
            // unparsable text yields an empty list.
            e4.Logger2.printStackTrace(e);
        }
        return list;
    }

    public void setHubIconDatas(JSONArray icons) {
        // null is stored as an empty array, so the getter then returns an empty list.
        pref.edit().putString("hub_icons", icons == null ? "[]" : icons.toString()).apply();
    }
}
