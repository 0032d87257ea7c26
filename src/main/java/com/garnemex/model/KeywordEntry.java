/*
 * Holds a keyword and its description through getters and setters.
 */
package com.garnemex.model;

public class KeywordEntry {
	/**
	 * category and note have no accessors, so only code in this package can read or set them.
	 */
	String keyword, description, category, note;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;

	}
}
