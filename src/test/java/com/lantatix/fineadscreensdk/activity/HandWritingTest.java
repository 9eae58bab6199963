/*
 * Drives the handwriting lookup end to end under Robolectric. A local stub handwriting server's
 * URL goes into the app's manifest metadata, and the tab screen starts the handwriting activity
 * for a result in English. A near-vertical stroke is drawn on the pad, and the stub's candidates
 * fill the result list. Picking the first candidate must become the activity's result, and handing
 * that result back to the tab must load the candidate's dictionary page in its web view. The
 * metadata has to be set before the tab activity is built, and the result has to be passed back by
 * hand, because Robolectric only records started activities.
 */
package com.lantatix.fineadscreensdk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;

import com.lantatix.util.RManager;
import com.ralvarel.english.util.ServiceUrl;
import com.ralvarel.english.view.HandWriteView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.HandwritingServer;

@RunWith(RobolectricTestRunner.class)
public class HandWritingTest {

    @Test
    public void aVerticalStrokeIsRecognisedAndThePickedCandidateSearched() throws Exception {
        HandwritingServer server = new HandwritingServer();
        Application app = RuntimeEnvironment.getApplication();
        // Puts the stub's URL under the ServiceUrl.HANDWRITING metadata key so the recognition
        // requests made later reach the local stub.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(ServiceUrl.HANDWRITING, server.getUrl());
        // setup() runs the tab through create, start and resume, so its button exists and responds
        // before it is clicked.
        ScreenTabActivity tab = Robolectric.buildActivity(ScreenTabActivity.class, ScreenTabActivity.getStartActivityIntent(app, 4)).setup().get();
        tab.findViewById(RManager.getID(app, "bt_handwriting")).performClick();
        // The click starts the handwriting screen for a result, but Robolectric only records that
        // start, so the recorded intent is taken here and used to build the activity by hand.
        Intent launch = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("en", launch.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        HandWriting activity = Robolectric.buildActivity(HandWriting.class, launch).setup().visible().get();
        // Runs work the new activity posted to the main looper, such as layout, before the pad is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();

        HandWriteView pad = activity.findViewById(RManager.getID(app, "cv_hanwriteview"));
        // All three events share the down time t and are spaced 30 ms apart; the stroke runs from
        // (40,10) to (42,110), which is 100 px down with a 2 px drift.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 41, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 42, 110, 0));
        // Advances the paused main-looper clock by 450 ms so work the pad schedules after the
        // stroke ends gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));

        ListView candidates = activity.findViewById(RManager.getID(app, "lv_result"));
        // The reply comes from a real socket on another thread, so the loop polls up to 300 times
        // at 10 ms, about 3 s, draining the main looper each time, and stops as soon as any
        // candidate shows.
        for (int i = 0; i < 300 && candidates.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stopped before the assertions, so a failing assertion does not leave the stub running.
        server.stop();
        assertEquals(3, candidates.getAdapter().getCount());
        assertEquals("l", candidates.getAdapter().getItem(0));

        // Clicks row 0, the candidate "l" checked above.
        shadowOf(candidates).performItemClick(0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("l"), shadowOf(activity).getResultIntent().getStringArrayListExtra("com.tnear.ttalk.handwritingresults"));

        // Hands the recorded result to the tab as if the system delivered it; without this the tab
        // never sees the chosen word.
        shadowOf(tab).receiveResult(launch, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        WebView web = tab.findViewById(RManager.getID(app, "wv_result"));
        assertEquals("https://www.merriam-webster.com/dictionary/l", shadowOf(web).getLastLoadedUrl());
    }
}
