/*
 * Shows the idiom list in one of two display modes, "main" or "bookmark", chosen by the
 * "display_mode" extra. onCreate first picks a starting entry, either from the "idiom_model"
 * position extra or from the notification manager. It then builds the header, and setupDisplayMode
 * loads the list, creates the adapter and wires the item clicks. The lists are public static
 * fields, and mList grows one page at a time through mLimitIndex in loadMoreItems. Repeat
 * (memorization) selection is adapter mode 2, and the database keeps its own repeat flag; each
 * onClickRepeat* callback rebuilds the list and then calls setRepeatMode. onResume re-reads the
 * notification entry and refreshes, so the header and list pick up database changes made while the
 * screen was hidden.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.IdiomNotiManager;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import adapter.IdiomListAdapter;

import data.IdiomPreferences;
import data.ContentDataManager;
import data.IdiomHeaderHelper;

import p2.DrawerLayoutManager;

public class IdiomMainActivity extends CommonMainActivity {

    private IdiomListAdapter listAdapter;
    public static ArrayList<IdiomModel> mList;
    public static ArrayList<IdiomModel> mBookMarkList;
    public static ArrayList<IdiomModel> mStudyList;
    private IdiomPreferences userManager;
    /**
     * Entry shown in the header and opened by the top banner; initData sets it, and setHeader and
     * onResume may replace it.
     */
    public IdiomModel mIdiomModel;
    private ContentDataManager idiomDatabase;
    private ResourceLoader resourceLoader;

    private RecyclerView topRecyclerView, topSecondRecyclerView;
    private RelativeLayout topBannerLayout;
    private IdiomModel currentModel;

    /**
     * 화면 표시 모드 설정
     * @param dispalyMode
     *          main, bookmark
     */
    private void setupDisplayMode(String dispalyMode) {
        // "main" loads only page 0 of the full list and enables paging with adapter mode 0;
        // "bookmark" loads every bookmark in one call, has no load-more, and hides the top banner.
        if (dispalyMode.equals("main")) {

            loadMainList();

            getSupportActionBar().setTitle(RManager.getText(this, "fassdk_idiom_main_title"));
            listAdapter = new IdiomListAdapter(this, mList, getRecyclerView());
            listAdapter.setMode(0);
            // 리스트 전체 개수 확인
            calculateMaxIndex(idiomDatabase.getListSize());

            setFocus(mIdiomModel.getId(), idiomDatabase);
            setOnLoadMore(listAdapter);
            setVisibleSettingView();

        } else if (dispalyMode.equals("bookmark")) {

            getSupportActionBar().setTitle(RManager.getText(this, "fassdk_common_bookmark"));

            loadBookmarkList2();

            // An empty bookmark list still gets an adapter, so the rest of the setup runs
            // unchanged behind the no-list view.
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }

            listAdapter = new IdiomListAdapter(this, mBookMarkList);
            topBannerLayout.setVisibility(View.GONE);

            // The analytics call is wrapped so that a logging failure cannot stop the bookmark
            // screen from opening.
            try {
                FirebaseAnalyticsHelper.getInstance(this).writeLog("ACTION_MOVE", "Bookmark");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        listAdapter.setItemListener(new IdiomListAdapter.ItemListener() {

            @Override
            public void onClick(View view, int position) {

                // In mode 2 a tap toggles the row's selection and updates the "selected" counter
                // text; in any other mode, and for position -1, the adapter handles the click
                // itself.
                if (listAdapter.getMode() == 2 && position != -1) {
                    toggleItemSelection(position);
                    setTextToRepeat(getResources().getString(RManager.getStringID(
                            IdiomMainActivity.this, "fassdk_common_select_repeat")
                            , listAdapter.getSelectedItemCount()
                            , getContentsName()));
                } else {
                    listAdapter.onClick(position);
                }

            }

            @Override
            public void onLongClick(View view, int position) {
                // A long press goes to the base class, which starts repeat selection, and the rows
                // are then redrawn to show it.
                setRepeatLongClick(listAdapter, position, "fassdk_common_select_repeat");
                refreshAdapter();
            }
        });

        setAdapter(listAdapter);
    }

    /**
     * The "main" mode clears the existing task so that this list becomes the root. The
     * "idiom_model" extra carries a list position, not an id; initData turns it into an id with
     * getIdFromPosition.
     */
    public static void startActivity(Context context, int position, @NonNull String dispalyMode, boolean isFocusToPosition) {

        Intent  intent = new Intent(context, IdiomMainActivity.class);

        if (dispalyMode.equals("main")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.putExtra("idiom_model", position);   // position is index...
        intent.putExtra("display_mode", dispalyMode);
        intent.putExtra("is_focus_to_position", isFocusToPosition);
        context.startActivity(intent);
    }

    /**
     * Builds the same intent as startActivity but returns it for the caller to launch.
     */
    public static Intent getIntent(Context context, int position, @NonNull String dispalyMode, boolean isFocusToPosition) {

        Intent  intent = new Intent(context, IdiomMainActivity.class);

        if (dispalyMode.equals("main")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        intent.putExtra("idiom_model", position);   // position is index...
        intent.putExtra("display_mode", dispalyMode);
        intent.putExtra("is_focus_to_position", isFocusToPosition);
        return intent;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViews, which resolves every view id through resourceLoader.
        resourceLoader = ResourceLoader.createInstance(this);

        // 데이터 초기화
        initData();
        // 알림 갱신
        refreshNotification();
        // Reads the launch extras from the intent.
        getIntentData();


        setHeader("fassdk_idiom_view_main_top");

        // 뷰 초기화
        initViews();

        removeDrawerMenu();

        setStudyButtonBackgroundColor("fassdk_idiom_main_color");

        // initData found no entry and finished; what follows needs one.
        if (isFinishing()) {
            return;
        }
        // Runs only after the finishing check, because it dereferences mIdiomModel, which initData
        // leaves null when it finishes early.
        setHeader();
        setupDisplayMode(getDispalyMode());

        setScrollListener(topBannerLayout);

        setHandler(idiomDatabase);

        setRepeatText(idiomDatabase);
    }

    /**
     * 뷰 초기화
     */
    private void initViews() {
        // 드로어 레이아웃 초기화
        mDrawerLayout = new DrawerLayoutManager(getContext(), dl_common, elv_common, mDrawerToggle, getDispalyMode());

        // Tapping the banner opens the details screen for the current header entry and logs the
        // click.
        topBannerLayout = (RelativeLayout) findViewById(resourceLoader.id.get("rl_idiom_main_top"));
        topBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IdiomDetailsActivity.startActivity(IdiomMainActivity.this, mIdiomModel, null, 0, false, false);
                FirebaseAnalyticsHelper.getInstance(IdiomMainActivity.this).writeLog("CLICK_MAIN_BANNER");
            }
        });

        topRecyclerView = (RecyclerView) findViewById(resourceLoader.id.get("rv_idiom_main_top"));
        topSecondRecyclerView = (RecyclerView) findViewById(resourceLoader.id.get("rv_idiom_main_top_second"));

        setHideCategorySetting(true);

        setRepeatView(-5249118, "fassdk_idiom_main_color", "fassdk_outline_green_bg");
    }

    private void setHeader() {
        // 삭제 시 처리
        if (!idiomDatabase.isContainToList(mIdiomModel.getId())) {
            // Falls back to the entry at list position 0.
            mIdiomModel = idiomDatabase.getData(idiomDatabase.getIdFromPosition(0));
        }
        currentModel = mIdiomModel;

        IdiomHeaderHelper.setHeader(this, mIdiomModel, topRecyclerView, topSecondRecyclerView, null);
    }

    /**
     * 메인 리스트를 가져온다.
     */
    private void loadMainList() {
        // mList ends up as the page-0 list returned by the database; loadMoreItems appends later
        // pages to this same object.
        mList = new ArrayList<>();
        mList.clear();
        mList = ContentDataManager.getInstance(this).getAllDataForLimit(0);
    }

    /**
     * 북마크 리스트를 가져온다.
     */
    private void loadBookmarkList2() {
        // Bookmarks are fetched in one query with no paging.
        mBookMarkList = new ArrayList<>();
        mBookMarkList.clear();
        mBookMarkList = ContentDataManager.getInstance(this).loadBookmarkList();
    }

    /**
     * 데이터 초기화
     */
    private void initData() {

        userManager = IdiomPreferences.getInstance(this);

        idiomDatabase = ContentDataManager.getInstance(this);
        // The user table is created before any position or id lookup below reads from it.
        idiomDatabase.createUserTable(IdiomPreferences.getInstance(this));

        // A value of -1 means no position was passed. The entry then comes from the notification
        // manager, and if it has none the first screen is shown and this activity finishes.
        int intent_idiom_model_position = getIntent().getIntExtra("idiom_model", -1);
        if (intent_idiom_model_position != -1) {
            int intent_idiom_model_id = idiomDatabase.getIdFromPosition(intent_idiom_model_position);
            mIdiomModel = idiomDatabase.getData(intent_idiom_model_id);
        } else {
            mIdiomModel = IdiomNotiManager.getInstance(IdiomMainActivity.this).getIdiomModel();
            if (mIdiomModel == null) {
                ScreenAPI.getInstance(this).doShowFirstScreen();
                finish();
            }
        }
    }

    /**
     * 리스트 선택 반전
     *
     * @param position
     */
    private void toggleItemSelection(int position) {
        listAdapter.toggleSelection(position);
        refreshAdapter();

        // The repeat button is enabled only while at least one row is selected.
        if (listAdapter.getSelectedItemCount() == 0) {
            setRepeatButton(false);
        } else {
            setRepeatButton(true);
        }
    }

    /**
     * 암기모드 리스트 재정렬
     */
    private void resetRepeatList() {
        // The list table is rebuilt, the max index is taken from the repeat size and paging is
        // reset to 0 before page 0 is loaded, so the next load-more fetches page 1 of the repeat
        // data.
        idiomDatabase.createListTable();
        calculateMaxIndex(idiomDatabase.getSizeForRepeat());
        mLimitIndex = 0;

        mList = new ArrayList<>();
        mList.clear();
        mList = idiomDatabase.getAllDataForRepeat(0);
        listAdapter.setList(mList);

        setHeader();
        scrollToTop();
        swapAdapter(listAdapter, false);
        refreshAdapter();
    }

    /**
     * 리스트를 처음 부터 다시 로드한다.
     */
    private void reloadList() {
        // Updates the stored list before refreshList reads it.
        idiomDatabase.updateList();
        refreshList();
    }


    private void refreshList() {
        // Bookmarks are reloaded on every refresh. The main list is rebuilt only when the
        // category-changed flag is set, and the flag is cleared first so that the next refresh
        // does not rebuild it again.
        if (getDispalyMode().equals("bookmark")) {
            loadBookmarkList2();
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }
            listAdapter.setList(mBookMarkList);
        } else {
            if (idiomDatabase.isChangedCategory()) {
                idiomDatabase.setIsChangedCategory(false);
                idiomDatabase.createListTable();
                calculateMaxIndex(idiomDatabase.getListSize());
                mLimitIndex = 0;
                loadMainList();

                listAdapter.setList(mList);
                setHeader();
                scrollToTop();
            }
        }

        swapAdapter(listAdapter, false);
        refreshAdapter();

        // Guards against the drawer not being created yet.
        if (mDrawerLayout != null)
            mDrawerLayout.refreshStudySize(idiomDatabase);

    }

    private void refreshAdapter() {
        // Posted to the list's view so the refresh runs later on the UI message queue, not inside
        // the current click or scroll callback.
        rv_common_main_list.post(new Runnable() {
            @Override
            public void run() {
                listAdapter.refresh();
            }
        });
    }

    private void loadMoreItems() {
        // The index goes up before the query, so the first load-more after page 0 fetches page 1.
        // In mode 2 pages come from the repeat data, otherwise from the full list.
        mLimitIndex++;
        if (listAdapter.getMode() == 2) {
            mList.addAll(ContentDataManager.getInstance(this).getAllDataForRepeat(mLimitIndex));
        } else {
            mList.addAll(ContentDataManager.getInstance(this).getAllDataForLimit(mLimitIndex));
        }
        refreshAdapter();
    }

    @Override
    public List<Integer> getAllDataForRepeat() {
        return idiomDatabase.getAllDataForRepeat();
    }

    @Override
    public String getContentsName() {
        return RManager.getText(this, "fassdk_idiom");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(RManager.r(this, "menu", "fassdk_idiom_option_menu"), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Hides the menu item that would lead back to the screen already shown.
        if (getDispalyMode().equals("bookmark")) {
            menu.findItem(RManager.getID(this, "action_bookmark")).setVisible(false);
        } else if (getDispalyMode().equals("main")) {
            menu.findItem(RManager.getID(this, "action_home")).setVisible(false);
        }

        return true;
    }

    public void goToBookMarkActivity() {
        if (getDispalyMode().equals("bookmark")) {
            refreshAdapter();
        } else {

            // Opens a second instance in bookmark mode without the clear-task flags, so the main
            // list stays beneath it and goToMainActivity can return to it by finishing.
            Intent intent = new Intent(this, IdiomMainActivity.class);
            intent.putExtra("idiom_model", idiomDatabase.getPositionFromId(mIdiomModel.getId()));
            intent.putExtra("display_mode", "bookmark");
            startActivity(intent);

        }
    }

    @Override
    public void goToMainActivity() {

        if (getDispalyMode().equals("bookmark")) {
            finish();
        }
    }

    @Override
    public void goToStudyActivity() {
        super.goToStudyActivity();
        IdiomStudyActivity.startActivity(this, getDispalyMode(), -1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The notification entry replaces whatever entry the intent chose each time the screen
        // resumes.
        mIdiomModel = ContentDataManager.getInstance(this).getNotiData();
        setHeader();
        refreshList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int i = item.getItemId();
        if (i == RManager.getID(this, "action_search")) {
            IdiomSearchActivity.startActivity(this);

        } else if (i == RManager.getID(this, "action_bookmark")) {
            goToBookMarkActivity();

        } else if (i == RManager.getID(this, "action_home")) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClickRepeat() {
        super.onClickRepeat();
        // Three cases. If repeat mode is stored but no selection is in progress, a stop dialog is
        // shown and setRepeatMode is skipped. If repeat mode is off, selection starts on a rebuilt
        // repeat list. If selection is already in progress, it is cancelled and the normal list is
        // reloaded.
        if (idiomDatabase.isRepeatMode() && !(listAdapter.getMode() == 2)) {
            mRepeatStopDialog.show();
            return;
        } else if (!idiomDatabase.isRepeatMode() && !(listAdapter.getMode() == 2)) {
            resetRepeatList();
        } else if (listAdapter.getMode() == 2) {
            reloadList();
        }
        setRepeatMode(idiomDatabase, userManager, listAdapter, topBannerLayout, "fassdk_idiom_main_color");
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadMoreItems();
    }

    @Override
    public void onClickRepeatCancel() {
        super.onClickRepeatCancel();

        reloadList();

        setRepeatMode(idiomDatabase, userManager, listAdapter, topBannerLayout, "fassdk_idiom_main_color");
    }

    @Override
    public void onClickRepeatResetting() {
        super.onClickRepeatResetting();

        resetRepeatList();

        setRepeatMode(idiomDatabase, userManager, listAdapter, topBannerLayout, "fassdk_idiom_main_color");
    }

    @Override
    public void onClickRepeatFinished() {
        super.onClickRepeatFinished();

        // The flag is set and the stored repeat list is replaced. The adapter's selected positions
        // are passed along with the full repeat data so the database can map the positions to
        // entries.
        idiomDatabase.setIsRepeatMode(true);
        idiomDatabase.deleteRepeatList();
        idiomDatabase.insertRepeatList(idiomDatabase.getAllDataForRepeat(), listAdapter.getSelectedPositions());
        setRepeatMode(idiomDatabase, userManager, listAdapter, topBannerLayout,  "fassdk_idiom_main_color");

        idiomDatabase.updateList();
        refreshList();

        onRepeatFinished(idiomDatabase);

        // Spaces become non-breaking spaces so that the toast text does not wrap between words.
        Toast.makeText(IdiomMainActivity.this, getResources().getString(RManager.getStringID(this, "fassdk_common_repeat_apply"), getContentsName()).replace(" ", "\u00A0"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickRepeatStop() {
        super.onClickRepeatStop();

        // The flag and the stored list are cleared before reloading, so that reloadList shows the
        // full list.
        idiomDatabase.setIsRepeatMode(false);
        idiomDatabase.deleteRepeatList();

        setRepeatText(idiomDatabase);
        reloadList();
    }

    @Override
    public void onClickStudy() {
        super.onClickStudy();
        refreshList();
        setStudyList(idiomDatabase);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initViews runs before the isFinishing check in onCreate, so the drawer already exists
        // even when the activity finished early.
        mDrawerLayout.unregisterReceiver();
    }

    @Override
    public int getListMode() {
        // Falls back to the base mode until setupDisplayMode has created the adapter.
        if (listAdapter != null) {
            return listAdapter.getMode();
        }else{
            return super.getListMode();
        }
    }

    @Override
    public void onBackPressed() {
        // If the drawer is open, Back only closes it.
        if (dl_common.isDrawerOpen(elv_common)) {
            dl_common.closeDrawer(elv_common);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickMenualNotShowing() {
        super.onClickMenualNotShowing();
        // Saves the user's choice not to show the repeat manual again.
        userManager.setIsShowingRepeatMenual(false);
    }
}
