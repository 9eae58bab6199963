/*
 * Hosts one tab fragment chosen by the "TAB_IDX" extra: 1 adds a DicTabFragment, and 4 adds a
 * SearchTabFragment configured from TAB_SEARCH_OPTION and titles the action bar. With no index the
 * activity finishes at once. Up navigation acts like back.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;

import tab.DicTabFragment;
import tab.SearchTabFragment;

/**
 * ScreenTabActivity
 */

public class ScreenTabActivity extends BaseBannerActivity {

	public static final String TAB_SEARCH_OPTION = "TAB_SEARCH_OPTION";
	/**
	 * ScreenTabActivity 기동 인텐트
	 * @param context
	 * @return
	 */
	public static Intent getStartActivityIntent(Context context, int tabIdx) {
		Intent intent = null;
		try {
			intent = new Intent(context, ScreenTabActivity.class);
			intent.putExtra("TAB_IDX", tabIdx);
			// A start from a non-Activity context needs NEW_TASK, so the flag is added only in
			// that case.
			if ( !(context instanceof Activity) ) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} catch (Exception e1) {
			LogUtil.printStackTrace(e1);
			intent = null;
		}
		return intent;
	}

	public static void startActivity(Context context, int tabIdx) {
		Intent intent = getStartActivityIntent(context, tabIdx);
		if(intent != null) {
			context.startActivity(intent);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_activity_dic"));

		progressBar = (ProgressBar) findViewById(RManager.getID(this,"pb_loading"));

		// -1 means the extra is missing, so the activity finishes before the action bar is set up.
		// Other indexes, such as 2, add no fragment but still get the back arrow.
		int tab = getIntent().getIntExtra("TAB_IDX", -1);
		if(tab == -1){
			finish();
			return;
		}else if(tab == 1){
			getSupportFragmentManager().beginTransaction()
			   .add(RManager.getID(this,"fragment_place"),new DicTabFragment(),"TabDic").commit();
		} else if(tab == 4) {
			// Defaults to option 0 when the extra is absent.
			int option = getIntent().getIntExtra(TAB_SEARCH_OPTION, 0);
			SearchTabFragment fragment = new SearchTabFragment();
			fragment.setTabSearchOption(option);
			getSupportFragmentManager().beginTransaction()
					.add(RManager.getID(this,"fragment_place"),fragment,"TabSearch").commit();
			getSupportActionBar().setTitle(RManager.getText(this, "fassdk_tab_search"));
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(RManager.r(this, "drawable", "fassdk_back_bt"));
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation runs the same handling as the back key.
		onBackPressed();
		return super.onSupportNavigateUp();
	}


}
