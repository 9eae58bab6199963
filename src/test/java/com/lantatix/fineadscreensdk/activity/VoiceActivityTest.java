/*
 * Follows a voice lookup from the tab screen into VoiceActivity and back again. Robolectric's
 * speech-recognizer shadow stands in for the recognizer: the test fires ready, error and result
 * callbacks and checks the record button's state after each one. The recognised list comes back as
 * the activity result, and feeding it to the tab screen shows the dictionary entry for the first
 * word.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import com.lantatix.fineadscreensdk.activity.view.VoiceRecButton;
import com.lantatix.util.RManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class VoiceActivityTest {

    @Test
    public void listensByItselfAndTheRecognisedWordIsLookedUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting RECORD_AUDIO up front lets the flow reach the recognizer without stopping at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenTabActivity tab = Robolectric.buildActivity(ScreenTabActivity.class, ScreenTabActivity.getStartActivityIntent(app, 1)).setup().get();
        tab.findViewById(RManager.getID(app, "bt_voice")).performClick();
        // The voice button starts VoiceActivity for a result, and that same intent is used both to
        // build the activity and to deliver its reply.
        Intent launch = shadowOf(tab).getNextStartedActivityForResult().intent;
        VoiceActivity activity = Robolectric.buildActivity(VoiceActivity.class, launch).setup().get();
        // No button is pressed: 400 ms of looper time is enough for the activity to start
        // listening on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("en", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        VoiceRecButton button = activity.findViewById(RManager.getID(activity, "btn_voice_rec"));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // Ready-for-speech puts the button in state 1, and a no-match error moves it to state 2,
        // so an error does not end the screen.
        assertEquals(1, button.getState());
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(2, button.getState());

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("apple", "apples")));
        recognizer.triggerOnResults(results);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The candidates come back in the recognizer's order under RecognizerIntent.EXTRA_RESULTS.
        assertEquals(Arrays.asList("apple", "apples"), shadowOf(activity).getResultIntent().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));

        shadowOf(tab).receiveResult(launch, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        String found = ((TextView) tab.findViewById(RManager.getID(app, "tv_result"))).getText().toString();
        // Only the first candidate is looked up; the result text starts with the word, two spaces,
        // its pronunciation, a blank line and its meaning.
        assertTrue(found, found.startsWith("apple  [ˈæpəl]\n\n사과"));
    }
}
