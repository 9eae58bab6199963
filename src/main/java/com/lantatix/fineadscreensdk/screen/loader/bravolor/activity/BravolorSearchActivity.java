/*
 * Searches the Bravolor content database and keeps a list of recent searches. search resets paging
 * to page 0 and replaces the results. Load-more then appends later pages for the keyword saved by
 * the last search. Tapping a result stores its title as a recent entry before the adapter handles
 * the tap.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonSearchActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;

import f1.OnLoadMoreListener;

import adapter.ClickableAdapter;

import java.util.ArrayList;

import p1.SearchAdapter;

import app.manager.ContentsDbManager;

public class BravolorSearchActivity extends CommonSearchActivity {
    private ContentsDbManager bravolorDb;
    private SearchAdapter adapter;
    private ArrayList<BravolorModel> searchResults;
    /**
     * Page counter for the current search; search resets it to 0 and each load-more raises it by
     * one.
     */
    public int mLimitIndex = 0;
    /**
     * Empty until the first search; load-more reuses it, so later pages always match the last
     * search.
     */
    private String searchKeyword = "";

    private void initSearchList() {
        searchResults = new ArrayList<>();
        adapter = new SearchAdapter(this, searchResults, "", rv_common_search_list);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the fetch, so the first load-more after a search
                // appends page 1.
                mLimitIndex += 1;
                Log.d("CommonTAG", "onLoadMore >>> mLimitIndex :" + mLimitIndex);
                searchResults.addAll(bravolorDb.getSearchList(searchKeyword, mLimitIndex));
                rv_common_search_list.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refresh();
                    }
                });
            }
        });
        setRecentView();
    }

    private void initDatabase() {
        bravolorDb = ContentsDbManager.getInstance(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDatabase();
        initSearchList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assumes onCreate already built the adapter in initSearchList.
        adapter.refresh();
    }

    @Override
    public void search(CharSequence keywords) {
        super.search(keywords);
        mLimitIndex = 0;
        // Trimmed, so leading or trailing spaces affect neither the query nor the highlighted
        // text.
        searchKeyword = keywords.toString().trim();
        searchResults = new ArrayList<>();
        searchResults.clear();
        searchResults = bravolorDb.getSearchList(searchKeyword, mLimitIndex);
        adapter.setList(searchResults);
        adapter.setFindStr(searchKeyword);
        adapter.refresh();
        adapter.setOnClickEvent(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onClick(View aView, int aPosition) {
                // Reads the item from the adapter's own list, so the position matches what is on
                // screen, including appended pages.
                addRecent(bravolorDb, ((BravolorModel) adapter.getList().get(aPosition)).getTitle());
                adapter.onClick(aPosition);
            }
        });
        setAdapter(adapter);
        // An empty result shows the no-list view while the adapter stays attached with an empty
        // list.
        if (searchResults.size() == 0) {
            setNoListVisible();
        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BravolorSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void deleteAllRecent() {
        super.deleteAllRecent();
        bravolorDb.deleteAllRecent();
    }

    @Override
    public void getRecentList() {
        super.getRecentList();
        mRecentList = bravolorDb.getRecents();
    }

    @Override
    public void onDeleteRecent(String aData) {
        super.onDeleteRecent(aData);
        bravolorDb.deleteRecent(aData);
    }
}
