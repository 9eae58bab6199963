/*
 * Robolectric test that tapping category rows reports a running total of the entries still chosen,
 * and that saving the adapter's list shrinks the content database to that total. The final
 * assertions show that only tapped categories change their checked state when the list is saved.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;

import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void chipTapsReportTheChosenEntryCountAndSaveNarrowsTheList() {
        Application app = RuntimeEnvironment.getApplication();
        CategoryManager categories = CategoryManager.getInstance(app);
        categories.checkPreference();
        CategoryAdapter adapter = new CategoryAdapter(app, categories.getCategoryList());
        final ArrayList<Integer> totals = new ArrayList<>();
        adapter.setCategorySelectListener(new CategoryAdapter.OnCategorySelectListener() {
            @Override
            public void onSelected(int totalCount) {
                totals.add(totalCount);
            }
        });
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // A 2000-pixel height lays out all six category rows, so getChildAt(5) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(0).performClick();
        list.getChildAt(5).performClick();
        // All categories start chosen with 18 entries; unchecking the first, which holds 3, gives
        // 15, and unchecking the sixth, also holding 3, gives 12.
        assertEquals("[15, 12]", totals.toString());

        categories.saveCategory(adapter.getList());
        assertEquals(12, ContentsDbManager.getInstance(app).getListSize());
        ArrayList<CommonCategoryModel> stored = categories.getCategoryList();
        assertEquals(false, stored.get(0).isChecked());
        // The first category is stored unchecked, while the second, never tapped, stays checked.
        assertEquals(true, stored.get(1).isChecked());
    }
}
