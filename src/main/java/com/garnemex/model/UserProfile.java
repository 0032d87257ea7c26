/*
 * Holds one user's account and agent details, limits, discounts and balances as plain fields, each
 * with a getter and a setter. Nothing here validates, derives or links values, so every field
 * holds exactly what a caller last set, or its default.
 */
package com.garnemex.model;

public class UserProfile {
	/**
	 * Strings, including password, stay null until set, and each getter returns them as given.
	 */
	String name, password, loginName, email, phone, address, agentName,
			agentAddress, agentEmail, agentPhone;
	/**
	 * Fields are package-private, so other classes in com.garnemex.model can change them
	 * without going through the setters.
	 */
	int userId, winCount, twoTimes, threeTimes;
	/**
	 * credit and cashBalance are separate fields; setting one never changes the other.
	 */
	double credit, twoDiscount, threeDiscount, maxBet, minBet, twoFP,
			threeFP, cashBalance;
	/**
	 * False until setLogined(true) is called; nothing here resets it.
	 */
	boolean logined;

	public boolean isLogined() {
		return logined;
	}

	public void setLogined(boolean logined) {
		this.logined = logined;
	}

	/**
	 * Defaults to 0 when never set, so 0 cannot tell an unset profile from a stored id of 0.
	 */
	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentAddress() {
		return agentAddress;
	}

	public void setAgentAddress(String agentAddress) {
		this.agentAddress = agentAddress;
	}

	public String getAgentEmail() {
		return agentEmail;
	}

	public void setAgentEmail(String agentEmail) {
		this.agentEmail = agentEmail;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public double getCredit() {
		return credit;
	}

	public void setCredit(double credit) {
		this.credit = credit;
	}

	/**
	 * twoDiscount and threeDiscount are independent; setting one leaves the other as it was.
	 */
	public double getTwoDiscount() {
		return twoDiscount;
	}

	public void setTwoDiscount(double twoDiscount) {
		this.twoDiscount = twoDiscount;
	}

	public double getThreeDiscount() {
		return threeDiscount;
	}

	public void setThreeDiscount(double threeDiscount) {
		this.threeDiscount = threeDiscount;
	}

	public int getWinCount() {
		return winCount;
	}

	public void setWinCount(int winCount) {
		this.winCount = winCount;
	}

	/**
	 * twoFP and threeFP form a pair with separate setters, and nothing keeps them in step.
	 */
	public double getTwoFP() {
		return twoFP;
	}

	public void setTwoFP(double twoFP) {
		this.twoFP = twoFP;
	}

	public double getThreeFP() {
		return threeFP;
	}

	public void setThreeFP(double threeFP) {
		this.threeFP = threeFP;
	}

	/**
	 * Nothing here keeps minBet at or below maxBet; callers must set both.
	 */
	public double getMaxBet() {
		return maxBet;
	}

	public void setMaxBet(double maxBet) {
		this.maxBet = maxBet;
	}

	public double getMinBet() {
		return minBet;
	}

	public void setMinBet(double minBet) {
		this.minBet = minBet;
	}

	/**
	 * twoTimes and threeTimes are ints, unlike the double-valued discount and FP pairs.
	 */
	public int getTwoTimes() {
		return twoTimes;
	}

	public void setTwoTimes(int twoTimes) {
		this.twoTimes = twoTimes;
	}

	public int getThreeTimes() {
		return threeTimes;
	}

	public void setThreeTimes(int threeTimes) {
		this.threeTimes = threeTimes;
	}

	public double getCashBalance() {
		return cashBalance;
	}

	public void setCashBalance(double cashBalance) {
		this.cashBalance = cashBalance;
	}
}
