/*
 * Puts the contents-hub view in an activity and loads its list from the local hub server. It opens
 * the curtain with a touch on the rope button and taps the first news item, then checks that the
 * item's link goes to the host listener and that no activity is started.
 */
package com.lantatix.finechubsdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lantatix.chubserver.NewsHubServer;
import com.lantatix.finechubsdk.HubTestServer;
import com.lantatix.finechubsdk.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pulled-down curtain lists the hub's news and hands a tapped one to the host's listener. */
@RunWith(RobolectricTestRunner.class)
public class ContentsHubControllerTest {
    private NewsHubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pullingTheRopeListsNewsAndTapGoesToHostListener() throws Exception {
        server = HubTestServer.start();
        server.addArticle("economy", "en", "Rates unchanged", "https://news.test/rates", "", "Money desk");
        // Of the two articles only one ends up listed, and the tap shows it is the economy one.
        server.addArticle("weather", "en", "Rain ahead", "https://news.test/rain", "", "");
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ContentsHubController hub = new ContentsHubController(activity, new FrameLayout(activity));
        List<Uri> opened = new ArrayList<>();
        // opened::add collects each Uri the controller hands to the host.
        hub.setOnContentsHubClickListener(opened::add);
        activity.setContentView(hub.getContentsHubView());
        hub.addContentsList();
        // Idling lets anything addContentsList posted to the main looper run before the touch.
        shadowOf(Looper.getMainLooper()).idle();

        View openButton = hub.getContentsHubView().findViewById(R.id.chub_layout_chub_open_btn);
        // A single ACTION_DOWN at (10,10) is all the test sends to open the curtain; no move or up
        // event follows.
        openButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ViewGroup main = hub.getContentsHubView().findViewById(R.id.ll_main_container);
        RecyclerView list = (RecyclerView) main.getChildAt(0);
        HubTestServer.await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Layout binds the first holder so it can be clicked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals(Uri.parse("https://news.test/rates"), opened.get(0));
        // The link goes only to the listener; the activity starts nothing of its own.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
