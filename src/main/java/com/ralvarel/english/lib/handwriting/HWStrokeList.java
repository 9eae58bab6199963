package com.ralvarel.english.lib.handwriting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The strokes of one writing pad, with the pad size and the text around the cursor that go into a
 * recognition request.
 */
public class HWStrokeList extends ArrayList<HWStroke> {
	private int guideWidth;
	private int guideHeight;
	private String preContext;
	private String postContext;

	public void setWritingGuide(int width, int height) {
		guideWidth = width;
		guideHeight = height;
	}

	public void setContext(String pre, String post) {
		preContext = pre;
		postContext = post;
	}

	public int getWritingGuideWidth() {
		return guideWidth;
	}

	public int getWritingGuideHeight() {
		return guideHeight;
	}

	public String getPreContext() {
		return preContext;
	}

	public String getPostContext() {
		return postContext;
	}

	public JSONArray asJsonArray() throws JSONException {
		JSONArray ink = new JSONArray();
		for (HWStroke stroke : this) {
			ink.put(stroke.asJsonArray());
		}
		return ink;
	}

	/** A copy of the list (the strokes themselves are shared). */
	@Override
	public Object clone() {
		return super.clone();
	}
}
