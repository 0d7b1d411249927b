/*
 * Region or street record with an id, a parent id, an area id, a street flag and a name;
 * AddressAdapter shows getName for each entry.
 */
package com.calrevex.child.bean;

/**
 * 区域或街道
 */
public class BaseStreet {

	private int id;
	private int parentID;
	private int areaID;
	private int isStreet;
	private String name;

	public BaseStreet() {
	}

	/**
	 * Fills every field at once; the empty constructor leaves them for the setters.
	 */
	public BaseStreet(int id, int parentID, int areaID, int isStreet, String name) {
		this.id = id;
		this.parentID = parentID;
		this.areaID = areaID;
		this.isStreet = isStreet;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public void setAreaID(int areaID) {
		this.areaID = areaID;
	}

	public void setIsStreet(int isStreet) {
		this.isStreet = isStreet;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
