/*
 * Shows one content record from ContentsDbManager as a page inside a SwipeViewPager, with its
 * title, texts, bookmark and search menus, and, for video records, a YouTube player. The
 * constructor stores its arguments and then calls initialize, which inflates the layout, loads the
 * record for the list position, binds the views in setView, fills in the texts, sets up the ads
 * and badge, and prepares the player. Going full screen with video disables paging, and
 * onChangedOrientation moves playerView between contentsLayout and fullscreenContainer. The arrows
 * send a message carrying "list_index" to CommonContentsLoader.mMoveItemHandler. The explanation
 * stays behind showExplainLayout until tapped, and each tapped index is then recorded in
 * ExplainManager.
 */
package com.lantatix.fineadscreensdk.screen.loader.bravolor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.TextViewCompat;

import com.lantatix.fineadscreensdk.activity.ScreenActivity;
import com.lantatix.fineadscreensdk.common.CommonContentsLoader;
import com.lantatix.fineadscreensdk.common.fragment.CommonScreenView;
import com.lantatix.fineadscreensdk.model.BravolorModel;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorMainActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.activity.BravolorWebSearchActivity;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.SwipeViewPager;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayerView;
import com.lantatix.fineadscreensdk.screen.loader.bravolor.view.androidyoutubeplayer.player.YouTubePlayer;
import com.lantatix.fineadscreensdk.util.FirebaseAnalyticsHelper;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.RManager;

import controller.AdController;
import youtube.FullScreenListener;

import contents.CommonsenseTextHelper;
import app.manager.ContentsDbManager;
import contents.ExplainManager;
import contents.UpdateChecker;
import contents.YoutubeLoader;

/**
 * 화면에서 보여지는 커먼센스 정보 화면
 */
public class BravolorScreenView extends CommonScreenView {

	private ScrollView scrollView;				// 스크롤뷰
	private RelativeLayout parentLayout;		// 루트
	private RelativeLayout newBadge;			// 새 컨텐츠인 경우 표시하는 뱃지 레이아웃
	private SwipeViewPager pager;				// 스와이프 뷰페이저 객체


	private BravolorModel model;				// 해당 화면의 모델 객체
	private ImageView arrowLeft, arrowRight;	// 좌, 우 화살표 이미지
	private RelativeLayout contentsParent;		// 컨텐츠 레이아웃
	private TextView titleView, subTitleView;	// 메인 타이틀, 서브 타이틀 텍스트
	

	private RelativeLayout contentsLayout;			// 본문 레이아웃
	private RelativeLayout fullscreenContainer;		// 풀스크린 동영상이 재생될 컨테이너
	//text views
	private TextView reportUserView;
	private TextView explainView;
	private TextView soundMeansView;
	private TextView originView;

	private CheckBox bookmarkCheckBox;			//북마크 체크박스
	private RelativeLayout bookmarkMenu;		//북마크 버튼 레이아웃

	private RelativeLayout searchMenu;			//검색 버튼 레이아웃

	private RelativeLayout showExplainLayout;	//설명 보여주기 레이아웃

	private ViewGroup explainContainer;			// 설명 컨테이너

	private TextView channelNameView;
	private YouTubePlayerView playerView;		// 유투브 플레이어 뷰
	/**
	 * Stays null until YoutubeLoader's ready callback fires, so pauseYoutube checks it before use.
	 */
	private YouTubePlayer player;

	public BravolorScreenView(Context context, int index, AdController request, boolean showWideBanner, SwipeViewPager pager) {
		super(context);

		// These fields must be set before initialize, because getModel and setView read mContext
		// and mListIndex.
		this.mContext = context;
		this.mListIndex = index;
		this.mRequest = request;
		this.mIsShowWideBanner = showWideBanner;
		this.pager = pager;

		initialize();
	}

	
	/**
	 * 해당 화면의 모델 객체를 가져온다.
	 */
	private void getModel(){
		ContentsDbManager contentsDbManager = ContentsDbManager.getInstance(mContext);
		// The page position is first mapped to a record id, and that id then loads the record.
		model = contentsDbManager.getData(contentsDbManager.getIdFromPosition(this.mListIndex));
	}

