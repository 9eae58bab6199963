/*
 * Runs a full-screen speech input screen that records through SpeechRecognizer and returns the
 * recognized phrases to its caller. onCreate wires the record and settings buttons and starts
 * listening after 300 ms. The activity is itself the recognition listener, so recognizer callbacks
 * move the button between states 1 (recording), 0 (speech ended) and 2 (error) and refresh the
 * icon. Final results are written into the launching intent as EXTRA_RESULTS and returned with
 * RESULT_OK. The recognition language comes from the incoming EXTRA_LANGUAGE extra.
 */
package com.lantatix.fineadscreensdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lantatix.fineadscreensdk.activity.view.VoiceRecButton;
import com.lantatix.fineadscreensdk.util.ResourceLoader;
import com.lantatix.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceActivity extends Activity implements RecognitionListener {
	private static final String TAG = "VoiceActivity";
	protected ResourceLoader resourceLoader;
	private SpeechRecognizer speechRecognizer;
	/**
	 * Set true in onReadyForSpeech and false in stopListening; while it is false, onError skips
	 * logging the error type.
	 */
	private boolean listening = false;
	private VoiceRecButton recButton;
	private ImageView iconView;
	private String language;
	/**
	 * Main-thread handler; onDestroy removes whatever it still has pending.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resourceLoader = ResourceLoader.createInstance(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(resourceLoader.inflateLayout("fassdk_activity_voice"));
		iconView = findViewById(resourceLoader.id.get("voice_icon"));
		recButton = findViewById(resourceLoader.id.get("btn_voice_rec"));
		recButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleListening();
			}
		});
		findViewById(resourceLoader.id.get("btn_settings")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSpeechRecognitionSettings();
			}
		});
		language = getIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);

		// Starts the first recording automatically 300 ms after creation. If the screen closes
		// sooner, onDestroy removes this pending run.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toggleListening();
			}
		}, 300);
		LogUtil.e(TAG, "language : " + language);
	}

	private void destroySpeechRecognizer() {
		try {
			if (speechRecognizer != null) {
				speechRecognizer.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		speechRecognizer = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending automatic start before anything else, so it cannot start the
		// recognizer again after destruction.
		handler.removeCallbacksAndMessages(null);
		stopListening();
		destroySpeechRecognizer();
	}


	/**
	 * The recognizer is created on the first start and reused by later starts until onDestroy.
	 * Each start requests up to 10 alternatives, a 3 s minimum input length and 1 s silence
	 * limits.
	 */
	private void startListening() {
		Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 3000L);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 1000L);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, 1000L);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 10);
		if (speechRecognizer == null) {
			speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
			speechRecognizer.setRecognitionListener(this);
		}
		speechRecognizer.startListening(recognizerIntent);
	}

	private void stopListening(){
		// Cleared before stopping, so an error callback that follows is not logged by type.
		listening = false;
		try {
			if (speechRecognizer != null) {
				speechRecognizer.stopListening();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// state 1 means the button is currently recording
	private void toggleListening(){
		if (recButton.getState() == 1){
			stopListening();
		} else {
			startListening();
		}
	}
	private void updateIcon(){
		// Shows the pressed icon while the button is in state 1 and the normal icon in states 0
		// and 2.
		int iconResId = recButton.getState() == 1 ? resourceLoader.drawable.get("fassdk_dkd_voice_tap_push") : resourceLoader.drawable.get("fassdk_dkd_voice_tap");
		iconView.setImageResource(iconResId);
	}

	@Override
	public void onBeginningOfSpeech() {
		LogUtil.e(TAG, "onBeginningOfSpeech ");
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		LogUtil.e(TAG, "onBufferReceived ");
	}

	@Override
	public void onEndOfSpeech() {
		LogUtil.e(TAG, "onEndOfSpeech ");
		recButton.setState(0);
		updateIcon();
	}

	@Override
	public void onError(int error) {
		// Moves the button to state 2 and refreshes the icon on every error, even when the code
		// below ignores it.
		recButton.setState(2);
		updateIcon();
		if (speechRecognizer == null || !listening)
			return;
		switch (error) {
			case SpeechRecognizer.ERROR_AUDIO:
				LogUtil.e(TAG, "ERROR : ERROR_AUDIO");
				break;
			case SpeechRecognizer.ERROR_CLIENT:
				LogUtil.e(TAG, "ERROR : ERROR_CLIENT");
				break;
			case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
				LogUtil.e(TAG, "ERROR : ERROR_INSUFFICIENT_PERMISSIONS");
				break;
			case SpeechRecognizer.ERROR_NETWORK:
				LogUtil.e(TAG, "ERROR : ERROR_NETWORK");
				break;
			case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
				LogUtil.e(TAG, "ERROR : ERROR_NETWORK_TIMEOUT");
				break;
			case SpeechRecognizer.ERROR_NO_MATCH:
				LogUtil.e(TAG, "ERROR : ERROR_NO_MATCH");
				break;
			case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
				LogUtil.e(TAG, "ERROR : ERROR_RECOGNIZER_BUSY");
				break;
			case SpeechRecognizer.ERROR_SERVER:
				LogUtil.e(TAG, "ERROR : ERROR_SERVER");
				break;
			case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
				LogUtil.e(TAG, "ERROR : ERROR_SPEECH_TIMEOUT");
				break;
			default:
				LogUtil.e(TAG, "ERROR : " + error);
		}
	}

	@Override
	public void onEvent(int i, Bundle bundle) {
		LogUtil.e(TAG, "onEvent :" + i);
	}

	@Override
	public void onPartialResults(Bundle bundle) {
		LogUtil.e(TAG, "onPartialResults ");

		// Stops recording as soon as the first unstable partial hypothesis is non-empty, so
		// listening ends once speech is being recognized instead of waiting for silence.
		List<String> unResults = bundle.getStringArrayList("android.speech.extra.UNSTABLE_TEXT");
		if (unResults != null && unResults.size() > 0 && !TextUtils.isEmpty(unResults.get(0))){
			stopListening();
		}
	}

	@Override
	public void onReadyForSpeech(Bundle bundle) {
		LogUtil.e(TAG, "onReadyForSpeech ");
		listening = true;
		recButton.setState(1);
		updateIcon();
	}

	@Override
	public void onResults(Bundle bundle) {
		LogUtil.e(TAG, "onResults ");
		// A null result list leaves the screen open. Otherwise the list goes into the launching
		// intent, is returned with RESULT_OK, and the screen finishes.
		ArrayList recognitionResult = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (recognitionResult != null) {
			Intent intent = getIntent();
			intent.putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onRmsChanged(float v) {
		LogUtil.e(TAG, "onRmsChanged :" + v);
		// Example: an RMS of -10 gives a volume of 2.0, because the sign is dropped and the value
		// is divided by 5.
		recButton.setVolumn(Math.abs(v) / 5.0f);
	}


	/**
	 * Tries the listed voice-search settings components in order and stops at the first that
	 * starts without throwing. Returns false when every attempt fails.
	 */
	public boolean openSpeechRecognitionSettings() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		ComponentName[] names = new ComponentName[]{new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.settingsui.VoiceSearchPreferences"), new ComponentName("com.google.android.voicesearch", "com.google.android.voicesearch.VoiceSearchPreferences"), new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.voicesearch.VoiceSearchPreferences"), new ComponentName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.velvet.ui.settings.VoiceSearchPreferences")};

		boolean success = false;
		for (ComponentName name : names) {
			try {
				intent.setComponent(name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				success = true;
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return success;
	}
}
