/*
 * Shows one player's achievement page, opened with a "player_id" extra. loadAchievement fetches
 * that player's data, favorites, comments and trophies in one request, and its callback fills the
 * header, the two achievement grids and the comment list. Most actions depend on the player field,
 * which is set in that callback. When the shown player is not the logged-in user, the page scores
 * the visit, and favoriting or commenting sends a request whose successful reply replaces the
 * local list and adds or removes points through showGainScore. On the user's own page, a logout
 * button appears and the visit count is checked for an unlock.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantatix.fineadscreensdk.activity.view.ProfilePictureView;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.AchievementData;
import com.ralvarel.english.client.data.AchievementList;
import com.ralvarel.english.client.data.CommentData;
import com.ralvarel.english.client.data.FavoriteData;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.util.CacheManager;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ToastManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import game.AchievementManager;
import score.AttendanceScoreManager;
import game.NetworkManager;
import game.ResultMessage;
import game.ResultListener;
import adapter.AchievementAdapter;

/**
 * 유저업적 설명페이지
 */
public class AchievementActivity extends BaseGameActivity implements OnClickListener{
	
	/**
	 * Opens the page with enterAction 0, so no "enter_action" extra is written.
	 */
	public static void startActivityForAchievement(Context context, String playerID){
		startActivityForAchievement(context, playerID, 0);
	}
	
	/**
	 * The extra is stored only when enterAction is nonzero, and loadAchievement reads it with a
	 * default of 0, so passing 0 and leaving it out behave the same. A value of 2 makes the page
	 * scroll to the bottom three seconds after the data arrives.
	 */
	public static void startActivityForAchievement(Context context, String playerID, int enterAction){
		Intent intent = new Intent(context, AchievementActivity.class);
		intent.putExtra("player_id", playerID);
		if(enterAction!=0){
			intent.putExtra("enter_action", enterAction);
		}
		context.startActivity(intent);
	}
	
	
	/**
	 * Stays null until the load callback sets it; showGainScore, countVisit and checkVisitUnlock
	 * return early while it is null.
	 */
	private PlayerData player = null;
	
	private TextView initialView;
	private TextView userNameView;
	private TextView totalScoreView;
	private ScrollView contentScroll;
	
	private TextView favoriteCountView;
	private TextView commentCountView;
	private LinearLayout commentListLayout;
	private LinearLayout commentLayout;
	private EditText commentInput;
	
	/**
	 * Each successful add or remove replaces the whole contents with the list the server returns.
	 * isFavorite scans this list to choose which request toggleFavorite sends.
	 */
	private ArrayList<FavoriteData> favorites = new ArrayList<FavoriteData>();
	/**
	 * Holds the last doGetUserAchievement result; its trophy list is rewritten in place before it
	 * is shown.
	 */
	private AchievementList achievementList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Application icon & title bar hide
        try{
	        // A failure here is only logged, so the page still builds without the bar hidden.
	        getSupportActionBar().hide();
        }catch(Exception e){
        	LogUtil.printStackTrace(e);
        }
        
        // Layouts and view ids are looked up by name through RManager, so each name used in this
        // class must exist in the app's resources.
        View layoutView = RManager.getLayout(context, "fassdk_view_achievement");
        setContentView(layoutView);
        
        progressBar = (ProgressBar)findViewById(RManager.getID(this, "pb_loading"));
        
