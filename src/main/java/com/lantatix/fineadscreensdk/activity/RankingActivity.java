/*
 * Each onResume asks RankManager for the current week's ranking and, on success, showRanking
 * stores it in rankInfo and rebuilds the list and the two buttons from it; the click handlers read
 * rankInfo. Reloading on every resume refreshes the screen after returning from the login or
 * address form. progressBar is assigned here but declared in the base class.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.RankData;
import com.ralvarel.english.client.data.WeeklyRankInfo;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ToastManager;

import java.text.NumberFormat;
import java.util.ArrayList;

import game.ResultListener;
import game.ResultMessage;
import rank.RankManager;

/**
 * This week's ranking from the game server. A row opens that player's page; a logged-off user
 * is offered the login; a player in the top three who has not sent a delivery address for this
 * week is offered the address form.
 */
public class RankingActivity extends BaseBannerActivity {
	/**
	 * Ranks 1 to 3 count as winning places.
	 */
	private static final int WINNERS = 3;

	private ListView rankList;
	private TextView titleText;
	private View addressButton;
	private View loginButton;
	/**
	 * Null until the first successful load; list rows exist only after showRanking has set it, so
	 * a row click always finds it.
	 */
	private WeeklyRankInfo rankInfo;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, RankingActivity.class);
		// Starting an activity from a non-activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_activity_ranking"));
		progressBar = findViewById(RManager.getID(this, "pb_loading"));
		titleText = findViewById(RManager.getID(this, "tv_title"));
		rankList = findViewById(RManager.getID(this, "lv_rank"));
		addressButton = findViewById(RManager.getID(this, "bt_address"));
		loginButton = findViewById(RManager.getID(this, "bt_login"));
		addressButton.setOnClickListener(v -> AddressInputActivity.startActivity(this, rankInfo));
		loginButton.setOnClickListener(v -> GameLoginActivity.startGameLoginForResult(this));
		rankList.setOnItemClickListener((parent, view, position, id) ->
				AchievementActivity.startActivityForAchievement(this, rankInfo.rank.get(position).player.player_id));
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadRanking();
	}

	private void loadRanking() {
		showLoading2();
		RankManager.getInstance(this).doGetCurrentWeeklyRankInfo(new ResultListener() {
			@Override
			public void onResult(ResultMessage result) {
				super.onResult(result);
				hideLoading();
				// A failed request or empty data only shows a toast and leaves the last list and
				// buttons as they were.
				if (!result.isOK() || result.getResultData() == null) {
					ToastManager.showToast(context, RManager.getText(context, "fassdk_str_failed_request"), Toast.LENGTH_LONG, android.view.Gravity.CENTER);
					return;
				}
				showRanking((WeeklyRankInfo) result.getResultData());
			}
		});
	}

	private void showRanking(WeeklyRankInfo info) {
		rankInfo = info;
		// The week number is passed as a string into the format text.
		titleText.setText(String.format(RManager.getText(this, "fassdk_str_week_no_format"), Integer.toString(info.no)));
		ScreenPreference pref = ScreenPreference.getInstance(this);
		ArrayList<String> rows = new ArrayList<>();
		boolean winner = false;
		// Formats scores in the default locale, for example 12345 becomes "12,345" in an English
		// locale.
		NumberFormat nf = NumberFormat.getInstance();
		for (RankData row : info.rank) {
			rows.add(String.format(RManager.getText(this, "fassdk_str_rank_row_format"), Long.toString(row.rank), row.player.getPlayerName(), nf.format(row.player.score)));
			// Accumulates over all rows, so any row with rank 3 or better that belongs to the
			// current user makes winner true.
			winner |= row.rank <= WINNERS && pref.isMe(row.player);
		}
		rankList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
		loginButton.setVisibility(pref.isLogon() ? View.GONE : View.VISIBLE);
		// The address form is offered only to a winner when this week has a gift and the stored
		// winner week differs; for week 12, a stored 11 shows the button and a stored 12 hides it.
		addressButton.setVisibility(winner && info.gift != null && pref.getWinnerWeekNo() != info.no ? View.VISIBLE : View.GONE);
	}
}
