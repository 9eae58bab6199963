/*
 * Reads the word database shipped with the app and checks entry counts by memorized state and by
 * category. The study word must follow the chosen category. After every entry except one sentence
 * is marked memorized, that sentence is the only not-memorized entry and the study word; once it
 * is memorized too, there is no study word. A second test checks that getMeanOne keeps only the
 * first line of a multi-line meaning.
 */
package com.ralvarel.english.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvarel.english.data.WordData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {

    @Test
    public void shippedWordsFilterByStateAndStudyWordSkipsMemorized() {
        AppDatabase db = AppDatabase.getDatabase(RuntimeEnvironment.getApplication());
        // State 2 returns every shipped entry, 8 in all; states 0 and 1 are used below for
        // not-memorized and memorized.
        ArrayList<WordData> all = db.getWordDataList(2, 0);
        assertEquals(8, all.size());
        assertEquals(4, db.getWordDataListCountByCategory(1, 2));

        db.setStudyCategory(2);   // the lock screen shows words of one category only
        // Five calls, and every one must return an entry of category 2.
        for (int i = 0; i < 5; i++) assertEquals(2, db.getStudyWordData().category);
        // Resets the category so the study-word checks below are not limited to category 2.
        db.setStudyCategory(0);

        // mark every word memorized except one sentence, which becomes "don't know"
        ArrayList<WordData> words = new ArrayList<>(), sentences = new ArrayList<>();
        for (WordData w : all) {
            w.memorized = 1;
            (w.getWordType() == 1 ? sentences : words).add(w);
        }
        // Index 1 is the second sentence, "Where is the gate?"; it is what the not-memorized list
        // and the study word return below.
        sentences.get(1).memorized = 0;
        // Words and sentences live in separate tables, so each list is written to its own table.
        db.doUpdateWordData("tb_word", words);
        db.doUpdateWordData("tb_conversation", sentences);

        // 8 entries minus the one left unmemorized gives 7.
        assertEquals(7, db.getWordDataListCount(1));
        ArrayList<WordData> dontKnow = db.getWordDataList(0, 0);
        assertEquals(1, dontKnow.size());
        assertEquals("Where is the gate?", dontKnow.get(0).getWord());
        assertEquals(0, db.getWordDataListCountByCategory(1, 0));

        WordData study = db.getStudyWordData();
        assertNotNull(study);
        assertEquals("Where is the gate?", study.getWord());
        assertEquals("Travel", db.getCategoryInfo(study.category).getCategory());

        sentences.get(1).memorized = 1;
        db.doUpdateWordData("tb_conversation", sentences);
        // With every entry memorized there is nothing left to study, so the result is null.
        assertNull(db.getStudyWordData());
    }

    @Test
    public void meanOneIsTheFirstOfSeveralMeanings() {
        // Index 1 of this query is "borrow", whose raw meaning holds two lines.
        WordData borrow = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).getWordDataListByCategory(1, 2, 0).get(1);
        assertEquals("borrow", borrow.getWord());
        assertEquals("빌리다\n차용하다", borrow.getRawMean());
        assertEquals("빌리다", borrow.getMeanOne());
    }
}
