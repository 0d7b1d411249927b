/*
 * Detail of one public service, adding describe text to the list-entry fields but no coordinates.
 * Every field is set through a setter, and none has a getter.
 */
package com.calrevex.child.bean;

/**
 * 公共服务详情
 */
public class ServiceGuideDetail {

	private int publicserviceid;
	private String district;
	private String street;
	private String adress;
	private String title;
	private String describe;
	private String telephone;
	/**
	 * Distance is a string here, as in the list entry.
	 */
	private String distance;
	private int count;

	public void setPublicserviceid(int publicserviceid) {
		this.publicserviceid = publicserviceid;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
