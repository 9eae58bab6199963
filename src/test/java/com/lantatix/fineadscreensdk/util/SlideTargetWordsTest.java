package com.lantatix.fineadscreensdk.util;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lantatix.fineadscreensdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import screen.ScreenManager;

/** Issue 29: every content page's slide-lock side targets carry the word of what they do (they showed none). */
@RunWith(RobolectricTestRunner.class)
public class SlideTargetWordsTest {
    @Test
    public void eachPageNamesItsSlideTargets() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[][] pages = {{"news", "Read"}, {"album", "Album"}, {"idiom", "Idioms"}, {"bravolor", "Common sense"},
                {"braneto", "Chinese characters"}, {"optimization", "Optimizer"}, {"weather", "Weather"}};
        for (String[] page : pages) {
            View root = LayoutInflater.from(activity).inflate(R.layout.fassdk_activity_screen, null);
            ScreenViewManager.setBottomView(activity, new ScreenManager(activity).getScreenContentsLoader(page[0]), root);
            ViewGroup bottom = root.findViewById(R.id.ll_screen_bottom);
            assertEquals(page[0], 2, bottom.getChildCount());
            ViewGroup words = (ViewGroup) bottom.getChildAt(1);
            assertEquals(page[0], page[1], ((TextView) words.getChildAt(0)).getText().toString());
            assertEquals(page[0], "Unlock", ((TextView) words.getChildAt(2)).getText().toString());
        }
    }
}
