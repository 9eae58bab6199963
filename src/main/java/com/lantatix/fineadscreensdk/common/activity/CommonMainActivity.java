/*
 * Holds the shared views and state of a study module's main screen, while the subclass supplies
 * the data and reacts through hook methods that do nothing here, such as onClickStudy, onLoadMore
 * and goToStudyActivity. onCreate binds the views and the drawer toggle and routes every button to
 * a hook; the subclass then calls setup helpers such as setHeader, setFocus, setAdapter and
 * setHandler. Paging tracks a current and a last page index, repeat mode switches the
 * SelectionManager between normal and select, and setStudyList passes the first entries to the
 * subclass's static study list before the quiz opens.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.lantatix.fineadscreensdk.R;
import com.lantatix.fineadscreensdk.common.CommonDrawerMenu;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.TNotificationManager;

import java.util.ArrayList;
import java.util.List;

import bookmark.BookmarkList;
import bookmark.ListPreferences;
import selection.SelectionManager;

/**
 * Main screen of a study module (IdiomMainActivity, ...): drawer, header, the paged list ("main")
 * or the bookmarks ("bookmark"), repeat mode (select entries, the lock screen then shows only
 * those) and the study button. Subclasses fill the list and react to the onClick* hooks.
 */
public class CommonMainActivity extends CommonBaseActivity {

    /** Set while a main screen lives; message 0 = study results changed. */
    public static Handler mStudyRefreshHandler;

    /**
     * Index of the last loaded page, starting at 0; setFocus and the scroll listener call
     * onLoadMore until it reaches a target, so the subclass's onLoadMore has to raise it, or
     * setFocus never returns.
     */
    public int mLimitIndex = 0;
    /**
     * Last page index, set by calculateMaxIndex; paging stops there.
     */
    private int mMaxIndex = 0;
    /**
     * Position to scroll to once an adapter is set; -1 means none.
     */
    private int mFocusPosition = -1;
    /**
     * Set by reset and read once by the next setRepeatMode, which then stays in select mode.
     */
    private boolean mKeepSelecting;
    private String mDisplayMode = "main";
    /**
     * From the intent; without it, setFocus does nothing.
     */
    private boolean mIsFocusToPosition;

    public DrawerLayout dl_common;
    public View elv_common;
    public Toolbar tb_common;
    public AppBarLayout abl_common;
    public ActionBarDrawerToggle mDrawerToggle;
    /**
     * The drawer's menu object, not the DrawerLayout itself; it stays null until a subclass sets
     * it, which is why each use checks it.
     */
    public CommonDrawerMenu mDrawerLayout;
    public RecyclerView rv_common_main_list;
    public Dialog mRepeatStopDialog;

