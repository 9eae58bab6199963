package com.ralvarel.english.client.data;

import java.io.Serializable;

/**
 * The weekly-rank event shown on the word page.
 */
public class EventData implements Serializable {
	public String title;
	public String detail;
}
