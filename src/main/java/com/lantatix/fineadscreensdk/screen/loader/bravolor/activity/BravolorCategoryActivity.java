/*
 * Shows the items of one category, read from the contents database, in a RecyclerView through
 * CategoryAdapter2. The adapter has a normal mode (0) and an edit mode (2); in edit mode a tap
 * toggles selection instead of opening the item. The base activity's buttons drive edit,
 * select-all, reset, search and study, and this class maps each to adapter or database calls. The
 * list is reloaded from the database on every resume, and adapter refreshes are deferred with
 * post.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonCategoryActivity;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import adapter.CategoryAdapter2;

import app.manager.ContentsDbManager;

public class BravolorCategoryActivity extends CommonCategoryActivity {

    private CategoryAdapter2 categoryAdapter;
    /**
     * Handed to the adapter empty; refreshList later replaces the adapter's contents through
     * setList.
     */
    private ArrayList<BravolorModel> bravolorList;


    private void initAdapter() {
        /**
         * 어댑터 초기화 작업 수행
         */

        bravolorList = new ArrayList<>();
        categoryAdapter = new CategoryAdapter2(getContext(), bravolorList);
        categoryAdapter.setItemListener(new CategoryAdapter2.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Position -1 never toggles a selection. In normal mode the click, -1 included,
                // goes to the adapter's own onClick.
                if (categoryAdapter.getMode() == 2 && position != -1) { // 편집 모드
                    categoryAdapter.toggleSelection(position);
                    refreshAdapter();
                } else { // 일반 모드
                    categoryAdapter.onClick(position); // OnClick 처리
                }
            }

            @Override
            public void onLongClick(View view, int position) {
                setOnLongClickAction(categoryAdapter, position);
            }
        });
        rv_bravolor_category_list.setAdapter(categoryAdapter);
    }

    /**
     * BravolorCategoryActivity 을 실행시키기 위한 Intent
     *
     * @param context 액티비티를 실행할 Context
     * @param model   Category 에 대한 Bean 객체
     */
    public static void startActivity(Context context, CommonCategoryModel model) {
        Intent intent = new Intent(context, BravolorCategoryActivity.class);
        // The category reaches the started activity under the "CATEGORY" extra.
        intent.putExtra("CATEGORY", model);
        context.startActivity(intent);
    }

    @Override
    public void displayInitMode() {
        super.displayInitMode();
        categoryAdapter.setMode(0); // 일반 모드
        categoryAdapter.clearSelection();
    }

    @Override
    public int getListSize() {
        return categoryAdapter.getList().size();
    }

    @Override
    public int getSelectedPositionsSize() {
        return categoryAdapter.getSelectedPositionsAsSet().size();
    }

    @Override
    public void onClickEdit() {
        super.onClickEdit();
        categoryAdapter.setMode(2); // 편집 모드
        refreshAdapter();
    }

    @Override
    public void onClickInit() {
        super.onClickInit();
        ContentsDbManager dbManager = ContentsDbManager.getInstance(this);
        // Clears study entries only for the selected positions of the list shown. The main
        // activity's refresh handler is told with message 0, but only if it exists.
        dbManager.deleteStudyList(categoryAdapter.getList(), categoryAdapter.getSelectedPositions());

        if (CommonMainActivity.mStudyRefreshHandler != null) {
            CommonMainActivity.mStudyRefreshHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClickSearch() {
        super.onClickSearch();
        BravolorSearchActivity.startActivity(this);
    }

    @Override
    public void onClickSelectAll() {
        super.onClickSelectAll();
        categoryAdapter.selectAll();
    }

    @Override
    public void onClickStudy() {
        /**
         * 공부하기 버튼 이벤트 핸들러.
         *
         */
        super.onClickStudy();

        // A static list shared with the study activity. It is replaced on every click so an
        // earlier category's items never carry over.
        BravolorMainActivity.mStudyList = new ArrayList<>(); // 상식 데이터 리스트

        // 9999 인 카테고리는 공부 리스트를 가져오지 않는다
        if (mCategoryModel.getId() != 9999)
            BravolorMainActivity.mStudyList.addAll(ContentsDbManager.getInstance(this).getStudyListForCategory((mCategoryModel.getId())));


        // Study starts only when at least one item was loaded. Category 9999 always leaves the
        // list empty, so it always shows the no-list toast.
        if (BravolorMainActivity.mStudyList != null && BravolorMainActivity.mStudyList.size() > 0) {
            BravolorStudyActivity.startActivity(this, null);
        } else {
            Toast.makeText(this, RManager.getText(this, "fassdk_common_no_list"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOverflowIconColor("fassdk_bravolor_bottom_navigation_bg");
        initAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is found by name at runtime through RManager.
        getMenuInflater().inflate(RManager.r(this, "menu", "fassdk_bravolor_option_menu_category"), menu);
        mOptionMenu = menu;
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

        // Posting delays clearing the recycled-view pool and refreshing until the list's next
        // frame, so cached views bound in the old mode are not reused. displayNoList runs right
        // away, before the posted refresh.
        rv_bravolor_category_list.post(new Runnable() {
            @Override
            public void run() {
                rv_bravolor_category_list.getRecycledViewPool().clear();
                categoryAdapter.refresh();
            }
        });
        displayNoList();
    }

    @Override
    public void refreshList() {
        // 데이터베이스에서 현재 보여줄 카테고리의 id에 해당하는 상식 리스트를 꺼내온다.
        super.refreshList();
        // Loads every item for the current category id, so changes made in other screens show up
        // on resume.
        categoryAdapter.setList(ContentsDbManager.getInstance(this).getAllDataFromCategory(mCategoryModel.getId()));
        refreshAdapter();
    }
}
