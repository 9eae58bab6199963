/*
 * Shows BravolorModel entries one per page in a swipeable detail screen, with share, copy,
 * web-search and bookmark actions inherited from CommonDetailsActivity. The static startActivity
 * overloads put the model, flags and list index into the intent, and keep the caller's list in the
 * static modelList field, which the new instance reads once it is created. onCreate then runs
 * initData, builds the pager adapter, sets up the views and selects the start page. Share, copy,
 * web search, the toolbar title and back handling all read the model from the current page through
 * getCurrentFragment. getCurrentFragment also installs the listener that hides or shows the bars
 * on rotation.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.lantatix.fineadscreensdk.common.activity.CommonDetailsActivity;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.util.RManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.bravolor.BravolorDetailFragment;

import pager.CommonsenseDetailsPagerAdapter;

import app.manager.ContentsDbManager;

public class BravolorDetailsActivity extends CommonDetailsActivity{
    /**
     * Static, so the list handed to startActivity reaches the activity without going through the
     * Intent; each launch replaces it, and the activity keeps the caller's own list object, not a
     * copy.
     */
    private static ArrayList<BravolorModel> modelList;
    private ContentsDbManager bravolorManager;
    private BravolorModel bravolorModel;
    private CommonsenseDetailsPagerAdapter pagerAdapter;

    public static void startActivity(Context context, BravolorModel model, @Nullable ArrayList<BravolorModel> modelList, int position, boolean isVisibleHomeIcon, boolean isSearchActivity){
        Intent intent = new Intent(context, BravolorDetailsActivity.class);
        intent.putExtra("bravolor_model", model);
        intent.putExtra("is_visible_home_icon", isVisibleHomeIcon);
        intent.putExtra("is_from_search_activity", isSearchActivity);
        intent.putExtra("list_index", position);

        if(isVisibleHomeIcon) {
            // With the home icon shown, the task is cleared so this screen becomes its root. Up
            // then reopens BravolorMainActivity because nothing lies beneath it.
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
        }
        // Reset to an empty list first so a null argument leaves nothing from an earlier launch; a
        // non-null list is stored by reference, so later clear/add calls in getListPosition also
        // change the caller's list.
        BravolorDetailsActivity.modelList = new ArrayList<>();
        BravolorDetailsActivity.modelList.clear();
        if(modelList != null) {
            BravolorDetailsActivity.modelList = modelList;
        }
        context.startActivity(intent);
    }

    /**
     * b[0] is the home-icon flag and b[1] the from-search flag. With fewer than two values, the
     * index error is caught and the launch still happens with only the extras put so far: with b =
     * {true}, the model and home-icon extras are set, but the flags, find word and list index are
     * not.
     */
    public static void startActivity(Context context, BravolorModel model, @Nullable ArrayList<BravolorModel> modelList, int position, String findStr, boolean ... b) {
        Intent intent = new Intent(context, BravolorDetailsActivity.class);

        try {
            intent.putExtra("bravolor_model", model);
            intent.putExtra("is_visible_home_icon", b[0]);
            intent.putExtra("is_from_search_activity",  b[1]);
            intent.putExtra("str_find_word", findStr);
            intent.putExtra("list_index", position);

            if (b[0]) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        BravolorDetailsActivity.modelList = new ArrayList<>();
        BravolorDetailsActivity.modelList.clear();
        if(modelList != null) {
            BravolorDetailsActivity.modelList = modelList;
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before setViewPager, which reads isFromSearch, mListSize, mFindStr and
        // modelList to build the adapter.
        initData();
        setViewPager();
        initViews();
        // Selected only after setAdapter, so the pager has pages to move to.
        setCurrentItem(getListIndex());

        initDynamicLinkReceiver("com.firstscreen.bravolor.DynamicLinkReceiver");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        setBackgroundCheckBox("fassdk_btn_bookmark_blackline_sizeup_selector");
        // set ad container bottom
        setAdContainerToParentBottom(true);
    }

    private void initData(){
        bravolorManager = ContentsDbManager.getInstance(this);
        // When the extra is missing, initValue is skipped entirely and the inherited state it
        // would fill stays as it was.
        bravolorModel = getIntent().getParcelableExtra("bravolor_model");
        if(bravolorModel != null)
            initValue(ContentsDbManager.getInstance(this), bravolorModel.getId(), modelList);
    }

    /**
     * Builds the text used by both export and copy from the current page's model. Capital, origin
     * and reporter are added only when non-empty, and the explanation falls back to the URL.
     * Example: title "A", subtitle null, capital empty, explain "E", origin "O", no reporter gives
     * "A\n\nE\nO".
     */
    private String buildShareText(){
        BravolorModel model = getCurrentFragment().getBravolorModel();
        return model.getTitle() + (model.getSubTitle() != null?model.getSubTitle():"") + "\n\n"
                + (!TextUtils.isEmpty(model.getCapital())?model.getCapital() + "\n\n":"")
                +  (!TextUtils.isEmpty(model.getExplain())?model.getExplain():model.getUrl())
                + (!TextUtils.isEmpty(model.getOrigin())?"\n" + model.getOrigin():"")
                + (!TextUtils.isEmpty(model.getReportUserName())?"\n[" + getString(RManager.getStringID(BravolorDetailsActivity.this,"fassdk_bravolor_report_user_detail"),model.getReportUserName()) + "]":"");
    }

    @Override
    public void refresh() {
        super.refresh();

        try {
            // Pages whose model id is -1 are skipped, as is the case before initData has set
            // bravolorManager; any exception is only logged.
            if (getCurrentFragment() != null && getCurrentFragment().getBravolorModel() != null && getCurrentFragment().getBravolorModel().getId() != -1) {
                if (bravolorManager != null) {
                    refresh(bravolorManager, getCurrentFragment().getBravolorModel().getId());
                }
            }
        }catch (Exception e){
            Log.e("CommonTAG", String.valueOf(e.getLocalizedMessage()));
        }

    }

    @Override
    public void onClickExport() {
        super.onClickExport();

        // Inside the bravolor package sharing goes through doSocialShare's picker; any other
        // host uses the system chooser.
        if("com.firstscreen.bravolor".equals(getPackageName())) {
            doSocialShare(RManager.getText(this, "fassdk_common_share"), buildShareText(), 1);
        }else {
            try {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
                startActivity(Intent.createChooser(sendIntent, RManager.getText(BravolorDetailsActivity.this, "fassdk_common_share")));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClcikCopy() {
        super.onClcikCopy();

        try {
            // Copies the same text that onClickExport shares, then confirms with a short toast;
            // failures are printed, not shown.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Copied Text", buildShareText());
            clipboardManager.setPrimaryClip(clipData);
            Toast.makeText(this, RManager.getText(this, "fassdk_clipboard"), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickWebSearch() {
        super.onClickWebSearch();

        BravolorWebSearchActivity.startActivity(this, getCurrentFragment().getBravolorModel().getTitle());
    }

    @Override
    public void getListPosition() {
        super.getListPosition();

        // When the launched model is not in the list and the screen was not opened from search,
        // the list shrinks to that single model. Since the list is shared by reference, the
        // caller's list is changed too.
        if(!mIsContain && !isFromSearch) {
            modelList.clear();
            modelList.add(bravolorModel);
        }
    }

    @Override
    public void doSocialShare(String shareText, String body, int shareType) {
        try
        {
            // Offers one bare ACTION_SEND intent per package that can take text/plain as the
            // initial choices, and passes the full share intent as EXTRA_INTENT.
            // ACTION_PICK_ACTIVITY then returns the picked activity with request code 1 instead of
            // launching it. If no activity resolves, nothing is shown.
            List shareIntents = new ArrayList();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(android.content.Intent.EXTRA_TITLE, shareText);
            share.putExtra(android.content.Intent.EXTRA_TEXT, body);
            // The subject extra carries the model object itself, not a string.
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, getCurrentFragment().getBravolorModel()	);
            List resInfo = getPackageManager().queryIntentActivities(share, 0);
            if (!resInfo.isEmpty())
            {
                Iterator iterator = resInfo.iterator();
                // A plain iteration over every resolved activity; the loop exits only through the
                // break once the iterator is empty.
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage(resolveInfo.activityInfo.packageName.toLowerCase());
                    shareIntents.add(intent);
                } while (true);
                Intent chooserIntent = new Intent();
                chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, shareText);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, share);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Intent[]) shareIntents.toArray(new Intent[shareIntents.size()]));
                startActivityForResult(chooserIntent, 1);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up first reopens the main screen when this activity was started as the task root, then
        // finishes; the event still falls through to the superclass.
        if(item.getItemId() == android.R.id.home) {
            if(getIntent().getBooleanExtra("is_visible_home_icon", false))
                BravolorMainActivity.startActivity(this, -1, "main", true);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setActionBarSetting(ActionBar actionBar) {
        super.setActionBarSetting(actionBar);

        // The indicator matches how Up behaves: a back arrow normally, a home icon when Up goes to
        // BravolorMainActivity.
        if(!getIntent().getBooleanExtra("is_visible_home_icon", false))
            actionBar.setHomeAsUpIndicator(com.lantatix.util.RManager.getDrawable(this, "fassdk_btn_back"));
        else
            actionBar.setHomeAsUpIndicator(com.lantatix.util.RManager.getDrawable(this, "fassdk_icon_home"));
    }

    @Override
    public void onScrollStateIdle() {
        super.onScrollStateIdle();

        // Once a swipe settles, the page now shown is given setOrientation(false).
        if(getCurrentFragment() != null)
            getCurrentFragment().setOrientation(false);
    }

    @Override
    public void onViewPagerSelected(int position) {
        super.onViewPagerSelected(position);
    }


    public void setViewPager() {
        try {

            // Outside search the adapter gets no list, only the count mListSize. From search it
            // pages over modelList and passes mFindStr along.
            if (!isFromSearch) {
                pagerAdapter = new CommonsenseDetailsPagerAdapter(getSupportFragmentManager(), null, mListSize, false);
            } else {
                pagerAdapter = new CommonsenseDetailsPagerAdapter(getSupportFragmentManager(), modelList, modelList.size(), mFindStr, true);
            }

            setAdapter(pagerAdapter);

        } catch (NullPointerException np) {
            np.printStackTrace();
        }
    }

    @Override
    public void setToolbarTitle(final TextView textView) {
        super.setToolbarTitle(textView);

        // Posted to the pager's queue so the category is read after the current setup pass, rather
        // than before the pager holds a page; a missing fragment or model leaves the title
        // unchanged.
        getVp_common_details().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getFragmentOf(BravolorDetailsActivity.this) != null && getFragmentOf(BravolorDetailsActivity.this).getBravolorModel() != null) {
                        textView.setText(getFragmentOf(BravolorDetailsActivity.this).getBravolorModel().getCategory());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static access to the current page, used by the posted Runnable in setToolbarTitle.
     */
    static BravolorDetailFragment getFragmentOf(BravolorDetailsActivity act) {
        return act.getCurrentFragment();
    }

    /**
     * instantiateItem with the current index gives the page the pager is showing. A new
     * orientation listener is set on every call, so whichever page is current reports rotation.
     * Landscape hides the action bar and portrait shows it, and setBottomViewVisibility gets the
     * same flag.
     */
    private BravolorDetailFragment getCurrentFragment() {
        BravolorDetailFragment prevBravolorDetailFragment =
                (BravolorDetailFragment) pagerAdapter.instantiateItem(getVp_common_details(), getVp_common_details().getCurrentItem());
        if (prevBravolorDetailFragment != null) {
            prevBravolorDetailFragment.setFragmentListener(new BravolorDetailFragment.FragmentListener() {
                @Override
                public void onChangedOrientation(boolean isLandscape) {
                    try {

                        if (getSupportActionBar() != null) {
                            if (isLandscape) {
                                getSupportActionBar().hide();
                                setBottomViewVisibility(isLandscape);
                            } else {
                                getSupportActionBar().show();
                                setBottomViewVisibility(isLandscape);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return prevBravolorDetailFragment;
    }

    @Override
    public void onBackPressed() {

        BravolorDetailFragment bravolorDetailFragment = getCurrentFragment();
        // The page gets the first chance at Back; only when it returns false does the activity's
        // default back handling run.
        if (bravolorDetailFragment != null && bravolorDetailFragment.onBackPressed()) {
            // handled by the fragment
        }else{
            super.onBackPressed();
        }
    }
}