        initialView = (TextView)findViewById(RManager.getID(this, "tv_initial"));
        userNameView = (TextView)findViewById(RManager.getID(this, "tv_user_name"));
        // Tapping the name opens the game login screen, whichever player's page is shown.
        userNameView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameLoginActivity.startGameLogin(context);
			}
		});
        totalScoreView = (TextView)findViewById(RManager.getID(this, "tv_total_score"));
        // The user's own page offers logging out of the game (the player is deleted); the page closes.
        findViewById(RManager.getID(this, "bt_logout")).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GameLoginActivity.startGameLogout(context);
				finish();
			}
		});
        contentScroll = (ScrollView)findViewById(RManager.getID(this, "sv_content"));
        // The favorite, comment and send buttons share this activity as their listener and are
        // told apart by id in onClick.
        findViewById(RManager.getID(this, "bt_favorite")).setOnClickListener(this);
        favoriteCountView = (TextView)findViewById(RManager.getID(this, "tv_favorite_cnt"));
        
        findViewById(RManager.getID(this, "bt_comment")).setOnClickListener(this);
        commentCountView = (TextView)findViewById(RManager.getID(this, "tv_comment_cnt"));
        commentListLayout = (LinearLayout)findViewById(RManager.getID(this, "ll_comment_list"));
        
        commentLayout = (LinearLayout)findViewById(RManager.getID(this, "ll_comment"));
        commentInput = (EditText)findViewById(RManager.getID(this, "et_comment"));
        findViewById(RManager.getID(this, "bt_send")).setOnClickListener(this);
        
        // Loading starts only after every view field is bound, because the network callback writes
        // into these views.
        loadData();
        
    }
    
    /**
     * The checks run in this order: empty text, then a repeat of the comment cached for this
     * player, then login. The request is sent only if all three pass. Example: after a successful
     * send, sending the same text to the same player shows the "already" toast and sends nothing,
     * because the success path cached that text.
     */
    private void submitComment() {
    		
    		final String comment = commentInput.getText().toString();
    		if (TextUtils.isEmpty(comment)) {
    			ToastManager.showToast(context, RManager.getStringID(context, "fassdk_str_input_comment"), Toast.LENGTH_LONG, Gravity.CENTER);
    			return;
    		}
    		
    		if(CacheManager.getInstance(context).isAddedAchievementComment(player.player_id, comment)) {
    			ToastManager.showToast(context, RManager.getStringID(context, "fassdk_str_input_comment_already"), Toast.LENGTH_LONG, Gravity.CENTER);
        		return;
    		}
    		
    		// A logged-off user has no player to send the comment from, so the login screen opens.
    		if(!ScreenPreference.getInstance(context).isLogon()) {
    			GameLoginActivity.startGameLogin(context);
    			return;
    		}
    		
    		try{
    			// The comment goes from the logged-in user's player ID to the page's player ID.
    			NetworkManager.getInstance(context).doAddComment(player.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id, comment, new ResultListener() {
    			    
    			    @Override
    			    public void onResult(ResultMessage result) {
    				    if(result.isOK()){
    				    	// Caching the text here is what the duplicate check at the top of this
    				    	// method compares against.
    				    	CacheManager.getInstance(context).setLastAchievementComment(player.player_id, comment);
    						// The reply carries the full refreshed comment list, which replaces
    						// what is shown and updates the count.
    						ArrayList<CommentData> comments = (ArrayList<CommentData>)result.getResultData();
    						showComments(comments);
    						
    						// The input was open while typing, so toggling here hides it, clears
    						// it and closes the keyboard.
    						toggleCommentInput();
    						
    						AttendanceScoreManager asm = AttendanceScoreManager.getInstance(context);
    						// Commenting earns getGainScore(10); showGainScore gives nothing on
    						// the user's own page.
    						showGainScore(asm.getGainScore(10),RManager.getText(context, "fassdk_str_add_comment"));
    				    }else{
    				    	ToastManager.showToast(context, RManager.getStringID(context, "fassdk_str_failed_request"), Toast.LENGTH_LONG, Gravity.CENTER);
    				    }
    			        super.onResult(result);
    			    }
    			});
    		}catch(Exception e){
        		LogUtil.printStackTrace(e);
        	}
    }
    
    /**
     * The own-page check runs first. After that, whether the request adds or removes depends on
     * whether the logged-in user's ID appears among the from_player IDs in favorites. Any
     * exception, including one from a missing player, is only logged.
     */
    private void toggleFavorite(){
    	try{
	    	if(ScreenPreference.getInstance(context).isMe(player)){
	    		ToastManager.showToast(context, RManager.getStringID(context, "fassdk_str_cannot_add_favorite_yourself"), Toast.LENGTH_LONG, Gravity.CENTER);
	    		return;
	    	}
	    	
	    	if(isFavorite(ScreenPreference.getInstance(context).getMyInfo().player_id)){
	    	    NetworkManager.getInstance(context).doDelFavorite(player.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id, new ResultListener() {
	    		
					@Override
					public void onResult(ResultMessage result) {
						if (result.isOK()) {
							if (favorites != null) {
								favorites.clear();
								favorites.addAll((ArrayList<FavoriteData>) result.getResultData());
							}
							
							// The count is the size of the list the server returned, not the old
							// count plus or minus one.
							updateFavoriteCount();
							
							AttendanceScoreManager asm = AttendanceScoreManager.getInstance(context);
							// Removing a favorite passes -10, which makes showGainScore use the
							// lose toast.
							showGainScore(asm.getGainScore(-10),RManager.getText(context, "fassdk_str_disfavorite"));
						}
						super.onResult(result);
					}
				});
	    	}else{
	    	    NetworkManager.getInstance(context).doAddFavorite(player.player_id, ScreenPreference.getInstance(context).getMyInfo().player_id, new ResultListener() {
	    		
					@Override
					public void onResult(ResultMessage result) {
						if (result.isOK()) {
							if (favorites != null) {
								favorites.clear();
								favorites.addAll((ArrayList<FavoriteData>) result.getResultData());
							}
							updateFavoriteCount();
							AttendanceScoreManager asm = AttendanceScoreManager.getInstance(context);
							showGainScore(asm.getGainScore(10),RManager.getText(context, "fassdk_str_favorite"));
						}
						super.onResult(result);
					}
				});
	    	}
    	}catch(Exception e){
    		LogUtil.printStackTrace(e);
    	}
    }
    
    @Override
	public void onClick(View v) {
		// Ids are resolved by name on every click, in the same way they were resolved when the
		// listeners were attached.
		if (v.getId() == RManager.getID(this, "bt_favorite")) {
			toggleFavorite();
		} else if (v.getId() == RManager.getID(this, "bt_comment")) {
			toggleCommentInput();
		} else if (v.getId() == RManager.getID(this, "bt_send")) {
			submitComment();
		}
	}

    /**
     * Without a player ID the activity closes at once and nothing is requested.
     */
    protected void loadData() {
        String playerID = getIntent().getStringExtra("player_id");
        if (TextUtils.isEmpty(playerID)) {
            finish();
            return;
        }
		
		loadAchievement(playerID);
    }

    /**
     * Runs once the page's player is known (the visit score, visit count and unlock need it).
     */
    private void onPlayerLoaded() {
		// Every time the data loads, the visit earns getGainScore(10); showGainScore drops it on
		// the user's own page.
		AttendanceScoreManager asm = AttendanceScoreManager.getInstance(context);
		showGainScore(asm.getGainScore(10),RManager.getText(this, "fassdk_str_visit_achievement"));
		
		// The two calls never both act: countVisit runs only for another player's page while
		// logged in, and checkVisitUnlock runs only on the user's own page.
		countVisit();
		checkVisitUnlock();
    }
    
    /**
     * Nothing happens while the player is unknown or on the user's own page. addScore returning -1
     * is treated as a rejection and shows the invalid-run toast. Any other return value formats
     * the toast with the message, the amount and the weekly score. Example: amount -10 picks the
     * lose text and shows "-10".
     */
    private void showGainScore(long amount,String message){
    		
    		if(player==null) return;
    		if(ScreenPreference.getInstance(context).isMe(player)) return;
    	
    	AttendanceScoreManager asm = AttendanceScoreManager.getInstance(context);
        if(asm.addScore(amount)!=-1)
        {
        	// A lost amount (removed favorite) already carries its minus sign.
        	String szMessage = String.format(RManager.getText(context, amount < 0 ? "fassdk_str_lose_toast" : "fassdk_str_know_toast"), message, Long.toString(amount), Long.toString(asm.getWeeklyScore()));
        	ToastManager.showToast(context, szMessage, Toast.LENGTH_LONG, Gravity.CENTER);
        }else{
            ToastManager.showToast(context, RManager.getText(context, "fassdk_alert_invalid_run_score"), Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    private void loadAchievement(String playerID) {
   	 	
		// The loading indicator is hidden near the end of the OK branch, after the grids are
		// bound.
		showLoading2();
		NetworkManager.getInstance(context).doGetUserAchievement(playerID, new ResultListener() {
			
			@Override
			public void onResult(ResultMessage result) {
				// This listener calls the base onResult first; the other listeners in this class
				// call it last.
				super.onResult(result);
				if (result.isOK()) {
					
					achievementList = (AchievementList) result.getResultData();
					// Player, favorites and comments are each filled inside their own try, so a
					// missing part only logs a warning and the rest still shows.
					try{
						player = achievementList.player;
						showPlayer(player);
					}catch (Exception e) {
						LogUtil.w("AchievementActivity", e.getMessage());
					}
					// This runs even if showPlayer threw; the helpers it calls check player for
					// null themselves.
					onPlayerLoaded();
					
					if(favorites!=null){
						favorites.clear();
						try{
							favorites.addAll(achievementList.favorite);
							updateFavoriteCount();
						}catch (Exception e) {
							LogUtil.w("AchievementActivity", e.getMessage());
						}
					}
					
					try{
						showComments(achievementList.comment);
					}catch (Exception e) {
						LogUtil.w("AchievementActivity", e.getMessage());
					}
					
					AchievementManager am = AchievementManager.getInstance(context);
					
					if (achievementList != null) {
					    // keep the default trophy order, using the player's own entry where one exists
					    ArrayList<AchievementData> trophyList  = am.getDefaultTrophyList();
					    ArrayList<AchievementData> list = new ArrayList<AchievementData>();
					    for (int i=0; i<trophyList.size(); i++) {
						boolean fined = false;
						for (int j=0; j<achievementList.achievement_trophy.size(); j++) {
						    if (achievementList.achievement_trophy.get(j).achievementID.equals(trophyList.get(i).achievementID)) {
							list.add(achievementList.achievement_trophy.get(j));
							fined = true;
							break;
						    }
						}
						if (!fined) {
						    list.add(trophyList.get(i));
						}
					    }
					    
					    achievementList.achievement_trophy = list;
					    
					    // Where AchievementManager knows the ID, the name and description are
					    // overwritten with its local text; entries it does not know keep theirs.
					    for (int i=0; i<achievementList.achievement_trophy.size(); i++) {
						AchievementData info = am.getAchievementInfo(achievementList.achievement_trophy.get(i).achievementID);
						if (info != null) {
						    achievementList.achievement_trophy.get(i).name = info.name;
						    achievementList.achievement_trophy.get(i).description = info.description;
						}
					    }
					    showAchievementList(achievementList);
					}
					hideLoading();
					// Enter action 2 scrolls to the comments once the content has been laid out.
					if (getIntent().getIntExtra("enter_action", 0) == 2) {
						scrollToBottom(3000);
					}
				}
			}
		});   
	}
    
    /**
     * The scroll is posted to the scroll view and runs after delay milliseconds; a failure to post
     * is only logged.
     */
    private void scrollToBottom(long delay) {
    	
    	try{
	    	contentScroll.postDelayed(new Runnable() {
				@Override
				public void run() {
					contentScroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}, delay);
    	}catch (Exception e) {
    		LogUtil.w("scrollToBottom" , e.getMessage());
		}
    	
    }
    
    /**
     * Type 1 sets the ranking title, and any other type sets the trophy title. Because the grid
     * sits inside a ScrollView, its height is computed here and set explicitly instead of being
     * left to the grid.
     */
    private void bindSection(LinearLayout sectionLayout, ArrayList<AchievementData> data, int type){
    	
	
	    TextView titleView = (TextView)sectionLayout.findViewById(RManager.getID(this, "tv_title"));
	    if (type == 1) {
		titleView.setText(RManager.getText(context, "fassdk_str_ranking_achievement"));
	    } else {
		titleView.setText(RManager.getText(context, "fassdk_str_trophy_achievement"));
	    }
	    
	    GridView achievementGridView = (GridView)sectionLayout.findViewById(RManager.getID(this, "gv_ranking"));
	    TextView noContentsView = (TextView)sectionLayout.findViewById(RManager.getID(this, "tv_no_contents"));
	    
	    if(data.isEmpty()){
	    	achievementGridView.setVisibility(View.GONE);
	    	noContentsView.setVisibility(View.VISIBLE);
	    }else{
	    	achievementGridView.setVisibility(View.VISIBLE);
	    	noContentsView.setVisibility(View.GONE);
	    	
	    	AchievementAdapter achievementAdapter = new AchievementAdapter(context);
	    	achievementGridView.setAdapter(achievementAdapter);
	    	achievementAdapter.setData(data);
	    	
	    	// measure one item per row of three to size the grid inside the scroll view
	    	int totalHeight = 0;
			// The grid's current width is used as the upper bound for measuring each item.
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(achievementGridView.getWidth(), View.MeasureSpec.AT_MOST);
			int heightMeasureSpec = 0;
			int height = 0;
	
			// Only items 0, 3, 6 and so on are measured, one per row, on the assumption of three
			// per row. The i >= 0 test stops the loop if i overflows. Example: 7 items measure
			// items 0, 3 and 6, giving three rows.
			for (int i = 0; i < achievementAdapter.getCount() && i >= 0; i += 3) {
				View listItem = null;
				try{
					listItem = achievementAdapter.getView(i, null, achievementGridView);
				    listItem.measure(widthMeasureSpec, heightMeasureSpec);
				    height = listItem.getMeasuredHeight();
				}catch(Exception ex){
					LogUtil.w("AchievementActivity", ex.getMessage());
				}
	
			    // If measuring throws, height keeps the previous row's value, and that value is
			    // added again.
			    totalHeight += height;
			}
	    	
	    	ViewGroup.LayoutParams params = achievementGridView.getLayoutParams();
		    // One vertical spacing is added per full row, and one more if there is a partial row.
		    // Example: 7 items, 3 columns, spacing 8 gives 7/3 = 2 spacings (16), plus 8 for the
		    // remainder, so totalHeight + 24.
		    params.height = totalHeight + ((achievementAdapter.getCount() / achievementGridView.getNumColumns())) * achievementGridView.getVerticalSpacing();
		    if(achievementAdapter.getCount() % achievementGridView.getNumColumns() != 0)
		    	params.height += achievementGridView.getVerticalSpacing();
		
		    achievementGridView.setLayoutParams(params);
		    achievementGridView.requestLayout();
	    }
    }

    /**
     * The ranking section gets getAchievementData(1) and the trophy section gets
     * getAchievementData(2); the matching type picks each title.
     */
    private void showAchievementList(AchievementList achievementList){
    	if (achievementList == null) {
	    	return;
	    }

	    LinearLayout rankingLayout = (LinearLayout)findViewById(RManager.getID(this, "ll_ranking"));
	    bindSection(rankingLayout, achievementList.getAchievementData(1), 1);
	    
	    LinearLayout trophyLayout = (LinearLayout)findViewById(RManager.getID(this, "ll_trophy"));
	    bindSection(trophyLayout, achievementList.getAchievementData(2), 2);
    }

    /**
     * The list is rebuilt from scratch on each call. An empty list hides the layout, but the count
     * still shows 0.
     */
    private void showComments(ArrayList<CommentData> comments){
    	
    	commentListLayout.removeAllViews();
    	if(comments.isEmpty()){
    		commentListLayout.setVisibility(View.GONE);
    	}else{
    		commentListLayout.setVisibility(View.VISIBLE);
    	}
    	
    	LinearLayout.LayoutParams listLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		for(CommentData comment : comments){
			
			View listItemLayout = (View)RManager.getLayout(context, "fassdk_archievement_list_item_reply");
			
			// A comment with no from_player is shown under the unknown-player text.
			String nick_name = RManager.getText(context, "fassdk_str_unknown_player");
			if(comment.from_player!=null){
				nick_name = comment.from_player.getPlayerName();
			}
			
			TextView nickNameView = (TextView)listItemLayout.findViewById(RManager.getID(this, "tv_nickname"));
			nickNameView.setText(nick_name);
			
			ProfilePictureView playerPicView = (ProfilePictureView)listItemLayout.findViewById(RManager.getID(this, "tv_profile_image"));
			playerPicView.setNickname(nick_name);
			
			// The name's color comes from the picture view after setNickname, so it matches that
			// nickname's profile color.
			nickNameView.setTextColor(playerPicView.getProfileColor());
			
			View playerGradeIcon = listItemLayout.findViewById(RManager.getID(this, "iv_profile_grade"));
			playerGradeIcon.setVisibility(View.GONE);
			
			// register_date is treated as epoch milliseconds and formatted with the default locale
			// and time zone.
			SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		    Date date = new Date();
		    date.setTime(comment.register_date);
			
			TextView writeTimeView = (TextView)listItemLayout.findViewById(RManager.getID(this, "tv_writetime"));
			writeTimeView.setText(dataFormat.format(date));
			
			TextView contentView = (TextView)listItemLayout.findViewById(RManager.getID(this, "tv_content"));
			contentView.setText(comment.comment);
			
			commentListLayout.addView(listItemLayout, listLayoutParams);
		}

		commentCountView.setText(Integer.toString(comments.size()));
    }
    
    /**
     * A null favorites list counts as 0.
     */
    private void updateFavoriteCount(){
    	int favoriteCount = 0;
    	if(favorites!=null){
    		favoriteCount = favorites.size();
    	}
    	favoriteCountView.setText(Integer.toString(favoriteCount));
    }
    
    /**
     * IDs are compared ignoring case. Null entries and entries without from_player are skipped,
     * and any exception gives false.
     */
    private boolean isFavorite(String playerID){
    	if(playerID==null) return false;
    	
    	try{
    		if(favorites==null) return false;
    		for(FavoriteData favorite : favorites){
    			if(favorite==null) continue;
    			if(favorite.from_player==null) continue;
    			if(playerID.equalsIgnoreCase(favorite.from_player.player_id)) return true;
    		}
    		
    	}catch(Exception e){
    		LogUtil.w("AchievementActivity", e.getMessage());
    	}
    	return false;
    }
    
    /**
     * An empty name shows "-" in both the initial and the name views. Otherwise the initial is the
     * first character of the upper-cased name; for example, "abc" shows "A".
     */
    private void showPlayer(PlayerData player){
    		
    		String userName = player.getPlayerName();
    		initialView = (TextView)findViewById(RManager.getID(this, "tv_initial"));
    		if (TextUtils.isEmpty(userName)) {
    			initialView.setText("-");
    			userNameView.setText("-");
    		} else {
    			char c = userName.toUpperCase(Locale.getDefault()).charAt(0);
    			initialView.setText("" + c);
    			userNameView.setText(userName);
    		}
    	
    		NumberFormat nf = NumberFormat.getInstance();
    		// The score uses the default locale's grouping; for example, 12345 becomes "12,345" in
    		// English locales.
    		totalScoreView.setText(String.format(RManager.getText(context, "fassdk_str_total_score_format"), nf.format(player.score)));
    		// Logout is visible only when the shown player is the logged-in user.
    		findViewById(RManager.getID(this, "bt_logout")).setVisibility(ScreenPreference.getInstance(context).isMe(player) ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The comment layout's visibility is the toggle state. Hiding it also clears the text and
     * closes the keyboard. Showing it focuses the input, forces the keyboard open and scrolls down
     * after 500 ms so the input can be seen.
     */
    private void toggleCommentInput() {
		if (commentLayout.getVisibility() == ViewGroup.VISIBLE) {
			commentLayout.setVisibility(ViewGroup.GONE);
			commentInput.setText("");
			
			InputMethodManager ipm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			ipm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		} else {
			commentLayout.setVisibility(ViewGroup.VISIBLE);
			commentInput.requestFocus();
			
			InputMethodManager ipm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			ipm.showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
			scrollToBottom(500);
		}
	}
    
    /**
     * Sends the logged-in user's visit to the page's player. The reply gets only the base
     * handling.
     */
    private void countVisit(){
    	
    	if(player==null) return;
    	
    	if(ScreenPreference.getInstance(context).isMe(player)) return;
    	
    	// A logged-off user has no player to count the visit from.
    	if(!ScreenPreference.getInstance(context).isLogon()) return;
    	
    	PlayerData user = ScreenPreference.getInstance(context).getMyInfo();
        NetworkManager.getInstance(context).addAchievementVisitCount(player.player_id, user.player_id, new ResultListener() {
			
			@Override
			public void onResult(ResultMessage result) {
			    super.onResult(result);
			}
	});
    }
    
    /**
     * Runs only on the user's own page. It fetches the visit count and asks AchievementManager for
     * an achievement ID for that count. A non-empty ID opens the unlock screen with the count.
     */
    private void checkVisitUnlock(){
    	if(player==null) return;
    	
    	if(!ScreenPreference.getInstance(context).isMe(player)) return;
    	
        NetworkManager.getInstance(context).getAchievementVisitCount(player.player_id, new ResultListener() {
			
			@Override
			public void onResult(ResultMessage result) {
			    
				Object data = result.getResultData();
				// The instanceof check skips the unlock when the reply is not an Integer, so a
				// count of another type never reaches the cast.
				if(result.isOK() && data instanceof Integer){
					int visitCount = (Integer) data;
					
					String visitAchievementID = AchievementManager.getInstance(context).getAchievementVisitID(visitCount);
					if(!TextUtils.isEmpty(visitAchievementID)){
						AchievementUnlockActivity.startActivityForAchievementVisit(context, visitCount);
					}
				}
				
				super.onResult(result);
			    
			}
	});
    }
}
