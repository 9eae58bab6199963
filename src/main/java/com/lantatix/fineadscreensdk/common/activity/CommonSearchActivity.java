/*
 * Hosts a search screen whose query and recent-search behaviour are left to overridable hook
 * methods. onCreate inflates the shared app-bar layout, fills its stub with the search layout,
 * finds the views, builds the recent-search adapter and the delete dialog, and then opens the
 * keyboard. Each text change goes to onSearchTextChanged: empty text shows the recent list through
 * setRecentView, and anything else goes to search. One RecyclerView is shared by both modes, so
 * each mode sets which of the list, the recent header and the empty-message text are visible. The
 * static context is set in onCreate and cleared only by the same instance's onDestroy.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bookmark.BookmarkList;

import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.ClearbleEditTextView;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ViewHelper;
import com.lantatix.util.RManager;
import com.google.android.material.appbar.AppBarLayout;

import recent.RecentAdapter;

import adapter.ClickableAdapter;

import java.util.LinkedList;

/**
 * 검색하는 액티비티
 */
public class CommonSearchActivity extends CommonBaseActivity {

    private DrawerLayout drawerLayout; // 드로워 (닫힌 상태로 잠금)

    private AppBarLayout appBarLayout; // 앱바
    private Toolbar toolbar;

    private ViewStub viewStub; // 스터브

    public ClearbleEditTextView et_common_search; // 검색바
    private RelativeLayout searchLayout; // 검색툴바
    private ImageView searchButton; // 검색버튼

    public RecyclerView rv_common_search_list; // 검색창 리사이클러뷰
    private RecyclerView.LayoutManager layoutManager;
    private TextView noListText; // 검색 결과 없음

    public RelativeLayout rl_common_search_recent; // 최근 검색어 레이아웃
    private TextView deleteButton; // 최근 검색어 삭제 버튼

    private AlertDialog.Builder deleteDialogBuilder; // 최근 검색어 삭제 다이얼로그
    private AlertDialog deleteDialog; // 최근 검색어 삭제 다이얼로그

    public RecentAdapter mRecentAdapter; // 최근 검색어 리스트에 붙일 어댑터
    public LinkedList<String> mRecentList; // 최근 검색어 리스트

    /**
     * Holds the most recently created instance and is returned by getContext; the delete animation
     * reads it through getContext.
     */
    private static Context context;

    public static Context getContext(){
        return context;
    }



    /**
     * CALLBACK : 화면 그려준다.
     */
    private void inflateView() {
        // The stub must be inflated before initView runs, because every view that initView looks
        // up lives in the inflated search layout.
        setContentView(RManager.getLayout(this, "fassdk_common_appbar"));

        viewStub = findViewById(RManager.getID(this, "vs_common"));
        viewStub.setLayoutResource(RManager.getLayoutID(this, "fassdk_common_activity_search"));
        viewStub.inflate();
    }

