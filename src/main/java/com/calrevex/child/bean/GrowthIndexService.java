/*
 * Holds one month's reference record: a text description, nutrition tips, and paired height and
 * weight values for boys and girls, each with a "max" companion value. It computes nothing. Values
 * come in through the all-argument constructor or the setters and go out through the getters and
 * toString. Nothing is validated, so any month or measurement, including zero or negative, is
 * stored as given, and the three String fields may be null.
 */
package com.calrevex.child.bean;

public class GrowthIndexService {

	/**
	 * month is a plain int with no range check, and the class never relates it to the other
	 * fields.
	 */
	private int month;
	private String description;
	private String nutritionTips;

	/**
	 * Each height is a pair of a "max" value and a plain value, kept separately for boys and
	 * girls; nothing checks that the max is at least the plain value.
	 */
	private double boyMaxHeight;
	private double boyHeight;
	private double girlMaxHeight;
	private double girlHeight;

	/**
	 * The weight fields follow the same boy/girl and max/plain layout as the height fields above.
	 */
	private double boyMaxWeight;
	private double boyWeight;
	private double girlMaxWeight;
	private double girlWeight;

	

	/**
	 * Leaves every double and month at 0 and the three Strings null until the setters fill them.
	 */
	public GrowthIndexService() {
		super();
	}

	/**
	 * The parameters follow field order. The eight measurements are consecutive doubles, so
	 * passing two of them in swapped positions still compiles and silently stores wrong values.
	 */
	public GrowthIndexService(int month, String description,
			String nutritionTips, double boyMaxHeight, double boyHeight,
			double girlMaxHeight, double girlHeight, double boyMaxWeight,
			double boyWeight, double girlMaxWeight, double girlWeight) {
		super();
		this.month = month;
		this.description = description;
		this.nutritionTips = nutritionTips;
		this.boyMaxHeight = boyMaxHeight;
		this.boyHeight = boyHeight;
		this.girlMaxHeight = girlMaxHeight;
		this.girlHeight = girlHeight;
		this.boyMaxWeight = boyMaxWeight;
		this.boyWeight = boyWeight;
		this.girlMaxWeight = girlMaxWeight;
		this.girlWeight = girlWeight;
	}

	
	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNutritionTips() {
		return nutritionTips;
	}

	public void setNutritionTips(String nutritionTips) {
		this.nutritionTips = nutritionTips;
	}

	public double getBoyMaxHeight() {
		return boyMaxHeight;
	}

	public void setBoyMaxHeight(double boyMaxHeight) {
		this.boyMaxHeight = boyMaxHeight;
	}

	public double getBoyHeight() {
		return boyHeight;
	}

	public void setBoyHeight(double boyHeight) {
		this.boyHeight = boyHeight;
	}

	public double getGirlMaxHeight() {
		return girlMaxHeight;
	}

	public void setGirlMaxHeight(double girlMaxHeight) {
		this.girlMaxHeight = girlMaxHeight;
	}

	public double getGirlHeight() {
		return girlHeight;
	}

	public void setGirlHeight(double girlHeight) {
		this.girlHeight = girlHeight;
	}

	public double getBoyMaxWeight() {
		return boyMaxWeight;
	}

	public void setBoyMaxWeight(double boyMaxWeight) {
		this.boyMaxWeight = boyMaxWeight;
	}

	public double getBoyWeight() {
		return boyWeight;
	}

	public void setBoyWeight(double boyWeight) {
		this.boyWeight = boyWeight;
	}

	public double getGirlMaxWeight() {
		return girlMaxWeight;
	}

	public void setGirlMaxWeight(double girlMaxWeight) {
		this.girlMaxWeight = girlMaxWeight;
	}

	public double getGirlWeight() {
		return girlWeight;
	}

	public void setGirlWeight(double girlWeight) {
		this.girlWeight = girlWeight;
	}

	/**
	 * Joins every field into one string; null Strings print as "null", and doubles use Java's
	 * default formatting, so 75 prints as 75.0.
	 */
	@Override
	public String toString() {
		return "GrowthIndexService [month=" + month + ", description="
				+ description + ", nutritionTips=" + nutritionTips
				+ ", boyMaxHeight=" + boyMaxHeight + ", boyHeight=" + boyHeight
				+ ", girlMaxHeight=" + girlMaxHeight + ", girlHeight="
				+ girlHeight + ", boyMaxWeight=" + boyMaxWeight + ", boyWeight="
				+ boyWeight + ", girlMaxWeight=" + girlMaxWeight
				+ ", girlWeight=" + girlWeight + "]";
	}
	
}
