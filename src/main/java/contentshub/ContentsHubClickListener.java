package contentshub;

import android.net.Uri;

/**
 * Receives the link of a tapped contents-hub item.
 */
public interface ContentsHubClickListener {
    void onClick(Uri uri);
}
