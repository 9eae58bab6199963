package com.ralvarel.english.lib.handwriting;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The points of one pen-down .. pen-up stroke.
 */
public class HWStroke {
	private final ArrayList<HWPoint> points = new ArrayList<HWPoint>();

	public int size() {
		return points.size();
	}

	public HWPoint get(int index) {
		return points.get(index);
	}

	public void addPoint(HWPoint point) {
		points.add(point);
	}

	public void addPoint(float x, float y, long t, float p) {
		points.add(new HWPoint(x, y, t, p));
	}

	/**
	 * The recogniser's ink form of a stroke: [[x...], [y...], [t...]].
	 */
	JSONArray asJsonArray() throws org.json.JSONException {
		JSONArray xs = new JSONArray(), ys = new JSONArray(), ts = new JSONArray();
		for (HWPoint pt : points) {
			xs.put((double) pt.x);
			ys.put((double) pt.y);
			ts.put(pt.t);
		}
		return new JSONArray().put(xs).put(ys).put(ts);
	}
}
