/*
 * Drives the idiom app's activities under Robolectric with the intents the lock page and drawer
 * use, and checks both what each screen passes to the next and what it writes through
 * ContentDataManager. Each test builds an activity with setup(), drains the paused main looper so
 * posted loading runs, then reads the next started intent through its shadow or finds views by id.
 * The keyguard is locked before every test. The study test clicks answers by reading option text
 * against the static IdiomStudyFragment.mStudyList, and the banner test turns on connectivity and
 * an ad setting before building its screen.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.lantatix.finead.config.FineADConfig;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.model.IdiomModel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import data.ContentDataManager;
import data.IdiomPreferences;
import idiom.ui.IdiomStudyFragment;
import score.AttendanceScoreManager;

/** The idiom app screens started as the lock page and the drawer start them. */
@RunWith(RobolectricTestRunner.class)
public class IdiomStudyScreensTest {

    /**
     * The Robolectric application for the running test; every service, preference and database
     * lookup below goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test instance; tests read repeat mode, list size, study flags and recents
     * through it, and use it to turn intent positions back into ids.
     */
    private final ContentDataManager db = ContentDataManager.getInstance(app);

    /**
     * Runs every task queued on the main looper that is due at the current fake time; lists filled
     * by posted work are still empty until this runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screens ask the keyguard to go away; Robolectric answers at once, through a callback they do not pass, unless it is locked. */

    @org.junit.Before

