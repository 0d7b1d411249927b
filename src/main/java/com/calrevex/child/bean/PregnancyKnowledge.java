/*
 * Search hit for a knowledge article found by keyword; SearchAdapter shows its getTitle in each
 * row.
 */
package com.calrevex.child.bean;

/**
 * 按关键词搜索到的孕期知识
 */
public class PregnancyKnowledge {

	/**
	 * Article id, read back through getPregnancyknowledgeId.
	 */
	private int pregnancyknowledgeId;
	private String categoryName;
	private String title;
	/**
	 * The keyword is stored as given; nothing here matches it against the title.
	 */
	private String keyWord;
	private int week;
	private String imageUrl;
	private int count;

	public int getPregnancyknowledgeId() {
		return pregnancyknowledgeId;
	}

	public void setpregnancyknowledgeId(int pregnancyknowledgeId) {
		this.pregnancyknowledgeId = pregnancyknowledgeId;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
