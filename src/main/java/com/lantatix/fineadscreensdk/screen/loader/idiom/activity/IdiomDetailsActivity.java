/*
 * Shows idioms one per page in a ViewPager of detail fragments and adds copy, share, web search
 * and home navigation. The static startActivity overloads put the chosen idiom, the flags and the
 * list index into the intent, and copy the caller's list into the static modelList. onCreate then
 * reads these values. initData hands the idiom id and modelList to the superclass, setViewPager
 * builds the pager, and the page is set from the list index. Copy, share and web search all read
 * the idiom from the fragment on the current page.
 */
package com.lantatix.fineadscreensdk.screen.loader.idiom.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;

import com.lantatix.fineadscreensdk.common.activity.CommonDetailsActivity;
import com.lantatix.fineadscreensdk.model.IdiomModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;

import adapter.IdiomPagerAdapter2;

import idiom.ui.IdiomDetailFragment;

import data.ContentDataManager;

public class IdiomDetailsActivity extends CommonDetailsActivity {

    private IdiomModel idiomModel;
    private ContentDataManager database;
    /**
     * Static, so the launcher and the new instance share it. Every launch replaces it with a fresh
     * copy of the caller's list, or with an empty list when no list is given.
     */
    private static ArrayList<IdiomModel> modelList;
    private IdiomPagerAdapter2 pagerAdapter2;

