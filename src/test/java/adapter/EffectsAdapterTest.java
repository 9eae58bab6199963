/*
 * Robolectric test of EffectsAdapter inside a horizontal RecyclerView. Taps on item views must
 * reach the EffectsListener with the chosen filter, and must move the visible strength bar to the
 * chosen item only. The listener appends every callback value to one list in order, so the
 * assertions read values by index. setFilter is then checked to return the position of a given
 * filter.
 */
package adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectsAdapterTest {

    @Test
    public void pickingAFilterReportsItAndShowsItsStrengthBar() {
        Context context = RuntimeEnvironment.getApplication();
        EffectsAdapter adapter = new EffectsAdapter(context);
        // onItemClick adds three entries and onViewAnimationUpdate one, so each tap that fires
        // both adds four: the first tap fills indexes 0 to 3, and the tap on position 2 fills 4 to
        // 7.
        final List<Object> events = new ArrayList<>();
        adapter.setEffectsListener(new EffectsAdapter.EffectsListener() {
            @Override
            public void onItemClick(int selectedIdx, int progress, GPUImageFilterTools.FilterData filterData, boolean showName) {
                events.add(filterData.getFilterType());
                events.add(progress);
                events.add(showName);
            }

            @Override
            public void onViewAnimationUpdate(int selectedIdx) {
                events.add(selectedIdx);
            }

            @Override
            public void onProgressChanged(int progress) {
            }
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        // A 4000-pixel width lets positions 0 and 2 both be laid out at once, so
        // findViewHolderForAdapterPosition returns holders rather than null.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);

        // the original has no strength to adjust
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Measuring and laying out again after a click makes the RecyclerView apply pending
        // adapter updates, so the holders read below show the new selection.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        EffectsAdapter.EffectViewHolder original = (EffectsAdapter.EffectViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, original.isb_list_item_effects.getVisibility());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 400);
        assertEquals(GPUImageFilterTools.FilterType.SEPIA, events.get(4));
        assertEquals(EffectsAdapter.DEFAULT_PROGRESS, events.get(5));
        assertTrue((Boolean) events.get(6));
        assertEquals(2, events.get(7));
        EffectsAdapter.EffectViewHolder sepia = (EffectsAdapter.EffectViewHolder) list.findViewHolderForAdapterPosition(2);
        assertEquals(View.VISIBLE, sepia.isb_list_item_effects.getVisibility());
        // Selecting position 2 must hide the bar at position 0 again, since only the selected item
        // shows one.
        assertEquals(View.GONE, ((EffectsAdapter.EffectViewHolder) list.findViewHolderForAdapterPosition(0)).isb_list_item_effects.getVisibility());

        // The filter list is indexed by FilterType ordinal here, so the index setFilter should
        // return is that same ordinal.
        GPUImageFilterTools.FilterData invert = GPUImageFilterTools.getFilterList(context).get(GPUImageFilterTools.FilterType.INVERT.ordinal());
        assertEquals(GPUImageFilterTools.FilterType.INVERT.ordinal(), adapter.setFilter(invert));
    }
}
