/*
 * Holds one teaching-tool item: count, title, image, link, text and category name. Each is set
 * through its own setter, and none has a getter.
 */
package com.calrevex.child.bean;

/**
 * 宝宝精品教具
 */
public class BabyTools {

	private int count;
	private String title;
	private String image;
	private String url;
	private String content;
	private String categoryName;

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
