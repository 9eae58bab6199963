/*
 * Robolectric tests of ContentsDbManager together with BravolorNotiManager, CategoryManager,
 * ExplainManager and UpdateChecker, over the entries shipped with the app. They check the initial
 * list of 18 entries across six categories, how saving a category choice rebuilds the list and
 * clears explain marks, the paging of search results, and how dates are judged new.
 */
package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.util.BravolorNotiManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import contents.ExplainManager;
import contents.UpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentsDbManagerTest {

    private Application app;
    private ContentsDbManager db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test reaches the database through the same getInstance call.
        db = ContentsDbManager.getInstance(app);
    }

    @Test
    public void shippedEntriesFormTheLockScreenList() {
        // checkIsSeeingList runs before the list is read, and returns 0 on this fresh start.
        assertEquals(0, BravolorNotiManager.getInstance(app).checkIsSeeingList());
        assertEquals(18, db.getListSize());
        BravolorModel first = BravolorNotiManager.getInstance(app).getBravolorModel();
        assertEquals("훈민정음", first.getTitle());
        assertFalse(first.isVideoContents());
        // getIdFromPosition maps position 15 to an entry id and getData looks the entry up by that
        // id; here it is a video entry of category 6.
        BravolorModel video = db.getData(db.getIdFromPosition(15));
        assertTrue(video.isVideoContents());
        assertEquals(6, video.getCategoryId());
        // six categories, all chosen on the first run; the shipped entries are not new
        ArrayList<CommonCategoryModel> categories = CategoryManager.getInstance(app).getCategoryList();
        assertEquals(6, categories.size());
        assertTrue(categories.get(0).isChecked());
        assertEquals(3, categories.get(0).getCount());
        assertEquals(-1, db.getNewDataId());
    }

    @Test
    public void savingCategoriesRebuildsTheListFromThem() {
        BravolorNotiManager.getInstance(app).checkIsSeeingList();
        CategoryManager categories = CategoryManager.getInstance(app);
        // Marking explain 4 before saving lets the test show that saveCategory clears it.
        ExplainManager.getInstance(app).addExplainList(4);
        ArrayList<CommonCategoryModel> list = categories.getCategoryList();
        // Only category 3 stays chosen, so the rebuilt list holds just its 3 entries.
        for (CommonCategoryModel category : list) category.setChecked(category.getId() == 3);
        categories.saveCategory(list);

        assertEquals(3, db.getListSize());
        assertEquals("일석이조", categories.loadCategoryListForLimit(0).get(0).getTitle());
        assertTrue(db.isChangedList());
        assertFalse(ExplainManager.getInstance(app).isExplain(4));
        assertFalse(categories.getCategoryList().get(0).isChecked());
        // quiz options come from the same category
        for (BravolorModel option : db.getRandomDatas(7, "사자성어")) {
            assertEquals("사자성어", option.getCategory());
            // The options never include the entry whose id was passed in.
            assertTrue(option.getId() != 7);
        }
    }

    @Test
    public void searchPagesAndNewMark() {
        assertEquals(3, db.getSearchList("수도", 0).size());
        // All 3 matches fit on page 0, so page 1 is empty.
        assertEquals(0, db.getSearchList("수도", 1).size());
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(UpdateChecker.isUpdateNew(today));
        assertFalse(UpdateChecker.isUpdateNew("2020-03-19"));
        // An unparsable date counts as not new instead of throwing.
        assertFalse(UpdateChecker.isUpdateNew("not a date"));
    }
}
