package app.lockscreen.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;

import fragment.ThemeFragment;
import screentheme.ScreenThemeHistory;
import theme.ThemeDataLoader;

/**
 * Photo theme grid: "my photos" opens the device's image picker, a theme of the list opens the
 * editor on that image.
 */
public class PhotoThemeFragment extends ThemeFragment {
    public static final int REQ_PICK_PHOTO = 2051;
    public static final int REQ_EDIT_THEME = 2052;

    @Override
    public void onGalleryClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_PICK_PHOTO);
    }

    @Override
    public void onThemeClick(ThemeDataLoader.PhotoTheme theme) {
        ScreenThemeCommonEditActivity.startActivity(requireActivity(), ScreenThemeHistory.TYPE_PHOTO, theme.index, Uri.parse(theme.imageUrl), theme.fromUri, null, REQ_EDIT_THEME);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            ScreenThemeCommonEditActivity.startActivity(requireActivity(), ScreenThemeHistory.TYPE_PHOTO, 0, data.getData(), null, null, REQ_EDIT_THEME);
        }
    }
}
