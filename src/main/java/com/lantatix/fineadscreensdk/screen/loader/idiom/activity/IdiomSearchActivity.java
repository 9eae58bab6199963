/*
 * Runs an idiom search screen on top of the shared search base class. onCreate gets the database
 * and then sets up an empty adapter and the recent-keyword view. search() queries with the trimmed
 * keyword, swaps the results into the adapter and sets the text to highlight. It also installs a
 * click handler that stores the tapped idiom's sound as a recent keyword before opening it. The
 * recent-keyword operations go to the same database.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonSearchActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;

import g2.BaseSearchAdapter;

import java.util.ArrayList;

import l2.IdiomSearchAdapter;

import data.ContentDataManager;

/**
 * 검색
 */

public class IdiomSearchActivity extends CommonSearchActivity {

    private ContentDataManager database;

    private ArrayList<IdiomModel> searchResults;
    private IdiomSearchAdapter searchAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDatabase();
        initSearchView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is created in onCreate, which always runs before onResume, so it exists
        // here.
        searchAdapter.refresh();
    }

    /**
     * 초기화
     */
    private void initSearchView() {
        // 상단 백버튼 이동
        setHomeAsUpIndicator("fassdk_btn_back_green");

        searchResults = new ArrayList<>();
        // Starts with no results and an empty highlight string until the first search.
        searchAdapter = new IdiomSearchAdapter(this, searchResults, "");
        setRecentView();
    }

    /**
     * 데이터 베이스 초기화
     */
    private void initDatabase() {
        database = ContentDataManager.getInstance(this);
    }

    /**
     * 액티비티 이동
     * @param mContext
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, IdiomSearchActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void deleteAllRecent() {
        super.deleteAllRecent();
        database.deleteAllRecent();
    }

    @Override
    public void getRecentList() {
        super.getRecentList();
        // Fills the base class's mRecentList, which the recent view displays.
        mRecentList = database.getRecents();
    }

    @Override
    public void onDeleteRecent(String keyword) {
        super.onDeleteRecent(keyword);
        database.deleteRecent(keyword);
    }

    @Override
    public void search(CharSequence query) {
        super.search(query);
        // Trimming keeps leading and trailing whitespace out of both the query and the highlighted
        // text.
        String keyword = query.toString().trim();

        searchResults = new ArrayList<>();
        searchResults.clear();
        searchResults = database.getSearchList(keyword);
        searchAdapter.setList(searchResults);
        searchAdapter.setFindStr(keyword);
        searchAdapter.refresh();
        // The listener is installed again on every search and reads the adapter's current list, so
        // a position always refers to the latest results.
        searchAdapter.setOnClickEvent(new BaseSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The idiom's sound, not the typed query, is saved as the recent keyword.
                addRecent(database, ((IdiomModel) searchAdapter.getList().get(position)).getSound());
                searchAdapter.onClick(position);
            }
        });

        setAdapter(searchAdapter);
        // An empty result shows the no-list view after the empty adapter has been set.
        if (searchResults.size() == 0){
            setNoListVisible();
        }
    }
}
