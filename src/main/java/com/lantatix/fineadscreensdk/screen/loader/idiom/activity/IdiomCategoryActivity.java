/*
 * Shows the idioms of one category in a RecyclerView and fits the shared category screen's edit,
 * select-all, delete, search and study actions to that list. During onCreate, initAdapter builds
 * the adapter over an empty list. Each onResume then calls refreshList, which loads the category's
 * rows into the adapter and redraws through refreshAdapter. In edit mode a tap toggles a row's
 * selection; otherwise the adapter handles the tap itself. Deleting the selected rows also sends a
 * message to the main screen's static handler when that handler exists.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import adapter.IdiomListAdapter;

import data.ContentDataManager;

public class IdiomCategoryActivity extends CommonCategoryActivity {

    private IdiomListAdapter adapter;
    private ArrayList<IdiomModel> modelList;

    /**
     * Must run after super.onCreate, because it attaches to rv_bravolor_category_list. It must
     * also run before any override that dereferences adapter.
     */
    private void initAdapter(){
        modelList = new ArrayList<IdiomModel>();
        adapter = new IdiomListAdapter(getContext(),modelList);
        adapter.setItemListener(new IdiomListAdapter.ItemListener() {
            @Override
            public void onClick(View view, int position) {
                // mode 2 = edit mode
                if(adapter.getMode() == 2 && position != RecyclerView.NO_POSITION){
                    adapter.toggleSelection(position);
                    // Redraws the list so the toggled selection appears.
                    refreshAdapter();
                }else{
                    adapter.onClick(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                setOnLongClickAction(adapter,position);
            }
        });
        rv_bravolor_category_list.setAdapter(adapter);
    }

    /**
     * Static launcher that passes the category model in the intent under the "CATEGORY" key.
     */
    public static void startActivity(Context context, CommonCategoryModel mCategoryModel){
        Intent intent = new Intent(context,IdiomCategoryActivity.class);
        intent.putExtra("CATEGORY",mCategoryModel);
        context.startActivity(intent);
    }

    @Override
    public void displayInitMode() {
        super.displayInitMode();
        // Mode 0 together with cleared selections returns the list to plain browsing.
        adapter.setMode(0);
        adapter.clearSelection();
    }

    @Override
    public int getListSize() {
        return adapter.getList().size();
    }

    @Override
    public int getSelectedPositionsSize() {
        return adapter.getSelectedPositionsAsSet().size();
    }

    @Override
    public SpannableString getSpanForEdit() {
        SpannableString mSpannable = new SpannableString(RManager.getText(this, "fassdk_common_select_all"));
        mSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, RManager.getColorID(this, "fassdk_idiom_main_color"))), 0, mSpannable.length(), 0);
        return mSpannable;
    }

    @Override
    public void onClickEdit() {
        super.onClickEdit();
        adapter.setMode(2);
        refreshAdapter();
    }

    @Override
    public void onClickInit() {
        super.onClickInit();

        // The selected positions are passed together with the same list they index into.
        ContentDataManager.getInstance(this).deleteStudyList(adapter.getList(),adapter.getSelectedPositions());
        // The handler is static and may be null. The empty message (what = 0) is sent only when it
        // exists.
        Handler mStudyRefreshHandler = CommonMainActivity.mStudyRefreshHandler;
        if(mStudyRefreshHandler != null){
            mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClickSearch() {
        super.onClickSearch();
        IdiomSearchActivity.startActivity(this);
    }

    @Override
    public void onClickSelectAll() {
        super.onClickSelectAll();
        adapter.selectAll();
    }

    @Override
    public void onClickStudy() {
        super.onClickStudy();
        // Each tap replaces the shared static study list with a new one. For category 9999 nothing
        // is added, so the size check below always falls to the toast.
        IdiomMainActivity.mStudyList = new ArrayList<IdiomModel>();
        // 9999 = bookmark category
        if(mCategoryModel.getId() != 9999){
            IdiomMainActivity.mStudyList.addAll(ContentDataManager.getInstance(this).getStudyListForCategory(mCategoryModel.getId()));
        }
        // A non-empty list opens the study screen; an empty one shows the "no list" toast.
        if(IdiomMainActivity.mStudyList != null && IdiomMainActivity.mStudyList.size() > 0){
            IdiomStudyActivity.startActivity(this,null, -1);
        }else{
            Toast.makeText(this, RManager.getText(this, "fassdk_common_no_list"),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOverflowIconColor("fassdk_idiom_main_color");
        setHomeAsUpIndicator("fassdk_btn_back_green");
        setButtonBackground("fassdk_idiom_main_color","fassdk_outline_green_bg");

        // Runs after the styling calls, so the list is bound with the theme already applied.
        initAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(RManager.r(this, "menu", "fassdk_idiom_option_menu"), menu);
        mOptionMenu = menu;
        // Of these three menu items, only edit stays visible on this screen.
        mOptionMenu.findItem(RManager.getID(this, "action_bookmark")).setVisible(false);
        mOptionMenu.findItem(RManager.getID(this, "action_home")).setVisible(false);
        mOptionMenu.findItem(RManager.getID(this, "action_edit")).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        // The posted work runs after the current UI pass. Clearing the recycled view pool stops
        // cached row views from the previous mode from being reused.
        rv_bravolor_category_list.post(new Runnable() {
            @Override
            public void run() {
                rv_bravolor_category_list.getRecycledViewPool().clear();
                adapter.refresh();
            }
        });
        // Runs at once, before the posted adapter refresh.
        displayNoList();
    }

    @Override
    public void refreshList() {
        super.refreshList();
        // The category is reloaded on every resume, so the list reflects deletions or changes made
        // on other screens.
        adapter.setList(ContentDataManager.getInstance(this).getAllDataFromCategory(mCategoryModel.getId()));
        refreshAdapter();
    }
}