    /**
     * Set by setAdapter or swapAdapter; getListMode and setStudyList read from it.
     */
    private SelectionManager<?> mAdapter;
    private ViewGroup headerContainer;
    private TextView noListView, repeatTextView, repeatToggle, categoryView;
    private View repeatBar, settingBar, manualView;
    private Button repeatApplyButton;
    private CardView studyCard;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fassdk_common_activity_main);
        getIntentData();

        dl_common = findViewById(R.id.dl_common);
        elv_common = findViewById(R.id.elv_common);
        tb_common = findViewById(R.id.tb_common);
        abl_common = findViewById(R.id.abl_common);
        rv_common_main_list = findViewById(R.id.rv_common_main_list);
        headerContainer = findViewById(R.id.fl_common_main_header);
        noListView = findViewById(R.id.tv_common_main_no_list);
        repeatBar = findViewById(R.id.ll_common_main_repeat);
        repeatTextView = findViewById(R.id.tv_common_main_repeat_text);
        repeatApplyButton = findViewById(R.id.bt_common_main_repeat_apply);
        settingBar = findViewById(R.id.ll_common_main_setting);
        repeatToggle = findViewById(R.id.tv_common_main_repeat);
        categoryView = findViewById(R.id.tv_common_main_category);
        studyCard = findViewById(R.id.cv_common_main_study);
        manualView = findViewById(R.id.ll_common_main_manual);

        setSupportActionBar(tb_common);
        mDrawerToggle = new ActionBarDrawerToggle(this, dl_common, tb_common, R.string.fassdk_common_drawer_open, R.string.fassdk_common_drawer_close);
        dl_common.addDrawerListener(mDrawerToggle);
        // Draws the toolbar's drawer icon to match the drawer's current open or closed state.
        mDrawerToggle.syncState();

        // setAdapter casts to LinearLayoutManager, so this manager must stay linear.
        rv_common_main_list.setLayoutManager(new LinearLayoutManager(this));

        studyCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStudy();
            }
        });
        repeatToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRepeat();
            }
        });
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCategorySetting();
            }
        });
        findViewById(R.id.bt_common_main_repeat_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRepeatCancel();
            }
        });
        findViewById(R.id.bt_common_main_repeat_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRepeatResetting();
            }
        });
        repeatApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRepeatFinished();
            }
        });
        findViewById(R.id.tv_common_main_manual_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMenualNotShowing();
            }
        });

        // Yes runs the onClickRepeatStop hook; No only dismisses the dialog.
        mRepeatStopDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.fassdk_common_repeat_stop_message)
                .setPositiveButton(R.string.fassdk_common_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onClickRepeatStop();
                    }
                })
                .setNegativeButton(R.string.fassdk_common_no, null)
                .create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the static handle, so a later refresh message cannot reach
        // this finished screen.
        if (mStudyRefreshHandler != null) mStudyRefreshHandler.removeCallbacksAndMessages(null);
        mStudyRefreshHandler = null;
    }

    /** Reads display_mode ("main" / "bookmark") and is_focus_to_position. */
    public void getIntentData() {
        String mode = getIntent().getStringExtra("display_mode");
        // Falls back to main when the extra is missing.
        mDisplayMode = mode != null ? mode : "main";
        mIsFocusToPosition = getIntent().getBooleanExtra("is_focus_to_position", false);
    }

    public String getDispalyMode() {
        return mDisplayMode;
    }

    public Context getContext() {
        return this;
    }

    public RecyclerView getRecyclerView() {
        return rv_common_main_list;
    }

    // ---------------------------------------------------------------- list

    /** Last page index for a list of size entries. */
    public void calculateMaxIndex(int size) {
        // Size 0 or 1..LIMIT gives 0, and LIMIT+1 gives 1; max keeps the result from going below
        // 0.
        mMaxIndex = Math.max(0, (size - 1) / BookmarkList.LIMIT);
    }

    /** When the screen was opened on an entry, loads the pages up to it and scrolls there. */
    public void setFocus(int id, BookmarkList<?> list) {
        if (!mIsFocusToPosition) return;
        int position = list.getPositionFromId(id);
        // An id that is not in the list leaves the screen at its top.
        if (position < 0) return;
        while (mLimitIndex < position / BookmarkList.LIMIT && mLimitIndex < mMaxIndex) onLoadMore();
        // Loads pages until the one holding position, capped at the last page: position 2*LIMIT+5
        // sits on page 2, so onLoadMore runs twice from page 0. The position is only scrolled to
        // by setAdapter, so this must be called before it.
        mFocusPosition = position;
    }

    /** Loads the next page when the list is scrolled to its end. */
    public void setOnLoadMore(SelectionManager<?> adapter) {
        rv_common_main_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling down (dy > 0) that hits the bottom, and only while pages remain,
                // loads more.
                if (dy > 0 && !recyclerView.canScrollVertically(1) && mLimitIndex < mMaxIndex) onLoadMore();
            }
        });
    }

    public void setAdapter(SelectionManager<?> adapter) {
        mAdapter = adapter;
        rv_common_main_list.setAdapter(adapter);
        // The focus position is used once and then cleared, so later adapter changes do not jump
        // back to it.
        if (mFocusPosition >= 0) {
            ((LinearLayoutManager) rv_common_main_list.getLayoutManager()).scrollToPositionWithOffset(mFocusPosition, 0);
            mFocusPosition = -1;
        }
    }

    public void swapAdapter(SelectionManager<?> adapter, boolean removeAndRecycleExistingViews) {
        mAdapter = adapter;
        // Unlike setAdapter, this does not apply a pending focus position.
        rv_common_main_list.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    public void scrollToTop() {
        rv_common_main_list.scrollToPosition(0);
    }

    public void displayNoList() {
        noListView.setVisibility(View.VISIBLE);
    }

    /** Inflates the module's header layout (by name) above the list. */
    public void setHeader(String layoutName) {
        // Cleared first, so a second call replaces the header instead of adding another one.
        headerContainer.removeAllViews();
        LayoutInflater.from(this).inflate(RManager.getLayoutID(this, layoutName), headerContainer, true);
    }

    /** Hides the header while the list is scrolled away from its top. */
    public void setScrollListener(final View header) {
        rv_common_main_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull final RecyclerView recyclerView, int dx, int dy) {
                // Also called from the list's layout (opened on an entry below its top), where a
                // change of the header's visibility is not laid out and its space stays: change it
                // after that layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // In select mode or on the bookmark screen the header is left as it is;
                        // setRepeatMode hides it while selecting.
                        if (getListMode() == SelectionManager.MODE_SELECT || !"main".equals(mDisplayMode)) return;
                        // canScrollVertically(-1) is true whenever the list is not at its top.
                        header.setVisibility(recyclerView.canScrollVertically(-1) ? View.GONE : View.VISIBLE);
                    }
                });
            }
        });
    }

    /** The study/repeat bar of the main list. */
    public void setVisibleSettingView() {
        settingBar.setVisibility(View.VISIBLE);
    }

    public void setHideCategorySetting(boolean hide) {
        categoryView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setStudyButtonBackgroundColor(String colorName) {
        studyCard.setCardBackgroundColor(ContextCompat.getColor(this, RManager.getColorID(this, colorName)));
    }

    /** The bookmark screen opens over the main one: back arrow instead of the drawer. */
    public void removeDrawerMenu() {
        // Only the bookmark screen loses the drawer; main keeps it.
        if ("bookmark".equals(mDisplayMode)) {
            mDrawerToggle.setDrawerIndicatorEnabled(false);
            dl_common.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void refreshNotification() {
        TNotificationManager.updateNotification(this);
    }

    /** Keeps the drawer's study counts current while quizzes run. */
    public void setHandler(final BookmarkList<?> list) {
        // The handler runs on the main looper, so the refresh touches views on the UI thread
        // whoever sends; every message triggers it, whatever its what value.
        mStudyRefreshHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (mDrawerLayout != null) mDrawerLayout.refreshStudySize(list);
                onDatabaseUpdated();
                return true;
            }
        });
        // Fills the drawer counts at once instead of waiting for the first message.
        if (mDrawerLayout != null) mDrawerLayout.refreshStudySize(list);
    }

    // ---------------------------------------------------------------- repeat mode

    /** Repeat bar: text colour, button background (drawable name) and button text colour (colour name). */
    public void setRepeatView(int textColor, String buttonTextColor, String buttonBackground) {
        repeatTextView.setTextColor(textColor);
        int color = ContextCompat.getColor(this, RManager.getColorID(this, buttonTextColor));
        for (int id : new int[]{R.id.bt_common_main_repeat_reset, R.id.bt_common_main_repeat_cancel, R.id.bt_common_main_repeat_apply}) {
            Button button = findViewById(id);
            button.setTextColor(color);
            button.setBackground(RManager.getDrawable(this, buttonBackground));
        }
        // The repeat toggle takes the button text colour too, but not the button background.
        repeatToggle.setTextColor(color);
    }

    public void setTextToRepeat(String text) {
        repeatTextView.setText(text);
    }

    public void setRepeatButton(boolean enabled) {
        repeatApplyButton.setEnabled(enabled);
    }

    /** Long press while selecting: also selects the entries between it and the selection. */
    public void setRepeatLongClick(SelectionManager<?> adapter, int position, String selectTextName) {
        // Does nothing outside select mode or for a negative position.
        if (adapter.getMode() != SelectionManager.MODE_SELECT || position < 0) return;
        List<Integer> selected = adapter.getSelectedPositions();
        int first = selected.isEmpty() ? position : selected.get(0);
        int last = selected.isEmpty() ? position : selected.get(selected.size() - 1);
        // The first and last entries of getSelectedPositions are taken as the ends of the
        // selection: with 3 and 4 selected, a long press on 8 adds 5..8, a press on 1 adds 1 and
        // 2, and a press on 4 only adds 4; with nothing selected, the press adds its own position.
        if (position < first) {
            for (int i = position; i < first; i++) adapter.addSelection(i);
        } else if (position > last) {
            for (int i = last + 1; i <= position; i++) adapter.addSelection(i);
        } else {
            adapter.addSelection(position);
        }
        setTextToRepeat(getString(RManager.getStringID(this, selectTextName), adapter.getSelectedItemCount(), getContentsName()));
        setRepeatButton(adapter.getSelectedItemCount() > 0);
    }

    /**
     * Enters the selection of repeat entries, or leaves it (after apply, cancel or a second tap on
     * repeat). Reset keeps selecting with an empty selection.
     */
    public void setRepeatMode(BookmarkList<?> list, ListPreferences preferences, SelectionManager<?> adapter, View header, String colorName) {
        // Not selecting: enter. Selecting after reset: stay, with an empty selection. Selecting
        // otherwise (apply, cancel or a second tap): leave.
        boolean select = adapter.getMode() != SelectionManager.MODE_SELECT || mKeepSelecting;
        // The reset flag applies to one call only.
        mKeepSelecting = false;
        adapter.clearSelection();
        adapter.setMode(select ? SelectionManager.MODE_SELECT : SelectionManager.MODE_NORMAL);
        header.setVisibility(select ? View.GONE : View.VISIBLE);
        repeatBar.setVisibility(select ? View.VISIBLE : View.GONE);
        // The repeat guide shows only on entering select mode, and only while the preference still
        // asks for it.
        manualView.setVisibility(select && preferences.isShowingRepeatMenual() ? View.VISIBLE : View.GONE);
        if (select) {
            // Entering starts at 0 selected with apply disabled until something is picked.
            setTextToRepeat(getString(R.string.fassdk_common_select_repeat, 0, getContentsName()));
            setRepeatButton(false);
        } else {
            setRepeatText(list);
        }
        // Refreshes the adapter so that every row redraws in the new mode.
        adapter.refresh();
    }

    /** Label of the repeat button: on with the number of entries, or off. */
    public void setRepeatText(BookmarkList<?> list) {
        // On shows the size of the repeat list; off shows the plain label.
        repeatToggle.setText(list.isRepeatMode()
                ? getString(R.string.fassdk_common_repeat_on, list.getListSize())
                : getString(R.string.fassdk_common_repeat));
    }

    public void onRepeatFinished(BookmarkList<?> list) {
        setRepeatText(list);
        refreshNotification();
    }

    // ---------------------------------------------------------------- study

    /**
     * Hands the first entries on screen, as many as the quiz asks (CommonStudyActivity's
     * getMAX_PROBLEM_NUM(), 10), to the module's study screen (the static mStudyList of the
     * subclass, which its quiz, result list and Retry read) and starts it; toast when there is
     * nothing to study.
     */
    public void setStudyList(BookmarkList<?> list) {
        List<?> shown = mAdapter != null ? mAdapter.getList() : new ArrayList<>();
        // Takes at most the first 10 shown entries: 25 shown give 10 and 4 shown give 4; with no
        // adapter the list is empty and only the toast appears.
        ArrayList<Object> study = new ArrayList<>(shown.subList(0, Math.min(shown.size(), 10)));
        if (study.isEmpty()) {
            Toast.makeText(this, R.string.fassdk_common_no_list, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // getField finds only public fields, inherited ones included; set(null, ...) writes
            // the static field. A subclass without one fails with IllegalStateException before any
            // study screen opens.
            getClass().getField("mStudyList").set(null, study);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public static mStudyList", e);
        }
        goToStudyActivity();
    }

    // ---------------------------------------------------------------- hooks

    public List<Integer> getAllDataForRepeat() {
        // Returns an empty list here; subclasses that use it return their own list.
        return new ArrayList<>();
    }

    public String getContentsName() {
        return "";
    }

    public int getListMode() {
        // Counts as normal mode before any adapter is set.
        return mAdapter != null ? mAdapter.getMode() : SelectionManager.MODE_NORMAL;
    }

    public void goToMainActivity() {
    }

    public void goToStudyActivity() {
    }

    public void onClickMenualNotShowing() {
        manualView.setVisibility(View.GONE);
    }

    public void onClickRepeat() {
    }

    public void onClickRepeatCancel() {
    }

    public void onClickRepeatFinished() {
    }

    public void onClickRepeatResetting() {
        // Read by the next setRepeatMode, which keeps selecting with an empty selection.
        mKeepSelecting = true;
    }

    public void onClickRepeatStop() {
    }

    public void onClickStudy() {
    }

    public void onClickCategorySetting() {
    }

    public void onDatabaseUpdated() {
    }

    public void onLoadMore() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home on the bookmark screen goes back to the main one; on main, the drawer toggle
        // handles it and opens the drawer.
        if (item.getItemId() == android.R.id.home && "bookmark".equals(mDisplayMode)) {
            goToMainActivity();
            return true;
        }
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While selecting, back leaves selection through the cancel hook instead of closing the
        // screen.
        if (getListMode() == SelectionManager.MODE_SELECT) {
            onClickRepeatCancel();
        } else {
            super.onBackPressed();
        }
    }
}
