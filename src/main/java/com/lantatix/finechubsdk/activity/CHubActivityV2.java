/*
 * Runs the hub's one screen in one of two modes, chosen once in onCreate: a non-empty url extra
 * shows only a web view, and otherwise a news list is built and may be narrowed to a category. A
 * tapped list item calls showPage, which creates a single WebView on first use and reuses it for
 * every later page. The static helpers all build their intents through intent(). Back presses walk
 * the web view's history before leaving, and onDestroy releases the web view.
 */
package com.lantatix.finechubsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lantatix.finechubsdk.R;
import com.lantatix.finechubsdk.view.CHubRecyclerView;

/**
 * The hub's own page: the news list of a category (extra "category"; none: every category), or an
 * article in a web view (extra "url"). A tapped article opens in this page's web view.
 */
public class CHubActivityV2 extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_CATEGORY = "category";
    private WebView webView;

    public static Intent getStartActivityIntent(Context context, String url) {
        return intent(context, CHubActivityV2.class).putExtra(EXTRA_URL, url);
    }

    public static void startActivity(Context context) {
        context.startActivity(intent(context, CHubActivityV2.class));
    }

    public static void startActivity(Context context, String url) {
        context.startActivity(getStartActivityIntent(context, url));
    }

    public static void startActivityCategory(Context context, String category) {
        context.startActivity(intent(context, CHubActivityV2.class).putExtra(EXTRA_CATEGORY, category));
    }

    /**
     * Starting an activity from a non-Activity context, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK, or startActivity throws; an Activity caller keeps the new page in
     * its own task.
     */
    static Intent intent(Context context, Class<?> page) {
        Intent intent = new Intent(context, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chub_activity_hub);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A url wins over a category, and the method returns before any list is made, so in this
        // mode the web view is the only content that showPage adds.
        if (!TextUtils.isEmpty(url)) {
            showPage(url);
            return;
        }
        String category = getIntent().getStringExtra(EXTRA_CATEGORY);
        if (category != null) {
            ((TextView) findViewById(R.id.tv_chub_title)).setText(category);
        }
        // The list's constructor already loads every category; the load call below then switches
        // it to the category, and answers for the earlier load are dropped by the list itself.
        CHubRecyclerView list = new CHubRecyclerView(this, uri -> showPage(uri.toString()));
        if (category != null) {
            list.load(category);
        }
        ((FrameLayout) findViewById(R.id.fl_chub_content)).addView(list, 0);
    }

    private void showPage(String url) {
        FrameLayout content = findViewById(R.id.fl_chub_content);
        // The web view is made only once per activity; later taps just load a new url into the
        // same view, so its back history spans every article opened here.
        if (webView == null) {
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String loaded) {
                    findViewById(R.id.pb_chub_loading).setVisibility(View.GONE);
                }
            });
            // With a list at child 0, the web view goes at index 1 so it draws above the list;
            // with no list it becomes the first child.
            content.addView(webView, content.getChildAt(0) instanceof CHubRecyclerView ? 1 : 0);
        }
        // The loading indicator is shown again for every load, and onPageFinished hides it.
        findViewById(R.id.pb_chub_loading).setVisibility(View.VISIBLE);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first; only when there is none does the
        // activity handle it and close.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view may never have been made, for example on the list screen before any tap,
        // hence the null check.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
