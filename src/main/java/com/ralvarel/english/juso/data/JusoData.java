package com.ralvarel.english.juso.data;

/**
 * One address found by the address search: postal code, road-name and lot-number address.
 */
public class JusoData {
	public String zipNo;
	public String roadAddr;
	public String jibunAddr;
}
