/*
 * Checks, under Robolectric, three things about the bundled character data. First, it fills both
 * the repository and the lock-screen notification. Second, quiz bookkeeping splits answers into
 * result lists. Third, a preference written through one instance is read back through getInstance.
 * The notification manager is queried before the repository is first obtained, and its position 0
 * already yields the first bundled entry.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.util.BranetoNotiManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChunjamunRepositoryTest {

    @Test
    public void shippedCharactersFormTheLockScreenList() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, BranetoNotiManager.getInstance(app).checkIsSeeingList());
        ChunjamunRepository repo = ChunjamunRepository.getInstance(app);
        assertEquals(96, repo.getListSize());
        BranetoModel first = BranetoNotiManager.getInstance(app).getBranetoModel();
        assertEquals("天", first.getHanja());
        assertEquals("하늘", first.getMeans());
        assertEquals("천", first.getSound());
        assertEquals("天", repo.getSearchList("하늘").get(0).getHanja());

        // quiz: the option pool drops the problems (by id), answers land in the result lists
        ArrayList<BranetoModel> problems = repo.getAllDataForLimit(0);
        ArrayList<BranetoModel> pool = repo.getAllData();
        // 96 entries minus the first ten problems gives the 86 asserted; the sublist is copied so
        // removeAll works on a plain list, not a view backed by problems.
        pool.removeAll(new ArrayList<>(problems.subList(0, 10)));
        assertEquals(86, pool.size());
        repo.setStudy(problems.get(0).getId(), true);
        repo.setStudy(problems.get(1).getId(), false);
        // Of the two results recorded, only the false one counts as incorrect, and the second
        // problem's character is what CATEGORY_WRONG lists first.
        assertEquals(1, repo.getInCorrectSize(problems));
        assertEquals("地", repo.getAllDataFromCategory(ChunjamunRepository.CATEGORY_WRONG).get(0).getHanja());

        // Reading back through a new getInstance call checks the stored flag, not just the object
        // the setter was called on.
        ChunjamunPreferences prefs = ChunjamunPreferences.getInstance(app);
        assertFalse(prefs.isHanjaHide());
        prefs.setIsHanjaHide(true);
        assertTrue(ChunjamunPreferences.getInstance(app).isHanjaHide());
    }
}
