package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView base of the study-module lists: item click listener, list access and an optional
 * parallax header (first row) that reports how far it has scrolled away.
 */
public abstract class ClickableAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onClick(View view, int position);
    }

    public interface OnParallaxScrollListener {
        void onParallaxScroll(float percentage, float offset, View parallax);
    }

    private static final int TYPE_HEADER = -1;

    protected final Context mContext;
    protected List<T> mList;
    private ItemClickListener itemClickListener;
    private OnParallaxScrollListener parallaxScrollListener;
    private View header;

    protected ClickableAdapter(Context context, List<T> list) {
        mContext = context;
        mList = list != null ? list : new ArrayList<T>();
    }

    /** Row view holder of a list item. */
    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /** Binds the item at position (header not counted). */
    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

    /** What a tap on the item does when the listener hands it back (subclasses open the details). */
    public void onClick(int position) {
    }

    public List<T> getList() {
        return mList;
    }

    public void setList(List<T> list) {
        mList = list != null ? list : new ArrayList<T>();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnClickEvent(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnParallaxScroll(OnParallaxScrollListener listener) {
        parallaxScrollListener = listener;
    }

    /** Shows the header as the first row; it moves at half the scroll speed. */
    public void setParallaxHeader(View header, RecyclerView recyclerView) {
        this.header = header;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                View first = rv.getLayoutManager() != null ? rv.getLayoutManager().findViewByPosition(0) : null;
                if (first != ClickableAdapter.this.header || first.getHeight() == 0) return;
                float offset = -first.getTop();
                first.setTranslationY(offset / 2);
                if (parallaxScrollListener != null) {
                    parallaxScrollListener.onParallaxScroll(Math.min(1f, offset / first.getHeight()), offset, first);
                }
            }
        });
    }

    protected int headerCount() {
        return header != null ? 1 : 0;
    }

    /** View type of the item at position (header not counted). */
    protected int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_HEADER : getItemType(position - headerCount());
    }

    @Override
    public int getItemCount() {
        return mList.size() + headerCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (header.getParent() instanceof ViewGroup) ((ViewGroup) header.getParent()).removeView(header);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) return;
        final int item = position - headerCount();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onClick(v, item);
            }
        });
        onBindItem(holder, item);
    }
}
