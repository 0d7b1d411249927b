/*
 * List entry for a knowledge article with its id, category, title, week, image and count; only the
 * id and title can be read back.
 */
package com.calrevex.child.bean;

/**
 * 孕期/育儿知识列表项
 */
public class KnowledgePregnancy {

	/**
	 * The article id, the one numeric value here with a getter.
	 */
	private int pregnancyKnowledgeId;
	private int categoryId;
	private String categoryName;
	private String title;
	/**
	 * Week is a plain int with no range check.
	 */
	private int week;
	private String imageurl;
	private int count;

	public int getPregnancyKnowledgeId() {
		return pregnancyKnowledgeId;
	}

	public void setPregnancyKnowledgeId(int pregnancyKnowledgeId) {
		this.pregnancyKnowledgeId = pregnancyKnowledgeId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public void setWeek(int week) {
		this.week = week;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
