/*
 * Shows six tappable LinearLayouts, each opening one user-manual section, and sends every tap
 * through a single onClick that switches on the view id. The login and home-page sections start
 * directly from the click. Betting, statement, report and setting start from the doInBackground of
 * a fresh AsyncTask, each owning a ProgressDialog that onPostExecute dismisses. An options menu is
 * inflated, and its settings item is consumed without action.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class UserManualActivity extends Activity implements View.OnClickListener {
	LinearLayout loginLayout, homepageLayout, bettingLayout, statementLayout,
			reportLayout, settingLayout;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermanual);

		actionBar = getActionBar();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e91e63")));

		loginLayout = (LinearLayout) findViewById(R.id.layout_login);
		homepageLayout = (LinearLayout) findViewById(R.id.layout_homepage);
		bettingLayout = (LinearLayout) findViewById(R.id.layout_betting);
		statementLayout = (LinearLayout) findViewById(R.id.layout_statement);
		reportLayout = (LinearLayout) findViewById(R.id.layout_report);
		settingLayout = (LinearLayout) findViewById(R.id.layout_setting);

		// All six sections share this activity as their listener, so onClick tells them apart only
		// by id. A layout not registered here does nothing when tapped.
		loginLayout.setOnClickListener(this);
		homepageLayout.setOnClickListener(this);
		bettingLayout.setOnClickListener(this);
		statementLayout.setOnClickListener(this);
		reportLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The cast holds because only the six LinearLayouts above are registered with this
		// listener.
		LinearLayout linearObj = (LinearLayout) view;
		Intent intent;

		switch (linearObj.getId()) {
		case R.id.layout_login:
			intent = new Intent(this, UMLoginActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_homepage:
			intent = new Intent(this, UMHomePageActivity.class);
			startActivity(intent);
			break;

		case R.id.layout_betting:
			// A new task is created per tap, since an AsyncTask instance can be executed only
			// once; calling execute again on the same one throws IllegalStateException.
			new OpenBettingTask().execute();
			break;

		case R.id.layout_statement:
			new OpenStatementTask().execute();
			break;

		case R.id.layout_report:
			new OpenReportTask().execute();
			break;

		case R.id.layout_setting:
			new OpenSettingTask().execute();
			break;

		// Any other id falls through without starting an activity.
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_manual, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is reported as handled but triggers nothing. Every other item is
		// passed to the superclass.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Starts UMBettingActivity from doInBackground. onPostExecute then runs on the UI thread after
	 * doInBackground returns and dismisses the task's dialog.
	 */
	private class OpenBettingTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Each task builds its own dialog bound to the outer activity when the task object is
		 * constructed.
		 */
		ProgressDialog dialog = new ProgressDialog(UserManualActivity.this);

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Intent intent = new Intent(UserManualActivity.this,
					UMBettingActivity.class);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

	}
	
	/**
	 * Same pattern as OpenBettingTask, targeting UMReportActivity. Its onPreExecute only calls the
	 * superclass.
	 */
	private class OpenReportTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = new ProgressDialog(UserManualActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			Intent intent = new Intent(UserManualActivity.this,
					UMReportActivity.class);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

	}
	
	/**
	 * Opens UMSettingActivity from doInBackground and dismisses the task's dialog once the
	 * background step returns.
	 */
	private class OpenSettingTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = new ProgressDialog(UserManualActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			Intent intent = new Intent(UserManualActivity.this,
					UMSettingActivity.class);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

	}
	
	/**
	 * Opens UMStatementActivity in the same way, with the dialog dismissed in onPostExecute.
	 */
	private class OpenStatementTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog dialog = new ProgressDialog(UserManualActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			Intent intent = new Intent(UserManualActivity.this,
					UMStatementActivity.class);
			startActivity(intent);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
		}

	}
}
