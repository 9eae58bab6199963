/*
 * Builds a horizontal filter picker entirely in code: each cell is a vertical LinearLayout with a
 * 56dp preview, a name label and a strength bar. Shared state is the selected index, the current
 * strength and whether the bar should show; select resets the strength to 100 and refreshes the
 * old and new cells. Previews appear only after setSampleImage, since cells bind a null bitmap
 * until then. Taps and bar moves reach the EffectsListener, and its callbacks fire only when one
 * is set.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.activity.view.IndicatorSeekBar;
import com.lantatix.fineadscreensdk.util.GPUImageFilterTools;
import com.lantatix.fineadscreensdk.view.gpuimage.filter.GPUImageFilter;

import java.util.List;

/**
 * Horizontal list of the photo filters: a preview of each filter on the sample image, its name,
 * and for the selected adjustable filter a strength bar (0..100).
 */
public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.EffectViewHolder> {
    /**
     * Strength that each selection starts from, equal to the bar's maximum.
     */
    public static final int DEFAULT_PROGRESS = 100;

    public interface EffectsListener {
        /** @param showName true when the user picked the filter (its name is shown) */
        void onItemClick(int selectedIdx, int progress, GPUImageFilterTools.FilterData filterData, boolean showName);

        void onViewAnimationUpdate(int selectedIdx);

        void onProgressChanged(int progress);
    }

    private final Context context;
    private final List<GPUImageFilterTools.FilterData> filters;
    private Bitmap[] previews;
    /**
     * Starts at 0, so the first filter counts as selected before any setFilter call or tap.
     */
    private int selectedIdx;
    private int progress = DEFAULT_PROGRESS;
    /**
     * Off at first; a tap on a different filter turns it on, and setIsIndicatorVisible can change
     * it either way.
     */
    private boolean indicatorVisible;
    private EffectsListener listener;

    public EffectsAdapter(Context context) {
        this.context = context;
        filters = GPUImageFilterTools.getFilterList(context);
    }

    public void setEffectsListener(EffectsListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the filter of the same type; returns its position (0 when not found).
     */
    public int setFilter(GPUImageFilterTools.FilterData filterData) {
        // Falls back to 0 when no filter has the same type, so an unknown type selects and returns
        // the first filter.
        int position = 0;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).getFilterType() == filterData.getFilterType()) {
                position = i;
                break;
            }
        }
        // select runs even when the position is already selected, which resets the strength to the
        // default.
        select(position);
        return position;
    }

    public void setIsIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        // Only the selected cell can show the bar, so only that cell needs rebinding.
        notifyItemChanged(selectedIdx);
    }

    /**
     * Renders every filter on a small copy of the photo for the list.
     */
    public void setSampleImage(Bitmap bitmap) {
        int size = dp(56);
        // The longer side is fitted into 56dp but never enlarged: at density 2.625, 56dp is 147px,
        // so a 1000x500 photo gets scale 0.147 and a 147x74 sample, while a smaller photo keeps
        // its size.
        float scale = Math.min(1f, size / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, ...) keeps each side at least one pixel, which createScaledBitmap requires;
        // true asks for filtered scaling.
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        previews = new Bitmap[filters.size()];
        for (int i = 0; i < filters.size(); i++) {
            GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, filters.get(i).getFilterType());
            // A type without a filter gets the unfiltered sample itself as its preview.
            previews[i] = filter != null ? filter.apply(sample) : sample;
        }
        // Every cell is refreshed because every preview changed.
        notifyDataSetChanged();
    }

    private void select(int position) {
        int old = selectedIdx;
        selectedIdx = position;
        progress = DEFAULT_PROGRESS;
        // Notifying both cells clears the old cell's highlight and bar; when the two positions are
        // equal, the same cell is notified twice.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    private int dp(int value) {
        // applyDimension returns a float, which the cast truncates; e.g. 4dp at density 2.625 is
        // 10.5, giving 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setPadding(dp(4), dp(4), dp(4), dp(4));
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EffectViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
        GPUImageFilterTools.FilterData filterData = filters.get(position);
        boolean selected = position == selectedIdx;
        // Before setSampleImage the array is null and the cell shows no image.
        holder.iv_list_item_effects.setImageBitmap(previews != null ? previews[position] : null);
        holder.iv_list_item_effects.setAlpha(selected ? 1f : 0.6f);
        holder.tv_list_item_effects.setText(filterData.getName());
        holder.tv_list_item_effects.setTextColor(selected ? Color.WHITE : Color.LTGRAY);
        // A filter is created on each bind only to ask whether its type is adjustable.
        boolean adjustable = new GPUImageFilterTools.FilterAdjuster(GPUImageFilterTools.createFilterForType(context, filterData.getFilterType())).canAdjust();
        holder.isb_list_item_effects.setVisibility(selected && indicatorVisible && adjustable ? View.VISIBLE : View.GONE);
        // Every cell's bar gets the shared strength, but only the selected cell's bar can be
        // visible.
        holder.isb_list_item_effects.setSelectIdx(progress);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_list_item_effects;
        public final TextView tv_list_item_effects;
        public final IndicatorSeekBar isb_list_item_effects;

        EffectViewHolder(LinearLayout item) {
            super(item);
            iv_list_item_effects = new ImageView(context);
            iv_list_item_effects.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(iv_list_item_effects, new LinearLayout.LayoutParams(dp(56), dp(56)));
            tv_list_item_effects = new TextView(context);
            tv_list_item_effects.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(tv_list_item_effects);
            isb_list_item_effects = new IndicatorSeekBar(context);
            isb_list_item_effects.setMax(100);
            isb_list_item_effects.setIndicatorVisible(false);
            item.addView(isb_list_item_effects, new LinearLayout.LayoutParams(dp(96), ViewGroup.LayoutParams.WRAP_CONTENT));
            isb_list_item_effects.setOnChangeMarkListener(new IndicatorSeekBar.OnChangeMarkListener() {
                @Override
                public void onChanged(int markIndex) {
                    // Storing the mark keeps the value across rebinds, and the next onItemClick
                    // sends it out.
                    progress = markIndex;
                    if (listener != null) {
                        listener.onProgressChanged(markIndex);
                    }
                }
            });
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind time;
                    // NO_POSITION means the cell no longer maps to an item, so the tap is dropped.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // A tap on the filter that is already selected keeps its strength and
                    // indicator state and only sends the callbacks again.
                    if (position != selectedIdx) {
                        select(position);
                        indicatorVisible = true;
                    }
                    if (listener != null) {
                        listener.onItemClick(position, progress, filters.get(position), true);
                        listener.onViewAnimationUpdate(position);
                    }
                }
            });
        }
    }
}
