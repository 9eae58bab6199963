/*
 * Shows the category picker: on creation it inflates a layout found by name, fills a RecyclerView
 * from CategoryManager's list through CategoryAdapter, and keeps a selection total in a label. The
 * adapter reports new totals through its select listener, which routes them to setSelectCount. The
 * confirm button refuses a zero total. Otherwise it turns repeat mode off in ContentsDbManager,
 * saves the adapter's list and, for a BravolorMainActivity host, refreshes its list and repeat
 * text before dismissing. Views are looked up only in initViews, which onCreate calls after
 * setting the content view.
 */
package app.category;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.flexbox.FlexboxLayoutManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.fineadscreensdk.util.ViewHelper;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import app.adapter.CategoryAdapter;
import app.decoration.SpaceItemDecoration;
import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

/**
 * Bottom dialog that lists categories in a wrapping flexbox layout. Confirming saves the adapter's
 * list and, when the host is a BravolorMainActivity, refreshes it.
 */
public class CategoryDialog extends Dialog {

    /**
     * The instanceof check on confirm needs this original context: a Dialog built with a theme
     * wraps its context, so getContext() would not be the activity.
     */
    private Context context;
    private ArrayList<CommonCategoryModel> categories;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    private RelativeLayout confirmButton;
    /**
     * Total shown in the label. It starts as the sum of getCount() over checked categories, is
     * then replaced by whatever the adapter reports, and the confirm handler reads it.
     */
    private int selectCount = 0;
    private TextView selectCountView;

    public CategoryDialog(@NonNull Context context) {
        // The theme is looked up by resource name at runtime rather than through a generated R
        // constant.
        super(context, RManager.r(context, "style", "DialogFullScreenTheme"));
        this.context = context;
        setupDialogStyle();
    }

    public CategoryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setupDialogStyle();
    }

    private void setupDialogStyle() {
        ViewHelper.setBottomDialog(context, this);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(RManager.getID(getContext(), "rv_bravolor_category_list"));
        recyclerView.setHasFixedSize(true);
        // Item spacing comes from a dimen resource resolved by name; the int cast truncates the
        // pixel value, so 8.5px becomes 8.
        recyclerView.addItemDecoration(new SpaceItemDecoration((int) getContext().getResources().getDimension(RManager.getDimenID(getContext(), "fassdk_bravolor_category_item_space"))));

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        // row direction, start-aligned, wrapping
        layoutManager.setFlexDirection(0);
        layoutManager.setJustifyContent(0);
        layoutManager.setFlexWrap(1);
        recyclerView.setLayoutManager(layoutManager);
        categories = new ArrayList<>();
        categories = CategoryManager.getInstance(getContext()).getCategoryList();
        adapter = new CategoryAdapter(context, categories);
        // The adapter's count replaces the field outright rather than adding to it.
        adapter.setCategorySelectListener(new CategoryAdapter.OnCategorySelectListener() {
            @Override
            public void onSelected(int selectCount) {
                setSelectCount(selectCount);
            }
        });
        recyclerView.setAdapter(adapter);
        // Seeds the total from stored state: two checked categories with counts 3 and 5 start the
        // label at 8, and unchecked ones add nothing. This adds to the field, which is still 0
        // here.
        for (CommonCategoryModel vo: categories) {
            if (vo.isChecked()) selectCount += vo.getCount();
        }
        // Must be assigned before setSelectCount on the next line, which writes into it.
        selectCountView = (TextView) findViewById(RManager.getID(getContext(), "tv_bravolor_category_select"));
        setSelectCount(selectCount);
        confirmButton = (RelativeLayout) findViewById(RManager.getID(getContext(), "rl_commonsene_category_bt"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a zero total the dialog stays open and nothing is saved.
                if (selectCount < 1) {
                    Toast.makeText(getContext(), RManager.getText(getContext(), "fassdk_bravolor_select_minimun"), Toast.LENGTH_SHORT).show();
                    return;
                }
                ContentsDbManager.getInstance(context).setIsRepeatMode(false);
                CategoryManager.getInstance(getContext()).saveCategory(adapter.getList());
                // Spaces become non-breaking spaces so the toast text does not wrap between words.
                Toast.makeText(getContext(), RManager.getText(getContext(), "fassdk_bravolor_select_setting").replace(" ", "\u00A0"), Toast.LENGTH_SHORT).show();

                if (context instanceof BravolorMainActivity) {
                    ((BravolorMainActivity) context).refreshList();
                    ((BravolorMainActivity) context).setRepeatText(ContentsDbManager.getInstance(context));
                }
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = ResourceLoader.createInstance(context).inflateLayout("fassdk_bravolor_dialog_category");
        // If inflation yields null, no content or listeners are set and the dialog opens empty.
        if (view != null) {
            setContentView(view);
            initViews();
            GraphicsUtil.setTypepace(view);
        }
    }

    /**
     * Builds a label such as "(<select> 8<select_text>)" from two string resources, with no space
     * before the second. It writes to selectCountView, so a call before onCreate has run initViews
     * would hit a null view.
     */
    public void setSelectCount(int count){
        this.selectCount = count;
        String text = "("+RManager.getText(getContext(), "fassdk_bravolor_select")+" "+String.valueOf(count)+ RManager.getText(getContext(), "fassdk_bravolor_select_text")+")";

        selectCountView.setText(text);
    }

}
