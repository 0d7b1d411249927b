/*
 * Recipe record with its id, kind id, creation date, description, name and picture, each stored as
 * its setter receives it.
 */
package com.calrevex.child.bean;

/**
 * 食谱
 */
public class Cook {

	private int id;
	private int kindAdminId;
	/**
	 * Kept as a string, so no date parsing happens here.
	 */
	private String createDate;
	private String describe;
	private String name;
	private String picture;

	public void setId(int id) {
		this.id = id;
	}

	public void setKindAdminId(int kindAdminId) {
		this.kindAdminId = kindAdminId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