    public static void startActivity(Context con, IdiomModel idiomModel, @Nullable ArrayList<IdiomModel> list, int listIndex, boolean isFromHome, boolean isFromSearchActivity){
        Intent intent = new Intent(con,IdiomDetailsActivity.class);
        intent.putExtra("idiom_model",idiomModel);
        intent.putExtra("is_visible_home_icon",isFromHome);
        intent.putExtra("is_from_search_activity", isFromSearchActivity);
        intent.putExtra("list_index", listIndex);
        // When opened from home, NEW_TASK together with CLEAR_TASK replaces the task's existing
        // screens with this one.
        if(isFromHome){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        modelList = new ArrayList<IdiomModel>();
        modelList.clear();
        if(list != null){
            modelList.addAll(list);
        }
        con.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the data is read first, the pager is built next, and the starting
        // page is selected only once the pager has its adapter.
        initData();

        setViewPager();
        initViews();

        setCurrentItem(getListIndex());
        initDynamicLinkReceiver("com.firstscreen.idiom.DynamicLinkReceiver");
    }

    private void initData(){
        database = ContentDataManager.getInstance(this);
        idiomModel = getIntent().getParcelableExtra("idiom_model");
        // Without an idiom extra, initValue is skipped entirely.
        if(idiomModel != null)
            initValue(database,idiomModel.getId(),modelList);
    }

    private void initViews(){
        setBackgroundCheckBox("fassdk_btn_bookmark_green_blackline_selector");
        setAdContainerToParentBottom(true);
    }

    @Override
    public void getListPosition() {
        super.getListPosition();

        // When the idiom is not found in the list outside search mode, the list is cut down to
        // just that idiom.
        if(!mIsContain && !isFromSearch){
            modelList.clear();
            modelList.add(idiomModel);
        }
    }

    public void setViewPager(){
        if(!isFromSearch){
            // In normal mode the adapter gets no list and only mListSize. In search mode it gets
            // modelList, its size and the search term.
            pagerAdapter2 = new IdiomPagerAdapter2(getSupportFragmentManager(), null, mListSize, false);
        }else{
            pagerAdapter2 = new IdiomPagerAdapter2(getSupportFragmentManager(), modelList, modelList.size(), mFindStr, true);
        }
        setAdapter(pagerAdapter2);
    }

    @Override
    public void setToolbarTitle(TextView mToolbarTitle) {
        super.setToolbarTitle(mToolbarTitle);

        if(!isFromSearch){
            // Shows a 1-based position; for example, list index 0 of 12 displays "1 / 12".
            mToolbarTitle.setText((getListIndex() + 1) + " / " + mListSize);
        }
        else{
            mToolbarTitle.setText((getListIndex() + 1)+ " / " + modelList.size());
        }
        // Black at alpha 0x66, roughly 40% opacity.
        mToolbarTitle.setTextColor(0x66000000);
        mToolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * b[0] controls the home icon and b[1] marks a search origin. Passing fewer than two values
     * throws ArrayIndexOutOfBoundsException, which the catch below swallows, so nothing is
     * launched.
     */
    public static void startActivity(Context con, IdiomModel idiomModel, @Nullable ArrayList<IdiomModel> list, int listIndex, String findStr, boolean... b){
        try{
            Intent intent = new Intent(con,IdiomDetailsActivity.class);
            intent.putExtra("idiom_model",idiomModel);
            intent.putExtra("is_visible_home_icon",b[0]);
            intent.putExtra("is_from_search_activity", b[1]);
            intent.putExtra("str_find_word", findStr);
            intent.putExtra("list_index", listIndex);
            if(b[0]){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            modelList = new ArrayList<IdiomModel>();
            modelList.clear();
            if(list != null){
                // Like the other overload, this copies the elements rather than storing the caller's list.
                modelList.addAll(list);
            }
            con.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        try{
            // Each step of the chain is null-checked, and an idiom id of -1 is skipped, before the
            // database refresh.
            if(getCurrentFragment() != null && getCurrentFragment().getIdiomModel() != null && getCurrentFragment().getIdiomModel().getId() != -1 && database != null){
                refresh(database,getCurrentFragment().getIdiomModel().getId());
            }
        }catch (Exception e){
            Log.e("CommonTAG",String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void onClcikCopy() {
        super.onClcikCopy();

        try{
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // "Copied Text" is only the clip's label; the content is the same text used for
            // sharing.
            ClipData clip = ClipData.newPlainText("Copied Text", getShareText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, RManager.getText(this, "fassdk_clipboard"),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClickExport() {
        super.onClickExport();
        // Inside the host package named here, sharing is sent as a broadcast that carries the
        // idiom id. Any other host gets the standard ACTION_SEND chooser.
        if(getPackageName().equals("com.firstscreen.idiom")){
            Intent intent = new Intent("com.firstscreen.action.DYNAMIC_LINK");
            intent.putExtra(Intent.EXTRA_TITLE, RManager.getText(this, "fassdk_common_share"));
            intent.putExtra(Intent.EXTRA_TEXT, getShareText());
            intent.putExtra(Intent.EXTRA_INDEX, getCurrentFragment().getIdiomModel().getId());
            sendBroadcast(intent);
        }else{
            try{
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText());
                startActivity(Intent.createChooser(shareIntent, RManager.getText(this, "fassdk_common_share")));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private String getShareText(){
        IdiomModel idiomModel = getCurrentFragment().getIdiomModel();
        // Joins sound, idiom and sound meaning on separate lines, then the explanation after a
        // blank line. The origin follows after another blank line, but only when it is non-null
        // and non-empty.
        String share = idiomModel.getSound() +"\n" + idiomModel.getIdiom()+"\n"+idiomModel.getSoundMean()+"\n\n"+idiomModel.getExplain()+
                ((idiomModel.getOrigin() != null && !idiomModel.getOrigin().isEmpty())?"\n\n"+idiomModel.getOrigin():"");
        return share;
    }

    private IdiomDetailFragment getCurrentFragment() {
        // Asks the pager adapter for the item at the pager's current page and casts it to
        // IdiomDetailFragment.
        return (IdiomDetailFragment) pagerAdapter2.instantiateItem(getVp_common_details(), getVp_common_details().getCurrentItem());
    }

    @Override
    public void onClickWebSearch() {
        super.onClickWebSearch();
        IdiomWebSearchActivity.startActivity(this, getCurrentFragment().getIdiomModel().getSound());
    }

    @Override
    public void setActionBarSetting(ActionBar mActionBar) {
        super.setActionBarSetting(mActionBar);
        // Posted so the elevation is cleared after the toolbar is attached, which removes the
        // shadow under the app bar.
        tb_common.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(tb_common, 0);
                ViewCompat.setElevation(abl_common, 0);
            }
        });
        // The home icon replaces the back arrow only when the screen was opened from home.
        if(!getIntent().getBooleanExtra("is_visible_home_icon",false)){
            mActionBar.setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back_green"));
        } else {
            mActionBar.setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_icon_home_green"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // When opened from home, the main screen is opened again before this one finishes,
            // because the launch flags cleared the screens below it.
            if(getIntent().getBooleanExtra("is_visible_home_icon",false)){
                IdiomMainActivity.startActivity(this, -1, "main",true);
            }
            finish();
        }

        // Still passes the event to the superclass after finish().
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
