/*
 * Exercise entry with an id, a title and a video string, all readable and writable.
 */
package com.calrevex.child.bean;

/**
 * 孕妇操
 */
public class PregnancyGym {

	private int id;
	private String title;
	/**
	 * Held as a plain string; nothing here checks its form.
	 */
	private String pregnantVideo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPregnantVideo() {
		return pregnantVideo;
	}

	public void setPregnantVideo(String pregnantVideo) {
		this.pregnantVideo = pregnantVideo;
	}
}
