/*
 * Activity that registers, renames or deletes the game player and reports the logon state back to
 * its caller. The static launchers mark the intent with PARAM_LOGIN or PARAM_LOGOUT, and
 * handleLaunchParams reads that mark after onCreate inflates the loading layout. Login shows a
 * nickname dialog. It then either renames the stored player or builds a new one from the config
 * UUID and the weekly score, taking the server's score if that player exists. The result is sent
 * through PlayerManager. The submit, cancel, dismiss and logout paths end in finishWithResult,
 * which returns RESULT_OK only if a player is logged on at that point.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lantatix.finead.config.FineADConfig;
import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.client.data.PlayerData;
import com.ralvarel.english.util.ScreenPreference;

import score.AttendanceScoreManager;
import game.PlayerManager;
import game.ResultListener;
import game.ResultMessage;

/**
 * Registers, updates or deletes the game player.
 *
 */
public class GameLoginActivity extends BaseGameActivity {

	/**
	 * Request code used by startGameLoginForResult; callers match it in onActivityResult.
	 */
	public final static int REQUEST_LOGIN = 57;				//RequestCode login
	
    /**
     * Start Login Activity
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, GameLoginActivity.class);        
      //외부에서 Activity 시작을 위함..
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * Like startActivity, but with a caller-chosen request code and likewise without a PARAM_
     * extra.
     */
    public static void startActivityForResult(Activity activity, int requestCode){
        Intent intent = new Intent(activity, GameLoginActivity.class);        
      //외부에서 Activity 시작을 위함..
        if(!(activity instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    
    /**
     * Game Login 시작
     */
    public static void startGameLogin(Context context){
    	Intent intent = new Intent(context, GameLoginActivity.class);

        //외부에서 Activity 시작을 위함..
        if(!(context instanceof Activity)){
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
    	// Only whether the extra is empty is checked, so its actual value does not matter.
    	intent.putExtra("PARAM_LOGIN", "PARAM_LOGIN");        	    	
    	context.startActivity(intent);
    }
    
    /**
     * Start game login
     */
    public static void startGameLoginForResult(Activity activity){
    	Intent intent = new Intent(activity, GameLoginActivity.class);

        //외부에서 Activity 시작을 위함..
        if(!(activity instanceof Activity)){
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
    	intent.putExtra("PARAM_LOGIN", "PARAM_LOGIN");
    	// The caller receives RESULT_OK or RESULT_CANCELED under REQUEST_LOGIN.
    	activity.startActivityForResult(intent, REQUEST_LOGIN);
    }
    
    
    /**
     * Start game logout
     */
    public static void startGameLogout(Context context){
    	Intent intent = new Intent(context, GameLoginActivity.class);

        //외부에서 Activity 시작을 위함..
        if(!(context instanceof Activity)){
        	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    	intent.putExtra("PARAM_LOGOUT", "PARAM_LOGOUT");        	    	
    	context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	//full screen
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try{
            getSupportActionBar().hide();
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
        
        setContentView(RManager.getLayout(this, "fassdk_view_game_login"));
        // Assigned here so that showLoading and the inherited loading helpers have a view to
        // change.
        progressBar = (ProgressBar) findViewById(RManager.getID(this, "pb_loading"));
        try{
            getSupportActionBar().hide();
        }catch(Exception e){
            LogUtil.printStackTrace(e);
        }
        // Called last, because the login and logout paths use context (set in the parent onCreate)
        // and progressBar.
        handleLaunchParams();
    }

    protected void handleLaunchParams(){
    	// Logout takes priority when both extras are present. With neither extra, no dialog or
    	// request is started.
    	if(!TextUtils.isEmpty(getIntent().getStringExtra("PARAM_LOGOUT"))){
			logout();
		}else if(!TextUtils.isEmpty(getIntent().getStringExtra("PARAM_LOGIN"))){
			showNicknameDialog();
		}
    }

    /**
     * Set just before the positive button dismisses the dialog. The dismiss listener then leaves
     * finishing to the network callback instead of finishing at once.
     */
    private boolean pendingSubmit = false;
	/**
     * Display login dialog box
     */
    private void showNicknameDialog(){    	
    	// isLogon chooses between renaming, which prefills the current name and labels the button
    	// save, and registering a new player.
    	final boolean isLogon = ScreenPreference.getInstance(context).isLogon(); //Check login
    	
        AlertDialog.Builder builder = new AlertDialog.Builder(context);                
        builder.setTitle(RManager.getText(context, "fassdk_nick_name_title"));
                        
        final View dialogView = RManager.getLayout(context, "fassdk_user_nick_dialog");
        final EditText editText = (EditText) dialogView.findViewById(RManager.r(context, "id", "et_nickname"));
                
        //Set the name for update.
        if(isLogon){
        	try{
        		editText.setText(ScreenPreference.getInstance(context).getMyInfo().getPlayerName());
        	}catch(Exception e){
        		LogUtil.w("BaseBannerActivity", e.getMessage());
        	}
        }
        
        builder.setView(dialogView);
        
        final String smNewPlayer = RManager.getText(context, "fassdk_nick_name_register");
		String menu = smNewPlayer;
		
		if(isLogon){
			menu = RManager.getText(context, "fassdk_screen_save");
		}
        
        builder.setPositiveButton(menu, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				String nickName = editText.getText().toString();
				// An empty name only shows a toast. The AlertDialog button still closes the
				// dialog, and because pendingSubmit is false, the dismiss listener on API 17 and
				// later finishes the activity.
				if(TextUtils.isEmpty(nickName)){
					Toast.makeText(context, RManager.getText(context, "fassdk_nick_name_title"), Toast.LENGTH_LONG).show(); //닉네임을 입력해주시기 바랍니다.
				}else{
					pendingSubmit = true;
					dialog.dismiss();
					
					showLoading(true);                //Loading display
					
					FineADConfig fineADConfig = FineADConfig.getInstance(context);
					final PlayerManager playerManager = PlayerManager.getInstance(context);
					
					if(isLogon){
						LogUtil.e("[GoogleGameHelper]", "isLogon user");
						//First confirm valid player ID
						PlayerData player = playerManager.checkValidMyPlayerID(ScreenPreference.getInstance(context).getMyInfo());
						player.setPlayerName(nickName);
						updatePlayerInfo(player);
						
					}else{
						//New user
						final PlayerData data = new PlayerData();
						data.setPlayerName(nickName);
						// A new player starts with the local weekly attendance score and the
						// config UUID as its id. If the server already knows that id, its score
						// replaces the local one; for example, a local 10 and a server 40 give 40.
						data.score = AttendanceScoreManager.getInstance(context).getWeeklyScore();
						data.player_id = fineADConfig.getUUID();
						LogUtil.e("[GoogleGameHelper]", "new user use UUID : " + data.player_id);

                        playerManager.doGetPlayerInfo(data.player_id, new ResultListener() {
                            @Override
                            public void onResult(ResultMessage resultMessage) {
                                super.onResult(resultMessage);
                                if (resultMessage.isOK()) {
                                    try {
                                        PlayerData networkData = (PlayerData) resultMessage.getResultData();
                                        if (networkData != null) {
                                            data.score = networkData.score;
                                        }
                                    } catch (Exception e) {
                                        LogUtil.printStackTrace(e);
                                    }

                                }

                                // Runs even when the lookup fails, so a new player is still sent
                                // with the local score.
                                updatePlayerInfo(data);
                            }
                        });

					}					
				}
			}
		});
        
        builder.setNegativeButton(RManager.getText(context, "fassdk_btn_cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Finishes right away. The dismiss listener may also call finishWithResult,
				// because pendingSubmit is still false.
				finishWithResult();
			}
		});
        
        // AlertDialog.Builder.setOnDismissListener exists only from API 17.
        if(Build.VERSION.SDK_INT >= 17) {
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Back press or an outside touch ends here with pendingSubmit false, so the
                    // activity finishes with the current logon state.
                    if (!pendingSubmit) {
                        finishWithResult();
                    }
                }
            });
        }
        
        AlertDialog alertDialog = builder.create();
        editText.requestFocus();
        
        // Opens the keyboard together with the dialog, so the focused nickname field can be typed
        // into at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();          
    }
    
    /**
     * If logged on, the server-side player is deleted and the stored player cleared, whatever the
     * delete returns, so finishWithResult reports RESULT_CANCELED.
     */
    protected void logout(){    	
        final PlayerManager playerManager = PlayerManager.getInstance(context);
        ScreenPreference pref = ScreenPreference.getInstance(context);
        
        if(pref.isLogon()){
        	//Delete user 
        	playerManager.doDelPlayer(pref.getMyInfo().player_id, new ResultListener(){
				public void onResult(ResultMessage resultMessage) {
					super.onResult(resultMessage);
					ScreenPreference.getInstance(context).setMyInfo(null);
					finishWithResult();
				}        		
        	});
        }else{
        	finishWithResult();
        }
    }
    
    /**
     * Update player information.
     */
    private void updatePlayerInfo(PlayerData player){
    	PlayerManager playerManager = PlayerManager.getInstance(context);
    	playerManager.doUpdatePlayerInfo(player, new ResultListener(){
			public void onResult(ResultMessage resultMessage) {
				super.onResult(resultMessage);
				
				// On success, the server's copy becomes the stored player. On failure nothing is
				// stored. Either way finishWithResult follows.
				if(resultMessage.isOK()){
					try{
						PlayerData data = (PlayerData) resultMessage.getResultData();
						ScreenPreference pref = ScreenPreference.getInstance(context);
						
						//업데이트
						if(!pref.isLogon()){
							AttendanceScoreManager.getInstance(context).setScore(data.score);
						}
						pref.setMyInfo(data);
					}catch(Exception e){
						LogUtil.printStackTrace(e);
					}    					
				}
				
				finishWithResult();
			}			
    	}); 
    }
        	    
    /**
     * The result comes from the stored state, not from the last call. For example, a failed rename
     * by a logged-on player still returns RESULT_OK.
     */
    private void finishWithResult(){    	
    	int result = Activity.RESULT_CANCELED;
    	
    	if(ScreenPreference.getInstance(context).isLogon()){
    		result = Activity.RESULT_OK;
    	}
    	
		setResult(result);
		finish();
    }

    /**
     * Posted through the inherited handler so network callbacks can toggle it. INVISIBLE, unlike
     * the GONE used by hideLoading, keeps the bar's layout space.
     */
    private void showLoading(final boolean isVisible){
        handler.post(new Runnable(){
            public void run() {
                if(isVisible){
                	progressBar.setVisibility(View.VISIBLE);
                }else{
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
