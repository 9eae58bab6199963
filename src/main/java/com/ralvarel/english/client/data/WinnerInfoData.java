package com.ralvarel.english.client.data;

/**
 * A weekly winner's delivery details sent to the game server.
 */
public class WinnerInfoData {
	public String address;
	public String address_detail;
	public String phone;
	public String player_id;
	public String player_name;
	public int no;
	public long rank;
	public String gift;

	public void setGift(String gift) {
		this.gift = gift;
	}
}
