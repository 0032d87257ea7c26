/*
 * Holds the logged-in session as public static fields that any screen reads and writes directly.
 * It also has helpers for network checks, locale-independent upper case, AES text encryption and
 * turning accepted bets into the slip fields. Nothing here resets the fields, so they last as long
 * as the process, and the lists are shared instances that callers fill and clear. keepSlip writes
 * slipContent, slipGroupCode and slipCreatedDate together.
 */
package com.garnemex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garnemex.model.BetHistory;
import com.garnemex.model.BetRecord;
import com.garnemex.model.LotteryTerm;
import com.garnemex.model.RejectRecord;
import com.garnemex.model.SlipSummary;
import com.garnemex.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Session state shared by the screens, and small helpers.
 */
public class AppUtils {
	/**
	 * Groups thousands and keeps up to two decimals with no trailing zeros: 1234.5 gives 1,234.5
	 * and 1000 gives 1,000.
	 */
	public static DecimalFormat amountFormat = new DecimalFormat("#,##0.##");

	public static int userId;
	public static String userName;
	public static String userPassword;
	// trial mode
	public static boolean soundEnabled;
	public static boolean firstLogin;
	public static String geoLocation;
	public static String registrationId;
	public static String adsMessage;
	// language code
	public static String language;

	public static double totalAmount;
	public static double balance;
	// discounts in percent
	public static double twoDDiscount;
	public static double threeDDiscount;
	// bet limits
	public static double maxBet;
	public static double minBet;

	public static UserProfile userProfile;
	// the 2D and 3D terms to bet on
	public static LotteryTerm twoDTerm;
	public static LotteryTerm threeDTerm;
	public static int latestTwoDTermId;
	public static int latestThreeDTermId;
	public static int filterIndex;
	public static String lastTermName = "";

	public static List<BetHistory> betHistories = new ArrayList<BetHistory>();
	public static List<BetHistory> twoDHistory = new ArrayList<BetHistory>();
	public static List<BetHistory> threeDHistory = new ArrayList<BetHistory>();
	public static List<RejectRecord> rejects = new ArrayList<RejectRecord>();
	public static List<BetRecord> twoDBets = new ArrayList<BetRecord>();
	public static List<BetRecord> threeDBets = new ArrayList<BetRecord>();
	public static List<SlipSummary> slips = new ArrayList<SlipSummary>();

	// the slip to save: content, group code, created date "yyyy-MM-dd HH:mm:ss"
	public static String slipContent = "";
	public static String slipGroupCode = "";
	public static String slipCreatedDate = "";

	// AES key of the stored slips (16 bytes)
	public static String aesKey = "gx8Wnvn3Rxu1EqkC";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static String toUpper(String text) {
		// A fixed locale gives the same result on every device; the default locale could map
		// letters differently, as Turkish does with i.
		return text.toUpperCase(Locale.ENGLISH);
	}

	/**
	 * The key's UTF-8 bytes are the AES key itself, so they must be 16, 24 or 32 bytes or init
	 * throws; PKCS5 padding makes the output a multiple of 16 bytes, 16 for an empty text.
	 */
	public static byte[] encryptAes(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	/**
	 * Reverses encryptAes only with the same key; a different key or altered data normally makes
	 * doFinal throw a padding exception.
	 */
	public static String decryptAes(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(data), "UTF-8");
	}

	/** Keeps the accepted bets (number, credit, amount less the discount percent) as the slip to save. */
	public static void keepSlip(List<BetRecord> bets, double discount) throws JSONException {
		JSONArray slip = new JSONArray();
		for (BetRecord rec : bets) {
			// Bets with status code 1, or with a unit of zero or less, are left out.
			if (rec.getStatusCode() != 1 && rec.getUnit() > 0) {
				// Example: unit 1000 with discount 10 gives amount 1000 * 0.9 = 900.
				slip.put(new JSONObject().put("number", rec.getDigit()).put("credit", rec.getUnit()).put("amount", rec.getUnit() * (1 - discount * 0.01)));
			}
		}
		long now = System.currentTimeMillis();
		// When no bet is kept the content is empty, but the group code and date are still set from
		// now.
		slipContent = slip.length() > 0 ? slip.toString() : "";
		// The group code is the current time in milliseconds as text, so two calls in the same
		// millisecond share it.
		slipGroupCode = "" + now;
		// Formatted in the device's default time zone.
		slipCreatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
	}
}
