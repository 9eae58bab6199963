/*
 * Lets the user choose which news categories are enabled. The constructor asks NewsCategoryManager
 * for the full list; when the list arrives, every enabled category is marked as selected and the
 * adapter is refreshed. Taps toggle a category id in selectedIds. The save button refuses an empty
 * selection; otherwise it stores the ids, shows a toast, notifies the change listener and closes
 * the dialog.
 */
package app.settings.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.flexbox.FlexboxLayoutManager;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.decoration.SpaceItemDecoration;
import app.news.NewsCategoryManager;
import app.newsdata.CategoryData;
import app.newslistener.OnCategoryListener;

public class NewsCategoryDialog extends RecyclerSettingDialog {

    /**
     * Filled by the category callback; it starts empty, so the grid shows no items until then.
     */
    private ArrayList<CategoryData> categories = new ArrayList<>();
    /**
     * Ids of ticked categories. It is rebuilt from each category's enabled flag when the list
     * loads, then changed by taps.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    private CategoryAdapter categoryAdapter;

    public NewsCategoryDialog(@NonNull Context context) {
        super(context);
        NewsCategoryManager.getAllCategoryList(context,new OnCategoryListener() {
            @Override
            public void onCategory(ArrayList<CategoryData> list) {
                // A null list leaves the current categories and selection as they are.
                if(list != null) {
                    if(categories != null)
                        categories.clear();
                    categories.addAll(list);

                    // The selection is reset from the loaded data, so any taps made before the
                    // list arrived are lost.
                    selectedIds.clear();
                    for(CategoryData data : categories) {
                        if(data.isEnable()) {
                            selectedIds.add(data.getCategoryId());
                        }
                    }
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        });

        categoryAdapter = new CategoryAdapter();

        setPositiveButton(resourceLoader.getString("fassdk_screen_save"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused with a toast, and the dialog stays open.
                if(selectedIds.size() == 0) {
                    Toast.makeText(NewsCategoryDialog.this.getContext(), RManager.getText(NewsCategoryDialog.this.getContext(),"fassdk_screen_category_available_cnt"), Toast.LENGTH_LONG).show();
                    return;
                }

                // The ids are stored in list order: those loaded as enabled first, then any added
                // by taps.
                NewsCategoryManager.setEnableCategoryList(NewsCategoryDialog.this.getContext(),selectedIds);
                Toast.makeText(NewsCategoryDialog.this.getContext(), resourceLoader.getString("fassdk_screen_category_saved"), Toast.LENGTH_LONG).show();

                if(NewsCategoryDialog.this.changeListener != null)
                    NewsCategoryDialog.this.changeListener.onSettingChanged();

                NewsCategoryDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        try {
            setTitle(resourceLoader.getString("fassdk_setting_one_news_category"));
            setCanceledOnTouchOutside(true);

            // Replaced further down by the flexbox manager, which is the one in effect after
            // setup.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(categoryAdapter);
            recyclerView.setHasFixedSize(true);
            SpaceItemDecoration spaceDecoration = new SpaceItemDecoration((int) getContext().getResources().getDimension(RManager.getDimenID(getContext(),"fassdk_bravolor_category_item_space")));
            recyclerView.addItemDecoration(spaceDecoration);

            FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
            layoutManager.setFlexDirection(0);
            layoutManager.setJustifyContent(0);
            layoutManager.setFlexWrap(1);
            recyclerView.setLayoutManager(layoutManager);


        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        /**
         * Matches by category id with String.equals, so two categories with the same id share one
         * selection state.
         */
        private boolean isSelected(int position){
            String categoryId = categories.get(position).getCategoryId();
            return selectedIds.contains(categoryId);
        }

        @Override
        public int getItemCount() {
            try{
                // A null category list is caught and reported as zero items.
                return categories.size();
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            holder.bind(categories.get(position), isSelected(position));
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = resourceLoader.inflateLayout(context,"fassdk_view_setting_contents_item", parent, false);
            CategoryViewHolder holder = new CategoryViewHolder(itemView);
            // Marked not recyclable, so RecyclerView does not return this holder to its pool.
            holder.setIsRecyclable(false);
            return holder;
        }
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set by bind; the click listener reads its id to toggle the selection.
         */
        public CategoryData categoryData;

        public LinearLayout ll_btn;

        public TextView tv_title;
        public CategoryViewHolder(View view) {
            super(view);
            ll_btn = view.findViewById(resourceLoader.id.get("ll_btn"));
            // dp10 holds 30 dp converted to pixels for this device. The left and right padding use
            // it, while top and bottom keep the layout's values.
            int dp10 = GraphicsUtil.dpToPixel(getContext(),30.0);
            ll_btn.setPadding(dp10, ll_btn.getPaddingTop(), dp10, ll_btn.getPaddingBottom());

            // Uses the same item layout as content categories, but the icon and the padding view
            // are hidden, so only the name is shown.
            View iv_icon = view.findViewById(resourceLoader.id.get("iv_icon"));
            iv_icon.setVisibility(View.GONE);

            View padding = view.findViewById(resourceLoader.id.get("ll_padding"));
            padding.setVisibility(View.GONE);

            tv_title = view.findViewById(resourceLoader.id.get("tv_title"));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Toggles by id, then refreshes every item so each title's selected state
                        // matches selectedIds.
                        if(selectedIds.contains(categoryData.getCategoryId()))
                            selectedIds.remove(categoryData.getCategoryId());
                        else
                            selectedIds.add(categoryData.getCategoryId());

                        categoryAdapter.notifyDataSetChanged();
                    }catch (Exception e){
                        LogUtil.printStackTrace(e);
                    }
                }
            });
        }

        private void setTitleSelected(boolean isSelected) {
            try{
                tv_title.setSelected(isSelected);
            }catch (Exception e){
                LogUtil.printStackTrace(e);
            }
        }

        public void bind(CategoryData data, boolean selected) {
            categoryData = data;
            // Marks both the whole item and the title as selected or not.
            itemView.setSelected(selected);
            try {
                tv_title.setText(data.getCategoryName());
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
            }
            setTitleSelected(selected);
        }
    }
}
