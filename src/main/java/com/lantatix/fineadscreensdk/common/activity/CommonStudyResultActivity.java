/*
 * Shows the result screen for a finished quiz and awards its score. onCreate fills the shared
 * app-bar layout's stub with the result content, then wires up the toolbar and its centred custom
 * title, the result list, the bottom gradient and the redo and finish buttons. Subclasses then
 * call getIntentData to read the counts and compute mScore, and setScore to display it, award it
 * through AttendanceScoreManager and show the percentage. getIntentData must run after onCreate
 * because it touches redoButton, and before setScore because setScore reads mCorrectCnt and
 * mMaxProblemNum. The public setters recolour parts of the screen by resource name.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.GraphicsUtil;
import com.lantatix.util.RManager;
import com.google.android.material.appbar.AppBarLayout;

import score.AttendanceScoreManager;

/**
 * 공부하기 결과보기 공통 액티비티
 */
public class CommonStudyResultActivity extends CommonBaseActivity {


	/**
	 * Read from the "correct_count" extra in getIntentData; it feeds both the score and the
	 * percentage.
	 */
	public int mCorrectCnt = 0; //맞은 문제수
	/**
	 * Read from the "max_problem_num" extra; zero makes the score and the percentage both stay 0.
	 */
	public int mMaxProblemNum = 0; //최대문제 수
	/**
	 * Stays 0 unless getIntentData finds a positive problem count.
	 */
	public int mScore = 0;//수령한 점수

	private ViewStub commonViewStub;
	public Toolbar tb_common;
	public RecyclerView rv_common_result_list;
	private LinearLayoutManager layoutManager;
	private DrawerLayout drawerLayout;
	public RelativeLayout rl_common_study_result;
	public AppBarLayout abl_common;

	private TextView actionBarTitle; //액션바 타이틀

	private TextView finishText;
	public TextView tv_common_study_score;
	private TextView progressTitle;
	private TextView percentText;
	private Button redoButton;
	private Button finishButton;

