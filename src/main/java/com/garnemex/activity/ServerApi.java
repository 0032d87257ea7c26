/*
 * Wraps each server endpoint the app calls in one method that builds name/value parameters and
 * hands them, with a method name and a full address, to a single HttpJsonParser, returning
 * whatever JSONObject it gives back. The constructor builds every address once from a host prefix
 * chosen by AppUtils.soundEnabled plus a path held as bytes. So AppUtils.soundEnabled and
 * AppUtils.userId must be set before an instance is made. The history and exchange addresses keep
 * the userId seen at construction, while changePassword and updateProfile read AppUtils.userId on
 * every call. All calls go through sendRequest except submitBets, which posts a JSON body through
 * postJson.
 */
package com.garnemex.activity;

import android.util.Log;

import com.garnemex.model.BetRecord;
import com.garnemex.util.AppUtils;
import com.garnemex.util.HttpJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerApi {

	/**
	 * Path and host pieces are kept as byte arrays and only turned into text with the platform
	 * default charset inside the constructor, where each path is appended to whichever host prefix
	 * was chosen.
	 */
	private static final byte[] defaultHostBytes = new byte[]{104,116,116,112,58,47,47,119,119,119,46,116,104,97,105,51,50,46,99,111,109};
	private static final byte[] loginPathBytes = {47,97,112,105,47,108,111,103,105,110};
	private static final byte[] termsPathBytes = new byte[]{47,97,112,105,47,116,101,114,109,115};
	private static final byte[] rulesPathBytes = new byte[]{47,97,112,105,47,114,117,108,101,115};
	private static final byte[] historyPathBytes = new byte[]{47,97,112,105,47,104,105,115,116,111,114,121,47};
	private static final byte[] rulePathBytes = new byte[]{47,97,112,105,47,114,117,108,101,47};
	private static final byte[] betPathBytes = new byte[]{47,97,112,105,47,98,101,116};
	private static final byte[] passwordChangePathBytes = new byte[]{47,97,112,105,47,112,97,115,115,119,111,114,100,45,99,104,97,110,103,101,47};
	private static final byte[] updatePathBytes = new byte[]{47,97,112,105,47,117,112,100,97,116,101,47};
	private static final byte[] exchangePathBytes = new byte[]{47,97,112,105,47,101,120,99,104,97,110,103,101,47};
	private static final byte[] registerPathBytes = new byte[]{47,97,112,105,47,114,101,103,105,115,116,101,114,47};
	private static final byte[] registerOnlyPathBytes = new byte[]{47,97,112,105,47,114,101,103,105,115,116,101,114,111,110,108,121};
	
	/**
	 * These two strings are passed as the method argument of sendRequest; every endpoint here uses
	 * getMethod except updateProfile.
	 */
	private static String postMethod = "POST";
	private static String getMethod = "GET";
	
	/**
	 * Used only by the two history lookups that log their request address and the returned JSON.
	 */
	private static String logTag = "tag";
	
	/**
	 * The second host prefix, already turned into text when the instance is created; the
	 * constructor uses it instead of defaultHostBytes when AppUtils.soundEnabled is true.
	 */
	private String alternateHost = new String(new byte[]{104,116,116,112,58,47,47,100,101,109,111,45,116,104,97,105,51,50,46,99,111,109});

	/**
	 * One parser instance serves every call made through this object.
	 */
	private HttpJsonParser http;
	
	/**
	 * Full addresses filled in once by the constructor; twoUrl and threeUrl hold the same rule
	 * path, and the bet methods tell them apart only by the "/two" or "/three" suffix they append.
	 */
	private String loginUrl;
	private String termsUrl;
	private String rulesUrl;
	private String historyUrl;
	private String twoUrl;
	private String threeUrl;
	private String betUrl;
	private String passwordUrl;
	private String updateUrl;
	private String exchangeUrl;
	private String registerUrl;
	private String registerOnlyUrl;

	/**
	 * Both branches build the same set of addresses, so any new endpoint must be added to both or
	 * it stays null under one of the two host choices.
	 */
	public ServerApi (){
		http = new HttpJsonParser();
		if(AppUtils.soundEnabled){
			loginUrl = alternateHost + new String(loginPathBytes);
			termsUrl = alternateHost + new String(termsPathBytes);
			rulesUrl = alternateHost + new String(rulesPathBytes);
			// The user id is fixed into this address now, so a later change to AppUtils.userId is
			// not seen by the history calls of this instance.
			historyUrl = alternateHost + new String(historyPathBytes)+AppUtils.userId+"/" ;
			twoUrl = alternateHost + new String(rulePathBytes) ;
			threeUrl = alternateHost + new String(rulePathBytes) ;
			betUrl = alternateHost + new String(betPathBytes) ;
			passwordUrl = alternateHost + new String(passwordChangePathBytes) ;
			updateUrl = alternateHost + new String(updatePathBytes) ;
			// Unlike historyUrl, no trailing slash follows the user id here, for example prefix +
			// exchange path + "42".
			exchangeUrl = alternateHost + new String(exchangePathBytes)+AppUtils.userId ;
			registerUrl = alternateHost + new String(registerPathBytes) ;
			registerOnlyUrl = alternateHost + new String(registerOnlyPathBytes) ;
		}
		else {
			loginUrl = new String(defaultHostBytes) + new String(loginPathBytes);
			termsUrl = new String(defaultHostBytes) + new String(termsPathBytes);
			rulesUrl = new String(defaultHostBytes) + new String(rulesPathBytes);
			historyUrl = new String(defaultHostBytes) + new String(historyPathBytes)+AppUtils.userId+"/";
			twoUrl = new String(defaultHostBytes) + new String(rulePathBytes);
			threeUrl = new String(defaultHostBytes) + new String(rulePathBytes);
			betUrl = new String(defaultHostBytes) + new String(betPathBytes);
			passwordUrl = new String(defaultHostBytes) + new String(passwordChangePathBytes);
			updateUrl = new String(defaultHostBytes) + new String(updatePathBytes);
			exchangeUrl = new String(defaultHostBytes) + new String(exchangePathBytes)+AppUtils.userId;
			registerUrl = new String(defaultHostBytes) + new String(registerPathBytes);
			registerOnlyUrl = new String(defaultHostBytes) + new String(registerOnlyPathBytes);
		}
	}

	/**
	 * Sends login name, password, device IMEI and location as four query parameters on the login
	 * address.
	 */
	public JSONObject login(String loginName, String password, String geoLoc, String imei) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login", loginName));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("geo_location", geoLoc));
		return http.sendRequest(loginUrl, getMethod,
				params);
	}

	// get terms by type
	public JSONObject getTermsByType(String type) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", type));
		return http.sendRequest(termsUrl, getMethod,
				params);
	}

	// get all terms
	public JSONObject getAllTerms() {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("all", "1"));
		return http.sendRequest(termsUrl, getMethod,
				params);
	}
	
	public JSONObject getRules() {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The rules call asks for everything with the pair tag=all and takes no arguments.
		params.add(new BasicNameValuePair("tag", "all"));
		return http.sendRequest(rulesUrl, getMethod,
				params);
	}
	
	/**
	 * The bet number goes into the address itself, not the parameters: number "25" gives twoUrl +
	 * "25" + "/two", with term, user and unit sent as parameters.
	 */
	public JSONObject placeTwoBet(String termId, String userId, String number,String unit) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("terms", termId));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("unit", unit));
		return http.sendRequest(twoUrl + number+"/two", getMethod,
				params);
	}
	
	public JSONObject placeThreeBet(String termId, String userId, String number, String unit) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("terms", termId));
		params.add(new BasicNameValuePair("user_id", userId));
		params.add(new BasicNameValuePair("unit", unit));
		return http.sendRequest(threeUrl + number+"/three", getMethod,
				params);
	}
	
	public JSONObject changePassword(String newPassword) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("new_password", newPassword));
		// The address is built on each call, e.g. user id 42 gives passwordUrl + "42/", so it
		// follows the current AppUtils.userId.
		return http.sendRequest(passwordUrl + AppUtils.userId + "/", getMethod,
				params);
	}
	
	public JSONObject updateProfile(String name, String phone, String email, String address) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("phone", phone));
		// The only parameter-based call sent with postMethod; the user id is appended with no
		// trailing slash.
		return http.sendRequest(updateUrl + AppUtils.userId, postMethod,
				params);
	}
	
	/**
	 * Builds {"data":[...]} with one object per record, each carrying the same userId and userName
	 * from AppUtils; an empty list posts {"data":[]}.
	 */
	public JSONObject submitBets(List<BetRecord> data) {
		JSONArray jArr = new JSONArray();
		for (int index = 0; index < data.size(); index++) {
			 JSONObject jobj;
			try {
				jobj = new JSONObject();
				jobj.put("number", data.get(index).getDigit());
				jobj.put("unit", data.get(index).getUnit());
				jobj.put("remark", data.get(index).getRemark());
				jobj.put("userId", AppUtils.userId);
				jobj.put("userName", AppUtils.userName);
				jobj.put("termId", data.get(index).getTermId());
				jArr.put(jobj);
			} catch (JSONException e) {
				// A record whose fields fail to go into JSON is left out and the loop goes on, so
				// the posted array can be shorter than the list.
				e.printStackTrace();
			}
		}
		JSONObject body = new JSONObject();
		try {
			body.put("data", jArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The whole body is sent as a string to postJson rather than as name/value pairs.
		return http.postJson(betUrl, body.toString());
	}
	
	// Get history records for a range of dates
	public JSONObject getHistoryRange(String fromDate, String toDate) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("fromdate", fromDate));
		params.add(new BasicNameValuePair("todate", toDate));
		// The range, date, term, terms and all variants below share historyUrl and differ only in
		// which parameter key they send.
		return http.sendRequest(historyUrl, getMethod,params);
	}
	
	// Get history for one date
	public JSONObject getHistoryByDate(String date){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("date", date));
		// Logs the full history address, which includes the user id, before the call, and the
		// parsed reply after it.
		Log.i(logTag, "do bet history request="+historyUrl);
		JSONObject json = http.sendRequest(historyUrl, getMethod,params);
		Log.i(logTag, "return json="+json);
		return json;
	}
	
	// Get history for a single term
	public JSONObject getHistoryByTerm(String termId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("term", termId));
		Log.i(logTag, "do bet history request="+historyUrl);
		JSONObject json = http.sendRequest(historyUrl, getMethod,params);
		Log.i(logTag, "return json="+json);
		return json;
	}

	// Get history for a list of terms
	public JSONObject getHistoryByTerms(String termIds){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("terms", termIds));
		return http.sendRequest(historyUrl, getMethod,params);
	}
	
	// Get all history
	public JSONObject getHistoryAll(){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("tag", "all"));
		return http.sendRequest(historyUrl, getMethod,params);
	}
	
	/**
	 * Amount and transaction type are sent as the credit and type parameters to an address that
	 * already ends in the user id.
	 */
	public JSONObject exchangeCredit(String amount, String transactionType) {
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", transactionType));
		params.add(new BasicNameValuePair("credit", amount));
		return http.sendRequest(exchangeUrl, getMethod,
				params);
	}
	
	/**
	 * Sends the same six parameters as registerOnly; the two differ only in the address used.
	 */
	public JSONObject register(String imei, String name, String phone, String address, String geoLocation,String regId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("geo_location", geoLocation));
		params.add(new BasicNameValuePair("reg_id", regId));
		return http.sendRequest(registerUrl, getMethod,
				params);
	}

	public JSONObject registerOnly(String imei, String name, String phone, String address, String geoLocation,String regId){
		// Building Parameters
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("phone", phone));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("geo_location", geoLocation));
		params.add(new BasicNameValuePair("reg_id", regId));
		return http.sendRequest(registerOnlyUrl, getMethod,
				params);
	}
	
}
