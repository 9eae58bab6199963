/*
 * Drives the Braneto list screen in one of two display modes taken from the intent: a paged main
 * list, or a bookmark list. A header banner above the list shows one entry. onCreate resolves that
 * entry from a list position in the intent or from the notification manager, builds the views,
 * fills the header and hands an adapter to the inherited list machinery. onResume reloads the
 * entry and refreshes the list. Repeat mode is a separate state held in the repository: items are
 * selected while the adapter is in mode 2, and finishing the selection stores the chosen positions
 * as a repeat list that later pages are read from.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.fineadscreensdk.util.BranetoNotiManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;

import adapter.ChunjamunCategoryAdapter;

import data.ChunjamunPreferences;
import data.ChunjamunRepository;

import drawer.ChunjamunDrawerLayout;

public class BranetoMainActivity extends CommonMainActivity {

    private ChunjamunRepository dataManager;
    private ChunjamunPreferences userHelper;
    private RelativeLayout topBanner;
    private TextView hanjaView;
    private TextView meansView;
    /**
     * Public static, so the loaded page data is reachable from any class. loadList replaces it
     * with page 0 and appendPage grows it page by page.
     */
    public static ArrayList<BranetoModel> mList;
    public static ArrayList<BranetoModel> mStudyList;
    /**
     * Rebuilt by loadBookmarks on each bookmark-mode setup and refresh.
     */
    public static ArrayList<BranetoModel> mBookMarkList;
    private ChunjamunCategoryAdapter listAdapter;
    /**
     * Entry shown in the header and opened by the banner. initModel sets it from the intent or the
     * notification manager, onResume replaces it with the repository's notification entry, and
     * updateHeaderText swaps in the first list entry when it is not in the current list.
     */
    public BranetoModel mBranetoModel;
    /**
     * Entry read by the posted header update. updateHeaderText assigns it just before posting.
     */
    private BranetoModel currentModel;
    private TextView soundView;

    /**
     * Replaces mBookMarkList with what the repository returns for bookmarks.
     */
    private void loadBookmarks() {
        mBookMarkList = new ArrayList<>();
        mBookMarkList.clear();
        mBookMarkList = dataManager.loadBookmarkList();
    }

    /**
     * Loads page 0 into mList. Later pages are appended by appendPage as mLimitIndex grows.
     */
    private void loadList() {
        mList = new ArrayList<>();
        mList.clear();
        mList = dataManager.getAllDataForLimit(0);
    }

    /**
     * A position of -1, the default when the extra is missing, means no list position was passed,
     * so the entry falls back to the notification manager. If that is also null, the first screen
     * is shown and the activity finishes, which onCreate checks with isFinishing.
     */
    private void initModel() {
        userHelper = ChunjamunPreferences.getInstance(this);
        dataManager = ChunjamunRepository.getInstance(this);
        dataManager.createUserTable(userHelper);

        int position = getIntent().getIntExtra("braneto_model", -1);
        if (position != -1) {
            // The intent carries a list position rather than an id, so it is mapped to an id
            // before the entry is loaded.
            int id = dataManager.getIdFromPosition(position);
            mBranetoModel = dataManager.getData(id);
        } else {
            mBranetoModel = BranetoNotiManager.getInstance(this).getBranetoModel();
            if (mBranetoModel == null) {
                ScreenAPI.getInstance(this).doShowFirstScreen();
                finish();
            }
        }
    }

    /**
     * Advances the page index and appends that page. In mode 2, the repeat selection mode, pages
     * come from the repeat query; otherwise they come from the normal paged query. For example,
     * with mLimitIndex at 0, one call fetches page 1 and adds it after the rows already shown.
     */
    private void appendPage() {
        mLimitIndex++;
        if (listAdapter.getMode() == 2) {
            mList.addAll(dataManager.getAllDataForRepeat(mLimitIndex));
        } else {
            mList.addAll(dataManager.getAllDataForLimit(mLimitIndex));
        }
        refreshAdapter();
    }

    private void setupMode(String mode) {
        // Main mode gets the paging adapter, built with the recycler view. It also sets the max
        // page index from the full list size, focuses the current entry's id and hooks up
        // load-more.
        if (mode.equals("main")) {
            loadList();
            getSupportActionBar().setTitle(RManager.getText(this, "fassdk_braneto_main_title"));
            listAdapter = new ChunjamunCategoryAdapter(this, mList, getRecyclerView());
            listAdapter.setMode(0);
            calculateMaxIndex(dataManager.getListSize());
            setFocus(mBranetoModel.getId(), dataManager);
            setOnLoadMore(listAdapter);
            setVisibleSettingView();
        } else if (mode.equals("bookmark")) {
            getSupportActionBar().setTitle(RManager.getText(this, "fassdk_common_bookmark"));
            loadBookmarks();
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }
            listAdapter = new ChunjamunCategoryAdapter(this, mBookMarkList);
            topBanner.setVisibility(View.GONE);
            // A failure while logging is caught and printed, so it cannot stop the screen setup.
            try {
                FirebaseAnalyticsHelper.getInstance(this).writeLog("ACTION_MOVE", "Bookmark");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listAdapter.setItemListener(new ChunjamunCategoryAdapter.ItemListener() {
            @Override
            public void onClick(View v, int pos) {
                // In mode 2, a tap toggles selection and updates the repeat prompt with the
                // selected count and content name. A pos of -1 is never toggled and goes to the
                // adapter's own click handling instead.
                if (listAdapter.getMode() == 2 && pos != -1) {
                    toggleItemSelection(pos);
                    setTextToRepeat(getResources().getString(RManager.getStringID(BranetoMainActivity.this, "fassdk_common_select_repeat"), listAdapter.getSelectedItemCount(), getContentsName()));
                } else {
                    listAdapter.onClick(pos);
                }
            }
            @Override
            public void onLongClick(View v, int pos) {
                setRepeatLongClick(listAdapter, pos, "fassdk_common_select_repeat");
                refreshAdapter();
            }
        });
        setAdapter(listAdapter);
    }

    /**
     * Asks the repository to update its list, then refreshList reloads whichever list the current
     * mode shows.
     */
    private void updateListData() {
        dataManager.updateList();
        refreshList();
    }

    /**
     * Rebuilds the list table and restarts paging from page 0 of the repeat query, then refreshes
     * the header, scroll position and adapter. mLimitIndex is reset together with the max index,
     * so the next appendPage fetches page 1.
     */
    private void resetRepeatList() {
        dataManager.createListTable();

        calculateMaxIndex(dataManager.getSizeForRepeat());
        mLimitIndex = 0;
        mList = new ArrayList<>();
        mList.clear();
        mList = dataManager.getAllDataForRepeat(0);
        listAdapter.setList(mList);
        updateHeaderText();
        scrollToTop();
        swapAdapter(listAdapter, false);
        refreshAdapter();
    }

    /**
     * If the current entry is not in the current list, the header falls back to the entry at
     * position 0. A NullPointerException, for example from a null mBranetoModel, is caught and
     * printed, and the header is left unchanged.
     */
    private void updateHeaderText() {
        try {
            if (!dataManager.isContainToList(mBranetoModel.getId())) {
                mBranetoModel = dataManager.getData(dataManager.getIdFromPosition(0));
            }
            currentModel = mBranetoModel;
            // The texts are set on the UI thread, so this method can be called from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hanjaView.setText(currentModel.getHanja());
                    meansView.setText(currentModel.getMeans());
                    soundView.setText(currentModel.getSound());
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The drawer layout wraps the inherited drawer, its list view and its toggle, and takes
        // the current display mode.
        mDrawerLayout = new ChunjamunDrawerLayout(getContext(), dl_common, elv_common, mDrawerToggle, getDispalyMode());
        topBanner = findViewById(RManager.getID(this, "rl_braneto_main_top"));
        topBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner opens the details screen for the entry the header currently shows.
                BranetoDetailsActivity.startActivity(BranetoMainActivity.this, mBranetoModel, null, 0, false, false);
                FirebaseAnalyticsHelper.getInstance(BranetoMainActivity.this).writeLog("CLICK_MAIN_BANNER");
            }
        });
        hanjaView = findViewById(RManager.getID(this, "tv_braneto_main_hanja"));
        meansView = findViewById(RManager.getID(this, "tv_braneto_main_means"));
        soundView = findViewById(RManager.getID(this, "tv_braneto_main_sound"));
        setHideCategorySetting(true);
        setRepeatView(-14715, "fassdk_braneto_main_color", "fassdk_outline_orange_bg");
    }

    /**
     * The repeat button is enabled only while at least one item is selected; going down to zero
     * selections disables it.
     */
    private void toggleItemSelection(int position) {
        listAdapter.toggleSelection(position);
        refreshAdapter();
        if (listAdapter.getSelectedItemCount() == 0) {
            setRepeatButton(false);
        } else {
            setRepeatButton(true);
        }
    }

    /**
     * Builds the same intent as startActivity without starting it. Main mode clears the task so
     * this screen opens as its root, while other modes stack on the caller. braneto_model holds a
     * list position, which initModel reads back.
     */
    public static Intent getIntent(Context context, int position, String mode, boolean is_focus){
        Intent intent = new Intent(context, BranetoMainActivity.class);
        if (mode.equals("main")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("braneto_model", position);
        intent.putExtra("display_mode", mode);
        intent.putExtra("is_focus_to_position", is_focus);
        return intent;
    }

    /**
     * Posts the refresh to the recycler view's queue, so it runs later on the UI thread instead of
     * inside the click, scroll or data callback that asked for it.
     */
    private void refreshAdapter() {
        rv_common_main_list.post(new Runnable() {
            @Override
            public void run() {
                listAdapter.refresh();
            }
        });
    }

    /**
     * Bookmark mode always reloads the bookmarks. Main mode reloads only when the repository flags
     * a category change, and clears the flag first so each change causes one reload. In every mode
     * the adapter is swapped in again and the drawer's study count is refreshed.
     */
    private void refreshList() {
        if (getDispalyMode().equals("bookmark")) {
            loadBookmarks();
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }
            listAdapter.setList(mBookMarkList);
        } else if (dataManager.isChangedCategory()) {
            dataManager.setIsChangedCategory(false);
            ChunjamunRepository.getInstance(this).createListTable();
            calculateMaxIndex(ChunjamunRepository.getInstance(this).getListSize());
            mLimitIndex = 0;
            loadList();
            listAdapter.setList(mList);
            updateHeaderText();
            scrollToTop();
        }
        swapAdapter(listAdapter, false);
        refreshAdapter();
        if (mDrawerLayout != null) mDrawerLayout.refreshStudySize(dataManager);
    }

    /**
     * Uses the same flags and extras as getIntent, then starts the activity.
     */
    public static void startActivity(
            Context context,
            int position,
            String mode,
            boolean is_focus) {

            Intent intent = new Intent(context, BranetoMainActivity.class);
            if (mode.equals("main")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.putExtra("braneto_model", position);
            intent.putExtra("display_mode", mode);
            intent.putExtra("is_focus_to_position", is_focus);
            context.startActivity(intent);
    }

    @Override
    public List<Integer> getAllDataForRepeat() {
        return dataManager.getAllDataForRepeat();
    }

    @Override
    public String getContentsName() {
        return RManager.getText(this, "fassdk_braneto");
    }

    /**
     * Falls back to the parent's mode until setupMode has created the adapter.
     */
    @Override
    public int getListMode() {
        if (listAdapter != null) {
            return listAdapter.getMode();
        }
        return super.getListMode();
    }

    /**
     * In bookmark mode this only refreshes. Otherwise it opens a new bookmark-mode instance on
     * top, passing the header entry's position so that instance's initModel resolves the same
     * entry.
     */
    public void goToBookMarkActivity() {
        if (getDispalyMode().equals("bookmark"))
            refreshAdapter();
        else {
            Intent intent = new Intent(this, BranetoMainActivity.class);
            intent.putExtra("braneto_model", dataManager.getPositionFromId(mBranetoModel.getId()));
            intent.putExtra("display_mode", "bookmark");
            startActivity(intent);
        }
    }

    @Override
    public void goToMainActivity(){
        // Only a bookmark-mode instance closes here; in main mode nothing happens.
        if (getDispalyMode().equals("bookmark"))
            finish();
    }

    @Override
    public void goToStudyActivity() {
        super.goToStudyActivity();
        BranetoStudyActivity.startActivity(this, getDispalyMode(), -1);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and leaves the screen only when the drawer is closed.
        if (dl_common.isDrawerOpen(elv_common)) {
            dl_common.closeDrawer(elv_common);
        } else super.onBackPressed();
    }

    @Override
    public void onClickMenualNotShowing() {
        super.onClickMenualNotShowing();
        userHelper.setIsShowingRepeatMenual(false);
    }

    @Override
    public void onClickRepeat() {
        super.onClickRepeat();
        // There are three cases, by the repository's repeat state and the adapter mode. An active
        // repeat outside selection shows the stop dialog and returns early. No repeat outside
        // selection starts a fresh selection list. Inside selection (mode 2) the list is reloaded.
        // The last two cases then apply repeat mode to the views.
        if (dataManager.isRepeatMode() && listAdapter.getMode() != 2) {
            mRepeatStopDialog.show();
            return;
        } else if (!dataManager.isRepeatMode() && listAdapter.getMode() != 2) {
            resetRepeatList();
        } else if (listAdapter.getMode() == 2) {
            updateListData();
        }
        setRepeatMode(dataManager, userHelper, listAdapter, topBanner, "fassdk_braneto_main_color");
    }

    @Override
    public void onClickRepeatCancel() {
        super.onClickRepeatCancel();
        updateListData();
        setRepeatMode(dataManager, userHelper, listAdapter, topBanner, "fassdk_braneto_main_color");
    }

    @Override
    public void onClickRepeatFinished() {
        super.onClickRepeatFinished();
        // The flag is set and the old repeat list is deleted before the selected positions are
        // inserted. The list is updated and refreshed only after the new repeat list exists.
        dataManager.setIsRepeatMode(true);
        dataManager.deleteRepeatList();
        dataManager.insertRepeatList(dataManager.getAllDataForRepeat(), listAdapter.getSelectedPositions());
        setRepeatMode(dataManager, userHelper, listAdapter, topBanner, "fassdk_braneto_main_color");
        dataManager.updateList();
        refreshList();
        onRepeatFinished(dataManager);
        // Spaces become non-breaking spaces, so the toast text is not wrapped between words.
        Toast.makeText(BranetoMainActivity.this,
                getResources().getString(RManager.getStringID(this, "fassdk_common_repeat_apply"), getContentsName()).replace(" ", "\u00A0"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickRepeatResetting() {
        super.onClickRepeatResetting();
        resetRepeatList();
        setRepeatMode(dataManager, userHelper, listAdapter, topBanner, "fassdk_braneto_main_color");
    }

    @Override
    public void onClickRepeatStop() {
        super.onClickRepeatStop();
        // Clears the repeat flag and list, updates the repeat label, then reloads the list without
        // the repeat filter.
        dataManager.setIsRepeatMode(false);
        dataManager.deleteRepeatList();
        setRepeatText(dataManager);
        updateListData();
    }

    @Override
    public void onClickStudy() {
        super.onClickStudy();
        refreshList();
        setStudyList(dataManager);
    }

    /**
     * initModel must run first because the header, the list and the handlers all use dataManager
     * and mBranetoModel. initViews must precede updateHeaderText and setupMode because both
     * touch the views it looks up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        refreshNotification();
        getIntentData();
        setHeader("fassdk_braneto_view_main_top");
        initViews();
        removeDrawerMenu();
        setStudyButtonBackgroundColor("fassdk_braneto_main_color");
        // initModel found no entry and finished; what follows needs one.
        if (isFinishing()) {
            return;
        }
        updateHeaderText();
        setupMode(getDispalyMode());
        setScrollListener(topBanner);
        setHandler(dataManager);
        setRepeatText(dataManager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(RManager.r(this, "menu", "fassdk_braneto_option_menu"), menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDrawerLayout.unregisterReceiver();
    }

    @Override
    public void onLoadMore(){
        super.onLoadMore();
        appendPage();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes this instance, while search and bookmark open other screens. The parent
        // still receives every item afterwards.
        int id = item.getItemId();
        if (id == RManager.getID(this, "action_search")) {
            BranetoSearchActivity.startActivity(this);
        } else if (id == RManager.getID(this, "action_bookmark")) {
            goToBookMarkActivity();
        } else if (id == RManager.getID(this, "action_home")) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the item that would lead to the current mode: bookmark in bookmark mode, home in
        // main mode.
        if (getDispalyMode().equals("bookmark")) {
            menu.findItem(RManager.getID(this, "action_bookmark")).setVisible(false);
        } else if (getDispalyMode().equals("main")) {
            menu.findItem(RManager.getID(this, "action_home")).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header entry is read again from the repository's notification data on each resume,
        // so a change made while this screen was in the background shows on return.
        mBranetoModel = ChunjamunRepository.getInstance(this).getNotiData();
        updateHeaderText();
        refreshList();
    }
}