    /**
     * CALLBACK : 최근 검색어 목록 아답터 설정
     */
    public void setRecentList() {
        // A new empty list is given to a new adapter; later refreshes swap mRecentList, and
        // setRecentView passes the current list to the adapter again.
        mRecentList = new LinkedList<>();

        mRecentAdapter = new RecentAdapter(this, mRecentList);
        mRecentAdapter.setOnClickListener(new RecentAdapter.RecentDeleteListener() {
            @Override
            public void onClickDelete(String data) {
                // The hook runs first, and setRecentView then reloads the list and redraws it
                // without the deleted entry.
                onDeleteRecent(data);
                setRecentView();
            }
        });
        mRecentAdapter.setOnClickEvent(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                hideKeyboard();
                // The tapped entry is read back from the adapter's own list and put into the
                // search field. Setting the text also fires the text watcher, so search runs
                // before onActionSearch.
                et_common_search.setText((CharSequence) mRecentAdapter.getList().get(position));
                onActionSearch();

            }
        });

    }

    /**
     * SUPPORT : 결과 삭제 다이얼로그 설정
     */
    private void setupDeleteDialog() {
        deleteDialogBuilder = new AlertDialog.Builder(this);
        deleteDialogBuilder.setMessage(RManager.getText(this, "fassdk_common_delete_recent"));
        deleteDialogBuilder.setPositiveButton(RManager.getText(this, "fassdk_common_yes"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The yes button starts a removal animation on the shared list rather than
                // clearing it at once.
                ViewHelper.setRemoveAnim(getContext(), rv_common_search_list, new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Clearing starts 500 ms after the animation begins, on a Handler built on
                        // the calling thread, so the list is emptied and redrawn while the
                        // animation is still running.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                deleteAllRecent();
                                setRecentView();
                            }
                        }, 500);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        deleteDialogBuilder.setNegativeButton(RManager.getText(this, "fassdk_common_no"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
    }

    /**
     * SUPPORT : View들 find
     */
    private void initView() {
        drawerLayout = findViewById(RManager.getID(this, "dl_common"));
        // Locking the drawer closed stops the shared app-bar layout's drawer from being swiped
        // open on this screen.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        toolbar = findViewById(RManager.getID(this, "tb_common"));
        toolbar.setBackgroundColor(Color.WHITE);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back"));
        }
        appBarLayout = findViewById(RManager.getID(this, "abl_common"));
        // The app bar and the list both get the shadow elevation and are raised above their
        // siblings, so neither is drawn under the other views in the layout.
        ViewCompat.setElevation(appBarLayout, getResources().getDimension(RManager.getDimenID(this, "fassdk_common_appbar_shadow")));
        appBarLayout.bringToFront();

        rv_common_search_list = findViewById(RManager.getID(this, "rv_common_search_list"));
        rv_common_search_list.setHasFixedSize(true);
        // With focus turned off the list cannot take focus from the search field, which
        // requestFocus claims below.
        rv_common_search_list.setFocusable(false);
        layoutManager = new LinearLayoutManager(this);
        rv_common_search_list.setLayoutManager(layoutManager);
        ViewCompat.setElevation(rv_common_search_list, getResources().getDimension(RManager.getDimenID(this, "fassdk_common_appbar_shadow")));
        rv_common_search_list.bringToFront();

        noListText = findViewById(RManager.getID(this, "tv_common_search_no_list"));

        rl_common_search_recent = findViewById(RManager.getID(this, "rl_common_search_recent"));
        // The recent header starts hidden; setRecentView shows it only when the list is not empty.
        rl_common_search_recent.setVisibility(View.GONE);
        deleteButton = findViewById(RManager.getID(this, "tv_common_search_delete"));
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not shown once the activity is finishing, because its window may
                // already be going away.
                if (!isFinishing()) {
                    deleteDialog = deleteDialogBuilder.show();
                }
            }
        });

        searchLayout = findViewById(RManager.getID(this, "rl_common_search"));
        searchLayout.setVisibility(View.VISIBLE);

        searchButton = findViewById(RManager.getID(this, "iv_common_search"));
        // The search button starts hidden and onActionSearch hides it again; nothing in this class
        // makes it visible.
        searchButton.setVisibility(View.GONE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActionSearch();
            }
        });
        et_common_search = findViewById(RManager.getID(this, "et_common_search"));
        et_common_search.bringToFront();
        et_common_search.requestFocus();
        et_common_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit, including text set from code, is routed here.
                onSearchTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_common_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action is used; returning false for any other
                    // action leaves it to the default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        onActionSearch();
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * CALLBACK : 검색텍스트가 변경되었을때
     */
    public void onSearchTextChanged(CharSequence s) {
        // For example, clearing the field to "" shows recent searches, while typing "a" calls
        // search with "a".
        if (TextUtils.isEmpty(s))
            setRecentView();
        else
            search(s);
    }

    /**
     * CALLBACK : 검색 버튼을 클릭했을때
     */
    public void onActionSearch() {
        // In this class the action only hides the keyboard and the search button; the query text
        // is not read here.
        hideKeyboard();
        searchButton.setVisibility(View.GONE);
    }

    /**
     * CALLBACK : 최근 검색어를 삭제했을때
     */
    public void onDeleteRecent(String data) {

    }

    /**
     * SUPPORT : 최근 검색어 뷰 설정
     */
    public void setRecentView() {
        // mRecentList is read right after this hook, so what it leaves in the list decides which
        // branch runs.
        getRecentList();
        if (mRecentList.size() > 0) {
            // setSearchListVisible hides the recent header, so the header must be made visible
            // after that call and not before.
            setSearchListVisible();
            rl_common_search_recent.setVisibility(View.VISIBLE);
        } else {
            // With zero entries the list and header are hidden and the no-recent message is shown.
            setNoRecentVisible();
        }

        // The adapter is given mRecentList again because refreshRecentList may have replaced the
        // list object it held before.
        mRecentAdapter.setList(mRecentList);
        mRecentAdapter.refresh();
        setAdapter(mRecentAdapter);
    }

    /**
     * CALLBACK : 최근 검색어리스트를 가져 왔을때
     */
    public void getRecentList() {

    }

    /**
     * SUPPORT : 검색 결과 없음 표시
     */
    public void setNoListVisible() {
        noListText.setVisibility(View.VISIBLE);
        noListText.setText(RManager.getText(this, "fassdk_common_no_search_list"));
        rv_common_search_list.setVisibility(View.GONE);
    }

    /**
     * SUPPORT : 최근 검색어창 아무것도 안보이게 설정
     */
    public void setNoRecentVisible() {
        rl_common_search_recent.setVisibility(View.GONE);
        noListText.setVisibility(View.VISIBLE);
        noListText.setText(RManager.getText(this, "fassdk_common_search_no_recent"));
        rv_common_search_list.setVisibility(View.GONE);
    }

    /**
     * SUPPORT : 검색결과 리스트가 보이게 설정
     */
    public void setSearchListVisible() {
        rl_common_search_recent.setVisibility(View.GONE);
        noListText.setVisibility(View.GONE);
        rv_common_search_list.setVisibility(View.VISIBLE);
    }

    /**
     * CALLBACK : 검색 했을때 (올바른 문자열을 가진채)
     */
    public void search(CharSequence query) {
        setSearchListVisible();
    }

    /**
     * CALLBACK : 최근 검색어 리스트 초기화 시켜줄때
     */
    public void refreshRecentList() {
        // This gives a new list object and does not touch the old one; the adapter keeps the old
        // list until setRecentView passes it the new one.
        mRecentList = new LinkedList<>();
        mRecentList.clear();
    }

    /**
     * CALLBACK : 최근 검색어를 날려줬을때
     */
    public void deleteAllRecent() {
        // The list is only reset here; the dialog handler calls setRecentView afterwards to redraw
        // it.
        refreshRecentList();
    }

    /**
     * CALLBACK : 검색어를 최근검색어에 추가해준다.
     */
    public void addRecent(BookmarkList bookmarkList, String query) {
        // Storing the query is left entirely to the given bookmarkList; nothing in this class
        // calls this method.
        bookmarkList.setRecent(query);
    }

    /**
     * SUPPORT : context 지정
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set before any view is built, so the dialog animation can read it through
        // getContext.
        context = this;

        inflateView();

        initView();

        // setRecentList must run before the text watcher first fires, because setRecentView uses
        // mRecentAdapter without a null check.
        setRecentList();
        setupDeleteDialog();
        showKeyboard();


        FirebaseAnalyticsHelper.getInstance(this).writeLog("ACTION_MOVE", "Search");
    }

    /**
     * SUPPORT : 리사이클러뷰 아답터 교체
     */
    public void swapAdapter(RecyclerView.Adapter adapter, boolean selectAnimation) {
        // The flag is passed as RecyclerView's removeAndRecycleExistingViews: true drops the views
        // already on screen, and false keeps them for the new adapter to reuse.
        rv_common_search_list.swapAdapter(adapter, selectAnimation);
    }

    /**
     * SUPPORT : 리사이클러뷰 아답터 지정
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        rv_common_search_list.setAdapter(adapter);
    }

    /**
     * SUPPORT : onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * SUPPORT : onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.dismiss();
        // The field is cleared only if it still points to this instance, so destroying an older
        // instance does not clear a newer one.
        if (context == this)
            context = null;
    }

    /**
     * CALLBACK : 홈 버튼을 눌렀을때
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The activity is finished, but the item is still passed to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SUPPORT : 키보드 보여줌
     */
    public void showKeyboard() {
        // The focus request and the show call run 100 ms later from the field's message queue,
        // after onCreate has returned, instead of straight away during setup.
        et_common_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) CommonSearchActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                et_common_search.requestFocus();
                imm.showSoftInput(et_common_search, 0);
            }
        }, 100);
    }

    /**
     * 키보드 숨김
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_common_search.getWindowToken(), 0);
    }

    /**
     * SUPPORT : Home버튼 아이콘 지정
     */
    public void setHomeAsUpIndicator(String resId) {
        // The drawable is looked up by resource name; without a support action bar the call does
        // nothing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, resId));
        }
    }
}
