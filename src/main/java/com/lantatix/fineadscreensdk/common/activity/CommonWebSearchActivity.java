/*
 * Loads a web search for text passed in the launching intent and keeps all navigation inside the
 * activity's own WebView. onCreate inflates the shared app-bar layout with the web-search stub,
 * styles the toolbar and then configures the WebView. A caller must invoke startSearch after that
 * to load the query. The back key walks the WebView history first, and onDestroy destroys the
 * WebView.
 */
package com.lantatix.fineadscreensdk.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lantatix.util.RManager;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 검색어로 웹 검색 결과를 보여주는 액티비티
 */
public class CommonWebSearchActivity extends CommonBaseActivity {

	private Toolbar toolbar;
	private AppBarLayout appBarLayout;
	private DrawerLayout drawerLayout;
	private ViewStub viewStub;

	public ProgressBar pb_web_search;
	public WebView wv_web_search;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before any views exist; everything below builds on this activity's own layout.
		setShowAD(false);
		inflateView();
		setupViews();
		initWebView();
	}

	private void inflateView() {
		// This variant of the shared layout keeps the app-bar shadow, which setupViews sets
		// explicitly.
		setContentView(RManager.getLayout(this, "fassdk_common_appbar"));
		// 컨텐츠 영역에 들어갈 스텁
		viewStub = (ViewStub) findViewById(RManager.getID(this, "vs_common"));
		viewStub.setLayoutResource(RManager.getLayoutID(this, "fassdk_common_activity_web_search"));
		viewStub.inflate();
	}

	private void setupViews() {
		//DrawerLayout 손가락으로 스와이프하여 닫기 오픈 방지
		drawerLayout = (DrawerLayout) findViewById(RManager.getID(this, "dl_common"));
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		pb_web_search = (ProgressBar) findViewById(RManager.getID(this, "pb_web_search"));

		toolbar = (Toolbar) findViewById(RManager.getID(this, "tb_common"));
		toolbar.setBackgroundColor(Color.WHITE);
		toolbar.setTitleTextColor(ContextCompat.getColor(this, RManager.getColorID(this, "fassdk_bravolor_web_search_toolbar_title")));
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, "fassdk_btn_back"));
			getSupportActionBar().setTitle(RManager.getText(this, "fassdk_common_web_search"));
		}

		appBarLayout = (AppBarLayout) findViewById(RManager.getID(this, "abl_common"));
		// getDimension already returns pixels, so no dp conversion is needed here.
		ViewCompat.setElevation(appBarLayout,  getResources().getDimension(RManager.getDimenID(this, "fassdk_common_appbar_shadow")));
		appBarLayout.bringToFront();
	}

	private void initWebView() {
		// If the base class already finished the activity, the WebView is never looked up, and
		// wv_web_search stays null for the other methods.
		if (isFinishing()) return;
		wv_web_search = (WebView) findViewById(RManager.getID(this, "wv_web_search"));
		WebSettings webSettings = wv_web_search.getSettings();
		webSettings.setJavaScriptEnabled(true); //자바 스크립트 허용
		webSettings.setGeolocationEnabled(true); //위치 허용
		webSettings.setSupportMultipleWindows(true); //새창 띄움 허용
		// A plain chrome client is installed, with no custom handling of windows or permission
		// prompts.
		wv_web_search.setWebChromeClient(new WebChromeClient());
		wv_web_search.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the spinner that startSearch shows, once any page finishes loading.
				pb_web_search.setVisibility(View.GONE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded into this same WebView and reported as handled, so
				// navigation never leaves the activity.
				view.loadUrl(url);
				return true;
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// The request-based overload is only called on newer platforms, so in practice the
				// Lollipop check passes and the same in-view loading applies.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					view.loadUrl(String.valueOf(request.getUrl()));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, request);
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onBackPressed() {
		// Back first steps through the page history; the activity closes only when there is none
		// left.
		if (wv_web_search.canGoBack()) {
			wv_web_search.goBack();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wv_web_search != null) {
			// Destroying the view frees its resources; clearing the field stops a second destroy.
			wv_web_search.destroy();
			wv_web_search = null;
		}
	}

	/**
	 * The icon is looked up as a drawable by resource name.
	 */
	public void setHomeAsUpIndicator(String imageString) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeAsUpIndicator(RManager.getDrawable(this, imageString));
		}
	}

	public void setTitle(String title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(title);
		}
	}

	/**
	 * Call only after onCreate has set up the WebView. A missing intent or a missing "search_text"
	 * extra loads nothing and leaves the spinner hidden.
	 */
	public void startSearch() {
		Intent intent = getIntent();
		if (intent != null) {
			String searchText = intent.getStringExtra("search_text");
			if (searchText != null) {
				// The search text is URL-encoded and appended to the query URL.
				wv_web_search.loadUrl("https://m.search.naver.com/search.naver?query=" + Uri.encode(searchText));
				// The spinner stays visible until onPageFinished hides it.
				pb_web_search.setVisibility(View.VISIBLE);
			}
		}
	}
}
