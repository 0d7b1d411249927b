/*
 * Holds an id, a name and a checked flag; id and name have getters and setters, the flag only a
 * getter.
 */
package com.calrevex.child.bean;

/**
 * 早教点（也用于幼儿园、班级的 id/名称）
 */
public class Ecdpoint {

	private int id;
	private String name;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}
}
