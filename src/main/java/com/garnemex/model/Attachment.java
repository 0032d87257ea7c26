/*
 * Holds one attachment's id, creation-date text, and content and group code as raw byte arrays.
 * The setters keep the caller's array, and the getters return that same array, so outside changes
 * show through.
 */
package com.garnemex.model;

public class Attachment {
	int id;
	byte[] content, groupCode;
	String createdDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public byte[] getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(byte[] groupCode) {
		this.groupCode = groupCode;
	}
}