	/**
	 * Called from the ready callback, so the full screen listener is only added once the player
	 * exists.
	 */
	private void setupFullScreenListener(YouTubePlayer youTubePlayer) {

		playerView.addFullScreenListener(new FullScreenListener() {
			@Override
			public void onYouTubePlayerEnterFullScreen() {
				setOrientation(true);

				// Paging is turned off during full screen so that a horizontal swipe over the
				// video cannot change the page.
				pager.setPagingEnabled(false);
			}

			@Override
			public void onYouTubePlayerExitFullScreen() {
				setOrientation(false);

				pager.setPagingEnabled(true);
			}
		});

	}


	private void setupPlayer() {
		// Video setup runs only when the host is ScreenActivity. With any other context, the
		// player and explain container keep the visibility they have after inflation.
		if(mContext instanceof ScreenActivity){
			channelNameView.setVisibility(GONE);

			if(model.isVideoContents()){
				playerView.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the explain container's space in the layout
				// while the video is shown.
				explainContainer.setVisibility(INVISIBLE);

				if(!TextUtils.isEmpty(model.getChannel_name())){
					// The channel name is passed as the format argument of the string resource
					// looked up by ResourceLoader.
					channelNameView.setText(mContext.getString(ResourceLoader.createInstance(mContext).string.get("fassdk_youtube_channel_name"), model.getChannel_name()));
					channelNameView.setVisibility(VISIBLE);
				}

				setAutoSizeTitle();

				YoutubeLoader.loadYoutube(playerView, model, new YoutubeLoader.ReadyCallback() {
					@Override
					public void onReady(@NonNull YouTubePlayer youTubePlayer) {
						player = youTubePlayer;

						setupFullScreenListener(youTubePlayer);
					}
				});

				// The play button listener only writes an analytics event.
				playerView.getPlayerUIController().setPlayButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FirebaseAnalyticsHelper.getInstance(getContext()).writeLog("CLICK_SCREEN_PLAY_YOUTUBE");
					}
				});
			}else{
				playerView.setVisibility(View.GONE);
				explainContainer.setVisibility(VISIBLE);
			}
		}
	}

	private void inflateLayout(){
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with this view as its root, so the lookups in setView(this) find
		// the inflated children.
		inflater.inflate(RManager.getLayoutID(mContext, "fassdk_bravolor_fragment_screen"), this);
	}
	
	/**
	 * The order matters: views must be inflated before setView assigns fields, getModel must run
	 * before bindTexts, showNewBadge and setupPlayer read the model, and setView must run before
	 * any method touching titleView, the arrows or searchMenu.
	 */
	private void initialize(){
		inflateLayout();
		setListSize(ContentsDbManager.getInstance(getContext()).getListSize());

		getModel();
		initAd();
		setView(this);
		bindTexts();
		setArrowView(arrowLeft, arrowRight);
		setAdListener();
		setAd();
		showNewBadge();
		setupPlayer();

		setSearchView(searchMenu);
	}

	private void bindTexts() {
		if (model.getTitle() != null) {
			titleView.setText(model.getTitle());
		}
		//Sub_titile
		if (model.getSubTitle() != null && model.getCategoryId() != 6) {
			subTitleView.setText(model.getSubTitle());
			subTitleView.setVisibility(VISIBLE);
		} else {
			subTitleView.setText("");
			subTitleView.setVisibility(GONE);
		}
		//수도

		if(!TextUtils.isEmpty(model.getCapital())){
			soundMeansView.setText(model.getCapital());
			soundMeansView.setVisibility(VISIBLE);
		}

		//뜻
		if (!TextUtils.isEmpty(model.getSound_means())){
			soundMeansView.setText(CommonsenseTextHelper.getIdiom(model));
			soundMeansView.setVisibility(VISIBLE);
		}

		//출처
		if(!TextUtils.isEmpty(model.getOrigin())){
			originView.setText(model.getOrigin());
			originView.setVisibility(VISIBLE);
		}

		// The explanation is always set, even when the other optional text views stay in their
		// inflated state.
		explainView.setText(CommonsenseTextHelper.getExplain(model));
		CommonsenseTextHelper.setReportUser(getContext(), reportUserView, model, false);
	}

	private void showNewBadge() {
		// The badge is hidden in setView and shown here only when UpdateChecker treats the
		// record's date as new.
		if (UpdateChecker.isUpdateNew(model.getDate())) {
			newBadge.setVisibility(VISIBLE);
		}
	}
	
	private void setAutoSizeTitle(){
		// Autosize steps in 1 unit increments between the min and max dimensions. Because the unit
		// is COMPLEX_UNIT_PX, the ResourceLoader dimensions are taken as pixels.
		TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView,
				ResourceLoader.createInstance(getContext()).getDimension("fassdk_bravolor_title_text_min_size"),
				ResourceLoader.createInstance(getContext()).getDimension("fassdk_bravolor_title_text_max_size"),
				1,
				TypedValue.COMPLEX_UNIT_PX);
	}

	public BravolorModel getBravolorModel() {
		return model;
	}

	/**
	 * Returns true when the back press was used to leave full screen video, and false when nothing
	 * was handled here.
	 */
	public boolean onBackPressed() {
		if(playerView != null && playerView.isFullScreen()) {
			playerView.exitFullScreen();
			setOrientation(false);

			return true;
		}

		return false;
	}

	@Override
	public void onChangedOrientation(boolean isLandscape) {
		super.onChangedOrientation(isLandscape);

		// In landscape the contents are hidden and the player is taken out of contentsLayout. It
		// is added to fullscreenContainer only if it has no parent, because adding a view that
		// still has a parent throws.
		if(isLandscape){
			if(contentsParent != null){
				contentsParent.setVisibility(INVISIBLE);
			}

			if(contentsLayout != null) {
				contentsLayout.removeView(playerView);
			}

			if(fullscreenContainer != null) {
				if(playerView.getParent() == null) {
					fullscreenContainer.addView(playerView);
				}

				fullscreenContainer.setVisibility(VISIBLE);
			}
		} else {
			// Portrait reverses the move: the player leaves the full screen container, returns to
			// contentsLayout if it is detached, the contents show again, and the player leaves
			// full screen.
			if(fullscreenContainer != null) {
				fullscreenContainer.removeView(playerView);
				fullscreenContainer.setVisibility(GONE);
			}

			if(contentsLayout != null && playerView.getParent() == null) {
				contentsLayout.addView(playerView);
			}

			if(contentsParent != null){
				contentsParent.setVisibility(VISIBLE);
			}

			playerView.exitFullScreen();
		}
	}

	@Override
	public void onPageScrolled() {
		super.onPageScrolled();
		// Any page scroll pauses the video, so playback stops as soon as the user starts swiping
		// away.
		pauseYoutube();
	}

	@Override
	public void onPageSelected() {
		super.onPageSelected();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bookmark state is read again on each resume, so a change made while the page was
		// away is shown.
		setBookmark(ContentsDbManager.getInstance(mContext), bookmarkCheckBox, model.getId());
	}



	public void pauseYoutube(){
		// Exceptions from pausing are caught and only printed.
		try {
			if(player != null) {
				player.pause();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setContentsVisibility(int visi){
		try{
			showExplainLayout.setVisibility(visi);
			contentsLayout.setVisibility(visi);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setExplain(){
		// The explanation is shown directly when it is hidden by the stored setting or this index
		// was already revealed. Otherwise the tap-to-show layout covers it.
		if(ContentsDbManager.getInstance(mContext).isExplainHide() || ExplainManager.getInstance(mContext).isExplain(mListIndex)){
			showExplainLayout.setVisibility(View.GONE);
			contentsLayout.setVisibility(VISIBLE);
		}
		else{
			showExplainLayout.setVisibility(VISIBLE);
			contentsLayout.setVisibility(GONE);
		}
	}

	@Override
	public void setOnUserInterAction(app.bravolor.OnTouchListener onUserListener) {
		super.setOnUserInterAction(onUserListener);
		if(parentLayout != null) {
			// Posting delays the bookmark refresh to a later pass of the UI thread's queue. A
			// record id of -1 skips it.
			parentLayout.post(new Runnable() {
				@Override
				public void run() {
					if (model != null && model.getId() != -1)
						setBookmark(ContentsDbManager.getInstance(mContext), bookmarkCheckBox, model.getId());
				}
			});
		}
	}

	@Override
	public void setView(View view) {
		super.setView(view);

		parentLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_parent"));
		// A resource id of 0 removes the background.
		parentLayout.setBackgroundResource(0);
		contentsParent = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_contents_parent"));

		scrollView = (ScrollView) view.findViewById(RManager.getID(mContext, "sv_bravolor_screen"));
		setTypepace(scrollView);

		// The first touch reports user interaction once, then swaps in a listener that does
		// nothing. Both return false, so the scroll view still handles every touch itself.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				onUserInterAction();
				view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent motionEvent) {
						return false;
					}
				});
				return false;
			}
		});

		explainContainer = (ViewGroup) view.findViewById(RManager.getID(mContext, "ll_bravolor_screen_explain"));

		fullscreenContainer = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_video_fullscreen"));

		newBadge = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_new"));
		newBadge.setVisibility(GONE);
		
		arrowLeft = (ImageView) view.findViewById(RManager.getID(mContext, "iv_bravolor_screen_arrow_left"));
		arrowLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onUserInterAction();
				// The index is not bounds checked here: on the first page it becomes -1. The
				// message handler receives it as is under "list_index".
				int index = mListIndex - 1;
				Bundle data = new Bundle();
				data.putInt("list_index", index);
				Message msg = new Message();
				msg.setData(data);
				CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
			}
		});

		arrowRight = (ImageView) view.findViewById(RManager.getID(mContext, "iv_bravolor_screen_arrow_right"));
		arrowRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, with mListIndex 4 the message carries list_index 5.
				int index = mListIndex + 1;
				Bundle data = new Bundle();
				data.putInt("list_index", index);
				Message msg = new Message();
				msg.setData(data);
				CommonContentsLoader.mMoveItemHandler.sendMessage(msg);
			}
		});
		
		titleView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_title"));
		titleView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onUserInterAction();
				// Opens the main activity at this index through mRequest's unlock click rather
				// than starting it directly.
				mRequest.doUnlockClick(BravolorMainActivity.getIntent(mContext, mListIndex, "main", true), false);
			}
		});
		
		subTitleView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_title_bottom"));
		
		contentsLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_contents"));
		reportUserView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_report_user"));
		explainView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_explain"));
		soundMeansView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_sound_means"));
		originView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_origin"));

		bookmarkMenu = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_menu_bookmark"));
		bookmarkMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onUserInterAction();

				// Only flips the checkbox's checked state.
				if(bookmarkCheckBox.isChecked()) {
					bookmarkCheckBox.setChecked(false);
				} else {
					bookmarkCheckBox.setChecked(true);
				}

			}
		});
		// This is assigned after the menu listener above, which is fine because the listener reads
		// it only when clicked.
		bookmarkCheckBox = (CheckBox) view.findViewById(RManager.getID(mContext, "cb_bravolor_screen_menu_bookmark"));

		searchMenu = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_menu_search"));
		searchMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onUserInterAction();
				// The web search is given the current record's title.
				mRequest.doUnlockClick(BravolorWebSearchActivity.getIntent(mContext, getBravolorModel().getTitle()), false);
			}
		});

		showExplainLayout = (RelativeLayout) view.findViewById(RManager.getID(mContext, "rl_bravolor_screen_show_explain"));
		showExplainLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				onUserInterAction();

				showExplainLayout.setVisibility(View.GONE);
				contentsLayout.setVisibility(VISIBLE);

				// Recording the index makes setExplain show the contents directly the next time
				// this page is built.
				ExplainManager.getInstance(mContext).addExplainList(mListIndex);

			}
		});

		channelNameView = (TextView) view.findViewById(RManager.getID(mContext, "tv_bravolor_screen_channel_name"));
		playerView = (YouTubePlayerView) view.findViewById(RManager.getID(mContext, "ytpv_bravolor_screen"));

		// The player observes the activity lifecycle only when the context is an
		// AppCompatActivity.
		if(mContext instanceof  AppCompatActivity){
			((AppCompatActivity)mContext).getLifecycle().addObserver(playerView);
		}

		// Called last because it needs showExplainLayout and contentsLayout, which are assigned
		// above.
		setExplain();
	}
}
