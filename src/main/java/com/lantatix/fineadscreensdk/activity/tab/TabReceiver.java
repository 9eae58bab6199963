package com.lantatix.fineadscreensdk.activity.tab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lantatix.fineadscreensdk.activity.ScreenTabActivity;

/**
 * Opens the dictionary / search tabs from the lock-screen menu: tab_dic the dictionary (tab 1),
 * tab_trans and tab_news the search tab (tab 4) with the translation (1) or news (2) option.
 * A broadcast meant for another app (package_name) is ignored.
 */
public class TabReceiver extends BroadcastReceiver {
	public static final String ACTION_DIC = "com.lantatix.fineadscreensdk.tab_dic";
	public static final String ACTION_TRANS = "com.lantatix.fineadscreensdk.tab_trans";
	public static final String ACTION_NEWS = "com.lantatix.fineadscreensdk.tab_news";

	@Override
	public void onReceive(Context context, Intent intent) {
		String target = intent.getStringExtra("package_name");
		if (!TextUtils.isEmpty(target) && !target.equals(context.getPackageName())) return;
		Intent open;
		if (ACTION_DIC.equals(intent.getAction())) {
			open = ScreenTabActivity.getStartActivityIntent(context, 1);
		} else if (ACTION_TRANS.equals(intent.getAction()) || ACTION_NEWS.equals(intent.getAction())) {
			open = ScreenTabActivity.getStartActivityIntent(context, 4);
			open.putExtra(ScreenTabActivity.TAB_SEARCH_OPTION, ACTION_TRANS.equals(intent.getAction()) ? 1 : 2);
		} else {
			return;
		}
		context.startActivity(open);
	}
}
