/*
 * Holds the news items of one list. It starts empty, and setVideoArray stores the given list
 * itself, so later changes to that list show through getVideoArray.
 */
package b4;

import java.util.ArrayList;

/**
 * Items of the horizontal video/weather news list.
 */
public class VideoNewsData {
    private ArrayList<? extends NewsItem> videoArray = new ArrayList<>();

    public void setVideoArray(ArrayList<? extends NewsItem> videoArray) {
        this.videoArray = videoArray;
    }

    public ArrayList<? extends NewsItem> getVideoArray() {
        return videoArray;
    }
}
