/*
 * Holds one term's settings as plain fields, each with a getter and a setter, and does no
 * validation or computing. Unset ints and the long read as 0, flags as false and strings as null.
 */
package com.garnemex.model;

public class LotteryTerm {
	/**
	 * winningNumber, due, hotNumbers and adsMessage are single strings; nothing here parses or
	 * splits them.
	 */
	String name, description, winningNumber, type, due, hotNumbers, adsMessage;
	/**
	 * Nothing here relates limit to finalLimit; each is set on its own.
	 */
	int limit, finalLimit, termId;
	/**
	 * The three flags are independent booleans read through isStatus, isValid and isSelected.
	 */
	boolean status, valid, selected;
	long leftTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTermId() {
		return termId;
	}

	public void setTermId(int termId) {
		this.termId = termId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getWinningNumber() {
		return winningNumber;
	}

	public void setWinningNumber(String winningNumber) {
		this.winningNumber = winningNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getFinalLimit() {
		return finalLimit;
	}

	public void setFinalLimit(int finalLimit) {
		this.finalLimit = finalLimit;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getDue() {
		return due;
	}

	public void setDue(String due) {
		this.due = due;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public long getLeftTime() {
		return leftTime;
	}

	public void setLeftTime(long leftTime) {
		this.leftTime = leftTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getHotNumbers() {
		return hotNumbers;
	}

	public void setHotNumbers(String hotNumbers) {
		this.hotNumbers = hotNumbers;
	}

	public String getAdsMessage() {
		return adsMessage;
	}

	public void setAdsMessage(String adsMessage) {
		this.adsMessage = adsMessage;
	}
}
