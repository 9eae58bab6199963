/*
 * Drives the Chinese-character lock-screen loader on a FragmentActivity, with a Host that records
 * the intent passed to doUnlockClick. After onResume and an idle main looper, the pager must hold
 * 96 pages. Moving to position 2 marks that character as shown in the repository, and tapping the
 * explain area records position 2 in the preferences. The bottom-left listener must unlock with an
 * intent for BranetoMainActivity that carries braneto_model 2.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.finead.FineADListener;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import controller.AdController;
import data.ChunjamunPreferences;
import data.ChunjamunRepository;

/** The Chinese-character lock-screen page on the shipped characters. */
@RunWith(RobolectricTestRunner.class)
public class BranetoLockPageTest {

    /**
     * doUnlockClick only keeps the intent it receives. Every other callback does nothing, and both
     * banner loaders return false.
     */
    static class Host implements AdController {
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
    public void swipeMarksShownExplainCoverAndHome() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The AppCompat theme is set before setView, so the loader's views are inflated under it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ChunjamunRepository db = ChunjamunRepository.getInstance(activity);
        Host host = new Host();
        BranetoContentsLoader loader = new BranetoContentsLoader(activity);
        loader.setScreenContentsLoaderRequest(host);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        loader.onResume();
        // Idling after onResume lets the page data queued on the main looper fill the adapter
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(96, loader.vp_common_screen.getAdapter().getCount());

        loader.vp_common_screen.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // getIdFromPosition maps pager position 2 to the repository id whose shown flag is
        // checked.
        assertTrue(db.isShown(db.getIdFromPosition(2)));

        // Finding the page by tag 2 relies on the adapter tagging each page with its position.
        View page = loader.vp_common_screen.findViewWithTag(2);
        assertEquals("玄", ((TextView) page.findViewById(R.id.tv_braneto_screen_hanja)).getText().toString());
        page.findViewById(R.id.rl_braneto_screen_show_explain).performClick();
        assertTrue(ChunjamunPreferences.getInstance(activity).isExplain(2));

        // The listener is called with a null view, so it must not use its view argument.
        loader.getScreenBottomData().leftListener.onClick(null);
        assertEquals(BranetoMainActivity.class.getName(), host.unlocked.getComponent().getClassName());
        assertEquals(2, host.unlocked.getIntExtra("braneto_model", -1));
    }
}
