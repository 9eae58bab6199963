/*
 * Base screen for one question category. onCreate fills the shared app-bar layout's stub with the
 * category layout, reads the CommonCategoryModel from the intent, and then wires the toolbar,
 * RecyclerView, fast scroller and bottom edit buttons. Edit mode is tracked only through the title
 * of the action_edit menu item: the edit text means normal mode, and any other title means edit
 * mode, where the next tap selects all. Subclasses supply data through the hook methods that
 * return 0 or do nothing here. mOptionMenu is not assigned in this class, yet displayInitMode and
 * the edit handler dereference it. Category ids 9999 and 10000 get their own texts and layout.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import selection.SelectionManager;

import com.lantatix.fineadscreensdk.model.CommonCategoryModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.NpaLinearLayoutManager;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.fastscroll.FastScroller;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.fastscroll.FastScrollViewProvider;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

public class CommonCategoryActivity extends CommonBaseActivity {

    /**
     * Intent extra key under which getIntentData reads the parcelable category model.
     */
    public static final String CATEGORY = "CATEGORY";

    /**
     * 공통 부분
     */
    public CommonCategoryModel mCategoryModel;

    private DrawerLayout drawerLayout;

    /**
     * App Bar 관련
     */
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    public Menu mOptionMenu;

    /**
     * 문제 학습 목록 리스트 관련
     */
    private ViewStub commonViewStub;
    /**
     * Public so subclasses can attach their adapter to the list found in initViews.
     */
    public RecyclerView rv_bravolor_category_list;
    private FastScroller fastScroller;

    // 학습하기 버튼
    private CardView studyCard;
    private TextView studyText;
    private TextView noListText;

    /**
     * 편집 버튼 관련
     */
    private LinearLayout bottomButtonLayout;
    private Button cancelButton;
    private Button finishButton;

    /**
     * 초기화 & 불러오고 텍스트 관련
     */

    private void getIntentData() {
        // 넘어온 데이터
        mCategoryModel = getIntent().getParcelableExtra(CATEGORY);
    }

    /**
     * 공통 부분 상속 받은 형태로 뷰 생성한다.
     */
    private void inflateView() {
        // The stub must be inflated here, before initViews, because the category views it looks up
        // only exist after inflation.
        setContentView(RManager.getLayout(this, "fassdk_common_appbar"));
        commonViewStub = findViewById(RManager.getID(this, "vs_common"));
        commonViewStub.setLayoutResource(RManager.getLayoutID(this, "fassdk_bravolor_activity_category"));
        commonViewStub.inflate();
    }

    private void initFastScroller() {
        fastScroller = findViewById(RManager.getID(this, "fastscroll"));
        fastScroller.setRecyclerView(rv_bravolor_category_list);
        FastScrollViewProvider viewProvider = new FastScrollViewProvider();
        fastScroller.setViewProvider(viewProvider);
    }

    private void initViews() {

        // [S] app Bar --------------------------------------------------------------------------------------
        drawerLayout = (DrawerLayout) findViewById(RManager.getID(this, "dl_common"));
        // Locked closed, so the drawer from the shared layout cannot be opened on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = (Toolbar) findViewById(RManager.getID(this, "tb_common"));
        toolbar.setBackgroundColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // mCategoryModel is used without a null check, so getIntentData has to run before
            // initViews, as onCreate orders it.
            String title = mCategoryModel.getTitle();
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // app bar의 back 버튼 모양 설정
            getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back"));
        }

        appBarLayout = (AppBarLayout) findViewById(RManager.getID(this, "abl_common"));
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(RManager.getDimenID(this, "fassdk_common_appbar_shadow")));
        appBarLayout.bringToFront();
        // [E] app Bar --------------------------------------------------------------------------------------

        // [S] 문제 학습 목록 -------------------------------------------------------------------------------------
        rv_bravolor_category_list = (RecyclerView) findViewById(RManager.getID(this, "rv_bravolor_category_list"));
        rv_bravolor_category_list.setHasFixedSize(true);  // list size does not depend on adapter content
        rv_bravolor_category_list.setLayoutManager(new NpaLinearLayoutManager(this));   // A LinearLayoutManager is responsible for arranging the individual elements of your list.
        // [E] 문제 학습 목록 --------------------------------------------------------------------------------------

        // [S] 초기화 & study again -------------------------------------------------------------------------------
        // 처음에 하단에 있는 버튼들이 보이지 않는다.
        bottomButtonLayout = findViewById(RManager.getID(this, "ll_bravolor_category_bt"));
        bottomButtonLayout.setVisibility(View.GONE);

        // 1) 초기화 (cancel)
        cancelButton = findViewById(RManager.getID(this, "bt_bravolor_category_cancel"));
        // Cancel only leaves edit mode and redraws through refreshAdapter; unlike finish, it does
        // not call refreshList.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iniMode로 전환시키고
                displayInitMode();

                // data 전환 시키고
                refreshAdapter();
            }
        });

        // 2) 초기화 (finish)
        finishButton = findViewById(RManager.getID(this, "bt_bravolor_category_finish"));
        // Finish logs the click, shows a toast if anything is selected, leaves edit mode, and then
        // calls refreshList. The selection count is read before displayInitMode and refreshList
        // run.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 로그
                onClickInit();

                // 선택된 문제가 있으면 초기화 안내 메시지를 띄운다.
                if (getSelectedPositionsSize() > 0) {
                    // The click already runs on the main thread, so posting delays the toast until
                    // after this handler returns.
                    Handler mHandler = new Handler(Looper.getMainLooper());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommonCategoryActivity.this, RManager.getText(CommonCategoryActivity.this, "fassdk_common_init_selected_study_msg"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // iniMode로 전환시키고
                displayInitMode();

                // data 전환 시키고
                refreshList();
            }
        });

        // 3) 전체 문제 다시 풀기
        studyCard = (CardView) findViewById(RManager.getID(this, "cv_bravolor_category_study"));
        studyText = (TextView) findViewById(RManager.getID(this, "tv_bravolor_category_study"));

        // 10000: 틀린 문제 카테고리
        if (mCategoryModel.getId() == 10000) {
            studyText.setText(RManager.getText(this, "fassdk_common_study_redo"));
        }

        studyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStudy();
            }
        });
        // [E] 초기화 & study again -------------------------------------------------------------------------------

        // [S] 없는 리스트 텍스트 -------------------------------------------------------------------------------------
        noListText = (TextView) findViewById(RManager.getID(this, "tv_category_none_list"));
        // [E] 없는 리스트 텍스트 -------------------------------------------------------------------------------------
    }

    /**
     * Uses studyCard and fastScroller, so it must run after initViews and initFastScroller, as in
     * onCreate.
     */
    private void adjustLayoutForCategory() {

        // 9999: 맞힌 문제 카테고리 - 학습 버튼을 숨기고 하단 버튼 영역 위로 배치한다.
        if (mCategoryModel.getId() == 9999) {

            // 우선 학습 버튼을 보이지 않게 설정한다.
            studyCard.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rp1 = (RelativeLayout.LayoutParams) rv_bravolor_category_list.getLayoutParams();

            RelativeLayout.LayoutParams rp2 = (RelativeLayout.LayoutParams) fastScroller.getLayoutParams();
            // Anchoring the fast scroller and the empty-list text above the bottom button bar
            // keeps them clear of the bar when edit mode shows it.
            rp2.addRule(RelativeLayout.ABOVE, RManager.getID(this, "ll_bravolor_category_bt"));
            fastScroller.setLayoutParams(rp2);
            fastScroller.requestLayout();

            RelativeLayout.LayoutParams rp3 = (RelativeLayout.LayoutParams) noListText.getLayoutParams();
            rp3.addRule(RelativeLayout.ABOVE, RManager.getID(this, "ll_bravolor_category_bt"));
            noListText.setLayoutParams(rp3);
            noListText.requestLayout();
        }
    }

    /**
     * Restores normal mode. Resetting the edit item's title to the edit text is what lets
     * onOptionsItemSelected treat the next tap as entering edit mode again.
     */
    public void displayInitMode() {
        MenuItem action_edit = mOptionMenu.findItem(RManager.getID(this, "action_edit"));
        MenuItem action_search = mOptionMenu.findItem(RManager.getID(this, "action_search"));
        action_edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        action_edit.setTitle(RManager.getText(this, "fassdk_common_edit"));
        action_search.setVisible(true);
        bottomButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Only categories 9999 and 10000 can show the empty-list text; any other id hides it and
     * returns. For example, id 10000 with getListSize() 0 shows the no-wrong-study text. With the
     * base getListSize, which always returns 0, the text is always shown for those two ids.
     */
    public void displayNoList() {
        if (mCategoryModel.getId() == 9999) {
            noListText.setText(RManager.getText(this, "fassdk_common_no_correct_study"));
        } else if (mCategoryModel.getId() == 10000) {
            noListText.setText(RManager.getText(this, "fassdk_common_no_wrong_study"));
        } else {
            noListText.setVisibility(View.GONE);
            return;
        }

        if (getListSize() == 0)
            noListText.setVisibility(View.VISIBLE);
        else
            noListText.setVisibility(View.GONE);
    }

    /**
     * Returns -1 when no model was passed in the intent.
     */
    public int getCategoryId() {
        if (mCategoryModel != null) {
            return mCategoryModel.getId();
        }
        return -1;
    }

    public Context getContext() {
        return this;
    }

    /**
     * The select-all text, colored with the bottom-navigation color. Once it becomes the edit
     * item's title, that title no longer equals the edit text, so the next tap on the item goes to
     * onClickSelectAll.
     */
    public SpannableString getSpanForEdit() {
        SpannableString s = new SpannableString(RManager.getText(this, "fassdk_common_select_all"));
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, RManager.getColorID(this, "fassdk_bravolor_bottom_navigation_bg"))), 0, s.length(), 0);
        return s;
    }

    /**
     * Logs the same event name for every category; any exception from logging is swallowed, so the
     * finish handler continues.
     */
    public void onClickInit() {
        try {
            FirebaseAnalyticsHelper.getInstance(this).writeLog("CLICK_INITIALIZE_CORRECT_STUDY");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateView();
        // Runs after inflateView and before initViews, which reads mCategoryModel for the title
        // and the study text.
        getIntentData();
        initViews();

        // Must follow initViews, because the fast scroller is attached to the RecyclerView found
        // there.
        initFastScroller();
        adjustLayoutForCategory();
    }

    public void refreshAdapter() {
        // override me...
    }


    public void refreshList() {
        // override me...
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The edit action is hidden for every category except 9999; with no model, nothing is
        // hidden. Returning true lets the menu be displayed.
        if (mCategoryModel != null)
            if (mCategoryModel.getId() != 9999) {
                MenuItem action_edit = menu.findItem(RManager.getID(this, "action_edit"));
                action_edit.setVisible(false);
            }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {     // back 버튼을 클릭했을 때
            finish();
        } else if (itemId == RManager.getID(this, "action_edit")) {    // 편집

            MenuItem action_search = mOptionMenu.findItem(RManager.getID(this, "action_search"));
            // A title equal to the edit text means normal mode, so this tap enters edit mode; any
            // other title means edit mode is already on, and the tap selects all.
            if (item.getTitle().equals(RManager.getText(this, "fassdk_common_edit"))) {
                // 1) item에 대한 세팅 값 변경
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setTitle(getSpanForEdit());
                action_search.setVisible(false);
                // 2) list view adapter에 관하여
                bottomButtonLayout.setVisibility(View.VISIBLE);

                onClickEdit();
            } else {
                // select all
                onClickSelectAll();
            }

        } else if (itemId == RManager.getID(this, "action_search")) { // 검색
            onClickSearch();
        }
        // Handled items still fall through to the superclass, which returns its own result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used by displayNoList to decide whether the empty-list text is visible.
     */
    public int getListSize() {
        return 0;   // override me...
    }

    /**
     * The finish button reads this to decide whether to show its toast.
     */
    public int getSelectedPositionsSize() {
        return 0;   // override me...
    }

    /**
     * option menu 모양 바꾸기
     */
    public void setOverflowIconColor(String _color) {
        // Tints the overflow icon with the color resource named by _color; SRC_IN keeps the icon's
        // shape and replaces its color.
        toolbar.getOverflowIcon().setColorFilter(
                ContextCompat.getColor(this, RManager.getColorID(this, _color)), PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * app bar 아이콘 모양 바꾸기
     */
    public void setHomeAsUpIndicator(String _icon) {
        // Swaps the up icon for the drawable resource named _icon, but only when an action bar is
        // set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, _icon));
        }
    }

    /**
     * on long click을 했을 때, item checked 를 해주는 method
     * 클릭이 해재된 상태를 유지할지에 대해서는 의문이다.
     */
    public void setOnLongClickAction(SelectionManager s, int position) {
        // Only mode 2 extends a range; a position of -1 or an empty selection changes nothing, and
        // refreshAdapter is not called. Long-pressing an already selected position keeps only that
        // one. Otherwise the range fills from the press toward the list's first or last entry.
        // With [3,4], pressing 1 adds 1 and 2. With [2,8], pressing 5 adds 5, 6 and 7 but not 8.
        // With [2,8], pressing 10 adds 9 and 10, since 8 is already selected.
        if (s.getMode() == 2) { // multiple 혼합 체크
            if (position == -1) return;

            List<Integer> smList = s.getSelectedPositions();
            if (smList.size() > 0) {
                int firstNum = smList.get(0);   // 처음 선택된 칸
                int lastNum = smList.get(smList.size() - 1);    // 마지막으로 선택된 칸

                // 중복해서 long click을 했을 경우 : 자신만 check 유지
                if (smList.contains(position)) {
                    s.clearSelection();
                    s.addSelection(position);
                } else {
                    if (smList.get(0) > position) {
                        for (int i = position; i < firstNum; i++) {
                            if (!smList.contains(i)) {
                                s.addSelection(i);
                            }
                        }
                    } else if (firstNum < position && lastNum > position) {
                        for (int i = position; i < lastNum; i++) {
                            if (!smList.contains(i)) {
                                s.addSelection(i);
                            }
                        }
                    } else if (position > lastNum) {
                        for (int i = lastNum; i < position + 1; i++) {
                            if (!smList.contains(i)) {
                                s.addSelection(i);
                            }
                        }
                    }
                }
                refreshAdapter();
            }
        }
    }

    /**
     * button color 변경하기
     */
    public void setButtonBackground(String _colorBg, String _colorFg) {
        // _colorBg is a color resource name used for the study card, the cancel text and the
        // finish background; _colorFg is looked up as a drawable resource for the cancel
        // background.
        studyCard.setCardBackgroundColor(ContextCompat.getColor(this, RManager.getColorID(this, _colorBg)));
        cancelButton.setBackground(ContextCompat.getDrawable(this, RManager.getDrawableID(this, _colorFg)));
        cancelButton.setTextColor(ContextCompat.getColor(this, RManager.getColorID(this, _colorBg)));

        Drawable drawable = finishButton.getBackground();
        // A GradientDrawable background is recolored in place, which keeps its shape; any other
        // background is replaced by a flat color.
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(ContextCompat.getColor(this, RManager.getColorID(this, _colorBg)));
        }else{
            finishButton.setBackgroundColor(ContextCompat.getColor(this, RManager.getColorID(this, _colorBg)));
        }
    }

    // 각 카테고리 별로 구현한다.
    public void onClickSearch() {
        // override me..
    }

    // 각 카테고리 별로 구현한다.
    public void onClickEdit() {
        // override me..
    }

    // Correct study에는 'study again' 버튼 없으니 빈 method
    public void onClickStudy() {
    }

    // 각 카테고리 별로 구현한다.
    public void onClickSelectAll() {
        // override me..
    }
}
