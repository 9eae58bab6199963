/*
 * Lists the entries of one category with a selectable edit mode, and starts study, reset and
 * search actions from that list. The adapter is created empty in onCreate and filled in
 * refreshList. refreshList runs on each resume and reads the category's entries from the
 * repository by the inherited category model's id. Edit actions switch the adapter between mode 0
 * and mode 2, and refreshAdapter redraws the list after each change. Study hands its list over
 * through a static field on BranetoMainActivity rather than through the intent.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import adapter.ChunjamunCategoryAdapter;

import data.ChunjamunRepository;

public class BranetoCategoryActivity extends CommonCategoryActivity {
    private ChunjamunCategoryAdapter categoryAdapter;
    private ArrayList<BranetoModel> categoryList;

    /**
     * Starts the screen with the category model placed in the intent as the CATEGORY extra.
     */
    public static void startActivity(Context context, CommonCategoryModel categoryModel){
        Intent intent = new Intent(context, BranetoCategoryActivity.class);
        intent.putExtra("CATEGORY", categoryModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOverflowIconColor("fassdk_braneto_main_color");
        setHomeAsUpIndicator("fassdk_btn_back_orange");
        setButtonBackground("fassdk_braneto_main_color", "fassdk_outline_orange_bg");
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(RManager.r(this, "menu", "fassdk_braneto_option_menu"), menu);
        mOptionMenu = menu;
        // Of these three menu items only edit is visible. The menu is kept in the inherited
        // mOptionMenu.
        mOptionMenu.findItem(RManager.getID(this,"action_bookmark")).setVisible(false);
        mOptionMenu.findItem(RManager.getID(this,"action_home")).setVisible(false);
        mOptionMenu.findItem(RManager.getID(this,"action_edit")).setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void refreshList() {
        super.refreshList();

        // Reloads the whole category on every call, so changes made on other screens appear when
        // this one resumes.
        categoryAdapter.setList(ChunjamunRepository.getInstance(this).getAllDataFromCategory(mCategoryModel.getId()));
        refreshAdapter();
    }

    private void initAdapter() {
        // The list starts empty. onResume fills it through refreshList, which is safe because
        // onCreate has already created the adapter.
        categoryList = new ArrayList<>();
        categoryAdapter = new ChunjamunCategoryAdapter(getContext(), categoryList);
        categoryAdapter.setItemListener(new ChunjamunCategoryAdapter.ItemListener() {
            @Override
            public void onClick(View view, int position) {
                // mode 2 is the selection (edit) mode
                if(categoryAdapter.getMode() == 2 && position != -1){
                    categoryAdapter.toggleSelection(position);
                    refreshAdapter();
                }else{
                    // Outside edit mode, or for position -1, the click goes to the adapter's own
                    // handling.
                    categoryAdapter.onClick(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Long presses are passed to the base class together with the adapter.
                setOnLongClickAction(categoryAdapter, position);
            }
        });
        rv_bravolor_category_list.setAdapter(categoryAdapter);
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();

        // Clearing the recycled view pool before refreshing discards cached item views, so views
        // bound under the previous mode are not reused.
        rv_bravolor_category_list.post(new Runnable() {
            @Override
            public void run() {
                rv_bravolor_category_list.getRecycledViewPool().clear();
                categoryAdapter.refresh();
            }
        });
        // Runs at once, before the posted refresh has happened.
        displayNoList();
    }

    @Override
    public void displayInitMode() {
        super.displayInitMode();
        // Mode 0 leaves edit mode. Old selections are dropped so the next edit session starts with
        // nothing selected.
        categoryAdapter.setMode(0);
        categoryAdapter.clearSelection();
    }

    @Override
    public void onClickEdit() {
        super.onClickEdit();
        categoryAdapter.setMode(2);
        refreshAdapter();
    }

    @Override
    public int getListSize() {
        // Counts every entry in the adapter, not only the selected ones.
        return categoryAdapter.getList().size();
    }

    @Override
    public int getSelectedPositionsSize() {
        return categoryAdapter.getSelectedPositionsAsSet().size();
    }

    @Override
    public SpannableString getSpanForEdit() {
        SpannableString spannableString = new SpannableString(RManager.getText(this, "fassdk_common_select_all"));
        // Colors the whole select-all label, from 0 to its length, in the main color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, RManager.getColorID(this, "fassdk_braneto_main_color"))), 0, spannableString.length(), 0);
        return spannableString;
    }

    @Override
    public void onClickSelectAll() {
        super.onClickSelectAll();
        categoryAdapter.selectAll();
    }

    @Override
    public void onClickStudy() {
        super.onClickStudy();

        // The list is static and shared with BranetoMainActivity, and it is reset on each call.
        // For category id 9999 it stays empty, so the no-list toast is shown.
        BranetoMainActivity.mStudyList = new ArrayList<>();
        if(mCategoryModel.getId() != 9999)BranetoMainActivity.mStudyList.addAll(ChunjamunRepository.getInstance(this).getStudyListForCategory(mCategoryModel.getId()));
        if(BranetoMainActivity.mStudyList != null && BranetoMainActivity.mStudyList.size() > 0) BranetoStudyActivity.startActivity(this, null, -1);
        else Toast.makeText(this, RManager.getText(this, "fassdk_common_no_list"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickInit() {
        super.onClickInit();
        // Removes study data for the entries at the selected positions. It then sends message 0 to
        // CommonMainActivity's static handler when one is set.
        ChunjamunRepository.getInstance(this).deleteStudyList(categoryAdapter.getList(), categoryAdapter.getSelectedPositions());
        Handler studyHandler = CommonMainActivity.mStudyRefreshHandler;
        if(studyHandler != null) studyHandler.sendEmptyMessage(0);
    }

    @Override
    public void onClickSearch() {
        super.onClickSearch();
        BranetoSearchActivity.startActivity(this);
    }
}
