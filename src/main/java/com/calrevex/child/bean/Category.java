/*
 * Plain holder for a category id and title, set through setters.
 */
package com.calrevex.child.bean;

/**
 * 分类
 */
public class Category {

	private int id;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
