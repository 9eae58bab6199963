package com.ralvarel.english.data;

/**
 * A row of the word list filter popup: a memorized state and how many words have it.
 */
public class MemorizedWordData {
	public int memorized;
	public int count;
}
