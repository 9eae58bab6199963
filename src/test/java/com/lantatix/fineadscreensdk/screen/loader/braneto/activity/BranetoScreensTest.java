package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import braneto.fragment.BranetoStudyFragment;
import data.ChunjamunPreferences;
import data.ChunjamunRepository;

/** Main list, the bookmark intent key, details, web search, quiz. */
@RunWith(RobolectricTestRunner.class)
public class BranetoScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ChunjamunRepository db = ChunjamunRepository.getInstance(app);

    /** The screens ask the keyguard to go away; Robolectric answers at once, through a callback they do not pass, unless it is locked. */

    @org.junit.Before

    public void lockedKeyguard() {

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class)).setKeyguardLocked(true);

    }


    @Test
    public void bookmarkScreenOpensOnTheSameCharacter() {
        // the lock page left on page 5: it stores the page as the list order, which the main list's header follows
        db.createUserTable(ChunjamunPreferences.getInstance(app));
        db.setOrder(5);
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class,
                BranetoMainActivity.getIntent(app, 5, "main", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.goToBookMarkActivity();
        Intent bookmark = shadowOf(main).getNextStartedActivity();
        assertEquals("bookmark", bookmark.getStringExtra("display_mode"));
        // the position is an int extra, as onCreate reads it (was a Parcelable: always -1)
        assertEquals(5, bookmark.getIntExtra("braneto_model", -1));
        BranetoMainActivity second = Robolectric.buildActivity(BranetoMainActivity.class, bookmark).setup().get();
        assertEquals(db.getIdFromPosition(5), second.mBranetoModel.getId());
    }

    @Test
    public void mainHeaderShowsTheEntryItsBannerOpens() {
        db.createUserTable(ChunjamunPreferences.getInstance(app));
        db.setOrder(2); // the notification's entry; the list was opened on position 5
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class,
                BranetoMainActivity.getIntent(app, 5, "main", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.mBranetoModel.getHanja(), ((TextView) main.findViewById(R.id.tv_braneto_main_hanja)).getText().toString());
    }

    @Test
    public void detailsWebSearchUsesTheHanja() {
        db.createUserTable(ChunjamunPreferences.getInstance(app)); // the main list or the lock page made the list
        BranetoModel model = db.getData(3);
        Intent details = new Intent(app, BranetoDetailsActivity.class).putExtra("braneto_model", model).putExtra("list_index", 2);
        BranetoDetailsActivity activity = Robolectric.buildActivity(BranetoDetailsActivity.class, details).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onClickWebSearch();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(BranetoWebSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("玄", search.getStringExtra("search_text"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone screen: the question and all three options fit
    public void wrongListQuizInListMode() {
        db.setStudy(1, false);
        db.setStudy(2, false);
        Intent category = new Intent(app, BranetoCategoryActivity.class).putExtra("CATEGORY", new CommonCategoryModel(10000, "틀린 문제"));
        BranetoCategoryActivity categoryActivity = Robolectric.buildActivity(BranetoCategoryActivity.class, category).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        categoryActivity.onClickStudy();
        Intent study = shadowOf(categoryActivity).getNextStartedActivity();
        BranetoStudyActivity studyActivity = Robolectric.buildActivity(BranetoStudyActivity.class, study).setup().get();
        studyActivity.onClickStudyType(0);
        shadowOf(Looper.getMainLooper()).idle();
        // list mode: the hanja is asked, three options of meaning and sound
        BranetoModel asked = BranetoStudyFragment.mStudyList.get(0);
        RecyclerView options = studyActivity.findViewById(R.id.rv_common_study);
        assertEquals(3, options.getAdapter().getItemCount());
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = options.getChildAt(i).findViewById(R.id.tv_common_study_example);
            if (option.getText().toString().equals(asked.getMeans() + " " + asked.getSound())) {
                options.getChildAt(i).performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, db.getAllDataFromCategory(9999).size());
        assertEquals(1, db.getAllDataFromCategory(10000).size());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mainListQuizRunsItsTenQuestionsToTheResult() {
        // the study list is the main list's first page; three wrong options a question come from the rest
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class,
                BranetoMainActivity.getIntent(app, 0, "main", false)).setup().get();
        runQuizToResult(main);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void mainListOnItsLastEntryQuizRunsToTheResult() {
        // opened on the last entry the main list loads all its pages; the wrong options
        // were all characters minus that whole list, none left
        db.createUserTable(ChunjamunPreferences.getInstance(app));
        BranetoMainActivity main = Robolectric.buildActivity(BranetoMainActivity.class,
                BranetoMainActivity.getIntent(app, db.getListSize() - 1, "main", true)).setup().get();
        assertEquals(db.getListSize(), BranetoMainActivity.mList.size());
        runQuizToResult(main);
    }

    private void runQuizToResult(BranetoMainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        main.onClickStudy();
        BranetoStudyActivity quiz = Robolectric.buildActivity(BranetoStudyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        quiz.onClickStudyType(1); // grid mode: the asked character and three wrong ones
        for (int question = 0; question < 10; question++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100)); // the next question and its layout
            RecyclerView options = quiz.findViewById(R.id.rv_common_study);
            assertEquals(4, options.getAdapter().getItemCount());
            options.getChildAt(0).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(BranetoStudyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(10, result.getIntExtra("max_problem_num", 0));
        // the result lists the ten characters asked, each with its own mark, not the whole loaded list
        BranetoStudyResultActivity resultScreen = Robolectric.buildActivity(BranetoStudyResultActivity.class, result).setup().get();
        java.util.List<BranetoModel> listed = ((adapter.ChunjamunResultAdapter) resultScreen.rv_common_result_list.getAdapter()).getList();
        assertEquals(10, listed.size());
        assertEquals(10 - result.getIntExtra("correct_count", -1), db.getInCorrectSize(listed));
    }
}
