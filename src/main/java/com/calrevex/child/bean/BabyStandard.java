/*
 * Serializable holder for eight lists of doubles: weight and height values for boys and girls,
 * each with a matching "max" list. Nothing here ties the lists together, so their lengths and
 * index meaning depend entirely on whoever fills them.
 */
package com.calrevex.child.bean;

import java.io.Serializable;
import java.util.List;

/** 
 * 宝宝成长标准对象
 * 
 */
public class BabyStandard  implements Serializable{

	/**
	 * A field is null until set, either through the eight-argument constructor or its setter.
	 */
	private List<Double> boyMaxWeights;//男孩体重最大
	private List<Double> boyWeights;//男孩体重
	private List<Double> boyMaxHeights;//男孩身高最大
	private List<Double> boyHeights;//男孩身高
	
	private List<Double> girlMaxWeights;//女孩体重最大
	private List<Double> girlWeights;//女孩体重
	private List<Double> girlMaxHeights;//女孩身高最大
	private List<Double> girlHeights;//女孩身高
	
	
	/**
	 * Leaves all eight lists null, so each one must be set before a caller reads or iterates it.
	 */
	public BabyStandard() {
		
	}
	
	/**
	 * Stores the caller's list references without copying, so later changes to those lists show
	 * through this object and its getters.
	 */
	public BabyStandard(List<Double> boyMaxWeights, List<Double> boyWeights,
			List<Double> boyMaxHeights, List<Double> boyHeights,
			List<Double> girlMaxWeights, List<Double> girlWeights,
			List<Double> girlMaxHeights, List<Double> girlHeights) {
		this.boyMaxWeights = boyMaxWeights;
		this.boyWeights = boyWeights;
		this.boyMaxHeights = boyMaxHeights;
		this.boyHeights = boyHeights;
		this.girlMaxWeights = girlMaxWeights;
		this.girlWeights = girlWeights;
		this.girlMaxHeights = girlMaxHeights;
		this.girlHeights = girlHeights;
	}

	public List<Double> getBoyMaxWeights() {
		return boyMaxWeights;
	}

	public void setBoyMaxWeights(List<Double> boyMaxWeights) {
		this.boyMaxWeights = boyMaxWeights;
	}

	public List<Double> getBoyWeights() {
		return boyWeights;
	}

	public void setBoyWeights(List<Double> boyWeights) {
		this.boyWeights = boyWeights;
	}

	public List<Double> getBoyMaxHeights() {
		return boyMaxHeights;
	}

	public void setBoyMaxHeights(List<Double> boyMaxHeights) {
		this.boyMaxHeights = boyMaxHeights;
	}

	public List<Double> getBoyHeights() {
		return boyHeights;
	}

	public void setBoyHeights(List<Double> boyHeights) {
		this.boyHeights = boyHeights;
	}

	public List<Double> getGirlMaxWeights() {
		return girlMaxWeights;
	}

	public void setGirlMaxWeights(List<Double> girlMaxWeights) {
		this.girlMaxWeights = girlMaxWeights;
	}

	public List<Double> getGirlWeights() {
		return girlWeights;
	}

	public void setGirlWeights(List<Double> girlWeights) {
		this.girlWeights = girlWeights;
	}

	public List<Double> getGirlMaxHeights() {
		return girlMaxHeights;
	}

	public void setGirlMaxHeights(List<Double> girlMaxHeights) {
		this.girlMaxHeights = girlMaxHeights;
	}

	public List<Double> getGirlHeights() {
		return girlHeights;
	}

	public void setGirlHeights(List<Double> girlHeights) {
		this.girlHeights = girlHeights;
	}
	
	@Override
	public String toString() {
		// Each list prints through its own toString, so an unset list appears as "null" rather
		// than "[]".
		return "BabyStandard [boyMaxWeights=" + boyMaxWeights + ", boyWeights="
				+ boyWeights + ", boyMaxHeights=" + boyMaxHeights
				+ ", boyHeights=" + boyHeights + ", girlMaxWeights="
				+ girlMaxWeights + ", girlWeights=" + girlWeights
				+ ", girlMaxHeights=" + girlMaxHeights + ", girlHeights="
				+ girlHeights + "]";
	}
}
