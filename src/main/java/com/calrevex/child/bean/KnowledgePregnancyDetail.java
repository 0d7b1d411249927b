/*
 * Detail of one knowledge article, adding the describe text to the list-entry fields. Every field
 * but the two ids has a getter, so these are the values a caller can show.
 */
package com.calrevex.child.bean;

/**
 * 孕期知识详情
 */
public class KnowledgePregnancyDetail {

	private int pregnancyKnowledgeId;
	private int categoryId;
	private String title;
	private String describe;
	/**
	 * Week is a plain int with no range check.
	 */
	private int week;
	private String imageurl;
	private int count;

	public void setPregnancyKnowledgeId(int pregnancyKnowledgeId) {
		this.pregnancyKnowledgeId = pregnancyKnowledgeId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
