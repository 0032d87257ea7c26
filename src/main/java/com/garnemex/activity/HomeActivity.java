/*
 * Runs the app's home screen: it shows the cash balance, menu icons in the chosen language and a
 * scrolling ad line, and sends each icon tap to the screen or download behind it. Betting, report
 * and history taps run TermLoadTask, which downloads terms from ServerApi, replaces the rows in
 * TermDao and stores the current 2D and 3D terms in AppUtils. It then either opens the next screen
 * or chains into BetHistoryTask, which stores the latest bet history before opening the history
 * screen. A first login forces the password dialog and ChangePasswordTask. When online, the
 * activity also listens for pushed messages and reads the location in the background.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnemex.dao.BetHistoryDao;
import com.garnemex.dao.TermDao;
import com.garnemex.model.BetHistory;
import com.garnemex.model.LotteryTerm;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;
import com.garnemex.util.LocationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener {
	String TAG = "HomeActivity";
	/**
	 * Both Y deltas are zero, so the marquee moves only along the X axis.
	 */
	private static final float toYDelta = 0f;
	private static final float fromYDelta = 0f;
	/**
	 * Static, so it is shared by every instance; startMarquee overwrites it from the measured text
	 * width before each use.
	 */
	private static int scrollDurationMs = 20000;

	ImageView viewRecordIcon, bettingIcon, reportIcon, settingIcon;
	SharedPreferences prefs;
	BetHistoryDao betHistoryStore;
	SimpleDateFormat dateFormat;
	TextView cashBalanceView, adsMessageView;
	TermDao termDb;
	/**
	 * Set true only in loadTerms after a non-empty term list has been stored; once true, the
	 * report icon opens ReportActivity without downloading again.
	 */
	boolean termsLoaded;
	/**
	 * Assigned in onCreate after initViews and the password dialog; the message receiver depends
	 * on it.
	 */
	Controller app;
	Animation marqueeAnimation;
	private LocationHelper locationHelper;
	/**
	 * Stay 0 unless LocationLoadTask finds that LocationHelper can supply a location.
	 */
	double latitude = 0, longitude = 0;

	/**
	 * Registered in onCreate only when the device is online; it shows the "message" extra of each
	 * broadcast as an alert.
	 */
	private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getExtras().getString("message");
			// The wake lock is held only around the call that shows the alert.
			app.acquireWakeLock(HomeActivity.this.getApplicationContext());
			DialogUtils.showAlert(HomeActivity.this, newMessage);
			app.releaseWakeLock();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));

		// The trial image is hidden whenever sound is disabled in AppUtils.
		if (!AppUtils.soundEnabled) {
			findViewById(R.id.ivTrial).setVisibility(View.GONE);
		}
		initViews();

		Log.i(TAG, "************first time login=" + AppUtils.firstLogin);

		if (AppUtils.firstLogin) {
			showChangePasswordDialog();
		}

		// The cast assumes the application object is a Controller; any other application class
		// would throw ClassCastException here.
		app = (Controller) getApplicationContext();

		// When offline, the activity shows only the alert: no receiver is registered and no
		// location is loaded, which is why onDestroy guards its unregister call.
		if (!app.isConnectingToInternet()) {
			app.showAlertDialog(HomeActivity.this, "Internet Connection Error",
					"Please connect to Internet connection", false);
		} else {
			// Register receiver for pushed messages.
			registerReceiver(messageReceiver, new IntentFilter("com.garnemex.activity.DISPLAY_MESSAGE"));
			try {
				new LocationLoadTask().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		 
	}

	@Override
	protected void onResume() {
		super.onResume();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		AppUtils.language = prefs.getString("languagePref", "eng");

		// A positive balance gets an explicit "+" and blue text, a negative one red text, and zero
		// skips amountFormat and concatenates the raw value.
		if (AppUtils.balance > 0) {
			cashBalanceView.setText("$ +" + AppUtils.amountFormat.format(AppUtils.balance));
			cashBalanceView.setTextColor(Color.BLUE);
		} else if (AppUtils.balance < 0) {
			cashBalanceView.setText("$ " + AppUtils.amountFormat.format(AppUtils.balance));
			cashBalanceView.setTextColor(Color.RED);
		} else {
			cashBalanceView.setText("$" + AppUtils.balance);
			cashBalanceView.setTextColor(Color.parseColor("#e91e63"));
		}

		// "mm" and "th" pick the localized icon sets; any other value, including the default
		// "eng", falls back to the plain set.
		if (AppUtils.language.equals("mm")) {
			viewRecordIcon.setImageResource(R.drawable.bg_bet_history_mm);
			bettingIcon.setImageResource(R.drawable.bg_betting_mm);
			reportIcon.setImageResource(R.drawable.bg_report_mm);
			settingIcon.setImageResource(R.drawable.bg_setting_mm);
		} else if (AppUtils.language.equals("th")) {
			viewRecordIcon.setImageResource(R.drawable.bg_bet_history_thai);
			bettingIcon.setImageResource(R.drawable.bg_betting_thai);
			reportIcon.setImageResource(R.drawable.bg_report_thai);
			settingIcon.setImageResource(R.drawable.bg_setting_thai);
		} else {
			viewRecordIcon.setImageResource(R.drawable.bg_bet_history);
			bettingIcon.setImageResource(R.drawable.bg_betting);
			reportIcon.setImageResource(R.drawable.bg_report);
			settingIcon.setImageResource(R.drawable.bg_setting);
		}

	}

	/**
	 * Must run before onResume, which writes into the views bound here; the ad text is set before
	 * startMarquee because the marquee's length and speed come from that text's measured width.
	 */
	private void initViews() {

		viewRecordIcon = (ImageView) findViewById(R.id.imvViewRecord);
		bettingIcon = (ImageView) findViewById(R.id.imvBetting);
		reportIcon = (ImageView) findViewById(R.id.imvReport);
		settingIcon = (ImageView) findViewById(R.id.imvSetting);
		cashBalanceView = (TextView) findViewById(R.id.tvCashBalance);

		adsMessageView = (TextView) findViewById(R.id.tvAdsMessage);
		adsMessageView.setText(AppUtils.adsMessage);

		termDb = new TermDao(this);

		bettingIcon.setOnClickListener(this);
		reportIcon.setOnClickListener(this);
		viewRecordIcon.setOnClickListener(this);
		settingIcon.setOnClickListener(this);

		betHistoryStore = new BetHistoryDao(this);

		startMarquee();
	}

	/**
	 * The text slides from the right screen edge to minus its own width, so it enters fully from
	 * the right and leaves fully to the left. For example, with a 1080 px screen and 2000 px of
	 * text, it moves from x=1080 to x=-2000 over 35000 ms and then restarts.
	 */
	private void startMarquee() {

		// Setup Animation
		adsMessageView.setGravity(Gravity.CENTER_VERTICAL);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;

		// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the text's natural
		// width even before layout has run.
		adsMessageView.measure(0, 0);
		int width_text = adsMessageView.getMeasuredWidth();

		// Animation
		if (width_text > 1500) {
			HomeActivity.scrollDurationMs = 35000;
		} else {
			HomeActivity.scrollDurationMs = 20000;
		}

		int end_pos_x = (width_text * -1);
		Animation mAnimation = new TranslateAnimation(width, end_pos_x, fromYDelta, toYDelta);
		mAnimation.setDuration(HomeActivity.scrollDurationMs);
		mAnimation.setRepeatMode(Animation.RESTART);
		mAnimation.setRepeatCount(Animation.INFINITE);
		Long finalResult = Long.valueOf(mAnimation.computeDurationHint());
		// setAnimation attaches the animation so that it begins when the view is next drawn, which
		// happens after onCreate returns.
		adsMessageView.setAnimation(mAnimation);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imvViewRecord:
			if (!AppUtils.isNetworkAvailable(HomeActivity.this)) {
				DialogUtils.showAlert(HomeActivity.this, "Cannot connect with server, check your connection!");
			} else {
				// "view_history" matches neither named branch in openNext, so it falls through to
				// BetHistoryTask.
				new TermLoadTask("view_history").execute();
			}
			break;
		case R.id.imvBetting:

			if (!AppUtils.isNetworkAvailable(HomeActivity.this)) {
				DialogUtils.showAlert(HomeActivity.this, "Cannot connect with server, check your connection!");
			} else {
				new TermLoadTask("betting").execute();
			}

			break;
		case R.id.imvReport:
			if (!termsLoaded) {
				new TermLoadTask("view_report").execute();
			}else{
				Intent intent = new Intent(this, ReportActivity.class);
				this.startActivity(intent);
			}
			break;
		case R.id.imvSetting:
			Intent intent = new Intent(this, SettingActivity.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Marks that BACK was pressed once within the last 2000 ms.
	 */
	boolean exitPending = false;

	@Override
	public void onBackPressed() {
		if (exitPending) {
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					exitPending = false;
				}
			}, 2000);
		}
	}

	/**
	 * Maps one server term object to a LotteryTerm; any missing key throws JSONException, which
	 * ends the whole loop in loadTerms. Status counts as true for any nonzero value, valid only
	 * for exactly 1, and remaining_time is read for any positive valid.
	 */
	private LotteryTerm parseTerm(JSONObject json) throws JSONException {
		LotteryTerm term = new LotteryTerm();
		term.setTermId(json.getInt("id"));
		term.setDescription(json.getString("description"));
		term.setDue(json.getString("due"));
		term.setLimit(json.getInt("limit"));
		term.setFinalLimit(json.getInt("final_limit"));
		term.setStatus(json.getInt("status") == 0 ? false : true);
		term.setType(json.getString("type"));
		term.setWinningNumber(json.getString("winning_number"));
		JSONArray hotNum = json.getJSONArray("hot_numbers");
		// The hot numbers array is stored as its JSON text, for example [12,34] becomes "[12,34]",
		// and cursorToTerm reads it back as that same string.
		term.setHotNumbers(hotNum.toString());
		Log.i(TAG, "hot number=" + term.getHotNumbers());
		term.setName(json.getString("name"));
		term.setValid(json.getInt("valid") == 1 ? true : false);
		if (json.getInt("valid") > 0) {
			// a JSON null remaining time counts as zero
			if (json.get("remaining_time").equals(null)) {
				term.setLeftTime(0L);
			} else {
				term.setLeftTime(json.getLong("remaining_time"));
			}
		}

		return term;
	}

	/**
	 * Reads back a row written by TermDao; the limit lives in the "term_limit" column. Valid is
	 * set unconditionally because callers pass only cursors from getValidTwoTerms and
	 * getValidThreeTerms.
	 */
	private LotteryTerm cursorToTerm(Cursor c) {
		LotteryTerm term = new LotteryTerm();
		term.setTermId(c.getInt(c.getColumnIndexOrThrow("id")));
		term.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		term.setLimit(c.getInt(c.getColumnIndexOrThrow("term_limit")));
		term.setFinalLimit(c.getInt(c.getColumnIndexOrThrow("final_limit")));
		term.setStatus(c.getInt(c.getColumnIndexOrThrow("status")) == 0 ? false : true);
		term.setType(c.getString(c.getColumnIndexOrThrow("type")));
		term.setWinningNumber(c.getString(c.getColumnIndexOrThrow("winning_number")));
		term.setHotNumbers(c.getString(c.getColumnIndexOrThrow("hot_numbers")));
		term.setName(c.getString(c.getColumnIndexOrThrow("name")));
		term.setDue("blabla");
		term.setLeftTime(c.getLong(c.getColumnIndexOrThrow("remaining_time")));
		term.setValid(true);

		return term;
	}

	/**
	 * The task string picks what happens after the download: "betting" opens BettingActivity,
	 * "view_report" opens ReportActivity, and any other value chains into BetHistoryTask.
	 */
	class TermLoadTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress = new ProgressDialog(HomeActivity.this);
		String task = "";

		TermLoadTask(String task) {
			this.task = task;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage("Downloading term...");
			progress.show();
		}

		/**
		 * Runs on the worker thread. The stored terms are replaced only when "data" is non-empty,
		 * so an empty server list leaves the old rows, the old AppUtils terms and termsLoaded
		 * unchanged.
		 */
		protected Void loadTerms(Void... params) {
			ServerApi api = new ServerApi();
			JSONObject response = api.getAllTerms();
			JSONArray jarr = new JSONArray();

			try {
				jarr = response.getJSONArray("data");
				if (jarr.length() > 0) {
					// Clearing before the inserts makes the table hold exactly the latest
					// download.
					termDb.clearTerms();
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject termJson = (JSONObject) jarr.get(i);
						LotteryTerm term = parseTerm(termJson);
						termDb.insertTerm(term);
					}
					Log.i("Terms", jarr.toString());

					// load new term
					Cursor twoCursor = termDb.getValidTwoTerms();
					// If no valid term exists, AppUtils.twoDTerm keeps whatever value it had
					// before; only the first row of the cursor is used.
					if (twoCursor.moveToFirst()) {
						AppUtils.twoDTerm = cursorToTerm(twoCursor);
					}
					twoCursor.close();

					Cursor threeCursor = termDb.getValidThreeTerms();
					if (threeCursor.moveToFirst()) {
						AppUtils.threeDTerm = cursorToTerm(threeCursor);
					}
					threeCursor.close();
					termsLoaded = true;
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread after loadTerms has finished.
		 */
		protected void openNext(Void result) {
			super.onPostExecute(result);
			progress.dismiss();

			if (task.equals("betting")) {
				// Betting needs at least one current term; a 2D term alone or a 3D term alone is
				// enough to open BettingActivity.
				if (AppUtils.twoDTerm == null && AppUtils.threeDTerm == null) {
					DialogUtils.showAlert(HomeActivity.this, "There is no term on server to bet!");
				} else {
					Intent intent = new Intent(HomeActivity.this, BettingActivity.class);
					HomeActivity.this.startActivity(intent);
				}
			} else if (task.equals("view_report")) {
				Intent intent = new Intent(HomeActivity.this, ReportActivity.class);
				HomeActivity.this.startActivity(intent);
			} else {
				new BetHistoryTask().execute();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			return loadTerms(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			openNext(result);
		}

	}

	/**
	 * Fetches the history for the latest 2D and 3D terms into BetHistoryDao, then always opens
	 * BetHistoryActivity.
	 */
	class BetHistoryTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress = new ProgressDialog(HomeActivity.this);
		String emptyMessage = "There is no bet history.";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage("Downloading Bet History...");
			progress.show();
		}

		protected Void loadBetHistory(Void... params) {

			if (!AppUtils.isNetworkAvailable(HomeActivity.this)) {
				DialogUtils.showAlert(HomeActivity.this, "No internet connection.");
			}

			loadLatestHistories();
			
			return null;
		}

		/**
		 * The stored history is cleared first, and then each latest term id is saved in AppUtils
		 * and fetched. Both fetches share AppUtils.betHistories, and each clears it only when its
		 * own data is non-empty. The list therefore ends up holding the last non-empty batch,
		 * while the store receives both batches through insertBets.
		 */
		private void loadLatestHistories() {
			betHistoryStore.clearBetHistory();
			
			Cursor twoTermCursor = termDb.getLatestTwoTerm();
			if (twoTermCursor.moveToFirst()) {
				AppUtils.latestTwoDTermId = twoTermCursor.getInt(twoTermCursor.getColumnIndexOrThrow("id"));
				Log.i(TAG, "latest 2d termid=" + AppUtils.latestTwoDTermId);
				fetchTwoDigitHistory(AppUtils.latestTwoDTermId);
			}
			twoTermCursor.close();

			Cursor threeTermCursor = termDb.getLatestThreeTerm();
			if (threeTermCursor.moveToFirst()) {
				AppUtils.latestThreeDTermId = threeTermCursor.getInt(threeTermCursor.getColumnIndexOrThrow("id"));
				Log.i(TAG, "latest 3d termid=" + AppUtils.latestThreeDTermId);
				fetchThreeDigitHistory(AppUtils.latestThreeDTermId);
			}
			threeTermCursor.close();
		}
		
		/**
		 * Keeps only entries whose type is "bet" or "reject". It parses bet_time.date with the
		 * pattern "yyyy-MM-dd HH:mm:ss" in the device's default time zone and stores the result as
		 * epoch milliseconds.
		 */
		private void fetchTwoDigitHistory(int termId) {
			ServerApi api = new ServerApi();
			JSONObject response = api.getHistoryByTerm("" + termId);
			JSONArray jarr = new JSONArray();
			try {
				jarr = response.getJSONArray("data");
				Log.i(TAG, "********************2d history=" + jarr.toString());
				if (jarr.length() > 0) {
					// Clearing happens only inside this branch, so an empty response leaves the
					// list as the previous fetch left it.
					AppUtils.betHistories.clear();

					for (int i = 0; i < jarr.length(); i++) {
						JSONObject betJson = jarr.getJSONObject(i);
						if (betJson.getString("type").equals("bet") || betJson.getString("type").equals("reject")) {
							BetHistory bh = new BetHistory();
							bh.setBetId(betJson.getInt("id"));
							bh.setNumber(betJson.getString("number"));
							bh.setUnit(betJson.getDouble("credit"));
							bh.setWinAmount(betJson.getDouble("payback"));
							bh.setGroupCode(betJson.getString("group_code"));
							bh.setRemark(betJson.getString("remark"));
							bh.setTransactionType(betJson.getString("type"));
							String dStr = ((JSONObject) betJson.get("bet_time")).getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							bh.setBetDateTime(date.getTime());

							JSONObject term = betJson.getJSONObject("term");
							bh.setTermId(term.getInt("id"));
							bh.setTermName(term.getString("name"));
							bh.setBetType(term.getString("type"));
							bh.setWinNumber(term.getString("winning_number"));
	
							AppUtils.betHistories.add(bh);
						}
					}

					betHistoryStore.insertBets(AppUtils.betHistories);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		/**
		 * Parses exactly like fetchTwoDigitHistory; the two differ only in their log line, and
		 * both write into the same AppUtils.betHistories list.
		 */
		private void fetchThreeDigitHistory(int termId) {
			ServerApi api = new ServerApi();
			JSONObject response = api.getHistoryByTerm("" + termId);
			JSONArray jarr = new JSONArray();
			try {
				jarr = response.getJSONArray("data");
				Log.i(TAG, "********************3d history=" + jarr.toString());
				if (jarr.length() > 0) {
					AppUtils.betHistories.clear();

					for (int i = 0; i < jarr.length(); i++) {
						JSONObject betJson = jarr.getJSONObject(i);
						if (betJson.getString("type").equals("bet") || betJson.getString("type").equals("reject")) {
							BetHistory bh = new BetHistory();
							bh.setBetId(betJson.getInt("id"));
							bh.setNumber(betJson.getString("number"));
							bh.setUnit(betJson.getDouble("credit"));
							bh.setWinAmount(betJson.getDouble("payback"));
							bh.setGroupCode(betJson.getString("group_code"));
							bh.setRemark(betJson.getString("remark"));
							bh.setTransactionType(betJson.getString("type"));
							String dStr = ((JSONObject) betJson.get("bet_time")).getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
							bh.setBetDateTime(date.getTime());

							JSONObject term = betJson.getJSONObject("term");
							bh.setTermId(term.getInt("id"));
							bh.setTermName(term.getString("name"));
							bh.setBetType(term.getString("type"));
							bh.setWinNumber(term.getString("winning_number"));
	
							AppUtils.betHistories.add(bh);
						}
					}

					betHistoryStore.insertBets(AppUtils.betHistories);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		/**
		 * Runs on the UI thread and opens the history screen even when neither fetch produced any
		 * rows.
		 */
		protected void openHistory(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			Intent intent = new Intent(HomeActivity.this, BetHistoryActivity.class);
			HomeActivity.this.startActivity(intent);
		}

		@Override
		protected Void doInBackground(Void... params) {

			return loadBetHistory(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			openHistory(result);
		}

	}

	/**
	 * The current password is prefilled from AppUtils and disabled, so the user types only the new
	 * and confirm values. setCancelable(false) keeps the dialog open until a change succeeds.
	 */
	private void showChangePasswordDialog() {

		LayoutInflater li = getLayoutInflater();
		View v = li.inflate(R.layout.dialog_change_password, null);

		final EditText etCurrentPassword = (EditText) v.findViewById(R.id.etCurrentPassword);
		etCurrentPassword.setText(AppUtils.userPassword);
		etCurrentPassword.setEnabled(false);

		final EditText etConfirmPassword = (EditText) v.findViewById(R.id.etConfirmPassword);
		final EditText etNewPassword = (EditText) v.findViewById(R.id.etNewPassword);

		// The positive button gets a null listener here and its own listener after show(), because
		// getButton returns the button only once the dialog is shown. Replacing the listener stops
		// a failed validation from auto-dismissing the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).setCancelable(false)
				.setPositiveButton("OK", null).setTitle("Password Change Dialog").show();

		Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String confirmPass = etConfirmPassword.getText().toString().trim();
				String newPass = etNewPassword.getText().toString().trim();
				String currentPass = etCurrentPassword.getText().toString().trim();

				// Checks run in order and stop at the first failure: empty fields, then length,
				// then the current password, then the match. A length of 6 passes, so "abcdef" is
				// accepted and "abcde" is rejected.
				if (currentPass.length() == 0) {
					etCurrentPassword.setError("Current password is required!");
					etCurrentPassword.setCursorVisible(true);
				} else if (newPass.length() == 0) {
					etNewPassword.setError("New password is required!");
					etNewPassword.setCursorVisible(true);
				} else if (confirmPass.length() == 0) {
					etConfirmPassword.setError("Confirm password is required!");
					etConfirmPassword.setCursorVisible(true);
				} else if (newPass.length() < 6) {
					DialogUtils.showAlert(HomeActivity.this, "Password must geather than 6 characters!");
					etNewPassword.setCursorVisible(true);
				} else if (!currentPass.equals(AppUtils.userPassword)) {
					DialogUtils.showAlert(HomeActivity.this, "Current password wrong!");
					etCurrentPassword.setCursorVisible(true);
				} else if (!confirmPass.equals(newPass)) {
					DialogUtils.showAlert(HomeActivity.this, "Confirm password doesn't match!");
					etConfirmPassword.setCursorVisible(true);
				} else {
					// The dialog is handed to the task, which dismisses it only after the server
					// reports success.
					new ChangePasswordTask(newPass, dialog).execute();
				}

			}
		});

	}

	/**
	 * message starts as a generic error and statusCode as 0, so a response without a "status"
	 * object shows that error and keeps the dialog open.
	 */
	class ChangePasswordTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress = new ProgressDialog(HomeActivity.this);
		AlertDialog dialog;
		String newPassword;
		String message = "Error has occurred!";
		int statusCode = 0;

		ChangePasswordTask(String pass, AlertDialog dialog) {
			newPassword = pass;
			this.dialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage("Please wait...");
			progress.show();
		}

		protected Void changePassword(Void... params) {
			ServerApi api = new ServerApi();
			JSONObject response = api.changePassword(newPassword);

			JSONObject res;
			try {
				res = (JSONObject) response.get("status");
				if (res != null) {
					statusCode = res.getInt("code");
					message = res.getString("message");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			return null;
		}

		/**
		 * The server message is always shown. Only code 200 saves the new password to the default
		 * preferences under "password", updates AppUtils.userPassword so later checks compare
		 * against it, and closes the dialog.
		 */
		protected void showResult(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			DialogUtils.showAlert(HomeActivity.this, message);
			if (statusCode == 200) {
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
				SharedPreferences.Editor et = sp.edit();
				et.putString("password", newPassword);
				et.commit();
				AppUtils.userPassword = newPassword;

				Log.i(TAG, "putted imei=" + sp.getString("imei", "0"));
				Log.i(TAG, "putted password");
				dialog.dismiss();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			return changePassword(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			showResult(result);
		}

	}

	/**
	 * Both calls sit in the try because the receiver is registered only when onCreate found a
	 * connection; the catch makes sure super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		// Unregister Broadcast Receiver
		try {

			unregisterReceiver(messageReceiver);

			com.google.android.gcm.GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Reads the device location on a worker thread and, back on the UI thread, asks the user to
	 * enable location when none was available.
	 */
	class LocationLoadTask extends AsyncTask<Void, Void, Void> {
		boolean locationReady = false;

		@Override
		protected Void doInBackground(Void... params) {
			return initLocation(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			onLocationLoaded(result);
		}

		protected Void initLocation(Void... params) {

			try {
				// Looper.prepare throws if the thread already has a Looper, and AsyncTask reuses
				// pooled threads, so a Looper is prepared only when this thread has none yet.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				locationHelper = new LocationHelper(HomeActivity.this);
				// The coordinates are copied only when LocationHelper reports that it can get a
				// location; otherwise they stay 0.
				if (locationHelper.canGetLocation()) {
					locationReady = true;
					latitude = locationHelper.getLatitude();
					longitude = locationHelper.getLongitude();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread, where showing the settings alert from LocationHelper is allowed.
		 */
		protected void onLocationLoaded(Void result) {
			if (!locationReady) {
				locationHelper.showSettingsAlert();
			}
			super.onPostExecute(result);
		}
	}

}
