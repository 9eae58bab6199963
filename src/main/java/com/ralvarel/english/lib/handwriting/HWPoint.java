package com.ralvarel.english.lib.handwriting;

/**
 * One ink sample: position, time in ms and pen pressure.
 */
public class HWPoint {
	public float x;
	public float y;
	public long t;
	public float p;

	public HWPoint(float x, float y, long t, float p) {
		this.x = x;
		this.y = y;
		this.t = t;
		this.p = p;
	}
}
