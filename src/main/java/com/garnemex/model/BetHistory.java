/*
 * A mutable holder with one getter and one setter per field and no checks. The download code fills
 * one per kept server item, collects them in AppUtils.betHistories and hands that list to
 * BetHistoryDao.insertBets.
 */
package com.garnemex.model;

/**
 * One downloaded history entry, filled from server items of type "bet" or "reject". betDateTime is
 * epoch milliseconds. The download code never sets totalUnit or totalAmount.
 */
public class BetHistory {
	/**
	 * transactionType copies the item's own "type", while betType copies the nested term's "type".
	 * Like the totals, remark is left null by the download.
	 */
	String transactionType, betType, winNumber, termName, number, groupCode, remark;
	/**
	 * betId comes from the item's "id" and termId from the nested term's "id".
	 */
	int betId, termId;
	/**
	 * unit is read from "credit" and winAmount from "payback"; unset doubles stay 0.0.
	 */
	double totalUnit, unit, winAmount, totalAmount;
	long betDateTime;

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public int getBetId() {
		return betId;
	}

	public void setBetId(int betId) {
		this.betId = betId;
	}

	public String getBetType() {
		return betType;
	}

	public void setBetType(String betType) {
		this.betType = betType;
	}

	public String getWinNumber() {
		return winNumber;
	}

	public void setWinNumber(String winNumber) {
		this.winNumber = winNumber;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public double getWinAmount() {
		return winAmount;
	}

	public void setWinAmount(double winAmount) {
		this.winAmount = winAmount;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public long getBetDateTime() {
		return betDateTime;
	}

	public void setBetDateTime(long betDateTime) {
		this.betDateTime = betDateTime;
	}

	public double getUnit() {
		return unit;
	}

	public void setUnit(double unit) {
		this.unit = unit;
	}

	public double getTotalUnit() {
		return totalUnit;
	}

	public void setTotalUnit(double totalUnit) {
		this.totalUnit = totalUnit;
	}

	public int getTermId() {
		return termId;
	}

	public void setTermId(int termId) {
		this.termId = termId;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
