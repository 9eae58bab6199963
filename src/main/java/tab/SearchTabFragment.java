/*
 * Loads a web search for the trimmed query into the tab's web view. The site's format comes from a
 * string array, picked by the option set through setTabSearchOption. A stored clipped word starts
 * a search when the view is created, and handwriting or voice input runs the same search.
 */
package tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.lantatix.util.RManager;
import com.ralvarel.english.db.AppDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Search tab: searches the web for the typed text with the search option's site (0 dictionary,
 * 1 translation, 2 news; R.array.fassdk_search_urls) and shows the page; the text can also be
 * written or spoken (WordInputFragment).
 */
public class SearchTabFragment extends WordInputFragment {
	private int option;
	private EditText queryInput;
	private WebView webView;

	public void setTabSearchOption(int option) {
		this.option = option;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = RManager.getLayout(getContext(), "fassdk_fragment_search");
		queryInput = view.findViewById(RManager.getID(getContext(), "et_query"));
		webView = view.findViewById(RManager.getID(getContext(), "wv_result"));
		// A plain WebViewClient keeps followed links inside this web view.
		webView.setWebViewClient(new WebViewClient());
		view.findViewById(RManager.getID(getContext(), "bt_search")).setOnClickListener(v -> search());
		bindInputButtons(view, queryInput);
		String clip = AppDatabase.getDatabase(getContext()).getClipWord();
		if (!TextUtils.isEmpty(clip)) {
			queryInput.setText(clip);
			search();
		}
		return view;
	}

	@Override
	protected void search() {
		String query = queryInput.getText().toString().trim();
		if (query.isEmpty()) return;
		String[] urls = getResources().getStringArray(RManager.r(getContext(), "array", "fassdk_search_urls"));
		try {
			// An option outside the array falls back to entry 0; for example, option 5 with three
			// entries uses the first. The query is URL-encoded, so "a b" becomes "a+b", before
			// being formatted into the chosen entry.
			webView.loadUrl(String.format(urls[option >= 0 && option < urls.length ? option : 0], URLEncoder.encode(query, "UTF-8")));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset that Java always supports, so this branch is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}
}
