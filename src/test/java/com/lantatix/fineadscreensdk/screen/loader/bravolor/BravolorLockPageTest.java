/*
 * Mounts the bravolor contents loader in a bare FragmentActivity with a recording AdController
 * host, then walks one page of its 18-page pager. Swiping to the page marks its entry shown in
 * ContentsDbManager. Tapping reveals the explanation through ExplainManager. The search menu hands
 * an unlock intent to the host. The last custom setting item starts the forms activity straight
 * from the activity.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor;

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
import com.lantatix.fineadscreensdk.api.CustomSettingItem;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorGoogleFormsActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorWebSearchActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.manager.ContentsDbManager;
import contents.ExplainManager;
import controller.AdController;

/** The common-sense lock-screen page (loader + pages) on the shipped entries. */
@RunWith(RobolectricTestRunner.class)
public class BravolorLockPageTest {

    /**
     * Stub AdController whose only state is the last intent passed to doUnlockClick, so the test
     * can see where a page asked to go. Both banner loaders return false and every other call does
     * nothing.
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
    public void swipeMarksShownExplainRevealSearchAndReport() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Gives the activity an AppCompat theme before the loader inflates its pages into it.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        ContentsDbManager db = ContentsDbManager.getInstance(activity);
        Host host = new Host();
        BravolorContentsLoader loader = new BravolorContentsLoader(activity);
        // The host is set before setView and onResume, so any unlock request a page makes reaches
        // the recorder.
        loader.setScreenContentsLoaderRequest(host);
        LinearLayout parent = new LinearLayout(activity);
        activity.setContentView(parent);
        loader.setView(parent);
        loader.onResume();
        // Runs the work posted to the paused main looper so the pager's adapter is filled before
        // its count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(18, loader.vp_common_screen.getAdapter().getCount());

        // After the move to position 1 and an idle, the page-change handling has run. The check
        // reads the entry's id at that position and asks the database whether it was marked shown.
        loader.vp_common_screen.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        int id = db.getIdFromPosition(1);
        assertTrue(db.isShown(id));

        // Pages are looked up by a tag equal to their position.
        View page = loader.vp_common_screen.findViewWithTag(1);
        // old entries carry no NEW mark; the explanation is covered until tapped
        assertEquals(View.GONE, page.findViewById(R.id.rl_bravolor_screen_new).getVisibility());
        assertFalse(ExplainManager.getInstance(activity).isExplain(1));
        page.findViewById(R.id.rl_bravolor_screen_show_explain).performClick();
        assertTrue(ExplainManager.getInstance(activity).isExplain(1));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bravolor_screen_contents).getVisibility());

        page.findViewById(R.id.rl_bravolor_screen_menu_search).performClick();
        assertEquals(BravolorWebSearchActivity.class.getName(), host.unlocked.getComponent().getClassName());
        // The search query is the entry's title, read back from the database by id.
        assertEquals(db.getData(id).getTitle(), host.unlocked.getStringExtra("search_text"));

        // Takes the report item as the last of the loader's setting items and fires its click
        // listener directly. The forms activity is then found among the activity's started
        // activities, not in the host's recorded intent.
        ArrayList<CustomSettingItem> settings = loader.getContenstSetting();
        CustomSettingItem report = settings.get(settings.size() - 1);
        report.clickListner.onCustomSettingClick(report);
        assertEquals(BravolorGoogleFormsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
