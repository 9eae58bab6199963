/*
 * Turns touch events into handwriting strokes and passes recognition candidates to a listener.
 * Points gather in the current stroke until the finger lifts. The stroke then joins the stroke
 * list, and a context request is posted on the handler 400 ms later. A new touch-down cancels that
 * request, so it fires only once the pen pauses. The request stamps the list with the writing-area
 * size and up to three characters on each side of the cursor, then calls the listener. parseResult
 * reads a recognition reply into the shared candidate list, and a 10 ms handler message delivers
 * that list.
 */
package handwriting;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;

import com.lantatix.util.LogUtil;
import com.ralvarel.english.lib.handwriting.HWStroke;
import com.ralvarel.english.lib.handwriting.HWStrokeList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class HandwritingRecognizer {
	/**
	 * Static and set only by the first constructor, so reset's timestamps count milliseconds from
	 * then for every instance.
	 */
	private static long startTimeMillis;
	private final RecognizerListener listener;
	private HWStrokeList strokes;
	private HWStroke currentStroke;
	/**
	 * Starts at reset's timestamp and grows by one for each touch-down and each removed stroke.
	 */
	private int elapsedTime;
	private int strokeStartTime;
	private ArrayList<String> candidates;
	private RecognizerHandler handler;

	public HandwritingRecognizer(RecognizerListener listener) {
		if (startTimeMillis == 0) {
			startTimeMillis = System.currentTimeMillis();
		}
		this.listener = listener;
		// The no-argument Handler binds to the calling thread's Looper, so the recognizer must be
		// built on a thread that has one.
		handler = new RecognizerHandler(this);
		candidates = new ArrayList<String>();
		// Creates the stroke list and current stroke, which every later method expects to be
		// non-null.
		reset();
	}

	private void recordPoint(MotionEvent event) {
		currentStroke.addPoint(event.getX(), event.getY(), event.getEventTime(), event.getPressure());
	}

	private void cancelPendingRecognition() {
		// Message 1 is the pending context request; a queued result message 0 is left alone.
		handler.removeMessages(1);
	}

	private static void logDebug(Object message) {
		Log.w("HANDW", "" + message);
	}

	private void requestContext() {
		Rect rect = listener.getHandwrittingAreaRect();
		String contextBefore = listener.getStringBeforeCursor(3);
		String contextAfter = listener.getStringAftgerCursor(3);

		if (contextBefore == null) {
			contextBefore = "";
		}

		if (contextAfter == null) {
			contextAfter = "";
		}
		strokes.setWritingGuide(rect.width(), rect.height());
		strokes.setContext(contextBefore, contextAfter);

		listener.onHandwriteRequestString();
	}

	private void scheduleRecognition(int generation, String result) {
		// Drops a queued result so only the latest candidates reach the listener; parsing before
		// posting means the message sees the new list.
		handler.removeMessages(0);
		parseResult(result);
		Message message = handler.obtainMessage(0);
		message.what = 0;
		message.arg1 = generation;
		handler.sendMessageDelayed(message, 10);
	}

	public HWStrokeList getStrokes() {
		return strokes;
	}

	private void onMessage(Message message) {
		switch (message.what) {
		case 0:
			// The listener receives the recognizer's own list, not a copy, and the next
			// parseResult or reset clears it.
			listener.onHandwriteResult(candidates);
			break;
		case 1:
			requestContext();
			break;
		}
	}

	/**
	 * Traced shape: ["SUCCESS", [[x, ["a","b"]]]] yields a and b. Null or empty input, a code
	 * other than SUCCESS, an inner array shorter than 2, or an empty candidate array leaves the
	 * list empty. A type mismatch is logged and keeps whatever was added before it.
	 */
	private synchronized void parseResult(String result) {
		candidates.clear();
		if (result == null || result.length() < 1)
			return;

		try {
			JSONArray arr = (JSONArray) new JSONTokener(result).nextValue();
			String szResultCode = arr.getString(0);
			if (szResultCode.contentEquals("SUCCESS") == false) {
				logDebug("szResultCode:" + szResultCode);
				return;
			}
			arr = arr.getJSONArray(1).getJSONArray(0);

			if (arr.length() < 2) {
				logDebug("Invalid Result Count");
				return;
			}

			arr = arr.getJSONArray(1);
			if (arr == null || arr.length() < 1) {
				logDebug("Invalid candidate");
				return;
			}

			for (int i = 0, length = arr.length(); i < length; i++) {
				candidates.add(arr.getString(i));
			}
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * True after a finished stroke gives the writer 400 ms to start another; false, after an undo,
	 * asks again after 10 ms.
	 */
	private void postRecognition(boolean longDelay) {
		if (longDelay) {
			handler.sendEmptyMessageDelayed(1, 400);
		} else {
			handler.sendEmptyMessageDelayed(1, 10);
		}
	}

	public void onTouchEnvet(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling the request left by the previous lift keeps strokes written in quick
			// succession in one request.
			cancelPendingRecognition();
			elapsedTime++;
			recordPoint(event);
			break;
		case MotionEvent.ACTION_MOVE:
			recordPoint(event);
			break;
		case MotionEvent.ACTION_UP:
			recordPoint(event);
			strokes.add(currentStroke);
			currentStroke = new HWStroke();
			postRecognition(true);
			break;
		}
	}

	/**
	 * Returns false when there is nothing to remove. Removing the only stroke resets and posts an
	 * empty candidate list; removing one of several asks again for the remaining strokes.
	 */
	public boolean removeLastStroke() {
		int count = strokes.size();
		if (count >= 1) {
			if (count == 1) {
				reset();
				scheduleRecognition(elapsedTime, null);
			} else {
				strokes.remove(count - 1);
				elapsedTime++;
				postRecognition(false);
			}
			return true;
		}
		return false;
	}

	public void reset() {
		// The int holds at most 2^31−1 ms, about 24.8 days after the first construction.
		elapsedTime = strokeStartTime = (int) (System.currentTimeMillis() - startTimeMillis);
		currentStroke = new HWStroke();
		strokes = new HWStrokeList();
		parseResult(null);
		// Drops a context request posted for the discarded strokes.
		cancelPendingRecognition();
	}

	public static interface RecognizerListener {
		String getHansWrittingLanguage();

		Rect getHandwrittingAreaRect();

		String getStringBeforeCursor(int i);

		String getStringAftgerCursor(int i);

		void onHandwriteRequestString();

		void onHandwriteResult(ArrayList<String> candidates);
	}

	static class RecognizerHandler extends Handler {
		private HandwritingRecognizer owner;

		public RecognizerHandler(HandwritingRecognizer owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			owner.onMessage(msg);
			super.handleMessage(msg);
		}
	}
}
