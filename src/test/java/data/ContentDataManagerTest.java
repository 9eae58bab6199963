/*
 * Exercises the idiom content store against its 14 bundled idioms: lookup by position, and the
 * notification position that follows setNotiData and setOrder. It also covers bookmarks driven by
 * a CheckBox, a repeat list that narrows the main list, study results with their categories, quiz
 * options, and search with recent searches. setUp runs before every test, obtaining the shared
 * instance and creating the user table from the idiom preferences. Each test therefore builds on
 * the same setup whatever order the tests run in.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.CheckBox;

import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.util.IdiomNotiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentDataManagerTest {

    private Application app;
    private ContentDataManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = ContentDataManager.getInstance(app);
        // Runs before every test, so user-side calls such as bookmarks, study results and recents
        // can be used by any test.
        db.createUserTable(IdiomPreferences.getInstance(app));
    }

    @Test
    public void shippedIdiomsFormTheLockScreenList() {
        assertTrue(db.isAvailable());
        assertEquals(14, db.getListSize());
        IdiomModel first = db.getData(db.getIdFromPosition(0));
        assertEquals("一石二鳥", first.getIdiom());
        assertEquals("일석이조", first.getSound());
        // the notification starts on the first idiom; marking a later one moves it there
        assertEquals(0, IdiomNotiManager.getInstance(app).checkIsSeeingList());
        // Position 3 is marked as the notification data, shown once and set as order 3; the
        // manager's position then reads 3 and its model carries that id.
        int id = db.getIdFromPosition(3);
        db.setNotiData(id);
        db.setShownData(id, 1);
        db.setOrder(3);
        assertEquals(3, IdiomNotiManager.getInstance(app).checkIsSeeingList());
        assertEquals(id, IdiomNotiManager.getInstance(app).getIdiomModel().getId());
        assertTrue(db.isShown(id));
        assertFalse(db.isSeeingAll());
    }

    @Test
    public void bookmarkCheckBoxStoresTheBookmark() {
        CheckBox cb = new CheckBox(app);
        // loadBookmark binds the box to an id: it starts unchecked for an id with no bookmark, and
        // checking it afterwards stores id 5, so the binding writes through on change.
        db.loadBookmark(cb, 5);
        assertFalse(cb.isChecked());
        cb.setChecked(true);
        assertEquals(5, db.loadBookmarkList().get(0).getId());
        // Rebinding the same box to id 6 resets it to unchecked; setChecked(false) on an already
        // unchecked box fires no change, so only the bookmark for id 5 remains.
        db.loadBookmark(cb, 6);
        assertFalse(cb.isChecked());
        cb.setChecked(false);
        assertEquals(1, db.loadBookmarkList().size());
    }

    @Test
    public void repeatSelectionLimitsTheListUntilStopped() {
        List<Integer> all = db.getAllDataForRepeat();
        // Repeat mode is switched on, old entries cleared, then positions 1 and 4 of the full id
        // list are inserted; updateList applies them, leaving two entries with all.get(4) at
        // position 1.
        db.setIsRepeatMode(true);
        db.deleteRepeatList();
        db.insertRepeatList(all, Arrays.asList(1, 4));
        db.updateList();
        assertEquals(2, db.getListSize());
        assertEquals((int) all.get(4), db.getIdFromPosition(1));
        assertTrue(db.isChangedList());
        assertFalse(db.isContainToList(all.get(0)));
        assertEquals(2, db.getAllDataForLimit(0).size());
        // The returned position is ignored; the call is made for its effect of clearing the
        // changed-list flag asserted next.
        db.getSeeingPosition();
        assertFalse(db.isChangedList());

        // Turning repeat mode off, clearing the repeat list and calling updateList brings back all
        // 14 idioms.
        db.setIsRepeatMode(false);
        db.deleteRepeatList();
        db.updateList();
        assertEquals(14, db.getListSize());
    }

    @Test
    public void studyResultsFeedCategoriesAndRedo() {
        db.setStudy(1, true);
        db.setStudy(2, false);
        db.setStudy(3, false);
        // The counts line up with the one true result under 9999 and the two false results under
        // 10000.
        assertEquals(1, db.getAllDataFromCategory(9999).size());
        assertEquals(2, db.getStudyListForCategory(10000).size());
        // The session holds ids 1 to 3 in order; getInCorrectList trims it in place to the two
        // false results, with id 2 first.
        ArrayList<IdiomModel> session = new ArrayList<>(Arrays.asList(db.getData(1), db.getData(2), db.getData(3)));
        assertEquals(2, db.getInCorrectSize(session));
        db.getInCorrectList(session);
        assertEquals(2, session.size());
        assertEquals(2, session.get(0).getId());
        // Deleting index 0 of the trimmed session removes id 2's result, so category 10000 drops
        // from two entries to one.
        db.deleteStudyList(session, Arrays.asList(0));
        assertEquals(1, db.getAllDataFromCategory(10000).size());
        // quiz options: two other idioms of the same reading length
        ArrayList<IdiomModel> options = db.getRandomDatas(1, 4);
        assertEquals(2, options.size());
        for (IdiomModel m : options) {
            assertEquals(4, m.getSound().length());
            assertFalse(m.getId() == 1);
        }
        // no other 6-letter idiom: falls back to any two
        assertEquals(2, db.getRandomDatas(14, 6).size());
    }

    @Test
    public void searchAndRecents() {
        // The fragment matches exactly one bundled idiom, while a lone space matches none.
        assertEquals(1, db.getSearchList("마이").size());
        assertEquals(0, db.getSearchList(" ").size());
        // Searching the same term again adds no second entry, and after 마이, 새옹, 마이 the list reads
        // 마이 then 새옹.
        db.setRecent("마이");
        db.setRecent("새옹");
        db.setRecent("마이");
        assertEquals(Arrays.asList("마이", "새옹"), new ArrayList<>(db.getRecents()));
        db.deleteRecent("마이");
        assertEquals(1, db.getRecents().size());
        db.deleteAllRecent();
        assertTrue(db.getRecents().isEmpty());
        // An id outside the bundled data gives null rather than throwing.
        assertNull(db.getData(999));
    }
}
