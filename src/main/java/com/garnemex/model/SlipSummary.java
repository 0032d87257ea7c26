/*
 * Holds one slip's creation-date text, its unit and amount totals, and a list of detail lines.
 */
package com.garnemex.model;

import java.util.List;

public class SlipSummary {
	String createdDate;
	double totalUnit, totalAmount;
	/**
	 * setSlipDetails keeps the caller's list, so later changes to that list show through
	 * getSlipDetails; it is null until set.
	 */
	List<String> slipDetails;

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public double getTotalUnit() {
		return totalUnit;
	}

	public void setTotalUnit(double totalUnit) {
		this.totalUnit = totalUnit;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<String> getSlipDetails() {
		return slipDetails;
	}

	public void setSlipDetails(List<String> slipDetails) {
		this.slipDetails = slipDetails;
	}

}
