package com.ralvarel.english.data;

/**
 * A word category (tb_category).
 */
public class CategoryData {
	public int id;
	public String category;

	public String getCategory() {
		return category;
	}
}
