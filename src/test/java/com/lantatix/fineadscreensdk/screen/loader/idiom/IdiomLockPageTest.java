/*
 * Mounts the idiom contents loader in a bare FragmentActivity with a recording host over its 14
 * pages. Moving to page 1 marks that idiom shown and sets the compare order to 1. The search menu
 * sends an unlock intent with the idiom's sound as the query, and the bookmark menu bookmarks it.
 * Then, driven by hand past the last page, the pager wraps back to page 0 with a toast, and the
 * idiom seen earlier is no longer marked shown.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.finead.FineADListener;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomWebSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import controller.AdController;
import data.ContentDataManager;

/** The idiom lock-screen page (loader + pages) on the shipped idioms. */
@RunWith(RobolectricTestRunner.class)
public class IdiomLockPageTest {

    /** Records what the pages ask of the lock screen. */
    static class Host implements AdController {
        /**
         * The last intent passed to doUnlockClick; it is null until a page asks to unlock.
         */
        Intent unlocked;

        public void doUnlockClick(Intent intent, boolean needToFinish) { unlocked = intent; }
        public void doActivityFinish() { }
        public void doShowBannerAD() { }
        public void doHideBannerAD() { }
        public boolean doLoadNativeBanner(View view, FineADListener.SimpleFineADListener listener) { return false; }
        public boolean doLoadSubNativeBanner(View view, FineADListener.SimpleFineADListener listener) { return false; }
        public void doSetRightTopView(View view) { }
        public void setTypeface(View view) { }
        public void setVisibleTopAndBottom(int visibility) { }
        public void doUnlockForAD() { }
        public void updateScreenOrientation(int screenOrientation) { }
    }

    @Test
    public void swipeMarksShownSearchBookmarkAndWrapAround() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the activity an AppCompat theme before the loader inflates its pages.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ContentDataManager db = ContentDataManager.getInstance(activity);
        Host host = new Host();
        IdiomContentsLoader loader = new IdiomContentsLoader(activity);
        loader.setScreenContentsLoaderRequest(host);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        loader.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, loader.vp_common_screen.getAdapter().getCount());

        loader.vp_common_screen.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        int id = db.getIdFromPosition(1);
        assertTrue(db.isShown(id));
        // The compare order follows the page that was moved to, here 1.
        assertEquals(1, db.getOrderForCompare());

        View page = loader.vp_common_screen.findViewWithTag(1);
        page.findViewById(R.id.rl_idiom_screen_menu_search).performClick();
        assertEquals(IdiomWebSearchActivity.class.getName(), host.unlocked.getComponent().getClassName());
        // The search query here is the idiom's sound, read back from the database by id.
        assertEquals(db.getData(id).getSound(), host.unlocked.getStringExtra("search_text"));

        // The loader is resumed a second time before the bookmark tap, and the tap still goes to
        // the page view found earlier by its tag.
        loader.onResume();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.rl_idiom_screen_menu_bookmark).performClick();
        assertTrue(db.isBookmark(id));

        // past the last page: the list starts over with a toast
        loader.vp_common_screen.setCurrentItem(13, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Feeds the page listener a drag state (1) followed by an idle state (0) while on the last
        // page. The assertions then show the pager back at 0, a toast and the earlier idiom's
        // shown mark cleared.
        loader.mOnPageChangeListener.onPageScrollStateChanged(1);
        loader.mOnPageChangeListener.onPageScrollStateChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loader.vp_common_screen.getCurrentItem());
        // The toast is checked only for containing this text, not for matching it exactly.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("사자성어"));
        assertFalse(db.isShown(id));
    }
}
