package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import java.util.ArrayList;

/**
 * The English app's word book: how many words are in each memorized state (all, known, don't
 * know, memorized); a row opens the word list of that state. The header buttons open the
 * dictionary, the ranking and the score rules.
 */
public class ScreenMainActivity extends BaseBannerActivity {
	/** Rows in order: whole (2), known (4), don't know (0), memorized (1). */
	private static final int[] STATES = {2, 4, 0, 1};
	private static final String[] FORMATS = {"fassdk_str_whole_count_format", "fassdk_str_known_count_format",
			"fassdk_str_dont_know_count_format", "fassdk_str_memorized_count_format"};

	private ListView stateList;

	public static Intent getStartActivityIntent(Context context, int tab) {
		Intent intent = new Intent(context, ScreenMainActivity.class);
		intent.putExtra("TAB_IDX", tab);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_activity_screen_main"));
		stateList = findViewById(RManager.getID(this, "lv_word_state"));
		stateList.setOnItemClickListener((parent, view, position, id) -> ScreenWordListActivity.startActivity(this, STATES[position]));
		findViewById(RManager.getID(this, "bt_dic")).setOnClickListener(v -> ScreenTabActivity.startActivity(this, 1));
		findViewById(RManager.getID(this, "bt_ranking")).setOnClickListener(v -> RankingActivity.startActivity(this));
		findViewById(RManager.getID(this, "bt_score_info")).setOnClickListener(v -> ScoreManualActivity.startActivity(this, 2));
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppDatabase db = AppDatabase.getDatabase(this);
		ArrayList<String> rows = new ArrayList<>();
		for (int i = 0; i < STATES.length; i++) {
			rows.add(String.format(RManager.getText(this, FORMATS[i]), Integer.toString(db.getWordDataListCount(STATES[i]))));
		}
		stateList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
	}
}
