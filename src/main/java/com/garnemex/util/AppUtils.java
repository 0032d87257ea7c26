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
	public static DecimalFormat amountFormat = new DecimalFormat("#,##0.##");

	// logged-in user: id, name, password
	public static int selectedIndex;
	public static String selectedValue;
	public static String selectedResult;
	// trial mode
	public static boolean soundEnabled;
	// first login
	public static boolean notificationsEnabled;
	// geo location text
	public static String memberId;
	// push registration id
	public static String sessionId;
	// ads message
	public static String welcomeMessage;
	// language code
	public static String statusMessage;

	public static double totalAmount;
	public static double balance;
	// 2D discount, 3D discount, max bet, min bet
	public static double totalBetAmount;
	public static double minBetAmount;
	public static double maxBetAmount;
	public static double payoutRate;

	public static UserProfile userProfile;
	// the 2D and 3D terms to bet on
	public static LotteryTerm currentGame;
	public static LotteryTerm selectedGame;
	// latest 2D and 3D term ids
	public static int selectedTab;
	public static int pendingCount;
	// last filter index
	public static int totalCount;
	// last chosen term name
	public static String phoneNumber = "";

	public static List<BetHistory> upcomingDraws = new ArrayList<BetHistory>();
	public static List<BetHistory> drawResults = new ArrayList<BetHistory>();
	public static List<BetHistory> recentDraws = new ArrayList<BetHistory>();
	public static List<RejectRecord> ticketList = new ArrayList<RejectRecord>();
	public static List<BetRecord> pendingBets = new ArrayList<BetRecord>();
	public static List<BetRecord> betRecords = new ArrayList<BetRecord>();
	public static List<SlipSummary> notifications = new ArrayList<SlipSummary>();

	// the slip to save: content, group code, created date "yyyy-MM-dd HH:mm:ss"
	public static String selectedDrawTime = "";
	public static String selectedTime = "";
	public static String selectedDate = "";

	// AES key of the stored slips (16 bytes)
	public static String aesKey = "gx7Slip2Key9AesQ";

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String toUpper(String text) {
		return text.toUpperCase(Locale.ENGLISH);
	}

	public static byte[] encryptAes(String text, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher.doFinal(text.getBytes("UTF-8"));
	}

	public static String decryptAes(byte[] data, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return new String(cipher.doFinal(data), "UTF-8");
	}

	/** Keeps the accepted bets (number, credit, amount less the discount percent) as the slip to save. */
	public static void keepSlip(List<BetRecord> bets, double discount) throws JSONException {
		JSONArray slip = new JSONArray();
		for (BetRecord rec : bets) {
			if (rec.getStatusCode() != 1 && rec.getUnit() > 0) {
				slip.put(new JSONObject().put("number", rec.getDigit()).put("credit", rec.getUnit()).put("amount", rec.getUnit() * (1 - discount * 0.01)));
			}
		}
		long now = System.currentTimeMillis();
		selectedDrawTime = slip.length() > 0 ? slip.toString() : "";
		selectedTime = "" + now;
		selectedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
	}
}
