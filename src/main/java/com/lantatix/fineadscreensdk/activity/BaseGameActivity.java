package com.lantatix.fineadscreensdk.activity;

import android.os.Bundle;
import android.view.Window;

/**
 * Game Activity
 */
public class BaseGameActivity extends BaseBannerActivity {

    /**
     * Operation codes shared by game activities. Keep every value distinct.
     */
    public final static int OPERATION_LOGIN = 2;				//Login 작업
    
	//Achievement write
    public final static int OPERATION_ACHIEVEMENT_WORD_MEMORIZED = 3;	//Word memorized
    public final static int OPERATION_ACHIEVEMENT_ATTENDANCE     = 4;	//출석
    public final static int OPERATION_ACHIEVEMENT_VISIT          = 5;	//방문
    public final static int OPERATION_ACHIEVEMENT_STORY          = 6;	//Complete story
    
	/**
	 * onCreate processing
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
		// Must come before super.onCreate, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//Parent 초기화 작업
		super.onCreate(savedInstanceState);

        context = this;
	}
}
