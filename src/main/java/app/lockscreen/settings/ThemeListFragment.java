/*
 * Shows the stored theme history as a three-column thumbnail grid. The list is reloaded from
 * ScreenThemeHistoryDB on view creation, on every resume and on each onThemeDataChanged call. The
 * adapter reads the shared histories list directly, so that list changes only together with
 * notifyDataSetChanged. A tap reopens the editor with the stored history; a long press deletes it
 * by hash key and reloads.
 */
package app.lockscreen.settings;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lantatix.fineadscreensdk.activity.ScreenThemeCommonEditActivity;
import com.lantatix.fineadscreensdk.config.theme.ScreenThemeHistoryDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import fragment.TabFragment;
import screentheme.ScreenThemeHistory;

/**
 * Applied photo/GIF themes, newest first: a tap edits the theme again, a long press removes it.
 */
public class ThemeListFragment extends TabFragment {
    /**
     * Backing list of the adapter. It is cleared and refilled in place, so the adapter keeps
     * pointing at the same object.
     */
    private final List<ScreenThemeHistory> histories = new ArrayList<>();
    /**
     * Null until onCreateView runs; reloads before that only fill the list.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void onThemeDataChanged() {
        // Without an attached context the database can't be reached, so the reload is skipped and
        // the old list stays.
        if (getContext() == null) {
            return;
        }
        histories.clear();
        histories.addAll(ScreenThemeHistoryDB.getInstance(getContext()).getHistoryList());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so themes saved in the editor show when the user returns.
        onThemeDataChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        // 160dp converted to pixels for the screen density, e.g. 320px at density 2.0. The width
        // follows the grid column through MATCH_PARENT.
        final int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // 2px on every side leaves a thin gap between thumbnails.
                image.setPadding(2, 2, 2, 2);
                image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final ScreenThemeHistory history = histories.get(position);
                ImageView image = (ImageView) holder.itemView;
                // Thumbnails load from a local file path stored with the history.
                Glide.with(image).load(new File(history.thumbImage)).centerCrop().into(image);
                // The listeners capture this position's history and are set again on each bind, so
                // a recycled cell opens the theme it currently shows.
                image.setOnClickListener(v -> ScreenThemeCommonEditActivity.startActivity(requireActivity(), history, PhotoThemeFragment.REQ_EDIT_THEME));
                image.setOnLongClickListener(v -> {
                    // Deletes at once and then reloads the whole list; returning true consumes the
                    // long press, so no click follows.
                    ScreenThemeHistoryDB.getInstance(v.getContext()).deleteThemeByKey(history.getHashKey());
                    onThemeDataChanged();
                    return true;
                });
            }

            @Override
            public int getItemCount() {
                return histories.size();
            }
        };
        grid.setAdapter(adapter);
        // Fills the list right away, so the first layout already has items.
        onThemeDataChanged();
        return grid;
    }
}
