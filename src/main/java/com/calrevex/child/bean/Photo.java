/*
 * Photo record with an id, an image path and a title, set through setters only.
 */
package com.calrevex.child.bean;

/**
 * 照片
 */
public class Photo {

	private int id;
	private String imgPath;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
