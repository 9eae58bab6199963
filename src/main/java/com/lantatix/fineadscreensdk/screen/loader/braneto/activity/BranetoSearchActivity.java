/*
 * Runs searches over the repository and saves a result's title as recent when that result is
 * tapped. Each search builds a new result list and hands it, with the trimmed query, to one
 * adapter reused across searches. The click listener is attached again on every search. Reading,
 * deleting and clearing recent titles are forwarded to the repository after the parent's own
 * handling.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lantatix.fineadscreensdk.common.activity.CommonSearchActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;

import adapter.ClickableAdapter;

import java.util.ArrayList;

import adapter.ChunjamunSearchAdapter;

import data.ChunjamunRepository;

/**
 * Searches the Braneto data and keeps a list of recent search titles in the repository.
 */
public class BranetoSearchActivity extends CommonSearchActivity {

    private ChunjamunRepository dataManager;
    private ArrayList<BranetoModel> searchResults;
    private ChunjamunSearchAdapter searchAdapter;

    private void initView() {
        setHomeAsUpIndicator("fassdk_btn_back_orange");
        searchResults = new ArrayList<>();
        // The adapter starts with an empty list and an empty query; search fills both.
        searchAdapter = new ChunjamunSearchAdapter(this, searchResults, "");
        setRecentView();
    }

    private void initDataManager(){
        dataManager = ChunjamunRepository.getInstance(this);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, BranetoSearchActivity.class));
    }

    @Override
    public void deleteAllRecent() {
        super.deleteAllRecent();
        dataManager.deleteAllRecent();
    }

    @Override
    public void getRecentList() {
        super.getRecentList();
        // The parent's handling runs first, then mRecentList is replaced by the repository's
        // titles.
        mRecentList = dataManager.getRecents();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataManager();
        initView();
    }

    @Override
    public void onDeleteRecent(String titleName) {
        super.onDeleteRecent(titleName);
        dataManager.deleteRecent(titleName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        searchAdapter.refresh();
    }

    @Override
    public void search(CharSequence searchText) {
        super.search(searchText);
        // The query is trimmed, so leading and trailing spaces do not change the results; the same
        // trimmed text is given to the adapter.
        String text = searchText.toString().trim();
        searchResults = new ArrayList<>();
        searchResults.clear();
        searchResults = dataManager.getSearchList(text);
        searchAdapter.setList(searchResults);
        searchAdapter.setFindStr(text);
        searchAdapter.refresh();
        searchAdapter.setOnClickEvent(new ClickableAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                addRecent(dataManager, searchAdapter.getTitle(position));
                searchAdapter.onClick(position);
            }
        });
        setAdapter(searchAdapter);
        // An empty result still installs the adapter, then shows the no-list view.
        if(searchResults.size() == 0)
            setNoListVisible();
    }
}
