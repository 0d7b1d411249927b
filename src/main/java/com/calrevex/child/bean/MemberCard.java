/*
 * Holds three text values for one card entry: a barcode, a course name and an input time. Access
 * is through lowercase-suffixed getters and setters with no checks. inputime is a String, so no
 * date format is enforced.
 */
package com.calrevex.child.bean;

public class MemberCard {
	private String barcode;
	private String coursename;
	private String inputime;

	public String getbarcode() {
		return barcode;
	}

	public void setbarcode(String barcode) {
		this.barcode = barcode;
	}
	
	public String getinputime() {
		return inputime;
	}

	public void setinputime(String inputime) {
		this.inputime = inputime;
	}
	
	public String getcoursename() {
		return coursename;
	}

	public void setcoursename(String coursename) {
		this.coursename = coursename;

	}

}
