/*
 * Adds handwriting and voice input to a tab's text field. bindInputButtons stores the field and
 * wires the two buttons, each of which launches an input screen for a result in the user's chosen
 * language. onActivityResult accepts only OK results for its two request codes. It writes the
 * first returned word into the stored field and calls the subclass's search().
 */
package tab;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lantatix.fineadscreensdk.activity.HandWriting;
import com.lantatix.fineadscreensdk.activity.VoiceActivity;
import com.lantatix.util.RManager;
import com.ralvarel.english.util.ScreenPreference;

import java.util.ArrayList;

import app.firstscreen.PermissionCallback;
import app.firstscreen.PermissionChecker;

/**
 * A tab whose text field can also be filled by handwriting (pen button bt_handwriting, HandWriting) or
 * speech (mic button bt_voice, VoiceActivity, after the microphone permission): the first word they
 * return goes into the field and runs the tab's search.
 */
public abstract class WordInputFragment extends Fragment {
	/**
	 * Request codes that tell the two result kinds apart in onActivityResult; results with any
	 * other code are ignored.
	 */
	public static final int REQ_HANDWRITING = 2401;
	public static final int REQ_VOICE = 2402;

	/**
	 * Set by bindInputButtons, which must run before a result can arrive, since onActivityResult
	 * writes into this field.
	 */
	private EditText input;

	protected abstract void search();

	protected void bindInputButtons(View view, EditText input) {
		this.input = input;
		view.findViewById(RManager.getID(getContext(), "bt_handwriting")).setOnClickListener(v -> startInput(HandWriting.class, REQ_HANDWRITING));
		view.findViewById(RManager.getID(getContext(), "bt_voice")).setOnClickListener(v ->
				new PermissionChecker(getActivity()).doCheck(PermissionChecker.GROUP_AUDIO, new PermissionCallback() {
					@Override
					public void onPermissionGranted() {
						startInput(VoiceActivity.class, REQ_VOICE);
					}

					// A denied microphone permission leaves the field as it was.
					@Override
					public void onPermissionDenied(boolean neverAskAgain) {
					}
				}));
	}

	private void startInput(Class<? extends Activity> screen, int requestCode) {
		// The permission callback can run after the fragment is detached, when starting an
		// activity for a result would throw, so the launch is skipped then.
		if (!isAdded()) return;
		Intent intent = new Intent(getContext(), screen);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, ScreenPreference.getInstance(getContext()).getMyLang().lang_code);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK || data == null || (requestCode != REQ_HANDWRITING && requestCode != REQ_VOICE)) return;
		// Handwriting and speech results are read from different extras, but both as a list of
		// strings.
		ArrayList<String> words = data.getStringArrayListExtra(requestCode == REQ_HANDWRITING ? "com.tnear.ttalk.handwritingresults" : RecognizerIntent.EXTRA_RESULTS);
		if (words == null || words.isEmpty()) return;
		input.setText(words.get(0));
		search();
	}
}
