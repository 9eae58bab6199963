/*
 * Sets memorisation levels on the words of one category directly in AppDatabase, then uses the
 * word-list screen to move known words back to the "don't know" level. It then answers a
 * StudyActivity quiz on those words and checks that the quiz clears them and adds points to
 * AttendanceScoreManager's weekly score. Screen elements are found by name through RManager.getID.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import score.AttendanceScoreManager;

@RunWith(RobolectricTestRunner.class)
public class WordListAndStudyTest {

    @Test
    public void knownWordsMarkedDontKnowAreStudiedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        ArrayList<WordData> words = new ArrayList<>();
        for (WordData w : db.getWordDataListByCategory(1, 2, 0)) {
            // Entries of word type 1 are skipped, so they are neither given a level nor written
            // back.
            if (w.getWordType() == 1) continue;
            // apple gets level 4, borrow level 1, and every other word in the category level 3.
            w.memorized = "apple".equals(w.getWord()) ? 4 : "borrow".equals(w.getWord()) ? 1 : 3;
            words.add(w);
        }
        db.doUpdateWordData("tb_word", words);

        ScreenWordListActivity list = Robolectric.buildActivity(ScreenWordListActivity.class,
                new Intent(app, ScreenWordListActivity.class).putExtra("PARAM_MEMORIZED", 2)).setup().get();
        // Opened with PARAM_MEMORIZED 2, the list shows 8 of the words prepared above.
        assertEquals(8, ((ListView) list.findViewById(RManager.getID(app, "lv_word"))).getAdapter().getCount());
        list.findViewById(RManager.getID(app, "bt_convert")).performClick();     // selection mode
        list.findViewById(RManager.getID(app, "bt_check_all")).performClick();   // known + memorized
        list.findViewById(RManager.getID(app, "bt_study")).performClick();       // mark don't know
        // After the marking, two words are at level 0, ready to be studied.
        assertEquals(2, db.getWordDataListCount(0));

        // A second press, made now that level-0 words exist, starts the study screen.
        list.findViewById(RManager.getID(app, "bt_study")).performClick();
        Intent study = shadowOf(list).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());

        long before = AttendanceScoreManager.getInstance(app).getWeeklyScore();
        // The quiz is built from a fresh intent asking for level 0, not from the captured intent.
        StudyActivity quiz = Robolectric.buildActivity(StudyActivity.class,
                new Intent(app, StudyActivity.class).putExtra("PARAM_MEMORIZED", 0)).setup().get();
        TextView word = quiz.findViewById(RManager.getID(app, "tv_word"));
        // Each of the two questions is answered correctly: the shown word's first meaning is read
        // from the database, and whichever of bt_answer1 to bt_answer4 shows that text is clicked.
        for (int q = 0; q < 2; q++) {
            String right = db.findWordData(word.getText().toString()).getMeanOne();
            for (int b = 1; b <= 4; b++) {
                TextView answer = quiz.findViewById(RManager.getID(app, "bt_answer" + b));
                if (right.contentEquals(answer.getText())) {
                    answer.performClick();
                    break;
                }
            }
        }
        assertEquals("2 of 2 correct, +20 points", ((TextView) quiz.findViewById(RManager.getID(app, "tv_result"))).getText().toString());
        assertEquals(0, db.getWordDataListCount(0));
        // Two correct answers add exactly 20 to the weekly score, matching the summary text, and
        // both words leave level 0.
        assertEquals(before + 20, AttendanceScoreManager.getInstance(app).getWeeklyScore());
    }
}
