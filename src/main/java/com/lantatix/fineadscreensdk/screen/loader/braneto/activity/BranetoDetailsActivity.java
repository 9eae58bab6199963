/*
 * Shows entries one per page in a pager, opened either from a plain list or from search results,
 * with copy, share and web-search actions. startActivity puts the list to page through in the
 * static detailList before launching. onCreate reads that list in initData before building the
 * pager, so the pager's contents come from that field and the inherited mListSize. Each action
 * works on the entry on the current page by asking the adapter for the fragment at the pager's
 * current position.
 */
package com.lantatix.fineadscreensdk.screen.loader.braneto.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.lantatix.fineadscreensdk.common.activity.CommonDetailsActivity;
import com.lantatix.fineadscreensdk.model.BranetoModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import l1.BranetoDetailPagerAdapter;

import braneto.fragment.BranetoDetailFragment;

import data.ChunjamunRepository;

public class BranetoDetailsActivity extends CommonDetailsActivity {
    private BranetoModel currentModel;
    private ChunjamunRepository dataManager;
    private BranetoDetailPagerAdapter pagerAdapter;
    /**
     * Shared between the launcher methods and the new instance. Each startActivity call replaces
     * it, so the latest launch wins.
     */
    private static ArrayList<BranetoModel> detailList;

