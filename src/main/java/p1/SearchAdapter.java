/*
 * Lists common-sense entries that match a search word and asks for more as the user scrolls. A
 * scroll listener on the given RecyclerView calls the load-more listener when the last row comes
 * into view, and it remembers the list length at that request. setFindStr clears that mark for a
 * new word. Each row shows the category, plus the title and explanation with the word coloured. A
 * tap opens the details screen over a copy of the list.
 */
package p1;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorDetailsActivity;
import com.lantatix.fineadscreensdk.util.TextHelper;

import java.util.ArrayList;

import f1.OnLoadMoreListener;
import g2.BaseSearchAdapter;

/**
 * Common-sense search results, a page at a time: scrolling to the last row asks for the next page.
 */
public class SearchAdapter extends BaseSearchAdapter<BravolorModel> {

    /**
     * May be null; scrolling then asks for nothing.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * List length at the last load request; -1 means none has been made for the current word.
     */
    private int requestedAt = -1;

    public SearchAdapter(Context context, ArrayList<BravolorModel> list, String findStr, RecyclerView recyclerView) {
        super(context, list, findStr);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a LinearLayoutManager reports the last visible position here, so other
                // layout managers never trigger loading.
                if (!(rv.getLayoutManager() instanceof LinearLayoutManager) || loadMoreListener == null) return;
                int last = ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
                int count = getItemCount();
                // one request per list length: a page that adds nothing does not ask again
                if (count > 0 && last >= count - 1 && requestedAt != count) {
                    requestedAt = count;
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setFindStr(String findStr) {
        super.setFindStr(findStr);
        // A new word starts a new result list, so reaching its end can ask again even at the same
        // length.
        requestedAt = -1;
    }

    @Override
    public void onClick(int position) {
        // Positions outside the list are ignored.
        if (position < 0 || position >= mList.size()) return;
        // Passes a copy, so pages added to this adapter later do not change the list handed to the
        // details screen.
        BravolorDetailsActivity.startActivity(mContext, mList.get(position), new ArrayList<>(mList), position, mFindStr, false, true);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_bravolor_item_list, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        BravolorModel model = mList.get(position);
        // Highlight colour for the matched word, a light green.
        int color = Color.rgb(202, 241, 170);
        ((TextView) holder.itemView.findViewById(R.id.tv_bravolor_item_category)).setText(model.getCategory());
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_bravolor_item_title), model.getTitle(), mFindStr, color, true);
        // A missing explanation is shown as empty text instead of passing null to findText.
        TextHelper.findText((TextView) holder.itemView.findViewById(R.id.tv_bravolor_item_explain), model.getExplain() == null ? "" : model.getExplain(), mFindStr, color, true);
    }
}
