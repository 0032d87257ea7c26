/*
 * Lists the saved slips from SlipDao, either all of them or those within a chosen date range, and
 * shows a running unit and amount total in a footer. Each load runs in SlipLoadTask. onPreExecute
 * resets the shared slips list and totals, doInBackground decrypts each row's JSON content into a
 * SlipSummary and adds to the totals, and onPostExecute binds the list and footer. The filter
 * dialog starts a new load with the two picked dates. A row tap passes only its position, which
 * SlipDetailActivity resolves against AppUtils.slips.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.adapter.SlipMasterAdapter;
import com.garnemex.dao.SlipDao;
import com.garnemex.model.SlipSummary;
import com.garnemex.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlipActivity extends Activity implements AdapterView.OnItemClickListener
{

	ListView slipListView;
	TextView emptyView;	
	TextView totalUnitView;
	TextView totalAmountView;
	
	SlipDao slipDao;
	/**
	 * Replaced at the start of every load. It is filled on the background thread and read in
	 * onPostExecute.
	 */
	List<SlipSummary> slips;

	String logTag = "====>SlipActivity";
	
	/**
	 * Sums over every slip in the current load, reset in onPreExecute. Each slip's own totals are
	 * computed separately in doInBackground and added here.
	 */
	double totalUnit = 0;
	double totalAmount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slip);
		initViews();
		
		ActionBar myActionBar = getActionBar(); 
		myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.slip, menu);
		return true;
	}
	
    /**
     * Only the filter item is handled here. Every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	boolean resultVal = false;
        if(item.getItemId() == R.id.filter_slip) {
        	showFilterDialog();
        	resultVal = true;
        } else {
        	resultVal = super.onOptionsItemSelected(item);
        }
        return resultVal;
        	        
    }

	private void initViews() {
		
		slipListView = (ListView)findViewById(R.id.lvSlipMaster);
		emptyView = (TextView)findViewById(R.id.tvEmptySlipMaster);
		View v = findViewById(R.id.slipMasterFooter);
		totalUnitView = (TextView)v.findViewById(R.id.tvAllTotalUnit);
		totalAmountView = (TextView)v.findViewById(R.id.tvAllTotalAmount);
		
		slipListView.setOnItemClickListener(this);
		slipDao = new SlipDao(this);		
		// Empty from and to strings mean no filter, because doInBackground checks their lengths
		// and falls back to getAllSlips.
		new SlipLoadTask("","").execute();
	}

	@Override
	public void onItemClick(AdapterView<?> adv, View v, int pos, long id) {		
		Intent intent = new Intent(this, SlipDetailActivity.class);
		// Only the row position is passed. SlipDetailActivity looks it up in
		// AppUtils.slips, which onPostExecute sets to the same list the adapter shows, so
		// positions match only while that list is unchanged.
		intent.putExtra("slip_position", pos);
		startActivity(intent);
	}
	
	/**
	 * Builds a date-range dialog whose two text views are filled by date pickers. OK starts a
	 * filtered load only when both dates are set.
	 */
	private void showFilterDialog() {
		
		String msgTitle = "Filter by date:";
		String saveBtn = "Ok";
		String cancelBtn = "Cancel";
		
		//inflate layout from xml
		View view = LayoutInflater.from(SlipActivity.this).inflate(R.layout.dialog_bydate, null);
		final TextView tvFromDate = (TextView)view.findViewById(R.id.tvFromDate);
		final TextView tvToDate = (TextView)view.findViewById(R.id.tvToDate);		
		
		tvFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The picker opens on today's date, and the same Calendar instance then holds the
				// picked date.
				final Calendar mCalendar = Calendar.getInstance();
				int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = mCalendar.get(Calendar.MONTH);
                int mYear = mCalendar.get(Calendar.YEAR);
                DatePickerDialog dpd = new DatePickerDialog(SlipActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                    					// DatePicker reports a zero-based month, which matches
                    					// Calendar.MONTH, so no adjustment is needed.
                    					mCalendar.set(Calendar.YEAR, year);
                    					mCalendar.set(Calendar.MONTH, monthOfYear);
                    					mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                		// The text uses the same yyyy-MM-dd pattern that
                                		// doInBackground parses, so the two have to change
                                		// together.
                                		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                		String fromDate = dateFormat.format(mCalendar.getTime());
                                		tvFromDate.setText(fromDate);
                            }
                        }, mYear, mMonth, mDay);                
                dpd.show();
			}
		});
		tvToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar mCalendar = Calendar.getInstance();
				int mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
                int mMonth = mCalendar.get(Calendar.MONTH);
                int mYear = mCalendar.get(Calendar.YEAR);
                DatePickerDialog dpd = new DatePickerDialog(SlipActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                    					
                    					mCalendar.set(Calendar.YEAR, year);
                    					mCalendar.set(Calendar.MONTH, monthOfYear);
                    					mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                		String toDate = dateFormat.format(mCalendar.getTime());
                                		tvToDate.setText(toDate);
                            }
                        }, mYear, mMonth, mDay);                
                dpd.show();
			}
		});		
		
		
		//build  alert dialog
		final AlertDialog filterDialog = new AlertDialog.Builder(SlipActivity.this)
				.setView(view)
				.setTitle(msgTitle)
				.setPositiveButton(saveBtn, null)
				.setNegativeButton(cancelBtn, null)
				.create();
		
		// Not cancelable, so back and outside touches don't close it. Only the buttons do.
		filterDialog.setCancelable(false);
		filterDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		//show dialog
		filterDialog.show();
		
		// getButton returns the button only after show, so this listener is set after that call.
		// Replacing the button's listener stops the dialog's automatic dismiss, which keeps the
		// dialog open when validation fails. It closes only through the explicit dismiss call.
		filterDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View vw) {
				if(validateDates()) {
					
					//convert from date and to date into millis and query data between dates.
					String fromDate = tvFromDate.getText().toString();
					// The query keeps whole days, so the chosen to date is the upper bound.
					String toDate = tvToDate.getText().toString();
					
					new SlipLoadTask(fromDate, toDate).execute();
					filterDialog.dismiss();
				}
				
			}

			// Checks the from field first. It sets an error on the first blank field only and
			// returns true only when both fields contain text.
			private boolean validateDates() {
				boolean resultVal = false;
				if(tvFromDate.getText().toString().trim().length() == 0) {
					tvFromDate.setFocusable(true);
					tvFromDate.setError("From Date is requied!");
				}else if(tvToDate.getText().toString().trim().length() == 0) {
					tvToDate.setFocusable(true);
					tvToDate.setError("To Date is requied!");					
				}else {
					resultVal = true;
				}
				return resultVal;
			}
		});
	}
	
	/**
	 * One instance per load, because an AsyncTask can execute only once. The constructor's strings
	 * select between a filtered and an unfiltered query.
	 */
	private class SlipLoadTask extends AsyncTask<Void, Void, Void>
	{
		
		/**
		 * Created when the task is constructed, on the UI thread, and dismissed in onPostExecute.
		 */
		ProgressDialog progressDialog = new ProgressDialog(SlipActivity.this);
		String fromDate;
		String toDate;
		
		/**
		 * Both values stay 0 unless both dates parse, because they are assigned only after both
		 * parse calls succeed. On a parse failure the range query still runs with 0 and 0.
		 */
		long fromMillis = 0;
		long toMillis = 0; 
		
		public SlipLoadTask(String fromDate, String toDate) {
			this.fromDate = fromDate;
			this.toDate = toDate;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			slips = new ArrayList<>();
			totalUnit = 0;
			totalAmount = 0;
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();			
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			Cursor cursor;
			
			// Either non-empty string selects the range query. The dialog only starts a load once
			// both are set.
			if(fromDate.length() > 0 || toDate.length() > 0) {
				
				// yyyy-MM-dd parses to midnight local time on that day, and getTime turns it into
				// epoch milliseconds for the query.
				SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd"); 
				Date fromParsed;
				try {
					fromParsed = parser.parse(fromDate);
					Date toParsed = parser.parse(toDate);
					
					fromMillis = fromParsed.getTime();
					toMillis = toParsed.getTime();
				 
				}catch(ParseException e1) {
					e1.printStackTrace();
				}
				cursor = slipDao.getSlipsBetween(fromMillis, toMillis);
			}else {
				cursor = slipDao.getAllSlips();
				
			}
			
			// moveToFirst returns false for an empty cursor, so the loop is skipped and the list
			// stays empty. The do-while moves through each row until isAfterLast.
			if(cursor != null && cursor.moveToFirst()) {
				do {
					try {
						AppUtils.decryptAes(cursor.getBlob(1), AppUtils.aesKey);
						// Column 2 holds the encrypted slip content. Once decrypted it is a JSON
						// array with one object per bet line.
						String content = AppUtils.decryptAes(cursor.getBlob(2), AppUtils.aesKey);
						
						Log.i(logTag,"slip content decrypted");
						
						 // Column 3 is the creation time in epoch milliseconds, shown in 12-hour
						 // time with an AM/PM marker.
						 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd, hh:mm a");
						 String createdDate = dateFormat.format(cursor.getLong(3));
						
						JSONArray jsonArray = new JSONArray(content);					
						SlipSummary master = new SlipSummary();
						List<String> detail = new ArrayList<>();
						
						// These locals hide the activity fields of the same name and hold only
						// this slip's sums. The activity totals are updated through
						// SlipActivity.this.
						double totalUnit = 0;
						double totalAmount = 0;
						
						for(int i = 0; i< jsonArray.length(); i++) {
							
							JSONObject jsonObject = (JSONObject)jsonArray.get(i);
							// Appending "" turns a numeric or string JSON value into text before
							// parsing. Example: two lines with credit 10 and 5 and amount 1000 and
							// 500 give totalUnit 15 and totalAmount 1500.
							totalUnit += Double.parseDouble(jsonObject.get("credit") + "");
							totalAmount += Double.parseDouble(jsonObject.get("amount") + "");
							// Each detail line reads "number=credit", so number 12 with credit 10
							// becomes "12=10". SlipDetailActivity displays these strings
							// unchanged.
							detail.add(jsonObject.get("number")+"="+jsonObject.get("credit"));
						}
						
						master.setTotalAmount(totalAmount);
						master.setTotalUnit(totalUnit);					
						master.setSlipDetails(detail);	
						master.setCreatedDate(createdDate);
						
						SlipActivity.this.totalUnit += master.getTotalUnit();
						SlipActivity.this.totalAmount += master.getTotalAmount();
						
						slips.add(master);
					}catch(Exception e) {
						e.printStackTrace();
					}			
					Log.i(logTag, "master size="+slips.size());	
					// The move stays outside the try, so a failing row can't stall the loop.
					cursor.moveToNext();
				}while(!cursor.isAfterLast());
			}
			if(cursor != null) cursor.close();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			progressDialog.dismiss();
			// AppUtils.slips and the adapter are replaced only when at least one slip
			// loaded. The footer always shows this load's totals.
			if(slips.size() > 0){			
				AppUtils.slips = slips;
				SlipMasterAdapter adapter = new SlipMasterAdapter(SlipActivity.this, R.layout.slip_master_col_item, slips);
				slipListView.setAdapter(adapter);	
			} 
			else {
				slipListView.setAdapter(null);
				slipListView.setEmptyView(emptyView);
			}
			totalAmountView.setText(AppUtils.amountFormat.format(totalAmount));
			totalUnitView.setText(AppUtils.amountFormat.format(totalUnit));
		}
	}

}
