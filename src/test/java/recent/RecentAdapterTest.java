/*
 * Checks RecentAdapter's positions when a parallax header takes adapter position 0. Two words give
 * three items, and the second word sits at adapter position 2, so tapping its row reports list
 * position 1. The row's delete icon reports the word itself, and a tap on the header adds no
 * event, so the event list holds exactly two entries in that order.
 */
package recent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentAdapterTest {

    @Test
    public void rowsBelowAParallaxHeaderReportTheirListPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        RecentAdapter adapter = new RecentAdapter(activity, new LinkedList<>(Arrays.asList("마이", "새옹")));
        final List<String> events = new ArrayList<>();
        adapter.setOnClickEvent((view, position) -> events.add("tap " + position));
        adapter.setOnClickListener(word -> events.add("delete " + word));
        TextView header = new TextView(activity);
        header.setText("header");
        adapter.setParallaxHeader(header, list);
        list.setAdapter(adapter);
        // Runs posted main-looper work; the explicit measure and layout to 480 by 800 then create
        // the view holders, since findViewHolderForAdapterPosition gives null for rows that were
        // never laid out.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(3, adapter.getItemCount());
        View secondRow = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("새옹", ((TextView) secondRow.findViewById(R.id.tv_common_recent_word)).getText().toString());
        secondRow.performClick();
        secondRow.findViewById(R.id.iv_common_recent_delete).performClick();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList("tap 1", "delete 새옹"), events);
    }
}