    public static void startActivity(Context context, BranetoModel branetoModel, @Nullable ArrayList<BranetoModel> list, int index, boolean isShowMainIcon, boolean isFromSearch){
        Intent intent = new Intent(context, BranetoDetailsActivity.class);
        intent.putExtra("braneto_model", branetoModel);
        intent.putExtra("is_visible_home_icon", isShowMainIcon);
        intent.putExtra("is_from_search_activity", isFromSearch);
        intent.putExtra("list_index", index);
        // Launching with the home icon makes this activity the root of a cleared task, which is
        // why going up then starts the main activity.
        if(isShowMainIcon){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        detailList = new ArrayList<>();
        detailList.clear();
        // A null list leaves detailList empty rather than null.
        if(list != null) detailList.addAll(list);
        context.startActivity(intent);
    }

    /**
     * Search variant that also passes the word found. showHomeIcon needs at least two values: the
     * first for the home icon, the second for the from-search flag. With fewer, reading index 1
     * throws, the catch prints the exception, and the activity is not started.
     */
    public static void startActivity(Context context, BranetoModel branetoModel, @Nullable ArrayList<BranetoModel> list, int index, String findWord, boolean... showHomeIcon){
        try {
            Intent intent = new Intent(context, BranetoDetailsActivity.class);
            intent.putExtra("braneto_model", branetoModel);
            intent.putExtra("is_visible_home_icon", showHomeIcon[0]);
            intent.putExtra("is_from_search_activity", showHomeIcon[1]);
            intent.putExtra("str_find_word", findWord);
            intent.putExtra("list_index", index);
            if(showHomeIcon[0]){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            detailList = new ArrayList<>();
            detailList.clear();
            if(list != null) detailList.addAll(list);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

        // initData must run first because the pager is built from detailList, which initData makes
        // non-null. The current item is set only after the adapter exists.
        setViewPager();
        initViews();

        setCurrentItem(getListIndex());
        initDynamicLinkReceiver("com.firstscreen.braneto.DynamicLinkReceiver");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent intent = getIntent();
            // When opened with the home icon the task holds nothing below this screen, so the main
            // activity is started before finishing.
            if(intent.getBooleanExtra("is_visible_home_icon", false)) BranetoMainActivity.startActivity(this, -1, "main", true);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBarSetting(ActionBar bar) {
        super.setActionBarSetting(bar);
        // A normal launch shows a back arrow; a launch as task root shows the home icon.
        if (!getIntent().getBooleanExtra("is_visible_home_icon", false)) {
            bar.setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back_orange"));
        } else {
            bar.setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_icon_home_orange"));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        try{
            // Stops early when there is no current fragment, no model, or a model with id -1.
            if(getCurrentFragment() == null || getCurrentFragment().getBranetoModel() == null || getCurrentFragment().getBranetoModel().getId() == -1){
                return;
            }
            if(dataManager != null) {
                refresh(dataManager, getCurrentFragment().getBranetoModel().getId());
                getCurrentFragment().setHanja();
            }
        }catch (Exception e){
            Log.e("CommonTAG", String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * Joins the current entry into three parts: hanja, meaning and sound on the first line;
     * example and example sound on the second; then a blank line and the example's meaning. With
     * hanja H, means M, sound S, example E, example sound ES and example meaning EM, the text is
     * "H M S\nE ES\n\nEM".
     */
    private String buildCopyText(){
        String text;
        BranetoModel copyModel = getCurrentFragment().getBranetoModel();
        String firstLine = copyModel.getHanja() + " " + copyModel.getMeans() + " " + copyModel.getSound();
        String secondLine = copyModel.getExample() + " " + copyModel.getExample_sound();
        text = firstLine + "\n" + secondLine + "\n\n" + copyModel.getExample_means();

        return text;
    }

    private void initViews(){
        // Posted to the pager so the toolbar changes run later on the main thread, after onCreate
        // returns.
        getVp_common_details().post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(abl_common, 0);
                ViewCompat.setElevation(tb_common, 0);
                tb_common.setBackgroundColor(ContextCompat.getColor(BranetoDetailsActivity.this, RManager.getColorID(BranetoDetailsActivity.this, "fassdk_braneto_details_bg")));
            }
        });

        setAdContainerToParentBottom(false);
        setBackgroundCheckBox("fassdk_btn_bookmark_orange_blackline_selector");
    }

    private void initData(){
        dataManager = ChunjamunRepository.getInstance(this);

        currentModel = getIntent().getParcelableExtra("braneto_model");
        // If no launcher method ran in this process, detailList is still null, so it falls back to
        // an empty list.
        if(detailList == null) detailList = new ArrayList<>();
        // Without a model in the intent, initValue is skipped.
        if(currentModel != null){
            initValue(dataManager, currentModel.getId(), detailList);

        }
    }

    public void setViewPager(){
        // Outside search, the adapter gets no list and takes its page count from mListSize. From
        // search, it pages over detailList and also receives the search term.
        if(!isFromSearch) pagerAdapter = new BranetoDetailPagerAdapter(getSupportFragmentManager(), null, mListSize, false);
        else pagerAdapter = new BranetoDetailPagerAdapter(getSupportFragmentManager(), detailList, detailList.size(), mFindStr, true);
        setAdapter(pagerAdapter);
    }

    private BranetoDetailFragment getCurrentFragment(){
        // Asks the adapter for the fragment at the pager's current position. The cast assumes
        // every page is a BranetoDetailFragment.
        return (BranetoDetailFragment) pagerAdapter.instantiateItem(getVp_common_details(), getVp_common_details().getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void getListPosition() {
        super.getListPosition();

        // When the opening entry is not in the list and the screen was not opened from search, the
        // list is reduced to that one entry.
        if(!mIsContain && !isFromSearch){
            detailList.clear();
            detailList.add(currentModel);
        }
    }

    @Override
    public void onClcikCopy() {
        super.onClcikCopy();

        try{
            // Any failure while building the text or reaching the clipboard is printed, and no
            // toast is shown.
            String text = buildCopyText();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(BranetoDetailsActivity.this, RManager.getText(this, "fassdk_clipboard"), Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickExport() {
        super.onClickExport();

        // When the host package matches a fixed name, sharing is a broadcast carrying the title,
        // the text and the entry id. Any other host gets a standard plain-text share chooser.
        if(getPackageName().equals("com.firstscreen.braneto")){
            Intent intent = new Intent("com.firstscreen.action.DYNAMIC_LINK");
            intent.putExtra(Intent.EXTRA_TITLE, RManager.getText(BranetoDetailsActivity.this, "fassdk_common_share"));
            intent.putExtra(Intent.EXTRA_TEXT, buildCopyText());
            intent.putExtra(Intent.EXTRA_INDEX, getCurrentFragment().getBranetoModel().getId());
            sendBroadcast(intent);
        }else{
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, buildCopyText());
                Intent chooser = Intent.createChooser(intent, RManager.getText(BranetoDetailsActivity.this, "fassdk_common_share"));
                startActivity(chooser);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClickWebSearch() {
        super.onClickWebSearch();
        // The web search uses the current entry's hanja.
        BranetoWebSearchActivity.startActivity(this, getCurrentFragment().getBranetoModel().getHanja());
    }
}
