/*
 * Growth record for one month: sex, user name, height, weight and a result string, filled through
 * setters only.
 */
package com.calrevex.child.bean;

/**
 * 宝宝成长指标
 */
public class GrowthIndex {

	private int month;
	private String sex;
	private String userName;
	/**
	 * Height and weight are doubles, so fractional values are kept.
	 */
	private double babyHeight;
	private double babyWeight;
	private String bmiResult;

	public void setMonth(int month) {
		this.month = month;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setBabyHeight(double babyHeight) {
		this.babyHeight = babyHeight;
	}

	public void setBabyWeight(double babyWeight) {
		this.babyWeight = babyWeight;
	}

	public void setBmiResult(String bmiResult) {
		this.bmiResult = bmiResult;
	}
}
