package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;

import java.util.ArrayList;

import selection.SelectionManager;

/**
 * Common-sense rows of the main, bookmark and category lists; a tap (outside selection mode)
 * opens the entry's details at its list position.
 */
public class CategoryAdapter2 extends SelectionManager<BravolorModel> {

    /** The list's tap / long-press listener under this adapter's name. */
    public interface ItemClickListener extends SelectionManager.ItemListener {
    }

    public CategoryAdapter2(Context context, ArrayList<BravolorModel> list) {
        super(context, list);
    }

    /** Main list; paging is driven by CommonMainActivity.setOnLoadMore. */
    public CategoryAdapter2(Context context, ArrayList<BravolorModel> list, RecyclerView recyclerView) {
        this(context, list);
    }

    @Override
    public void onClick(int position) {
        if (position < 0 || position >= mList.size()) return;
        BravolorDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, false, false);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_bravolor_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, mList.get(position));
        holder.itemView.setBackgroundColor(getMode() == MODE_SELECT && isSelected(position) ? 0x33000000 : 0);
    }

    /** Row texts of an entry (also used by the search and result lists). */
    static void bind(View row, BravolorModel model) {
        ((TextView) row.findViewById(R.id.tv_bravolor_item_category)).setText(model.getCategory());
        ((TextView) row.findViewById(R.id.tv_bravolor_item_title)).setText(model.getTitle());
        ((TextView) row.findViewById(R.id.tv_bravolor_item_explain)).setText(model.isVideoContents() ? model.getChannel_name() : model.getExplain());
    }
}
