/*
 * Shows the pending 2D or 3D bets from the shared AppUtils lists. When the user taps save or
 * presses Back, it clears both lists and stores the current slip; both actions take the same path.
 * The save runs in SaveSlipTask, which first shows a progress dialog. Its background step encrypts
 * the slip group code and content with AES under AppUtils.aesKey and inserts them, with the
 * created date, through SlipDao. Its final step dismisses the dialog and finishes the activity.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.garnemex.adapter.BettingResultAdapter;
import com.garnemex.dao.SlipDao;
import com.garnemex.model.Attachment;
import com.garnemex.model.BetRecord;
import com.garnemex.util.AppUtils;

import java.util.List;

public class BettingResultActivity extends Activity implements OnClickListener {

	BettingResultAdapter adapter;
	Button saveButton;
	ListView listView;
	List<BetRecord> records;
	String betType;
	String tag = "BettingResultActivity===>";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_betting_result);
		
		ActionBar myActionBar = getActionBar();
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
		myActionBar.setDisplayHomeAsUpEnabled(true);
		myActionBar.setDisplayShowHomeEnabled(true);
		if(!AppUtils.soundEnabled)
			findViewById(R.id.ivTrial).setVisibility(View.GONE);
		// Views are bound before the adapter is attached, because listView must exist by the end
		// of onCreate.
		bindViews();
		betType = getIntent().getStringExtra("betType");
		// betType "two" lists AppUtils.twoDBets; anything else lists AppUtils.threeDBets. A
		// missing extra throws NullPointerException here.
		if(betType.equals("two"))
			adapter = new BettingResultAdapter(this, R.layout.betlist_col_item, AppUtils.twoDBets);
		else
			adapter = new BettingResultAdapter(this, R.layout.betlist_col_item, AppUtils.threeDBets);
		listView.setAdapter(adapter);
	}
	
	private void bindViews()
	{
		saveButton = (Button)findViewById(R.id.btnSaveAsSlip);
		saveButton.setOnClickListener(this);
		listView = (ListView)findViewById(R.id.lvBetResult);
	}

	@Override
	public void onClick(View v) {
		// Both lists are cleared before saving; the slip is built from AppUtils.slipContent, not
		// from these lists.
		AppUtils.twoDBets.clear();
		AppUtils.threeDBets.clear();
		new SaveSlipTask().execute();
	}
	
	@Override
	public void onBackPressed() {
		// The default Back handling runs first, then the lists are cleared and the slip is saved
		// just as from the button.
		super.onBackPressed();
		AppUtils.twoDBets.clear();
		AppUtils.threeDBets.clear();
		new SaveSlipTask().execute();
	}
	
	/**
	 * Each run creates its own progress dialog tied to this activity; an AsyncTask instance can be
	 * executed only once, so onClick and onBackPressed each build a new one.
	 */
	private class SaveSlipTask extends AsyncTask<Void, Void, Void>{

		ProgressDialog progressDialog = new ProgressDialog(BettingResultActivity.this);
		byte[] encryptedGroupCode;
		byte[] encryptedContent;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Saving slip...");
			progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
// Nothing is written when AppUtils.slipContent is empty, but the task still ends and finishes
// the activity.
if(AppUtils.slipContent.length() > 0){
			try{
				encryptedGroupCode = AppUtils.encryptAes(AppUtils.slipGroupCode, AppUtils.aesKey);
				encryptedContent = AppUtils.encryptAes(AppUtils.slipContent, AppUtils.aesKey);
				SlipDao slipDao = new SlipDao(BettingResultActivity.this);
				Attachment slip = new Attachment();
				slip.setContent(encryptedContent);
				slip.setGroupCode(encryptedGroupCode);
				slip.setCreatedDate(AppUtils.slipCreatedDate);
				slipDao.insertSlip(slip);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			BettingResultActivity.this.finish();
		}
	}
}