	//헤더
	public View mHeader;
	private ViewGroup gradientLayout;
	private ViewGroup bottomLayout;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateView();
		setupViews();
	}

	/**
	 * 화면 나타내기 기본
	 */
	private void inflateView() {
		// The shared layout holds the toolbar, the drawer and the "vs_common" stub; the stub must
		// be inflated here, before setupViews looks up the views it supplies.
		setContentView(RManager.getLayout(getContext(), "fassdk_common_appbar_no_shadow"));
		// 컨텐츠 영역에 들어갈 스텁
		commonViewStub = (ViewStub) findViewById(RManager.getID(getContext(), "vs_common"));
		commonViewStub.setLayoutResource(RManager.getLayoutID(getContext(), "fassdk_common_activity_study_result"));
		commonViewStub.inflate();

	}

	/**
	 * 점수지급
	 * @param _score
	 */
	private void reportScore(int _score) {
		AttendanceScoreManager.getInstance(this).addScore(_score);
	}

	private void setupViews() {

		//drawer layout 하단 터치 이벤트에 대한 사용
		drawerLayout = (DrawerLayout) findViewById(RManager.getID(getContext(), "dl_common"));
		CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) drawerLayout.getLayoutParams();
		// Clearing the CoordinatorLayout behavior means the coordinator no longer drives this
		// child; the cast assumes the drawer's parent is a CoordinatorLayout.
		params.setBehavior(null);

		//DrawerLayout 손가락으로 스와이프하여 닫기 오픈 방지
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		tb_common = (Toolbar) findViewById(RManager.getID(getContext(), "tb_common"));
		tb_common.setBackgroundColor(Color.WHITE);
		// setActionBarSetting runs only when an action bar exists, and it is the only place
		// actionBarTitle is assigned, so handleAlphaOnTitle and setScore depend on it having run.
		setSupportActionBar(tb_common);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle("");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(getContext(), "fassdk_btn_back_whiteline"));
			setActionBarSetting(getSupportActionBar());
		}

		abl_common = (AppBarLayout) findViewById(RManager.getID(getContext(), "abl_common"));
		// Raises the app bar above the content drawn after it inside the coordinator.
		abl_common.bringToFront();

		rv_common_result_list = (RecyclerView) findViewById(RManager.getID(getContext(), "rv_common_result_list"));
		rv_common_result_list.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getContext());
		rv_common_result_list.setLayoutManager(layoutManager);
		// Deferred until after the first layout pass; before layout the list has no children and
		// the gradient check would do nothing.
		rv_common_result_list.post( new Runnable() {
			@Override
			public void run() {
				updateGradientVisibility(rv_common_result_list);
			}
		});

		rv_common_result_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView _recyclerView, int dx, int dy) {
				super.onScrolled(_recyclerView, dx, dy);
				updateGradientVisibility(_recyclerView);
			}
		});

		// The header is inflated with no parent, so its root layout params are not applied, and
		// this class never adds it to any view itself.
		mHeader = getLayoutInflater().inflate(RManager.getLayoutID(getContext(), "fassdk_common_view_study_result"), null, false);
		rl_common_study_result = mHeader.findViewById(RManager.getID(getContext(), "rl_common_study_result"));
		finishText = mHeader.findViewById(RManager.getID(getContext(), "tv_common_study_finish"));
		tv_common_study_score = mHeader.findViewById(RManager.getID(getContext(), "tv_common_study_score"));
		progressTitle = mHeader.findViewById(RManager.getID(getContext(), "tv_common_study_pb_title"));
		percentText = mHeader.findViewById(RManager.getID(getContext(), "tv_common_study_percent"));
		// The gradient and the bottom bar come from the activity content, not from the header.
		gradientLayout = findViewById(RManager.getID(getContext(), "ll_common_result_gradient"));
		bottomLayout = findViewById(RManager.getID(getContext(), "ll_common_result_bt"));

		//다시풀기 버튼
		redoButton = findViewById(RManager.getID(getContext(), "bt_common_result_redo"));
		// The shadow dimension is treated as dp and converted to pixels before it becomes the
		// elevation.
		ViewCompat.setElevation(redoButton, GraphicsUtil.dpToPixel(getContext(), ResourceLoader.createInstance(getContext()).getDimension("fassdk_common_appbar_shadow")));
		redoButton.setBackground(ContextCompat.getDrawable(this, RManager.getDrawableID(getContext(), "fassdk_outline_purple_bg")));
		redoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickRedo();
			}
		});

		//결과보기 버튼
		finishButton= findViewById(RManager.getID(getContext(), "bt_common_result_finish"));
		ViewCompat.setElevation(finishButton, GraphicsUtil.dpToPixel(getContext(), ResourceLoader.createInstance(getContext()).getDimension("fassdk_common_appbar_shadow")));
		// Recolours the finish button's existing background, so an XML shape keeps its outline and
		// corners.
		setFinishBackground("fassdk_bravolor_bottom_navigation_bg");
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The log call still runs because finish() only schedules the activity to close.
				FirebaseAnalyticsHelper.getInstance(CommonStudyResultActivity.this).writeLog("CLICK_FINISH_STUDY");
			}
		});


	}

	public void getIntentData() {

		Intent data = getIntent();
		if (data != null) {
			mCorrectCnt = data.getIntExtra("correct_count", 0);
			mMaxProblemNum = data.getIntExtra("max_problem_num", 0);
			//diem 업데이트
			if (mMaxProblemNum > 0) {
				// Each correct answer is worth 5 points, whatever the total: 7 correct gives 35.
				// With no extras both counts default to 0, which also makes the redo button hidden
				// below.
				mScore = (int)(mCorrectCnt * 5);
			}

			//점수 알림
			if (mScore > 0) {
				// Spaces become non-breaking spaces so the toast text does not wrap at them.
				Toast.makeText(getContext(), RManager.getText(getContext(), "fassdk_common_study_score_notice").replace(" ", "\u00a0"),Toast.LENGTH_SHORT).show();
			}

			//맞은 문제가 최대문제와 같을경우 다시풀기 버튼이 안보여야함
		    if (mCorrectCnt == mMaxProblemNum) redoButton.setVisibility(View.GONE);

		}
	}

	/**
	 * RecyclerView 예전 ListView 헤더에 대응
	 * @param _alpha 0~1 ==> 1에 가까우면 hide,  0에 가까우면 show
	 */
	public void handleAlphaOnTitle(float _alpha) {
		// At 0.8 or above, the header block is hidden and the title and shadow move into the app
		// bar. Below 0.8 the header shows and the app bar is flat, so the shadow appears only
		// while the compact title is visible.
		if (_alpha >= 0.8f) {
			rl_common_study_result.setVisibility(View.INVISIBLE);
			actionBarTitle.setVisibility(View.VISIBLE);
			ViewCompat.setElevation(abl_common, getResources().getDimension(RManager.getDimenID(getContext(), "fassdk_common_appbar_shadow")));
		} else {
			rl_common_study_result.setVisibility(View.VISIBLE);
			actionBarTitle.setVisibility(View.INVISIBLE);
			ViewCompat.setElevation(abl_common, 0);
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		// Home is handled by finishing, then still passed to the superclass.
		return super.onOptionsItemSelected(item);
	}



	public Context getContext() {
		return CommonStudyResultActivity.this;
	}

	private void updateGradientVisibility(RecyclerView _recyclerView) {
		try {
			// The last attached child is the lowest visible row.
			View childView = _recyclerView.getChildAt(_recyclerView.getChildCount() - 1);
			if (childView != null) {
				// Measures how far the last row reaches below the area the bottom buttons leave
				// uncovered. Example: bottom 900, list height 1000, bottom bar 150, scrollY 0
				// gives 900 − 850 = 50, so the gradient shows; 0 or less hides it.
				int heightDiff = (childView.getBottom() - (_recyclerView.getHeight() - bottomLayout.getHeight() + _recyclerView.getScrollY()));
				if (heightDiff <= 0) {
					gradientLayout.setVisibility(View.GONE);
				} else {
					gradientLayout.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception _e) {
			// A layout failure is printed rather than rethrown, so the gradient keeps its last
			// visibility.
			_e.printStackTrace();
		}
	}


	public void setActionBarSetting(ActionBar actionBar) {
		// Hides the default title and shows a centred custom title view instead; its text is
		// filled in by setScore.
		View actionbar = getLayoutInflater().inflate(RManager.getLayoutID(getContext(), "fassdk_common_view_actionbar_title"), null);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER
		);
		actionBarTitle = (TextView) actionbar.findViewById(RManager.getID(getContext(), "tv_common_actionbar_title"));
		actionBarTitle.setBackgroundResource(0);
		actionBarTitle.setTextColor(Color.WHITE);
		actionBar.setCustomView(actionbar, params);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
	}

	public void setBackgroundColor(String colorString) {
		// The toolbar and the header block get the same colour so they read as one band.
		tb_common.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
		rl_common_study_result.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}


	public void setFinishBackground(String colorString) {
		Drawable background = finishButton.getBackground();
		// A shape drawable is tinted in place to keep its shape; any other background is replaced
		// with a flat colour.
		if (background instanceof GradientDrawable) {
			GradientDrawable shapeDrawable = (GradientDrawable) background;
			shapeDrawable.setColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
		} else {
			finishButton.setBackgroundColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
		}
	}

	public void setFinishTextColor(String colorString) {
		finishText.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}

	public void setHomeAsUpIndicator(String imageString) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(getContext(), imageString));
		}
	}

	public void setPercentTextColor(String colorString) {
		percentText.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}

	public void setProblemText(int _correctCnt) {
		// The format string receives the given correct count and the stored mMaxProblemNum, so
		// getIntentData should run first.
		String problemString  = getResources().getString(RManager.getStringID(getContext(), "fassdk_common_study_finish_noti"), _correctCnt, mMaxProblemNum);
		finishText.setText(problemString);
	}

	public void setProgressTitleColor(String colorString) {
		progressTitle.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}

	public void setRedoBackground(String colorString) {
		// The argument is looked up as a drawable resource name, not a colour.
		redoButton.setBackground(ContextCompat.getDrawable(this, RManager.getDrawableID(getContext(), colorString)));
	}

	public void setRedoTextColor(String colorString) {
		redoButton.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}

	/**
	 * 스코어 설정하기
	 * 스코어 지급하기
	 * @param _score
	 */
	public void setScore(int _score) {

		//점수 표시해주기
		String scoreString = getResources().getString(RManager.getStringID(getContext(), "fassdk_common_study_finish_score"), _score);
		// Shows the score passed in, which need not equal mScore. Each call also awards that
		// amount again through reportScore.
		tv_common_study_score.setText(scoreString);

		//점수 지급해주기
		reportScore(_score);


		//결과 표시해주기
		String resultString = String.valueOf(mMaxProblemNum > 0 ? (mCorrectCnt * 100) / mMaxProblemNum : 0) + "%";
		// The percentage uses integer division, which truncates: 2 of 3 gives 200 / 3 = 66, shown
		// as "66%". A zero problem count shows "0%" instead of dividing by zero.
		percentText.setText(resultString);

		//액션바에 결과 타이틀 표시해주기
		String actionbarTitle = getResources().getString(RManager.getStringID(getContext(), "fassdk_common_correct_percent")) + " : " + resultString;
		// The app-bar title repeats the same percentage after a localized label.
		actionBarTitle.setText(actionbarTitle);

	}

	public void setScoreTextColor(String colorString) {
		// The colour is resolved by resource name through RManager.
		tv_common_study_score.setTextColor(ContextCompat.getColor(getContext(), RManager.getColorID(getContext(), colorString)));
	}

	/**
	 * 다시풀기 클릭 이벤트
	 */
	public void onClickRedo() {

	}
}
