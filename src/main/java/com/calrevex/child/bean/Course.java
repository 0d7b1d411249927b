/*
 * Course record whose fields are all strings, the id and time included; only the id and title can
 * be read back.
 */
package com.calrevex.child.bean;

/**
 * 课程（id、时间等都是字符串）
 */
public class Course {

	private String id;
	private String time;
	private String type;
	private String title;
	private String image;
	private String content;
	/**
	 * Also a string, so any arithmetic on it needs parsing first.
	 */
	private String total;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
