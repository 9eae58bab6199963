/*
 * Shows the score rules page: startActivity packs the type into the intent, and onCreate loads a
 * layout and fills its title and content views with texts that RManager looks up by resource name.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lantatix.util.RManager;

/**
 * How points are earned and how the weekly ranking works (type 2: the English word score).
 */
public class ScoreManualActivity extends BaseBannerActivity {

	public static void startActivity(Context context, int type) {
		Intent intent = new Intent(context, ScoreManualActivity.class);
		intent.putExtra("type", type);
		// A start from a non-activity context, such as a service or receiver, needs a new task; an
		// activity context opens the screen in its own task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_activity_score_manual"));
		((TextView) findViewById(RManager.getID(this, "tv_title"))).setText(RManager.getText(this, "fassdk_str_score_rules_title"));
		((TextView) findViewById(RManager.getID(this, "tv_content"))).setText(RManager.getText(this, "fassdk_str_score_rules"));
	}
}
