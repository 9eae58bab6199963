/*
 * Shows the content entries of the Bravolor feature, either as a paged category list ("main") or
 * as bookmarks ("bookmark"), under a top banner and a drawer menu. onCreate picks the current
 * entry from the intent's list position or from BravolorNotiManager, then builds the adapter for
 * the display mode. refreshList reloads data on resume, on database updates and after repeat
 * changes. The repeat callbacks inherited from CommonMainActivity use adapter mode 2 for picking
 * entries, save the picks as the repeat list in ContentsDbManager, then re-apply the repeat state
 * through setRepeatMode. The static lists are public and are replaced, not mutated, each time they
 * are loaded.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.app.Dialog;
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
import androidx.core.content.ContextCompat;

import com.lantatix.fineadscreensdk.api.ScreenAPI;
import com.lantatix.fineadscreensdk.common.activity.CommonMainActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.util.BravolorNotiManager;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import adapter.CategoryAdapter2;

import app.category.CategoryDialog;

import app.manager.CategoryManager;
import app.manager.ContentsDbManager;

import t1.BravolorDrawerMenu;

public class BravolorMainActivity extends CommonMainActivity {

    private ContentsDbManager bravolorDb;
    private CategoryAdapter2 adapter;

    /**
     * Static and public, so these lists outlive the activity and are shared by all of its
     * instances; each load assigns a new list, so the adapter sees it only after setList.
     */
    public static ArrayList<BravolorModel> mBookMarkList;
    public static ArrayList<BravolorModel> mList;
    public static ArrayList<BravolorModel> mStudyList;

    /**
     * The entry this screen centres on. It comes from the intent's list position or from the
     * notification manager, and updateTopBanner replaces it with the entry at position 0 when it
     * is no longer in the list.
     */
    public BravolorModel mBravolorModel;
    /**
     * The entry the banner currently shows, which is also the one the banner click opens; it is
     * set only inside updateTopBanner.
     */
    private BravolorModel displayedModel;

    private RelativeLayout topBannerLayout;
    private TextView todayText;
    private TextView titleText;
    private TextView subtitleText;

    private CategoryManager categoryManager;
    private CategoryDialog categoryDialog;

    /**
     * The field ends up pointing at the list returned by the database, so callers must pass
     * mBookMarkList to the adapter again afterwards, as refreshList does.
     */
    private void loadBookmarks() {
        mBookMarkList = new ArrayList<>();
        mBookMarkList.clear();
        mBookMarkList = ContentsDbManager.getInstance(this).loadBookmarkList();
    }

    /**
     * Loads only the first page (limit index 0); loadMoreItems appends the later pages to this
     * same list.
     */
    private void loadCategoryList() {
        mList = new ArrayList<>();
        mList.clear();
        mList = CategoryManager.getInstance(this).loadCategoryListForLimit(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the notification entry before refreshing, so a change made while this screen
        // was in the background is picked up.
        mBravolorModel = BravolorNotiManager.getInstance(this).getBravolorModel();
        refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver
        mDrawerLayout.unregisterReceiver();

        // category dialog destroy
        if (categoryDialog != null && categoryDialog.isShowing()) {
            categoryDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initModels must run first because the later steps use bravolorDb. initTopViews must
        // come before updateTopBanner and setupDisplayMode, which both touch the banner views.
        initModels();
        refreshNotification();
        getIntentData();
        setHeader("fassdk_bravolor_view_main_top");
        initTopViews();
        removeDrawerMenu();
        // Study
        setStudyButtonBackgroundColor("fassdk_bravolor_bottom_navigation_bg");
        // initModels found no entry and finished; what follows needs one.
        if (isFinishing()) {
            return;
        }
        // Top Banner
        updateTopBanner();
        setupDisplayMode(getDispalyMode());
        setScrollListener(topBannerLayout);
        // Repeat
        setHandler(bravolorDb);
        setRepeatText(bravolorDb);
    }

    /**
     * Creates the user table and checks preferences before choosing the entry. A "bravolor_index"
     * of -1 (also the default when the extra is absent) means the screen was not opened from a
     * list. In that case the notification's entry is used, and if there is none the first screen
     * is shown and this one finishes.
     */
    private void initModels() {
        categoryManager = CategoryManager.getInstance(this);
        bravolorDb = ContentsDbManager.getInstance(this);
        bravolorDb.createUserTable(CategoryManager.getInstance(this));
        CategoryManager.getInstance(this).checkPreference();

        int bravolorIndex = getIntent().getIntExtra("bravolor_index", -1);
        if (bravolorIndex != -1) {
            // 리스트에서 선택후 진입했을 경우
            final int id = bravolorDb.getIdFromPosition(bravolorIndex);
            mBravolorModel = bravolorDb.getData(id);
        } else {
            // 알림에 설정된 모델을 사용
            mBravolorModel = BravolorNotiManager.getInstance(this).getBravolorModel();
            if (mBravolorModel == null) {
                ScreenAPI.getInstance(this).doShowFirstScreen();
                finish();
            }
        }
    }

    /**
     * The page counter is raised before the fetch, so the first load-more after page 0 appends
     * page 1. Mode 2 (repeat selection) pages through the repeat data; any other mode pages by
     * category.
     */
    private void loadMoreItems() {
        mLimitIndex++;
        if (adapter.getMode() == 2) {
            mList.addAll(ContentsDbManager.getInstance(this).getAllDataForRepeat(mLimitIndex));
        } else {
            mList.addAll(ContentsDbManager.getInstance(this).getAllDataForCategory(mLimitIndex));
        }
        refreshAdapter();
    }

    /**
     * Re-syncs the list before re-applying the repeat state, so the banner and list reflect the
     * database after a cancel.
     */
    private void refreshRepeatMode() {
        syncList();
        setRepeatMode(bravolorDb, categoryManager, adapter, topBannerLayout, "fassdk_bravolor_bottom_navigation_bg");
    }

    /**
     * "main" loads the first category page, sets mode 0, sizes paging from the full list and
     * focuses on the current entry; mBravolorModel must be non-null here, which the isFinishing
     * check in onCreate ensures. "bookmark" has no paging and hides the banner. Both modes then
     * share one click listener.
     */
    private void setupDisplayMode(String mode) {
        if (mode.equals("main")) {
            loadCategoryList();
            getSupportActionBar().setTitle(RManager.getText(BravolorMainActivity.this, "fassdk_bravolor_main_title"));
            adapter = new CategoryAdapter2(BravolorMainActivity.this, mList, getRecyclerView());
            adapter.setMode(0);
            calculateMaxIndex(bravolorDb.getListSize());
            setFocus(mBravolorModel.getId(), bravolorDb);
            setOnLoadMore(adapter);
            setVisibleSettingView();
        } else if (mode.equals("bookmark")) {
            getSupportActionBar().setTitle(RManager.getText(BravolorMainActivity.this, "fassdk_common_bookmark"));
            // MODE Bookmark
            loadBookmarks();
            // The adapter is still built on an empty list, so a later refreshList can fill it.
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }
            adapter = new CategoryAdapter2(BravolorMainActivity.this, mBookMarkList);
            topBannerLayout.setVisibility(View.GONE);
            try {
                FirebaseAnalyticsHelper.getInstance(BravolorMainActivity.this).writeLog("ACTION_MOVE", "Bookmark");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 아답터 리스너 연결
        adapter.setItemListener(new CategoryAdapter2.ItemClickListener() {
            @Override
            public void onClick(View aView, int aPosition) {
                // Only in repeat mode, and only for a real position (-1 is RecyclerView's
                // no-position value), does a tap toggle a selection and update the count text.
                // Every other tap goes to the adapter.
                if (adapter.getMode() == 2 && aPosition != -1) {
                    // REPEAT 모드>ID 선택 가능
                    toggleItemSelection(aPosition);
                    setTextToRepeat(getResources().getString(RManager.getStringID(BravolorMainActivity.this, "fassdk_common_select_repeat"), adapter.getSelectedItemCount(), getContentsName()));
                } else {
                    adapter.onClick(aPosition);
                }
            }

            @Override
            public void onLongClick(View aView, int aPosition) {
                // Long press hands the item to the base class's repeat handling, then redraws the
                // list to show the change.
                setRepeatLongClick(adapter, aPosition, "fassdk_common_select_repeat");
                refreshAdapter();
            }
        });
        setAdapter(adapter);
    }

    /**
     * The database list is updated first because refreshList reads from it.
     */
    private void syncList() {
        bravolorDb.updateList();
        refreshList();
    }

    /**
     * Rebuilds the list table and resets paging to page 0 over the repeat set, then rebinds. The
     * adapter must already exist, so this only runs after setupDisplayMode.
     */
    private void createRepeatList() {
        bravolorDb.createListTable();
        calculateMaxIndex(bravolorDb.getSizeForRepeat());
        mLimitIndex = 0;
        mList = new ArrayList<>();
        mList.clear();
        mList = bravolorDb.getAllDataForRepeat(mLimitIndex);
        adapter.setList(mList);
        updateTopBanner();
        scrollToTop();
        swapAdapter(adapter, false);
        refreshAdapter();
    }

    /**
     * Runs on the UI thread because it sets views. When the database reports a new entry (id not
     * -1), that entry is shown with the "new" label. Otherwise the current entry is shown with the
     * "today" label.
     */
    private void updateTopBanner() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int id = bravolorDb.getNewDataId();
                    if (id != -1) {
                        displayedModel = bravolorDb.getData(id);
                        todayText.setText(RManager.getText(getContext(), "fassdk_bravolor_new"));
                        String[] bgArr = {"fassdk_img_default_001", "fassdk_img_default_002", "fassdk_img_default_003"};
                        Random r = new Random();
                        // nextInt(3) yields 0, 1 or 2, so it always indexes within the three names
                        // in bgArr.
                        int bgIndex = r.nextInt(3);
                        try {
                            topBannerLayout.setBackground(ContextCompat.getDrawable(getContext(), RManager.getDrawableID(getContext(), bgArr[bgIndex])));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // If the current entry has left the list (e.g. after a category change),
                        // the entry at position 0 becomes current, so the banner never shows an
                        // entry the list lacks.
                        if (!bravolorDb.isContainToList(mBravolorModel.getId())) {
                            final int id2 = bravolorDb.getIdFromPosition(0);
                            mBravolorModel = bravolorDb.getData(id2);
                        }
                        displayedModel = mBravolorModel;
                        todayText.setText(RManager.getText(getContext(), "fassdk_bravolor_today"));
                        try {
                            topBannerLayout.setBackground(ContextCompat.getDrawable(getContext(), RManager.getDrawableID(getContext(), "fassdk_img_default")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (titleText != null) {
                        titleText.setText(displayedModel.getTitle());
                        // With no subtitle the view is cleared and hidden, so no text from an
                        // earlier entry is left behind.
                        if (displayedModel.getSubTitle() != null) {
                            subtitleText.setText(displayedModel.getSubTitle());
                            subtitleText.setVisibility(View.VISIBLE);
                        } else {
                            subtitleText.setText("");
                            subtitleText.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before updateTopBanner and the banner click, because both use the views found here;
     * the drawer menu is built for the current display mode.
     */
    private void initTopViews() {
        mDrawerLayout = new BravolorDrawerMenu(getContext(), dl_common, elv_common, mDrawerToggle, getDispalyMode());
        topBannerLayout = findViewById(RManager.getID(BravolorMainActivity.this, "rl_bravolor_main_top"));
        topBannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With repeat on and a new entry present, the details screen gets a one-item list
                // holding the banner entry. Otherwise it gets the entry alone with no list.
                if (bravolorDb.isRepeatMode() && bravolorDb.getNewDataId() != -1) {
                    ArrayList<BravolorModel> list = new ArrayList<>();
                    list.add(displayedModel);
                    BravolorDetailsActivity.startActivity(BravolorMainActivity.this, list.get(0), list, 0, false, true);
                } else {
                    BravolorDetailsActivity.startActivity(BravolorMainActivity.this, displayedModel, null, 0, false, false);
                }
                FirebaseAnalyticsHelper.getInstance(BravolorMainActivity.this).writeLog("CLICK_MAIN_BANNER");
            }
        });
        // Top Banner Views
        todayText = findViewById(RManager.getID(BravolorMainActivity.this, "tv_bravolor_main_today"));
        titleText = findViewById(RManager.getID(BravolorMainActivity.this, "tv_bravolor_main_title"));
        subtitleText = findViewById(RManager.getID(BravolorMainActivity.this, "tv_bravolor_screen_main_subtitle"));
    }

    private void toggleItemSelection(int position) {
        adapter.toggleSelection(position);
        refreshAdapter();
        // The repeat button is enabled only while at least one item is selected, e.g. deselecting
        // the last item turns it off.
        if (adapter.getSelectedItemCount() == 0) {
            setRepeatButton(false);
        } else {
            setRepeatButton(true);
        }
    }

    /**
     * Builds the same intent that startActivity launches. For "main", NEW_TASK together with
     * CLEAR_TASK starts the screen in a fresh task in place of the existing stack.
     */
    public static Intent getIntent(Context context, int index, String from, boolean isFocus) {
        Intent intent = new Intent(context, BravolorMainActivity.class);
        if (from.equals("main")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("bravolor_index", index);
        intent.putExtra("display_mode", from);
        intent.putExtra("is_focus_to_position", isFocus);
        return intent;
    }

    /**
     * Posting to the RecyclerView delays the refresh until the current callback returns, such as a
     * load-more fired while scrolling.
     */
    private void refreshAdapter() {
        rv_common_main_list.post(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    public static void startActivity(Context context, int index, String from, boolean isFocus) {
        Intent intent = new Intent(context, BravolorMainActivity.class);
        if (from.equals("main")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        intent.putExtra("bravolor_index", index);
        intent.putExtra("display_mode", from);
        intent.putExtra("is_focus_to_position", isFocus);
        context.startActivity(intent);
    }

    @Override
    public List<Integer> getAllDataForRepeat() {
        return bravolorDb.getAllDataForRepeat();
    }

    @Override
    public String getContentsName() {
        return RManager.getText(this, "fassdk_bravolor");
    }

    /**
     * Falls back to the base class while the adapter has not been built yet.
     */
    @Override
    public int getListMode() {
        if (adapter != null) {
            return adapter.getMode();
        }
        return super.getListMode();

    }

    public void goToBookMarkActivity() {
        // In bookmark mode the list is only refreshed. Otherwise a new instance opens in bookmark
        // mode on the current entry's list position.
        if (getDispalyMode().equals("bookmark")) {
            refreshAdapter();
        } else {
            Intent intent = new Intent(this, BravolorMainActivity.class);
            // The bookmark screen gets the current entry's list position, which its initModels
            // turns back into an id.
            intent.putExtra("bravolor_index", bravolorDb.getPositionFromId(mBravolorModel.getId()));
            intent.putExtra("display_mode", "bookmark");
            startActivity(intent);
        }
    }

    @Override
    public void goToStudyActivity() {
        super.goToStudyActivity();
        BravolorStudyActivity.startActivity(this, getDispalyMode());
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (dl_common.isDrawerOpen(elv_common)) {
            dl_common.closeDrawer(elv_common);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickCategorySetting() {
        super.onClickCategorySetting();
        categoryDialog = new CategoryDialog(BravolorMainActivity.this);
        categoryDialog.show();
    }

    @Override
    public void onClickMenualNotShowing() {
        super.onClickMenualNotShowing();
        CategoryManager.getInstance(BravolorMainActivity.this).setIsShowingRepeatMenual(false);
    }

    /**
     * Repeat on and not selecting: ask whether to stop. Repeat off and not selecting: build the
     * selection list. Already selecting: re-sync. The last two cases then re-apply the repeat
     * state.
     */
    @Override
    public void onClickRepeat() {
        super.onClickRepeat();
        if (bravolorDb.isRepeatMode() && adapter.getMode() != 2) {
            mRepeatStopDialog.show();
            return;
        } else if (!bravolorDb.isRepeatMode() && adapter.getMode() != 2) {
            createRepeatList();
        } else if (adapter.getMode() == 2) {
            syncList();
        }
        setRepeatMode(bravolorDb, categoryManager, adapter, topBannerLayout, "fassdk_bravolor_bottom_navigation_bg");
    }

    @Override
    public void onClickRepeatCancel() {
        super.onClickRepeatCancel();
        refreshRepeatMode();
    }

    /**
     * Order matters: the flag is set and the old repeat list deleted before the selected positions
     * are mapped onto the full repeat id list and inserted, then the list is updated and reloaded
     * from that data.
     */
    @Override
    public void onClickRepeatFinished() {
        super.onClickRepeatFinished();
        bravolorDb.setIsRepeatMode(true);
        bravolorDb.deleteRepeatList();
        bravolorDb.insertRepeatList(bravolorDb.getAllDataForRepeat(), adapter.getSelectedPositions());
        setRepeatMode(bravolorDb, categoryManager, adapter, topBannerLayout, "fassdk_bravolor_bottom_navigation_bg");
        bravolorDb.updateList();
        refreshList();
        onRepeatFinished(bravolorDb);
        String repeatApply = getResources().getString(RManager.getStringID(BravolorMainActivity.this, "fassdk_common_repeat_apply"), getContentsName());
        // Non-breaking spaces keep the toast text from wrapping between words.
        repeatApply = repeatApply.replace(" ", "\u00A0");
        Toast.makeText(this, repeatApply, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickRepeatResetting() {
        super.onClickRepeatResetting();
        createRepeatList();
        setRepeatMode(bravolorDb, categoryManager, adapter, topBannerLayout, "fassdk_bravolor_bottom_navigation_bg");
    }

    @Override
    public void onClickRepeatStop() {
        super.onClickRepeatStop();
        // Turns repeat off and clears its list before the text and list are refreshed, so both
        // show the unrestricted data.
        bravolorDb.setIsRepeatMode(false);
        bravolorDb.deleteRepeatList();
        setRepeatText(bravolorDb);
        syncList();
    }

    @Override
    public void onClickStudy() {
        // Refreshes the list first so the study list is built from current data.
        super.onClickStudy();
        refreshList();
        setStudyList(bravolorDb);
    }

    @Override
    public void onDatabaseUpdated() {
        super.onDatabaseUpdated();
        refreshList();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        loadMoreItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Menu ids are looked up by name at runtime through RManager rather than through R
        // constants.
        if (id == RManager.getID(BravolorMainActivity.this, "action_search")) {
            BravolorSearchActivity.startActivity(BravolorMainActivity.this);
        } else if (id == RManager.getID(BravolorMainActivity.this, "action_bookmark")) {
            goToBookMarkActivity();
        } else if (id == RManager.getID(BravolorMainActivity.this, "action_home")) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the menu entry that would lead back to the current mode: bookmark in bookmark
        // mode, home in main mode.
        if (getDispalyMode().equals("bookmark")) {
            menu.findItem(RManager.getID(BravolorMainActivity.this, "action_bookmark")).setVisible(false);
        } else if (getDispalyMode().equals("main")) {
            menu.findItem(RManager.getID(BravolorMainActivity.this, "action_home")).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(RManager.r(this, "menu", "fassdk_bravolor_option_menu"), menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * In main mode the list is rebuilt only when the category-changed flag is set, and the flag is
     * cleared first so the rebuild runs once. Bookmark mode reloads on every call. In both modes
     * the adapter is then swapped and redrawn, and the drawer's study count is updated.
     */
    public void refreshList() {
        if (getDispalyMode().equals("main")) {
            if (bravolorDb.isChangedCategory()) {
                bravolorDb.setIsChangedCategory(false);
                ContentsDbManager.getInstance(BravolorMainActivity.this).createListTable();
                calculateMaxIndex(ContentsDbManager.getInstance(BravolorMainActivity.this).getListSize());
                mLimitIndex = 0;
                loadCategoryList();
                adapter.setList(mList);
                updateTopBanner();
                scrollToTop();
            }
        } else if (getDispalyMode().equals("bookmark")) {
            loadBookmarks();
            if (mBookMarkList.size() == 0) {
                displayNoList();
            }
            adapter.setList(mBookMarkList);
        }
        swapAdapter(adapter, false);
        refreshAdapter();
        if (mDrawerLayout != null) {
            mDrawerLayout.refreshStudySize(bravolorDb);
        }
    }
}
