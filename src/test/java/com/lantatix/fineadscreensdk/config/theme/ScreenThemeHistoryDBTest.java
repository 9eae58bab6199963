/*
 * Checks that photo-theme history entries survive the history database with all their edit values
 * (opacity, blur, zoom matrix, filter, font). Entries must list newest first and be found again by
 * hash key after a JSON round trip, and deleting one removes only its own thumbnail. A history
 * cannot be created without a thumbnail file. A current theme set through ThemeUtil must keep its
 * image uri, type, index and photo data. thumb writes a real PNG at the file manager's thumbnail
 * path, so each history has a file that can later be deleted.
 */
package com.lantatix.fineadscreensdk.config.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;

import com.google.gson.Gson;
import com.lantatix.fineadscreensdk.data.FineFont;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;
import com.lantatix.fineadscreensdk.util.ThemeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import screentheme.ScreenThemeHistory;
import screentheme.ScreenThemePhotoData;
import screentheme.ThemeDescript;
import screentheme.ThemeDescriptManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenThemeHistoryDBTest {

    /**
     * Writes an 8x8 cyan ARGB bitmap as a PNG to the thumbnail path for the given index. The
     * try-with-resources closes the stream before the file is returned.
     */
    private static File thumb(Context context, int index) throws Exception {
        File file = new File(ScreenThemeFileManager.createInstance(context).getPhotoThemeThumbFilePath(index));
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.CYAN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void savedThemesListNewestFirstWithEditValuesAndDeleteRemovesThumb() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ScreenThemePhotoData photoData = new ScreenThemePhotoData();
        photoData.setOpacity(40);
        photoData.setBlur(3);
        // The matrix is scaled by 2 and then moved by (-10, 5). It is later compared with equals,
        // so every matrix value must survive storage.
        Matrix zoom = new Matrix();
        zoom.setScale(2f, 2f);
        zoom.postTranslate(-10f, 5f);
        photoData.setSuppMatrix(zoom);
        // The filter at index 2 of the list is expected to come back as SEPIA.
        photoData.setFilterData(GPUImageFilterTools.getFilterList(context).get(2));
        FineFont font = new FineFont();
        font.id = 7;
        font.name = "Serif";
        photoData.setFineFont(font);

        // This original-image path is only computed, never written, and both histories share it.
        File org = new File(ScreenThemeFileManager.createInstance(context).getPhotoThemeOrgImageFilePath(1));
        ScreenThemeHistory first = ScreenThemeHistory.createPhotoThemeHistory("Photo", thumb(context, 1), org, "", photoData);
        // The second entry is saved after the first with default photo data, so it must be listed
        // first.
        ScreenThemeHistory second = ScreenThemeHistory.createPhotoThemeHistory("Photo", thumb(context, 2), org, "", new ScreenThemePhotoData());
        ScreenThemeHistoryDB db = ScreenThemeHistoryDB.getInstance(context);
        db.saveHistory(first);
        db.saveHistory(second);

        List<ScreenThemeHistory> list = db.getHistoryList();
        assertEquals(2, list.size());
        assertEquals(second.thumbImage, list.get(0).thumbImage);
        ScreenThemePhotoData restored = list.get(1).screenThemePhotoData;
        // Comparing toString output checks all edit values at once. The lines below then check the
        // matrix, filter and font individually.
        assertEquals(photoData.toString(), restored.toString());
        assertEquals(zoom, restored.getSuppMatrix());
        assertEquals(GPUImageFilterTools.FilterType.SEPIA, restored.getFilterData().getFilterType());
        assertEquals("Serif", restored.getFineFont().name);

        // an edit of a history entry travels as JSON in the editor's intent
        ScreenThemeHistory fromIntent = ScreenThemeHistory.fromString(new Gson(), list.get(1).toJsonString());
        // The hash key must be the same after the JSON round trip, since it is what
        // deleteThemeByKey matches on.
        assertEquals(first.getHashKey(), fromIntent.getHashKey());
        db.deleteThemeByKey(fromIntent.getHashKey());
        assertEquals(1, db.getHistoryList().size());
        // Deleting the first entry removes its thumbnail file but leaves the second entry's file
        // in place.
        assertFalse(new File(first.thumbImage).exists());
        assertTrue(new File(second.thumbImage).exists());
    }

    @Test(expected = FileNotFoundException.class)
    public void historyNeedsAThumbnail() throws Exception {
        // A null thumbnail must make the factory throw FileNotFoundException.
        ScreenThemeHistory.createPhotoThemeHistory("Photo", null, null, "", new ScreenThemePhotoData());
    }

    @Test
    public void currentThemeKeepsImageAndEditValues() {
        Context context = RuntimeEnvironment.getApplication();
        ThemeUtil themeUtil = ThemeUtil.getInstance(context);
        // A fresh application has no current theme, so this is null before anything is set.
        assertNull(themeUtil.getCurrentThemeInfo());
        ScreenThemePhotoData photoData = new ScreenThemePhotoData();
        photoData.setOpacity(55);
        Uri src = Uri.fromFile(new File(context.getFilesDir(), "org.img"));
        themeUtil.setCurrentThemeInfo(ThemeDescriptManager.getInstace(context).getEmptyImageThemeDescript(1002, 4, src, photoData));
        // A second getInstance call reads the value back; type 1002, index 4 and opacity 55 must
        // match what was passed in.
        ThemeDescript current = ThemeUtil.getInstance(context).getCurrentThemeInfo();
        assertEquals(src.toString(), current.imageUri);
        assertEquals(1002, current.type);
        assertEquals(4, current.index);
        assertEquals(55, current.photoData.getOpacity());
    }
}
