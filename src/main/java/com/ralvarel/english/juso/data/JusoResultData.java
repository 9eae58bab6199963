package com.ralvarel.english.juso.data;

import java.util.ArrayList;

/**
 * A page of address search results. totalCount is the number of addresses found (all pages);
 * errorCode "0" means the search ran.
 */
public class JusoResultData {
	public String errorCode;
	public String errorMessage;
	public int totalCount;
	public ArrayList<JusoData> juso;

	public boolean isOK() {
		return "0".equals(errorCode);
	}
}
