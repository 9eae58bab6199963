/*
 * Shows a three-column grid of photo themes for the theme screens, with a fixed "my photos" cell
 * ahead of the themes. setThemeSource picks the list, and onThemeDataChanged refills the shared
 * themes list from ThemeDataLoader and refreshes the adapter. The adapter is built in onCreateView
 * and reads the same list, so data and cells stay in step. A source set before the view exists is
 * kept and loaded when the view is created.
 */
package fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeDataLoader;

/**
 * Grid of photo themes: a "my photos" cell first, then the themes of the source list (the photo
 * tab list when no source option is set, else the recommended themes of that option).
 */
public class ThemeFragment extends TabFragment {
    /**
     * Null selects the photo tab list; any other value is passed to getRecommendThemeList.
     */
    private String sourceOption;
    /**
     * Only refilled in place, never replaced, so the adapter keeps reading the current contents.
     */
    private final List<ThemeDataLoader.PhotoTheme> themes = new ArrayList<>();
    /**
     * Stays null until onCreateView runs, so refreshes before then only update the list.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    /**
     * @param option recommend option / search keyword of ThemeDataLoader; null = photo tab list
     */
    public void setThemeSource(String option) {
        // The option is stored before the reload, so the reload always reads the new source.
        sourceOption = option;
        onThemeDataChanged();
    }

    public List<ThemeDataLoader.PhotoTheme> getThemes() {
        return themes;
    }

    /** The user picked "my photos". */
    public void onGalleryClick() {
    }

    /** The user picked a theme of the list. */
    public void onThemeClick(ThemeDataLoader.PhotoTheme theme) {
    }

    /**
     * When the fragment is not yet attached, getContext is null and nothing loads; onCreateView
     * calls this again later.
     */
    @Override
    public void onThemeDataChanged() {
        if (getContext() == null) {
            return;
        }
        ThemeDataLoader loader = ThemeDataLoader.getInstance(getContext());
        // The list is cleared, not appended to, so repeated reloads never duplicate themes.
        themes.clear();
        themes.addAll(sourceOption == null ? loader.getPhotoThemeList() : loader.getRecommendThemeList(sourceOption));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView grid = new RecyclerView(inflater.getContext());
        // Three cells per row; position 0 takes the first cell of the first row.
        grid.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        // 160 dp converted to pixels at the screen density, e.g. 320 px at density 2.
        final int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());
        // Cells are built in code as a FrameLayout whose child 0 is the image and child 1 is the
        // label; onBindViewHolder relies on that order.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                FrameLayout cell = new FrameLayout(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                cell.setPadding(2, 2, 2, 2);
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView label = new TextView(parent.getContext());
                label.setGravity(Gravity.CENTER);
                cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(cell) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                FrameLayout cell = (FrameLayout) holder.itemView;
                ImageView image = (ImageView) cell.getChildAt(0);
                TextView label = (TextView) cell.getChildAt(1);
                if (position == 0) {
                    // A recycled theme cell may still have a Glide load in flight; clearing it
                    // stops that image from landing on the gallery cell.
                    Glide.with(image).clear(image);
                    image.setImageDrawable(null);
                    image.setBackgroundColor(Color.LTGRAY);
                    // The string resource is looked up by name at run time in the app's package.
                    label.setText(getResources().getIdentifier("libthm_theme_gallery", "string", cell.getContext().getPackageName()));
                    cell.setOnClickListener(v -> onGalleryClick());
                } else {
                    // The gallery cell takes position 0, so position 3 shows themes.get(2).
                    final ThemeDataLoader.PhotoTheme theme = themes.get(position - 1);
                    // Clears text left over when a gallery cell is recycled as a theme cell.
                    label.setText(null);
                    // The thumbnail is preferred; the full image is used when no thumbnail URL is
                    // set.
                    Glide.with(image).load(theme.thumbUrl != null ? theme.thumbUrl : theme.imageUrl).centerCrop().into(image);
                    cell.setOnClickListener(v -> onThemeClick(theme));
                }
            }

            @Override
            public int getItemCount() {
                // One extra item for the gallery cell, so an empty theme list still shows it.
                return themes.size() + 1;
            }
        };
        grid.setAdapter(adapter);
        // Fills the list now that the context exists, covering any earlier early return.
        onThemeDataChanged();
        return grid;
    }
}
