/*
 * List entry for a public service: id, district, street, address, title, phone, distance,
 * coordinates and a count. Most fields can be read back; distance and count can only be set.
 */
package com.calrevex.child.bean;

/**
 * 公共服务列表项（准生证、健康卡、孕妇福利）
 */
public class ServiceGuide {

	private int publicserviceid;
	private String district;
	private String street;
	/**
	 * The field and its accessors keep the spelling adress.
	 */
	private String adress;
	private String title;
	private String telephone;
	/**
	 * A ready-made string, not worked out here from the coordinates.
	 */
	private String distance;
	/**
	 * Longitude uses the lowercase accessor names getlongitude and setlongitude, unlike latitude.
	 */
	private double longitude;
	private double latitude;
	private int count;

	public int getPublicserviceid() {
		return publicserviceid;
	}

	public void setPublicserviceid(int publicserviceid) {
		this.publicserviceid = publicserviceid;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public double getlongitude() {
		return longitude;
	}

	public void setlongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
