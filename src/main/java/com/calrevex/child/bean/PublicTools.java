/*
 * Public tool entry with an id, version, name, link, size, type and image, filled through setters
 * only.
 */
package com.calrevex.child.bean;

/**
 * 公共工具
 */
public class PublicTools {

	private int publicToolId;
	/**
	 * The version is a string, so no numeric comparison happens here.
	 */
	private String version;
	private String name;
	private String url;
	/**
	 * Size is a float, so fractional values are kept.
	 */
	private float size;
	private int type;
	private String imageUrl;

	public void setPublicToolId(int publicToolId) {
		this.publicToolId = publicToolId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
