/*
 * One row of the reject list, built by RejectListFragment.readRejects from a cursor row. digit
 * comes from the number column, rejectAmount from credit, and time from betDateTime in epoch
 * milliseconds.
 */
package com.garnemex.model;

public class RejectRecord {
	String digit, termName;
	double rejectAmount;
	long time;
	int id;

	public String getDigit() {
		return digit;
	}

	public void setDigit(String digit) {
		this.digit = digit;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public double getRejectAmount() {
		return rejectAmount;
	}

	public void setRejectAmount(double rejectAmount) {
		this.rejectAmount = rejectAmount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
