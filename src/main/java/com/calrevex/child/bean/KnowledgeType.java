/*
 * Knowledge category held as an id and name pair, both readable and writable, used when choosing a
 * type.
 */
package com.calrevex.child.bean;

/**
 * 知识分类（类型选择）
 */
public class KnowledgeType {

	private int categoryId;
	private String categoryName;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
