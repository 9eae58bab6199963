/*
 * Shows category chips as plain TextViews, each labelled with its title and entry count and
 * coloured by its checked state. A tap flips that model's checked flag, rebinds just that chip,
 * and passes the sum of getCount over all checked categories to the listener. The list is the
 * caller's own, so its checked flags are the selection, which can be read back through getList.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;

import java.util.ArrayList;

/**
 * Category chips of the common-sense category dialog: a tap turns a category on or off and
 * reports the number of entries of all chosen categories.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCategorySelectListener {
        void onSelected(int totalCount);
    }

    private final Context context;
    private final ArrayList<CommonCategoryModel> list;
    private OnCategorySelectListener listener;

    public CategoryAdapter(Context context, ArrayList<CommonCategoryModel> list) {
        this.context = context;
        this.list = list;
    }

    public void setCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    public ArrayList<CommonCategoryModel> getList() {
        return list;
    }

    public int getTotalCount() {
        int total = 0;
        // Example: checked categories with counts 12 and 30 give 42; with none checked the result
        // is 0.
        for (CommonCategoryModel category : list) if (category.isChecked()) total += category.getCount();
        return total;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.fassdk_bravolor_item_category, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        CommonCategoryModel category = list.get(position);
        // The whole item view is cast, so the inflated layout's root must be a TextView.
        TextView chip = (TextView) holder.itemView;
        chip.setText(category.getTitle() + " " + category.getCount());
        chip.setSelected(category.isChecked());
        // Fill and text colour are set for both states, so a recycled chip never keeps the other
        // state's colours.
        chip.setBackgroundColor(category.isChecked() ? 0xFF7E57C2 : 0xFFEEEEEE);
        chip.setTextColor(category.isChecked() ? 0xFFFFFFFF : 0xFF222222);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the bound position can go stale;
                // NO_POSITION means the chip is no longer in the adapter.
                int p = holder.getAdapterPosition();
                if (p == RecyclerView.NO_POSITION) return;
                list.get(p).setChecked(!list.get(p).isChecked());
                // Only the tapped chip is rebound, so its colours and label follow the new state.
                notifyItemChanged(p);
                if (listener != null) listener.onSelected(getTotalCount());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
