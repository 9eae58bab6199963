package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.screen.loader.idiom.activity.IdiomDetailsActivity;

import java.util.ArrayList;

import selection.SelectionManager;

/**
 * Idiom rows of the main, bookmark and category lists; a tap (outside selection mode) opens the
 * idiom's details at its list position.
 */
public class IdiomListAdapter extends SelectionManager<IdiomModel> {

    public IdiomListAdapter(Context context, ArrayList<IdiomModel> list) {
        super(context, list);
    }

    /** Main list; paging is driven by CommonMainActivity.setOnLoadMore. */
    public IdiomListAdapter(Context context, ArrayList<IdiomModel> list, RecyclerView recyclerView) {
        this(context, list);
    }

    @Override
    public void onClick(int position) {
        if (position < 0 || position >= mList.size()) return;
        IdiomDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, false, false);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_idiom_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        bindIdiom(holder.itemView, mList.get(position));
        holder.itemView.setBackgroundColor(getMode() == MODE_SELECT && isSelected(position) ? 0x33000000 : 0);
    }

    /** Row texts of an idiom (also used by the search and result lists). */
    static void bindIdiom(View row, IdiomModel model) {
        ((TextView) row.findViewById(R.id.tv_idiom_item_sound)).setText(model.getSound());
        ((TextView) row.findViewById(R.id.tv_idiom_item_idiom)).setText(model.getIdiom());
        ((TextView) row.findViewById(R.id.tv_idiom_item_explain)).setText(model.getExplain());
    }
}
