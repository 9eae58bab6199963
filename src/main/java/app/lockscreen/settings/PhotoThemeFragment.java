/*
 * Two paths lead to the theme editor. The gallery button starts the system content picker, and the
 * picked content Uri goes to the editor. A list theme is downloaded on a background thread into
 * the cache's theme folder and handed over as a file Uri. Both paths start the editor with
 * REQ_EDIT_THEME.
 */
package app.lockscreen.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import fragment.ThemeFragment;
import screentheme.ScreenThemeHistory;
import theme.ThemeDataLoader;

/**
 * Photo theme grid: "my photos" opens the device's image picker, a theme of the list opens the
 * editor on that image.
 */
public class PhotoThemeFragment extends ThemeFragment {
    /**
     * The request codes tell the picker result apart from the editor result in onActivityResult;
     * only REQ_PICK_PHOTO is handled here.
     */
    public static final int REQ_PICK_PHOTO = 2051;
    public static final int REQ_EDIT_THEME = 2052;

    @Override
    public void onGalleryClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type is accepted, and CATEGORY_OPENABLE asks only for content that can be
        // opened as a stream.
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_PICK_PHOTO);
    }

    /**
     * The editor copies the original through the ContentResolver, which can't read an http address:
     * the theme's image is downloaded to a local file first and the editor gets that file.
     */
    @Override
    public void onThemeClick(final ThemeDataLoader.PhotoTheme theme) {
        // The file name is the URL's last path segment: a URL ending in /x/b.jpg is saved as
        // cache/theme/b.jpg and overwrites any earlier file of that name.
        final File file = new File(new File(requireContext().getCacheDir(), "theme"), Uri.parse(theme.imageUrl).getLastPathSegment());
        // Network and file work run off the main thread; the result is posted back to the main
        // looper, where activities may be started and toasts shown.
        new Thread(() -> {
            boolean ok = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(theme.imageUrl).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    // Creates the theme folder on first use. The whole body is read into memory
                    // before it is written.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    ok = true;
                }
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            // ok is reassigned, so the lambda needs a final copy.
            final boolean downloaded = ok;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The fragment may have been detached during the download. requireActivity would
                // then throw, so the result is dropped.
                if (!isAdded()) {
                    return;
                }
                if (downloaded) {
                    ScreenThemeCommonEditActivity.startActivity(requireActivity(), ScreenThemeHistory.TYPE_PHOTO, theme.index, Uri.fromFile(file), theme.fromUri, null, REQ_EDIT_THEME);
                } else {
                    Toast.makeText(requireContext(), R.string.libthm_failed_theme_apply, Toast.LENGTH_SHORT).show();
                }
            });
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // A picked image starts the editor with index 0 and no source Uri, unlike list themes,
            // which pass their own index and fromUri.
            ScreenThemeCommonEditActivity.startActivity(requireActivity(), ScreenThemeHistory.TYPE_PHOTO, 0, data.getData(), null, null, REQ_EDIT_THEME);
        }
    }
}
