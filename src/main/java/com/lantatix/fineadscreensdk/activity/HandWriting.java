/*
 * Hosts a handwriting-recognition screen with two drawing pads, and returns the candidate the user
 * picks to the activity that launched it. When either pad reports a change, onDataChanged merges
 * the strokes from both pads into one list and builds a JSON request. A RecognitionTask thread
 * then posts that request to the handwriting service and parses the reply into a candidate list.
 * The list update is posted to the shared handler, and only the newest request (tracked by
 * latestRequest) may replace the candidates that CandidateAdapter shows. The chosen language,
 * taken from the launch intent, the saved preference or the language list, sets the language on
 * both pads through refresh.
 */
package com.lantatix.fineadscreensdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantatix.util.LogUtil;
import com.lantatix.util.RManager;
import com.ralvarel.english.data.LangData;
import com.ralvarel.english.data.LangManager;
import com.ralvarel.english.data.OnLangSelectChanged;
import com.ralvarel.english.lib.handwriting.HWPoint;
import com.ralvarel.english.lib.handwriting.HWStroke;
import com.ralvarel.english.lib.handwriting.HWStrokeList;
import com.ralvarel.english.util.ScreenPreference;
import com.ralvarel.english.util.ServiceUrl;
import com.ralvarel.english.view.HandWriteView;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import handwrite.HandWriteListener;

public class HandWriting extends BaseBannerActivity implements HandWriteListener {

	private HandWriteView writeView;
	private HandWriteView writeView2;

	private LangData lang;
	private Handler handler2;
	private Context activityContext;
	private LinearLayout langSpinner;
	private TextView infoText;
	private TextView langTitle;

	/**
	 * Candidate strings shown by CandidateAdapter; replaced as a whole in a handler-posted
	 * runnable when the newest recognition result arrives.
	 */
	ArrayList<String> candidates = new ArrayList<String>();
	int currentIndex;
	/**
	 * Bumped by each new RecognitionTask, so a response is applied only if its seq still equals
	 * this value.
	 */
	private int latestRequest;

	/**
	 * Adds each context field only when it is non-null and non-empty; otherwise the key is left
	 * out of the request.
	 */
	private static void addContextFields(JSONObject req, String preContext, String postContext) throws JSONException {
		if (preContext != null && preContext.length() > 0) {
			req.put("pre_context", preContext);
		}

		if (postContext != null && postContext.length() > 0) {
			req.put("post_context", postContext);
		}
	}

