/*
 * Shows recent search words in a list. Row taps go through the base ClickableAdapter, while each
 * row's delete icon calls the RecentDeleteListener with that row's word.
 */
package recent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.R;

import java.util.LinkedList;

import adapter.ClickableAdapter;

/**
 * Recent searches: a tap hands the word to the click listener, the X deletes it.
 */
public class RecentAdapter extends ClickableAdapter<String> {

    public interface RecentDeleteListener {
        void onClickDelete(String word);
    }

    /**
     * Null until set; delete taps are ignored until then.
     */
    private RecentDeleteListener deleteListener;

    public RecentAdapter(Context context, LinkedList<String> list) {
        super(context, list);
    }

    /**
     * Sets only the delete listener, not the row-tap listener.
     */
    public void setOnClickListener(RecentDeleteListener listener) {
        deleteListener = listener;
    }

    public void setList(LinkedList<String> list) {
        super.setList(list);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fassdk_common_item_recent, parent, false)) {
        };
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // Captured by the click listener, so the delete reports the word this row held when bound;
        // rebinding the row sets a new listener.
        final String word = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_common_recent_word)).setText(word);
        holder.itemView.findViewById(R.id.iv_common_recent_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) deleteListener.onClickDelete(word);
            }
        });
    }
}
