/*
 * Base adapter for quiz option lists: it inflates the shared study-example card and finds the
 * three views that subclasses fill. Subclasses supply the data through onBindViewHolder and
 * getItemCount. A clickable flag is stored here for click handling to read through isClickable;
 * the binding code does not read it.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;

/**
 * Quiz options: one card per option. Answering turns the list unclickable until the next problem
 * builds a new adapter.
 */
public abstract class StudyListAdapter extends RecyclerView.Adapter<StudyListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View cv_common_study_example;
        public final TextView tv_common_study_example;
        public final TextView tv_common_study_example_sub;

        public ViewHolder(View itemView) {
            super(itemView);
            cv_common_study_example = itemView.findViewById(R.id.cv_common_study_example);
            tv_common_study_example = itemView.findViewById(R.id.tv_common_study_example);
            tv_common_study_example_sub = itemView.findViewById(R.id.tv_common_study_example_sub);
        }
    }

    protected final Context mContext;
    /**
     * Starts true. setClickable only stores the value and rebinds nothing.
     */
    private boolean clickable = true;

    protected StudyListAdapter(Context context) {
        mContext = context;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Rebinds every row, for example so that values read during binding are picked up again.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_common_item_study_example, parent, false));
    }
}