	/**
	 * Starts every request with the same fixed "device" value, whatever device is actually in use.
	 */
	private static JSONObject createBaseRequest() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("device", "Chrome/19.0.1084.46 Safari/536.5");
		return data;
	}

	/**
	 * Sends the stroke list's writing-guide width and height so the service can scale the ink
	 * coordinates.
	 */
	private static void putWritingGuide(JSONObject req, HWStrokeList hwStrokes) throws JSONException {
		JSONObject guide = new JSONObject();
		guide.put("writing_area_width", hwStrokes.getWritingGuideWidth());
		guide.put("writing_area_height", hwStrokes.getWritingGuideHeight());
		req.put("writing_guide", guide);
	}

	/**
	 * Builds {"device":..., "requests":[{"writing_guide":{...}, "language":..., "ink":[...],
	 * "pre_context"?, "post_context"?}]}, with exactly one request object in the array.
	 */
	private String buildRequestJson(HWStrokeList hwStrokes, String languageName) throws JSONException {
		JSONObject data = createBaseRequest();

		JSONObject reqObj = new JSONObject();
		JSONArray req = new JSONArray();
		req.put(reqObj);
		data.put("requests", req);

		putWritingGuide(reqObj, hwStrokes);
		reqObj.put("language", languageName);
		reqObj.put("ink", hwStrokes.asJsonArray());

		addContextFields(reqObj, hwStrokes.getPreContext(), hwStrokes.getPostContext());

		return data.toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RManager.getLayout(this, "fassdk_handwriting"));

		activityContext = this;

		handler2 = new Handler();

		// An empty or missing language extra falls back to the language saved in ScreenPreference;
		// otherwise the extra is looked up as a language code.
		String language = getIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);

		if (TextUtils.isEmpty(language)) {
			ScreenPreference pref = ScreenPreference.getInstance(activityContext);
			lang = pref.getMyLang();
		} else {
			lang = LangManager.getInstance(activityContext).getByLangCode(language);
		}

		currentIndex = 0;
		adapter = new CandidateAdapter(this);

		writeView = (HandWriteView) findViewById(RManager.getID(this, "cv_hanwriteview"));
		writeView2 = (HandWriteView) findViewById(RManager.getID(this, "cv_hanwriteview2"));

		writeView.setOnViewResultListener(this);
		writeView2.setOnViewResultListener(this);

		ListView resultListView = (ListView) findViewById(RManager.getID(this, "lv_result"));
		resultListView.setAdapter(adapter);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				returnSelectedCandidate(position);
			}
		});

		// SET Spinner Layout
		ViewGroup.LayoutParams params =
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
		langSpinner = (LinearLayout) findViewById(RManager.r(activityContext, "id", "sp_org_lang"));

		langSpinner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the language list anchored on the spinner; a pick stores the new LangData,
				// then refresh updates the title and both pads.
				LangManager.getInstance(getActivityContext(HandWriting.this)).
						showLangList(getLangSpinner(HandWriting.this), 1, null, new OnLangSelectChanged() {
							@Override
							public void onChanged(int idx, LangData i) {
								setLang(HandWriting.this, i);
								refresh();
							}
						});
			}
		});
		// The item layout is inflated by hand and added to fill the spinner container; langTitle
		// is later set by refresh.
		View langSelectView = RManager.getLayout(activityContext, "fassdk_spinner_lang_item");
		langTitle = langSelectView.findViewById(RManager.getID(this, "tv_title"));

		langSpinner.addView(langSelectView, params);

		findViewById(RManager.r(activityContext, "id", "iv_undo")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Undo works on the second pad first; removeLastStroke returning true means a
				// stroke was removed there, so the first pad is left alone until the second is
				// empty.
				if (getWriteView2(HandWriting.this) != null && getWriteView2(HandWriting.this).removeLastStroke()) {
					return;
				}
				if (getWriteView(HandWriting.this) != null) {
					getWriteView(HandWriting.this).removeLastStroke();
				}
			}
		});

		// Clears both pads.
		findViewById(RManager.r(activityContext, "id", "iv_delete_all")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getWriteView2(HandWriting.this) != null)
					getWriteView2(HandWriting.this).reset();
				if (getWriteView(HandWriting.this) != null)
					getWriteView(HandWriting.this).reset();
			}
		});

		infoText = findViewById(RManager.r(activityContext, "id", "tv_handwrite_info"));
	}

	@Override
	public void onDataChanged() {
		String request = null;
		try {
			// If both pads return null there is nothing to send; if only one returns a list, that
			// list alone is sent.
			HWStrokeList hwStrokes = writeView.getStrokes();
			HWStrokeList hwStrokes2 = writeView2.getStrokes();

			if (hwStrokes == null) {
				if (hwStrokes2 == null) {
					return;
				}
				request = buildRequestJson(hwStrokes2, lang.lang_code);
			} else {
				if (hwStrokes2 != null) {
					// Append the second pad's strokes to the right of the first, shifted in time
					int offset = writeView.getWidth();
					for (int i = 0, size = hwStrokes2.size(); i < size; i++) {
						HWStroke hwStroke = new HWStroke();
						for (int j = 0, sizeStroke = hwStrokes2.get(i).size(); j < sizeStroke; j++) {
							HWPoint hwPoint = new HWPoint(hwStrokes2.get(i).get(j).x, hwStrokes2.get(i).get(j).y, hwStrokes2.get(i).get(j).t, hwStrokes2.get(i).get(j).p);
							hwPoint.x += offset;
							hwPoint.t += 60 * 1000;
							hwStroke.addPoint(hwPoint);
						}
						hwStrokes.add(hwStroke);
					}
				}
				request = buildRequestJson(hwStrokes, lang.lang_code);
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}

		if (request != null) {
			// Each change starts its own thread; earlier threads keep running, and their results
			// are dropped by the seq check.
			RecognitionTask task = new RecognitionTask(request);
			task.start();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		// refresh only posts to the handler, so the title and pad language are updated after the
		// resume work already queued.
		refresh();
		super.onResume();
	}

	@Override
	public void onViewResult(ArrayList<String> strokeinfos) {

	}

	@Override
	public void onViewChanged(int event) {
		switch (event) {
			// Event 0 hides the info text; event 1 shows it again only when both pads return
			// non-null, empty stroke lists.
			case 0: {
				infoText.setVisibility(View.GONE);
				break;
			}
			case 1: {
				ArrayList<HWStroke> hwStroke = writeView.getStrokes();
				ArrayList<HWStroke> hwStroke2 = writeView2.getStrokes();
				if (hwStroke != null && hwStroke.size() == 0 && hwStroke2 != null && hwStroke2.size() == 0) //획이없음
					infoText.setVisibility(View.VISIBLE);
				break;
			}
			default:
				break;
		}

	}

	public void refresh() {
		// Posted so the view updates run on the handler's thread; getLang must already be non-null
		// here.
		handler2.post(new Runnable() {
			@Override
			public void run() {
				getLangTitle(HandWriting.this).setText(getLang(HandWriting.this).mLocaledTitle);
				getWriteView(HandWriting.this).setLanguage(getLang(HandWriting.this).lang_code);
				getWriteView2(HandWriting.this).setLanguage(getLang(HandWriting.this).lang_code);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Wraps the chosen candidate in a one-element list under the result key, puts it on the
	 * launching intent and returns it with RESULT_OK.
	 */
	protected void returnSelectedCandidate(int index) {
		ArrayList<String> data = new ArrayList<String>();
		data.add(candidates.get(index));
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("com.tnear.ttalk.handwritingresults", data);
		Intent intent = getIntent();
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	class RecognitionTask extends Thread {
		String result = null;
		private String requestBody;
		private final ArrayList<String> parsed = new ArrayList<String>();
		private final int seq;

		public RecognitionTask(String request) {
			requestBody = request;
			// seq is taken when the task is built; for three quick edits, tasks get 1, 2 and 3,
			// and only task 3's reply reaches the list.
			seq = ++latestRequest;
		}

		/**
		 * Parsing runs on this worker thread. Only the list update and refresh are posted to the
		 * handler, and only for the most recent request.
		 */
		private void onResponse(String recognitionResult) {
			parseCandidates(recognitionResult);
			getHandler(HandWriting.this).post(new Runnable() {
				public void run() {
					// A reply from an older request is dropped, even if it arrives after the
					// newest one.
					if (seq != latestRequest) return;
					candidates.clear();
					candidates.addAll(parsed);
					adapter.notifyDataSetChanged();
				}
			});
		}

		/**
		 * Expects a JSON array such as ["SUCCESS", [[x, ["a","b"]]]]: element 1, entry 0 must have
		 * at least two items, and its item 1 holds the candidate strings; a status other than
		 * SUCCESS, or a shape that does not match, leaves parsed empty. On a parse error, whatever
		 * was added before the error stays in parsed.
		 */
		private void parseCandidates(String recognitionResult) {
			parsed.clear();
			if (recognitionResult == null || recognitionResult.length() < 1) {
				return;
			}
			try {
				JSONTokener tokener = new JSONTokener(recognitionResult);
				JSONArray array = (JSONArray) tokener.nextValue();
				if (array.getString(0).contentEquals("SUCCESS")) {
					array = array.getJSONArray(1).getJSONArray(0);
					if (array.length() < 2) {
						return;
					}
					array = array.getJSONArray(1);
					if (array == null || array.length() < 1) {
						return;
					}
					for (int i = 0, size = array.length(); i < size; i++)
						parsed.add(array.getString(i));
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			}
		}

		@Override
		public void run() {
			// The response body is read only on HTTP 200; other statuses consume and discard it,
			// and the client is closed in finally either way.
			CloseableHttpClient client = HttpClientBuilder.create().build();

			HttpPost post = new HttpPost(ServiceUrl.get(HandWriting.this, ServiceUrl.HANDWRITING));
			post.setHeader("Content-Type", "application/json");

			try {
				post.setEntity(new StringEntity(requestBody));

				HttpResponse response = client.execute(post);
				int statusCode = response.getStatusLine().getStatusCode();
				if (HttpStatus.SC_OK == statusCode) {
					result = EntityUtils.toString(response.getEntity());
				} else {
					EntityUtils.consume(response.getEntity());
				}
			} catch (Exception e) {
				LogUtil.printStackTrace(e);
			} finally {
				try {
					client.close();
				} catch (IOException e) {
					LogUtil.printStackTrace(e);
				}
			}
			// Runs even after a failure, when result is null, so the newest failed request clears
			// the candidate list.
			onResponse(result);
		}
	}

	CandidateAdapter adapter;

	static class CandidateAdapter extends BaseAdapter {
		HandWriting activity;

		public CandidateAdapter(HandWriting activity) {
			this.activity = activity;
		}

		/**
		 * Reports 0 if reading the list throws.
		 */
		public int getCount() {
			try {
				return activity.candidates.size();
			} catch (Exception e) {
			}
			return 0;
		}

		public Object getItem(int position) {
			try {
				return activity.candidates.get(position);
			} catch (Exception e) {
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row is a newly inflated layout whose title shows the candidate text.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = RManager.getLayout(activity, "fassdk_handwriting_candidate");
			TextView tv = (TextView) view.findViewById(RManager.r(activity, "id", "tv_title"));
			tv.setText((String) getItem(position));
			return view;
		}
	}

	/**
	 * Static accessors used by the anonymous and inner classes to reach this activity's private
	 * fields.
	 */
	static Context getActivityContext(HandWriting handwriting) {
		return handwriting.activityContext;
	}

	static Handler getHandler(HandWriting handWriting) {
		return handWriting.handler2;
	}

	static HandWriteView getWriteView(HandWriting handWriting) {
		return handWriting.writeView;
	}

	static HandWriteView getWriteView2(HandWriting handWriting) {
		return handWriting.writeView2;
	}

	static LangData getLang(HandWriting handWriting) {
		return handWriting.lang;
	}

	static void setLang(HandWriting handWriting, LangData i) {
		handWriting.lang = i;
	}

	static LinearLayout getLangSpinner(HandWriting handWriting) {
		return handWriting.langSpinner;
	}

	static TextView getLangTitle(HandWriting handWriting) {
		return handWriting.langTitle;
	}
}
