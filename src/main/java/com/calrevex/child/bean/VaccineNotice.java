/*
 * Holds one vaccination entry: numeric id, age, sort and count values, plus text for the name,
 * time, age label, description, a count label and an image URL. It has no behaviour beyond
 * getters, setters and toString. It checks nothing, so zeros, negative numbers and nulls are
 * stored as given.
 */
package com.calrevex.child.bean;

public class VaccineNotice {

	private int vaccineId;
	private String vaccineName;
	/**
	 * vaccineAge is numeric, while bobyAge holds text; nothing keeps the two consistent.
	 */
	private int vaccineAge;
	private int vaccineSort;
	/**
	 * vaccineCount and the String vanccineCounStr are independent, so setting one does not update
	 * the other.
	 */
	private int vaccineCount;
	private String vaccineTime;
	private String bobyAge;
	private String description;
	private String vanccineCounStr;
	private String imageUrl;

	/**
	 * Leaves the four ints at 0 and the six Strings null.
	 */
	public VaccineNotice() {
		
	}

	/**
	 * Takes ten positional arguments that mix ints and Strings. Swapping two neighbouring Strings,
	 * such as vaccineTime and bobyAge, still compiles and stores the values in the wrong fields.
	 */
	public VaccineNotice(int vaccineId, String vaccineName, int vaccineAge,
						 int vaccineSort, int vaccineCount, String vaccineTime,
						 String bobyAge, String description, String vanccineCounStr,
						 String imageUrl) {
		super();
		this.vaccineId = vaccineId;
		this.vaccineName = vaccineName;
		this.vaccineAge = vaccineAge;
		this.vaccineSort = vaccineSort;
		this.vaccineCount = vaccineCount;
		this.vaccineTime = vaccineTime;
		this.bobyAge = bobyAge;
		this.description = description;
		this.vanccineCounStr = vanccineCounStr;
		this.imageUrl = imageUrl;
	}

	public int getVaccineId() {
		return vaccineId;
	}

	public void setVaccineId(int vaccineId) {
		this.vaccineId = vaccineId;
	}

	public String getVaccineName() {
		return vaccineName;
	}

	public void setVaccineName(String vaccineName) {
		this.vaccineName = vaccineName;
	}

	public int getVaccineAge() {
		return vaccineAge;
	}

	public void setVaccineAge(int vaccineAge) {
		this.vaccineAge = vaccineAge;
	}

	public int getVaccineSort() {
		return vaccineSort;
	}

	public void setVaccineSort(int vaccineSort) {
		this.vaccineSort = vaccineSort;
	}

	public int getVaccineCount() {
		return vaccineCount;
	}

	public void setVaccineCount(int vaccineCount) {
		this.vaccineCount = vaccineCount;
	}

	public String getVaccineTime() {
		return vaccineTime;
	}

	public void setVaccineTime(String vaccineTime) {
		this.vaccineTime = vaccineTime;
	}

	public String getBobyAge() {
		return bobyAge;
	}

	public void setBobyAge(String bobyAge) {
		this.bobyAge = bobyAge;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVanccineCounStr() {
		return vanccineCounStr;
	}

	public void setVanccineCounStr(String vanccineCounStr) {
		this.vanccineCounStr = vanccineCounStr;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Prints every field in declaration order; null Strings appear as "null".
	 */
	@Override
	public String toString() {
		return "VaccineNotice [vaccineId=" + vaccineId + ", vaccineName="
				+ vaccineName + ", vaccineAge=" + vaccineAge
				+ ", vaccineSort=" + vaccineSort + ", vaccineCount="
				+ vaccineCount + ", vaccineTime=" + vaccineTime
				+ ", bobyAge=" + bobyAge + ", description=" + description
				+ ", vanccineCounStr=" + vanccineCounStr + ", imageUrl="
				+ imageUrl + "]";
	}
	
}
