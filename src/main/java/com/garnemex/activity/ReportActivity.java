/*
 * Shows per-term betting totals for a chosen period or set of terms. The filter menu item offers
 * this week, last week, a date range or selected terms, and each choice builds request arguments
 * and starts DateReportTask or TermReportTask. On its first run after a filter choice, a task
 * downloads bet history from ServerApi, replaces the local BetHistoryDao rows and the shared
 * AppUtils.betHistories list, then reads per-term sums back from the local store. Later runs read
 * only local data. The sums fill the list and footer, and the header and footer are hidden when no
 * row comes back.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.activity.R;
import com.garnemex.adapter.ReportAdapter;
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.dao.TermDao;
import com.garnemex.model.BetHistory;
import com.garnemex.model.LotteryTerm;
import com.garnemex.model.TermSummary;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends Activity {
	ListView reportList;
	TextView emptyText,creditText,winAmountText,balanceText;
	View reportHeader,reportFooter;
	/**
	 * Set to true whenever a filter is chosen and cleared by each task after its background step.
	 * While it is true a task downloads from the server; otherwise it only re-reads the local
	 * store.
	 */
	boolean firstLoad = true;
	String tag = "ReportActivity";
	Cursor termCursor;
	TermDao dbHelper;
	/**
	 * loadTerms fills termNames and termItems in the same cursor order, so index i in the
	 * multi-choice dialog refers to termItems.get(i).
	 */
	String[] termNames;
	boolean[] termChecked;
	/**
	 * Comma-separated term ids built by filterByTerms, for example "3,7". It is reset to empty
	 * each time the term dialog opens.
	 */
	String selectedTermIds = "";
	ArrayList<LotteryTerm> termItems;
	/**
	 * Running totals written by the tasks' loadLocalItems and read by showResults for the footer.
	 * They are reset to zero at the start of each local load, so they cover only the rows just
	 * listed.
	 */
	double sumBalance = 0,sumWinAmount = 0,sumCredit = 0;
	/**
	 * Local store that both tasks clear, refill from the server response and then query for
	 * per-term sums.
	 */
	BetHistoryDao reportStore;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		
		ActionBar myActionBar = getActionBar();
	    myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
	    
	    reportStore = new BetHistoryDao(this);
		
		bindViews();
		// Terms are read once here, so the term filter lists the terms as they were when the
		// screen opened.
		loadTerms();
	}

	private void loadTerms() {
		dbHelper = new TermDao(this);
		termCursor = dbHelper.getAllTerms();
		int i = 0;
		termNames = new String[termCursor.getCount()];
		termItems = new ArrayList<LotteryTerm>();
		// The moveToFirst guard skips the loop on an empty cursor, which leaves both arrays empty;
		// filterByTerms then shows its "no term" message. The do-while ends once moveToNext passes
		// the last row.
		if(termCursor.moveToFirst()){
			do {
				LotteryTerm term = new LotteryTerm();
				term.setName(termCursor.getString(termCursor.getColumnIndexOrThrow("name")));
				term.setTermId(termCursor.getInt(termCursor.getColumnIndexOrThrow("id")));
				term.setSelected(false);
				termNames[i] = term.getName();
				i++;
				termCursor.moveToNext();
				termItems.add(term);
			} while (!termCursor.isAfterLast());
		}
		termCursor.close();
	}

	private void bindViews() {
		reportList = (ListView)findViewById(R.id.lvReport);
		emptyText = (TextView)findViewById(R.id.tvEmptyReport);
		
		this.reportHeader = findViewById(R.id.reportHeader);
		this.reportFooter = findViewById(R.id.reportFooter);
		
		this.creditText = (TextView)findViewById(R.id.tvSumCredit);
		this.winAmountText = (TextView)findViewById(R.id.tvSumWinAmount);
		this.balanceText = (TextView)findViewById(R.id.tvSumBalance);
		
		// Header and footer stay hidden until a task returns at least one row.
		this.reportHeader.setVisibility(View.GONE);
		
		reportList.setEmptyView(emptyText);
		this.reportFooter.setVisibility(View.GONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.view_record, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		// Option indexes 0 to 3 map to this week, last week, by dates and by terms.
		// AppUtils.filterIndex is static, so the dialog preselects the last choice.
		if(item.getItemId() == R.id.filter_history) { //Filter perod history
			CharSequence rangeOption[] = new CharSequence[]{"This Week","Last Week","By Dates","By Terms"};
			AlertDialog.Builder rangeBuilder = new AlertDialog.Builder(this);
			rangeBuilder.setSingleChoiceItems(rangeOption, AppUtils.filterIndex, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppUtils.filterIndex = which;
					dialog.dismiss();
					// Forces the task started by this choice to download fresh data instead of
					// reusing what the previous filter stored locally.
					firstLoad = true;
					if(which == 0){ //This week
						filterThisWeek();
					}else if(which == 1){ //Last week
						filterLastWeek();
					}else if(which == 2){ //By Dates
						// This only opens the dialog; the task starts later from the dialog's OK
						// button.
						filterByDates();
					}else if(which == 3){ //By Terms
						filterByTerms();
					}
				}
			});
			rangeBuilder.setCancelable(true);
			rangeBuilder.show();
		}else{
			returnValue = super.onOptionsItemSelected(item);
		}
		return returnValue;
	}
	/**
	 * Show Date filter dialog
	 * @param dialogTitle
	 */
	private void showDateFilterDialog(String dialogTitle){
		
		String saveBtn = "Ok";
		String cancelBtn = "Cancel";
		
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_bydate, null);
		final TextView tvFromDate = (TextView) view.findViewById(R.id.tvFromDate);
		final TextView tvToDate = (TextView)view.findViewById(R.id.tvToDate);
		//From Date Event
		tvFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each picker opens on today's date and writes the chosen day into the field as
				// yyyy-MM-dd.
				final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                
                DatePickerDialog dpd = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						 c.set(Calendar.YEAR, year);
				         c.set(Calendar.MONTH, monthOfYear);
				         c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				         String fromDate = dateFormat.format(c.getTime());
				         tvFromDate.setText(fromDate);
					}
				}, mYear, mMonth, mDay);
                dpd.show();
			}
		});
		
		//To Date Event
		tvToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Calendar c = Calendar.getInstance();
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mMonth = c.get(Calendar.MONTH);
                int mYear = c.get(Calendar.YEAR);
                
                DatePickerDialog dpd = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
						 c.set(Calendar.YEAR, year);
				         c.set(Calendar.MONTH, monthOfYear);
				         c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				         String toDate = dateFormat.format(c.getTime());
				         tvToDate.setText(toDate);
				         // The tag holds the exclusive end date (one day after the shown date)
				         c.add(Calendar.DATE, 1);
				         // Because Calendar.add rolls the month and year over, choosing the last
				         // day of a month shows that day but tags the first day of the next month.
				         toDate = dateFormat.format(c.getTime());
				         tvToDate.setTag(toDate);
					}
				}, mYear, mMonth, mDay);
				dpd.show();
			}
		});
		
		
		// The positive button gets a null listener and is rewired after show(), because getButton
		// returns the button only once the dialog is shown. Replacing its click listener means the
		// dialog closes only when validateInput passes, not on every press.
		final AlertDialog dateDialog = new AlertDialog.Builder(this)
				.setView(view)
				.setTitle(dialogTitle)
				.setPositiveButton(saveBtn, null)
				.setNegativeButton(cancelBtn, null)
				.create();
		// Back and outside taps do nothing, so the dialog closes only through Cancel or a valid
		// OK.
		dateDialog.setCancelable(false);
		dateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		dateDialog.show();
		dateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View vw) {
				if(validateInput()){
					String fromDate = tvFromDate.getText().toString();
					// From is read from the shown text and To from the tag, so the server gets the
					// range from the first day up to, but not including, the day after the last.
					// The tag is written by the To picker in the same callback as its text.
					String toDate = tvToDate.getTag().toString();
					Log.i("From Date", fromDate);
					Log.i("To Date", toDate);
					new DateReportTask().execute(fromDate,toDate);
					dateDialog.dismiss();
				}
			}

			// Checks only that both fields have text; the two dates are not compared. The first
			// empty field gets an error mark and the method returns false.
			private boolean validateInput() {
				boolean valid = false;
				if(tvFromDate.getText().toString().trim().length() == 0){
					tvFromDate.setFocusable(true);
					tvFromDate.setError("Input is requied!");
				}else if(tvToDate.getText().toString().trim().length() == 0){
					tvToDate.setFocusable(true);
					tvToDate.setError("Input is requied!");
				}else{
					valid = true;
				}
				return valid;
			}
		});
		
	}
	/**
	 * args[0] is the start day and args[1] the exclusive end day, both yyyy-MM-dd. The progress
	 * dialog is shown before the background step and dismissed in showResults.
	 */
	private class DateReportTask extends AsyncTask<String, Void, Void> {
		ProgressDialog progressDialog = new ProgressDialog(ReportActivity.this);
		List<TermSummary> items = new ArrayList<TermSummary>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			if(firstLoad)
				items = fetchDateItems(args[0],args[1]);
			else
				items = loadLocalItems();
			firstLoad = false;
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			showResults(result);
		}
		
		/**
		 * Builds one TermSummary per row of getTermBalances and adds each row into the activity
		 * totals. For example, two rows with balances 50 and -20 give sumBalance 30.
		 */
		private List<TermSummary> loadLocalItems() {
			sumBalance = 0;
			sumWinAmount = 0;
			sumCredit = 0;
			List<TermSummary> itemList = new ArrayList<TermSummary>();
			Cursor csr = reportStore.getTermBalances();
			if(csr.moveToFirst()){
				do {
					TermSummary item = new TermSummary();
					item.setTermId(csr.getInt(csr.getColumnIndexOrThrow("termId")));
					item.setTotalCredit(csr.getDouble(csr.getColumnIndexOrThrow("totalCredit")));
					item.setTotalWinAmount(csr.getDouble(csr.getColumnIndexOrThrow("totalWinAmount")));
					item.setTotalAmount(csr.getDouble(csr.getColumnIndexOrThrow("totalAmount")));
					item.setTotalBalance(csr.getDouble(csr.getColumnIndexOrThrow("totalBalance")));
					item.setTermName(csr.getString(csr.getColumnIndexOrThrow("termName")));
					itemList.add(item);
					sumBalance += item.getTotalBalance();
					sumWinAmount += item.getTotalWinAmount();
					sumCredit += item.getTotalCredit();
					csr.moveToNext();
				} while (!csr.isAfterLast());
			}
			csr.close();
			return itemList;
		}
		/**
		 * The store and AppUtils.betHistories are replaced only when "data" has entries. An empty
		 * array leaves both untouched and returns an empty list, so the empty view is shown. Only
		 * "bet" and "reject" entries are kept; other types are skipped but still make the array
		 * non-empty.
		 */
		private List<TermSummary> fetchDateItems(String fromDate,String toDate) {
			List<TermSummary> itemList = new ArrayList<TermSummary>();
			ServerApi serverApi = new ServerApi();
	    	JSONObject response = serverApi.getHistoryRange(fromDate,toDate);
	    	try {
				JSONArray jarr = response.getJSONArray("data");
				Log.i("Return Data", jarr.toString());
				if(jarr.length() > 0){
					JSONObject betJson;
					reportStore.clearBetHistory();
					AppUtils.betHistories.clear();
					for(int index = 0;index < jarr.length(); index++){
						betJson = jarr.getJSONObject(index);
						if(betJson.getString("type").equals("bet") || betJson.getString("type").equals("reject")){
							BetHistory bet = new BetHistory();
							bet.setBetId(betJson.getInt("id"));
							bet.setNumber(betJson.getString("number"));
							bet.setUnit(betJson.getDouble("credit"));
							bet.setWinAmount(betJson.getDouble("payback"));
							bet.setGroupCode(betJson.getString("group_code"));
							bet.setRemark(betJson.getString("remark"));
							bet.setTransactionType(betJson.getString("type"));
							// bet_time is an object whose "date" field is parsed as yyyy-MM-dd
							// HH:mm:ss and stored as epoch milliseconds.
							String dStr = ((JSONObject) betJson.get("bet_time")).getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							bet.setBetDateTime(date.getTime());
							
							// Term id, name, type and winning number come from the nested "term"
							// object of each entry.
							JSONObject term = betJson.getJSONObject("term");
							bet.setTermId(term.getInt("id"));
							bet.setTermName(term.getString("name"));
							bet.setBetType(term.getString("type"));
							
							bet.setWinNumber(term.getString("winning_number"));
							
							AppUtils.betHistories.add(bet);
						}
					}
					//Save Data on device
					reportStore.insertBets(AppUtils.betHistories);
					// The raw bets are saved first and then read back through loadLocalItems, so
					// the list shows per-term sums worked out by the store rather than single
					// bets.
					itemList = loadLocalItems();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return itemList;
		}
		/**
		 * Runs on the UI thread from onPostExecute. With rows, it builds a new adapter and writes
		 * the footer totals with AppUtils.amountFormat plus two trailing spaces. With none, it
		 * clears the adapter and hides the header and footer, leaving only the empty text.
		 */
		protected void showResults(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(items.size() > 0){
				reportHeader.setVisibility(View.VISIBLE);
				reportFooter.setVisibility(View.VISIBLE);
				ReportAdapter adapter = new ReportAdapter(ReportActivity.this,R.layout.report_col_item,items);
				reportList.setAdapter(adapter);
				creditText.setText(AppUtils.amountFormat.format(sumCredit)+"  ");
				winAmountText.setText(AppUtils.amountFormat.format(sumWinAmount)+"  ");
				balanceText.setText(AppUtils.amountFormat.format(sumBalance)+"  ");
			}else{
				reportList.setAdapter(null);
				reportList.setEmptyView(emptyText);
				
				reportHeader.setVisibility(View.GONE);
				reportFooter.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Specified filter data based by selected terms
	 */
	private void filterByTerms(){
		// Cleared on every opening so ids from an earlier selection are not appended twice.
		selectedTermIds = "";
		AlertDialog.Builder filterBuilder = new AlertDialog.Builder(this);
		if(termItems.size() > 0){
			// termChecked is rebuilt from each term's selected flag, so ticks persist between
			// openings. The click listener writes straight into termItems, so ticks changed before
			// Cancel are kept.
			termChecked = new boolean[termItems.size()];
			for(int i = 0; i < termItems.size(); i++){
				termChecked[i] = termItems.get(i).isSelected();
			}
			filterBuilder.setMultiChoiceItems(termNames, termChecked, new DialogInterface.OnMultiChoiceClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {
					termItems.get(which).setSelected(isChecked);
				}
			});
			filterBuilder.setNegativeButton("Cancel", null);
			filterBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					for(int i = 0; i < termItems.size(); i++){
						if(termItems.get(i).isSelected()){
							// Ids are joined with a trailing comma and the last character is cut
							// below. For example, ids 3 and 7 give "3,7," and then "3,7".
							selectedTermIds += termItems.get(i).getTermId()+",";
						}
					}
					// With nothing ticked the string stays as it was reset above, so the message
					// is shown instead of starting a task.
					if(selectedTermIds != ""){
						selectedTermIds = selectedTermIds.substring(0, selectedTermIds.length() - 1);
						new TermReportTask().execute(selectedTermIds);
					}else{
						DialogUtils.showMessage(ReportActivity.this, "Please select at least one term.");
					}
					dialog.dismiss();
				}
			});
			filterBuilder.show();
		}else{
			DialogUtils.showMessage(ReportActivity.this, "There is no term to filter!");
		}
	}
	/**
	 * Get this week amount
	 * Specified filter data based by this week
	 */
	private void filterThisWeek(){
		// Takes the first and last of this week's dates and moves the end one day forward to get
		// an exclusive bound. For a week that runs Monday to Sunday, the range sent is that Monday
		// up to the next Monday.
		ArrayList<Date> thisweek = getThisWeekDates();
		if(thisweek.size() > 0){
			Date fromDate = thisweek.get(0);
			Date toDate = thisweek.get(thisweek.size()-1);
			Calendar c = Calendar.getInstance();
			c.setTime(toDate);
			c.add(Calendar.DATE, 1);
			toDate = c.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String strfromDate = dateFormat.format(fromDate);
			String strtoDate = dateFormat.format(toDate);
			Log.i("From Date", strfromDate);
			Log.i("To Date", strtoDate);
			new DateReportTask().execute(strfromDate,strtoDate);
		}
	}
	/**
	 * Get last week amount
	 * Specified filter data based by last week
	 */
	private void filterLastWeek(){
		// Same as filterThisWeek, but built from the previous week's dates.
		ArrayList<Date> lastWeek = getLastWeekDates();
		if(lastWeek.size() > 0){
			Date fromDate = lastWeek.get(0);
			Date date = lastWeek.get(lastWeek.size()-1);
			Date toDate = lastWeek.get(lastWeek.size()-1);
			Calendar c = Calendar.getInstance();
			c.setTime(toDate);
			c.add(Calendar.DATE, 1);
			toDate = c.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String strfromDate = dateFormat.format(fromDate);
			String strtoDate = dateFormat.format(toDate);
			Log.i("From Date", strfromDate);
			Log.i("To Date", strtoDate);
			new DateReportTask().execute(strfromDate,strtoDate);
		}
	}
	/**
	 * Specified filter data based by dates
	 */
	private void filterByDates(){
		showDateFilterDialog("Date Filter");
	}
	/**
	 * Follows the same flow as DateReportTask but is keyed by the comma-joined term ids. Its local
	 * load reads getTermTotals instead of getTermBalances.
	 */
	private class TermReportTask extends AsyncTask<String, Void, Void> {
		ProgressDialog progressDialog = new ProgressDialog(ReportActivity.this);
		List<TermSummary> items = new ArrayList<TermSummary>();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(String... args) {
			if(firstLoad)
				items = fetchTermItems(args[0]);
			else
				items = loadLocalItems();
			firstLoad = false;
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			showResults(result);
		}
		
		private List<TermSummary> loadLocalItems() {
			sumBalance = 0;
			sumWinAmount = 0;
			sumCredit = 0;
			List<TermSummary> itemList = new ArrayList<TermSummary>();
			Cursor csr = reportStore.getTermTotals();
			if(csr.moveToFirst()){
				do {
					TermSummary item = new TermSummary();
					item.setTermId(csr.getInt(csr.getColumnIndexOrThrow("termId")));
					item.setTotalCredit(csr.getDouble(csr.getColumnIndexOrThrow("totalCredit")));
					item.setTotalWinAmount(csr.getDouble(csr.getColumnIndexOrThrow("totalWinAmount")));
					item.setTotalAmount(csr.getDouble(csr.getColumnIndexOrThrow("totalAmount")));
					item.setTotalBalance(csr.getDouble(csr.getColumnIndexOrThrow("totalBalance")));
					item.setTermName(csr.getString(csr.getColumnIndexOrThrow("termName")));
					itemList.add(item);
					sumBalance += item.getTotalBalance();
					sumWinAmount += item.getTotalWinAmount();
					sumCredit += item.getTotalCredit();
					csr.moveToNext();
				} while (!csr.isAfterLast());
			}
			csr.close();
			return itemList;
		}
		/**
		 * Uses the same parsing and replacement rules as fetchDateItems: the local store and the
		 * shared list are replaced only when the response has entries, and only "bet" and "reject"
		 * entries are kept.
		 */
		private List<TermSummary> fetchTermItems(String termIds) {
			List<TermSummary> itemList = new ArrayList<TermSummary>();
			ServerApi serverApi = new ServerApi();
	    	JSONObject response = serverApi.getHistoryByTerms(termIds);
	    	try {
				JSONArray jarr = response.getJSONArray("data");
				if(jarr.length() > 0){
					JSONObject betJson;
					reportStore.clearBetHistory();
					AppUtils.betHistories.clear();
					for(int index = 0;index < jarr.length(); index++){
						betJson = jarr.getJSONObject(index);
						if(betJson.getString("type").equals("bet") || betJson.getString("type").equals("reject")){
							BetHistory bet = new BetHistory();
							bet.setBetId(betJson.getInt("id"));
							bet.setNumber(betJson.getString("number"));
							bet.setUnit(betJson.getDouble("credit"));
							bet.setWinAmount(betJson.getDouble("payback"));
							bet.setGroupCode(betJson.getString("group_code"));
							bet.setRemark(betJson.getString("remark"));
							bet.setTransactionType(betJson.getString("type"));
							String dStr = ((JSONObject) betJson.get("bet_time")).getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							bet.setBetDateTime(date.getTime());
							
							JSONObject term = betJson.getJSONObject("term");
							bet.setTermId(term.getInt("id"));
							bet.setTermName(term.getString("name"));
							bet.setBetType(term.getString("type"));
							
							bet.setWinNumber(term.getString("winning_number"));
							AppUtils.betHistories.add(bet);
						}
					}
					//Save Data on device
					reportStore.insertBets(AppUtils.betHistories);
					itemList = loadLocalItems();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return itemList;
		}
		protected void showResults(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if(items.size() > 0){
				reportHeader.setVisibility(View.VISIBLE);
				reportFooter.setVisibility(View.VISIBLE);
				ReportAdapter adapter = new ReportAdapter(ReportActivity.this,R.layout.report_col_item,items);
				reportList.setAdapter(adapter);
				creditText.setText(AppUtils.amountFormat.format(sumCredit)+"  ");
				winAmountText.setText(AppUtils.amountFormat.format(sumWinAmount)+"  ");
				balanceText.setText(AppUtils.amountFormat.format(sumBalance)+"  ");
			}else{
				reportList.setAdapter(null);
				reportList.setEmptyView(emptyText);
				
				reportHeader.setVisibility(View.GONE);
				reportFooter.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	//Get this week dates
	public static ArrayList<Date> getThisWeekDates() {
	    Calendar thisWeek = Calendar.getInstance();
	    thisWeek.set(Calendar.MONTH, thisWeek.get(Calendar.MONTH));
	    thisWeek.set(Calendar.WEEK_OF_MONTH, thisWeek.get(Calendar.WEEK_OF_MONTH));
	    //first date of this week
	    int thisWeekStart = thisWeek.getFirstDayOfWeek();
	    thisWeek.set(Calendar.DAY_OF_WEEK, thisWeekStart);
	    Date thisWeekStartDate = thisWeek.getTime();
	    //last date of this week
	    thisWeek.set(Calendar.DAY_OF_WEEK, (thisWeekStart == Calendar.SUNDAY) ? Calendar.SATURDAY : thisWeekStart - 1);
	    Date thisWeekEndDate = thisWeek.getTime();
	    return getDatesBetween(thisWeekStartDate, thisWeekEndDate);
	}
	//Get last week dates
	public static ArrayList<Date> getLastWeekDates() {
	    Calendar lastWeek = Calendar.getInstance();
	    Calendar lastWeek2 = Calendar.getInstance();
	    lastWeek.set(Calendar.MONTH, lastWeek.get(Calendar.MONTH));
	    lastWeek2.set(Calendar.MONTH, lastWeek.get(Calendar.MONTH));
	    lastWeek.set(Calendar.WEEK_OF_MONTH, lastWeek.get(Calendar.WEEK_OF_MONTH));
	    lastWeek2.set(Calendar.WEEK_OF_MONTH, lastWeek.get(Calendar.WEEK_OF_MONTH));
	    // Moving back one week before picking the start and end days yields the previous week with
	    // the same first-day rule.
	    lastWeek.add(Calendar.WEEK_OF_MONTH,-1);
	    //first date of last week
	    int lastWeekStart = lastWeek.getFirstDayOfWeek();
	    int lastWeekStart2 = lastWeek.getFirstDayOfWeek();
	    lastWeek.set(Calendar.DAY_OF_WEEK, lastWeekStart);
	    lastWeek2.set(Calendar.DAY_OF_WEEK, lastWeekStart2);
	    Date lastWeekStartDate = lastWeek.getTime();
	    lastWeek.getTime();
	    //last date of previous week
	    lastWeek.set(Calendar.DAY_OF_WEEK, (lastWeekStart == Calendar.SUNDAY) ? Calendar.SATURDAY : lastWeekStart - 1);
	    Date lastWeekEndDate = lastWeek.getTime();
	    return getDatesBetween(lastWeekStartDate, lastWeekEndDate);
	}
	//Get dates list between two dates
	public static ArrayList<Date> getDatesBetween(Date startdate, Date enddate) {
	    ArrayList<Date> dates = new ArrayList<Date>();
	    Calendar calendar = new GregorianCalendar();
	    calendar.setTime(startdate);
	    Date end = new Date(enddate.getTime() + (1000L * 60 * 60 * 24));
	    while (calendar.getTime().before(end)) {
	        dates.add(calendar.getTime());
	        calendar.add(Calendar.DATE, 1);
	    }
	    Calendar thisCal = Calendar.getInstance();
        thisCal.setTime(new Date());
        thisCal.getTime();
	    return dates;
	}
}