    public void lockedKeyguard() {

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);

    }


    @Test
    public void mainListBookmarkModeAndRepeatSelection() {
        IdiomMainActivity main = Robolectric.buildActivity(IdiomMainActivity.class,
                IdiomMainActivity.getIntent(app, 2, "main", true)).setup().get();
        idle();
        // The main list holds 14 rows only after the posted load has run, hence the idle first.
        assertEquals(14, main.getRecyclerView().getAdapter().getItemCount());

        // the bookmark screen is opened on the same idiom (position as an int extra)
        main.goToBookMarkActivity();
        // Pops the intent goToBookMarkActivity started; the activity itself is never created.
        Intent bookmark = shadowOf(main).getNextStartedActivity();
        assertEquals("bookmark", bookmark.getStringExtra("display_mode"));
        // The bookmark intent carries a list position, not an id, so it is mapped back through
        // getIdFromPosition and must equal the shown idiom's id; the -1 default makes a missing
        // extra fail the comparison.
        assertEquals(main.mIdiomModel.getId(), db.getIdFromPosition(bookmark.getIntExtra("idiom_model", -1)));

        // repeat: select two idioms, apply; the lock screen now shows only those
        main.onClickRepeat();
        // Lets the list rebind into selection mode before any row is clicked.
        idle();
        RecyclerView list = main.getRecyclerView();
        // Selects the row at adapter position 1, which is laid out already.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        list.scrollToPosition(4); // below the screen's fold: scroll to it as a user would
        idle();
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // only works after the scroll and idle above.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        main.onClickRepeatFinished();
        assertTrue(db.isRepeatMode());
        assertEquals(2, db.getListSize());
        // The repeat list now has two entries, and its entry at position 1 is expected to have id
        // 5.
        assertEquals(5, db.getIdFromPosition(1));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone screen: the question and all three options fit
    public void wrongListStudyAndResult() {
        db.createUserTable(IdiomPreferences.getInstance(app));
        // Marks two idioms as not studied, which puts them in the category with id 10000 that the
        // next intent opens.
        db.setStudy(2, false);
        db.setStudy(3, false);
        Intent category = new Intent(app, IdiomCategoryActivity.class).putExtra("CATEGORY", new CommonCategoryModel(10000, "틀린 문제"));
        IdiomCategoryActivity categoryActivity = Robolectric.buildActivity(IdiomCategoryActivity.class, category).setup().get();
        idle();
        // Two rows, one for each flag set above.
        assertEquals(2, categoryActivity.getListSize());
        categoryActivity.onClickStudy();
        Intent study = shadowOf(categoryActivity).getNextStartedActivity();
        assertEquals(IdiomStudyActivity.class.getName(), study.getComponent().getClassName());

        IdiomStudyActivity studyActivity = Robolectric.buildActivity(IdiomStudyActivity.class, study).setup().get();
        // Picks the first study type; the idle after it lets the first problem and its options be
        // laid out.
        studyActivity.onClickStudyType(0);
        idle();
        // answer the first problem right, the second wrong
        for (int problem = 0; problem < 2; problem++) {
            // The right answer is the idiom at the activity's current progress index in the static
            // study list.
            IdiomModel answer = IdiomStudyFragment.mStudyList.get(studyActivity.getProgressCnt());
            RecyclerView options = studyActivity.findViewById(R.id.rv_common_study);
            for (int i = 0; i < options.getChildCount(); i++) {
                String text = ((TextView) options.getChildAt(i).findViewById(R.id.tv_common_study_example)).getText().toString();
                // For problem 0 the comparison reads (text matches) == true, so the right option
                // is clicked; for problem 1 it reads (text matches) == false, so the first wrong
                // option is clicked.
                if (text.equals(answer.getIdiom()) == (problem == 0)) {
                    options.getChildAt(i).performClick();
                    break;
                }
            }
            // Moves fake time on two seconds so the delayed step to the next problem, or to the
            // result screen after the last one, fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        Intent result = shadowOf(studyActivity).getNextStartedActivity();
        // One right out of two problems.
        assertEquals(1, result.getIntExtra("correct_count", -1));
        assertEquals(2, result.getIntExtra("max_problem_num", -1));
        // The idiom answered right leaves the wrong-answers category and the one answered wrong
        // stays, so one row is left.
        assertEquals(1, db.getAllDataFromCategory(10000).size());

        // Read before the result screen is built, because building it adds the points checked
        // below.
        long before = AttendanceScoreManager.getInstance(app).getScore();
        IdiomStudyResultActivity resultActivity = Robolectric.buildActivity(IdiomStudyResultActivity.class, result).setup().get();
        // the total is the problem count, not 5
        assertEquals(app.getString(R.string.fassdk_common_study_finish_noti, 1, 2),
                ((TextView) resultActivity.mHeader.findViewById(R.id.tv_common_study_finish)).getText().toString());
        // Opening the result screen adds exactly 5 points to the attendance score.
        assertEquals(before + 5, AttendanceScoreManager.getInstance(app).getScore());
    }

    @Test
    public void detailsCopySearchAndTextSize() {
        db.createUserTable(IdiomPreferences.getInstance(app)); // the main list or the lock page made the list
        // The intent holds this model, and the pager is expected to open at list_index 1.
        IdiomModel idiom = db.getData(2);
        Intent details = new Intent(app, IdiomDetailsActivity.class).putExtra("idiom_model", idiom).putExtra("list_index", 1);
        IdiomDetailsActivity detailsActivity = Robolectric.buildActivity(IdiomDetailsActivity.class, details).setup().get();
        idle();
        assertEquals(1, detailsActivity.getVp_common_details().getCurrentItem());
        // The method name is used as it stands; the copied text starts with the idiom, a newline
        // and its characters.
        detailsActivity.onClcikCopy();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("마이동풍\n馬耳東風"));

        IdiomSearchActivity search = Robolectric.buildActivity(IdiomSearchActivity.class).setup().get();
        // A two-character prefix that matches exactly one idiom once the search work has run.
        search.search("새옹");
        idle();
        assertEquals(1, search.rv_common_search_list.getAdapter().getItemCount());
        search.addRecent(db, "새옹지마");
        // Copied into a list so the comparison does not depend on the collection type getRecents
        // returns.
        assertEquals(Arrays.asList("새옹지마"), new ArrayList<>(db.getRecents()));

        IdiomSettingTextSizeActivity textSize = Robolectric.buildActivity(IdiomSettingTextSizeActivity.class).setup().get();
        // Picks the second text-size option and applies it; the stored character mode becomes 1
        // and the dialog activity finishes.
        textSize.findViewById(R.id.tv_dlg_idiom_setting_2).performClick();
        textSize.findViewById(R.id.ll_dlg_idiom_setting_ts_apply).performClick();
        assertEquals(1, IdiomPreferences.getInstance(app).getIdiomCharacterMode());
        assertTrue(textSize.isFinishing());
    }

    /** Online with a banner placement set: the study screen opens with its list and the placeholder banner below it. */
    @Test
    public void studyScreenOpensWithItsBanner() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The active network reports internet capability, so the screen's online check passes.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
        // Ad configuration JSON: a banner placement on the AppLovin network with zone id "b".
        FineADConfig.getInstance(app).setADSetting("{\"banner\":{\"network\":\"applovin\",\"zone_id\":\"b\"}}");
        IdiomStudyActivity study = Robolectric.buildActivity(IdiomStudyActivity.class).setup().get();
        idle();
        ViewGroup banner = study.findViewById(R.id.ad_banner_container);
        // The banner container wraps a view group whose first child must be an AppLovinAdView.
        assertTrue(((ViewGroup) banner.getChildAt(0)).getChildAt(0) instanceof AppLovinAdView);
        Rect ad = new Rect();
        // Returns false when no part of the banner is on screen, so this checks that it is shown
        // as well as present.
        assertTrue(banner.getGlobalVisibleRect(ad));
        ListView types = study.findViewById(R.id.lv_common_problem_list);
        // Four study types are listed, and the last one must end at or above the banner's top
        // edge, so the ad covers none of them.
        assertEquals(4, types.getChildCount());
        Rect shown = new Rect();
        assertTrue(types.getChildAt(3).getGlobalVisibleRect(shown));
        assertTrue(shown.bottom <= ad.top);
    }
}
