/*
 * Adapts any list to a spinner, showing a FineFont by its name and any other item through
 * String.valueOf, in a plain TextView with 10dp padding. The closed spinner shows only the label.
 * The drop-down puts a check mark before the item at selectedPosition while displayCheck is true.
 * getCount treats a null list as empty, so no rows are requested until a list is set.
 */
package adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.data.FineFont;

import java.util.List;

/**
 * Spinner of plain items (strings, fonts by name); the drop-down marks the selected item with a
 * check unless setDisplayCheck(false).
 */
public class ListSpinnerAdapter extends BaseAdapter {
    private final Context context;
    private List<?> spinnerList;
    private boolean displayCheck = true;
    /**
     * -1 matches no position, so no row is marked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    public ListSpinnerAdapter(Context context) {
        this.context = context;
    }

    public void setSpinnerList(List<?> spinnerList) {
        this.spinnerList = spinnerList;
    }

    public List<?> getSpinnerList() {
        return spinnerList;
    }

    public void setDisplayCheck(boolean displayCheck) {
        this.displayCheck = displayCheck;
    }

    /** The drop-down (built when it opens) marks this item; no data change is sent (it would re-select). */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return spinnerList != null ? spinnerList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return spinnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private String label(int position) {
        Object item = spinnerList.get(position);
        return item instanceof FineFont ? ((FineFont) item).name : String.valueOf(item);
    }

    private TextView textView(View convertView) {
        // A recycled view is reused only if it is a TextView; its padding was set when it was
        // created, so only the text needs replacing.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView view = new TextView(context);
        // 10dp converted to pixels for the display density; for example, a density of 2.0 gives
        // 20px on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        view.setText(label(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = textView(convertView);
        // Example: with displayCheck true and selectedPosition 2, row 2 reads as the check mark, a
        // space, then its label. Every other row shows its bare label.
        view.setText(displayCheck && position == selectedPosition ? "\u2713 " + label(position) : label(position));
        return view;
    }
}
