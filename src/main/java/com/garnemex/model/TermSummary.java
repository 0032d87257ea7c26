/*
 * Holds totals for one term, identified by termId and termName. It only stores values:
 * totalBalance is not derived from totalCredit, totalWinAmount or totalAmount here.
 */
package com.garnemex.model;

public class TermSummary {
	/**
	 * Each total defaults to 0.0 until its setter runs, so a partly filled summary reads as zeros.
	 */
	double totalCredit, totalBalance, totalWinAmount, totalAmount;
	int termId;
	String termName;

	public int getTermId() {
		return termId;
	}

	public void setTermId(int termId) {
		this.termId = termId;
	}

	public double getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(double totalCredit) {
		this.totalCredit = totalCredit;
	}

	public double getTotalWinAmount() {
		return totalWinAmount;
	}

	public void setTotalWinAmount(double totalWinAmount) {
		this.totalWinAmount = totalWinAmount;
	}

	public double getTotalBalance() {
		return totalBalance;
	}

	public void setTotalBalance(double totalBalance) {
		this.totalBalance = totalBalance;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

}
