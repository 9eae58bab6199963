package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.screen.loader.braneto.activity.BranetoDetailsActivity;

import java.util.ArrayList;

import selection.SelectionManager;

/**
 * Character rows of the Chinese-character main, bookmark and category lists; a tap (outside
 * selection mode) opens the character's details at its list position.
 */
public class ChunjamunCategoryAdapter extends SelectionManager<BranetoModel> {

    public ChunjamunCategoryAdapter(Context context, ArrayList<BranetoModel> list) {
        super(context, list);
    }

    /** Main list; paging is driven by CommonMainActivity.setOnLoadMore. */
    public ChunjamunCategoryAdapter(Context context, ArrayList<BranetoModel> list, RecyclerView recyclerView) {
        this(context, list);
    }

    @Override
    public void onClick(int position) {
        if (position < 0 || position >= mList.size()) return;
        BranetoDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, false, false);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_braneto_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, mList.get(position));
        holder.itemView.setBackgroundColor(getMode() == MODE_SELECT && isSelected(position) ? 0x33000000 : 0);
    }

    /** Row texts of a character (also used by the search and result lists). */
    static void bind(View row, BranetoModel model) {
        ((TextView) row.findViewById(R.id.tv_braneto_item_hanja)).setText(model.getHanja());
        ((TextView) row.findViewById(R.id.tv_braneto_item_means_sound)).setText(model.getMeans() + " " + model.getSound());
        ((TextView) row.findViewById(R.id.tv_braneto_item_example)).setText(model.getExample() + " " + model.getExample_sound());
    }
}
