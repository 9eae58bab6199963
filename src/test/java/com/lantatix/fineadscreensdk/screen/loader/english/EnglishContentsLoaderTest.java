/*
 * Runs the English lock-screen loader against the AppDatabase word tables. The test seeds
 * memorized states so that "borrow" is the word shown, prepares the loader, and mounts it with a
 * proxy AdController that records unlock intents. It then presses the right-hand button and checks
 * the save-and-close intent it sends. Finally it hands the decoded word to AttendanceScoreManager
 * to check the score and the study state.
 */
package com.lantatix.fineadscreensdk.screen.loader.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.WordData;
import com.ralvarel.english.db.AppDatabase;

import controller.AdController;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import score.AttendanceScoreManager;

@RunWith(RobolectricTestRunner.class)
public class EnglishContentsLoaderTest {

    @Test
    public void showsTodaysWordAndItsAnswerSavesTheWordState() {
        Application app = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getDatabase(app);
        ArrayList<WordData> words = new ArrayList<>(), sentences = new ArrayList<>();
        // Every row from getWordDataList(2, 0) gets memorized 1, except "borrow", which gets 3.
        // Rows of word type 1 are written back to tb_conversation and the rest to tb_word. The
        // later checks expect this seeding to make "borrow" the word on screen.
        for (WordData w : db.getWordDataList(2, 0)) {
            w.memorized = "borrow".equals(w.getWord()) ? 3 : 1;
            (w.getWordType() == 1 ? sentences : words).add(w);
        }
        db.doUpdateWordData("tb_word", words);
        db.doUpdateWordData("tb_conversation", sentences);

        EnglishContentsLoader loader = new EnglishContentsLoader(app, null);
        int[] prepared = {0};
        // prepareContents reports a result code through its callback, and 1 is expected here.
        loader.prepareContents(code -> prepared[0] = code);
        assertEquals(1, prepared[0]);
        ArrayList<Intent> unlocks = new ArrayList<>();
        // A dynamic proxy stands in for the whole AdController. It records the intent of each
        // doUnlockClick, returns false for boolean methods and returns null for every other
        // method.
        loader.setScreenContentsLoaderRequest((AdController) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("doUnlockClick")) unlocks.add((Intent) args[0]);
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        LinearLayout parent = new LinearLayout(app);
        loader.setView(parent);
        assertEquals("borrow", ((TextView) parent.findViewById(RManager.getID(app, "tv_word"))).getText().toString());
        assertEquals("[ˈbɔːroʊ]", ((TextView) parent.findViewById(RManager.getID(app, "tv_src_translit"))).getText().toString());

        loader.getScreenBottomData().rightListener.onClick(null);   // "know"
        Intent unlock = unlocks.get(0);
        assertEquals("ACTION_SAVE_SCORE_AND_CLOSE_ENGLISH", unlock.getAction());
        // The intent carries the new memorized value, 1, and the word itself as Gson JSON under
        // wordData, decoded back just below.
        assertEquals(1, unlock.getIntExtra("memorized", 0));
        WordData sent = new Gson().fromJson(unlock.getStringExtra("wordData"), WordData.class);
        assertEquals("borrow", sent.getWord());

        // what ScreenActivity does with it
        long before = AttendanceScoreManager.getInstance(app).getWeeklyScore();
        AttendanceScoreManager.getInstance(app).doSetScore(1, sent);
        // doSetScore(1, sent) adds 10 to the weekly score. Afterwards getStudyWordData returns
        // null.
        assertEquals(before + 10, AttendanceScoreManager.getInstance(app).getWeeklyScore());
        assertNull(db.getStudyWordData());
    }
}
