/*
 * Hosts IdiomProblemListFragment in a minimal FragmentActivity and checks that its list holds four
 * problem types. Tapping a row must report that row's position to the host through
 * BaseListFragment.StudyTypeListener.
 */
package idiom.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.lantatix.fineadscreensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import common.BaseListFragment;

@RunWith(RobolectricTestRunner.class)
public class IdiomProblemListFragmentTest {

    /**
     * The fragment reports taps to its activity as a StudyTypeListener; type stays -1 until a tap
     * arrives.
     */
    public static class Host extends FragmentActivity implements BaseListFragment.StudyTypeListener {
        int type = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate so the fragment's themed views can
            // inflate.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onClickStudyType(int type) {
            this.type = type;
        }
    }

    @Test
    public void tappedRowIsTheProblemType() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // commitNow attaches the fragment synchronously, so its ListView can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, IdiomProblemListFragment.newInstance()).commitNow();
        ListView list = host.findViewById(R.id.lv_common_problem_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("한자 보고 맞히기", list.getAdapter().getItem(1));
        // Clicking position 3 reports type 3, so the type equals the row position.
        list.performItemClick(list, 3, 3);
        assertEquals(3, host.type);
    }
}
