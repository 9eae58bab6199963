/*
 * Checks how IdiomHeaderHelper spreads an idiom's characters over two RecyclerViews. The first row
 * takes up to four characters and the rest go to the second row, which is hidden when unused. The
 * character mode comes from the stored preference unless a mode is passed as an extra argument.
 */
package data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdiomHeaderHelperTest {

    /**
     * The views are never attached or laid out, so a holder is created and bound by hand through
     * the adapter; returns the text of the big header view at that position.
     */
    private static String bigText(RecyclerView row, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) row.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(row.getContext()), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_idiom_header_big)).getText().toString();
    }

    @Test
    public void headerBreaksTheLineAndFollowsTheCharacterMode() {
        Application app = RuntimeEnvironment.getApplication();
        ContentDataManager db = ContentDataManager.getInstance(app);
        IdiomModel longIdiom = db.getData(14); // 百聞不如一見, line break after 4
        RecyclerView top = new RecyclerView(app);
        RecyclerView second = new RecyclerView(app);

        // With mode 1 the big view shows the character itself; with mode 0 passed below it shows
        // the reading instead, as the asserts for ids 14 and 1 show.
        IdiomPreferences.getInstance(app).setIdiomCharacterMode(1);
        IdiomHeaderHelper.setHeader(app, longIdiom, top, second, null);
        assertEquals(4, top.getAdapter().getItemCount());
        assertEquals(2, second.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("百", bigText(top, 0));
        assertEquals("一", bigText(second, 0));

        // the preview passes its own mode; a four-letter idiom needs no second row
        IdiomHeaderHelper.setHeader(app, db.getData(1), top, second, null, 0);
        // The second row is set GONE, so rows reused for a shorter idiom hide what a longer one
        // filled.
        assertEquals("일", bigText(top, 0));
        assertEquals(View.GONE, second.getVisibility());
    }
}
