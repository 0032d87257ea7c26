/*
 * Shows the user's 2D bets summed per group code, with unit and amount totals in a footer, and
 * lets the options menu refilter them by term or by date. onCreateView reuses the static
 * AppUtils.twoDHistory list when it has rows; otherwise it reads a summary for
 * AppUtils.latestTwoDTermId from the local store. A filter choice starts FilterBetHistoryTask,
 * which fetches bets from the server, replaces the stored bets with them, rebuilds the summary
 * through toRecordList and redraws list, header and footer on the UI thread. The static totals and
 * AppUtils lists are shared across instances, and toRecordList adds onto the totals, so each
 * caller zeroes them first.
 */
package com.garnemex.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.activity.BetHistoryDetailActivity;
import com.garnemex.activity.R;
import com.garnemex.activity.ServerApi;
import com.garnemex.adapter.BetHistoryMasterAdapter;
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.dao.TermDao;
import com.garnemex.model.BetHistory;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens to clicks on its own list: a tapped row opens BetHistoryDetailActivity for that
 * row's group code.
 */
public class BetHistory2DFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView listView;
	TextView totalUnitText;
	TextView totalAmountText;
	View headerView;
	View footerView;
	BetHistoryMasterAdapter adapter;
	TextView emptyView;
	
	String tag = "View2DFragment";
	/**
	 * Cursor over the 2D terms, opened once in bindViews and reused by every term dialog; each
	 * dialog moves it back to the first row before reading.
	 */
	Cursor termCursor;
	TermDao termRepository;
	BetHistoryDao betRecordRepository;
	
	/**
	 * Term whose summary is shown: set from AppUtils.latestTwoDTermId on a fresh load and from the
	 * term dialog, and read by loadByTerm and its summary query.
	 */
	int selectedTermId = 0;
	// Static like AppUtils.twoDHistory, so a new instance that finds that list shows its totals.
	static double totalUnits;
	static double totalAmount;
	
	/**
	 * Counts onDateSet calls for the open date dialog; showDatePicker sets it back to 0 each time
	 * it opens one.
	 */
	int dateSelectCount;
	/**
	 * These labels are both dialog text and the filterType given to FilterBetHistoryTask, which
	 * compares filterType with dateFilterLabel to pick the date path.
	 */
	String termFilterLabel = "Filter by term.";
	String dateFilterLabel = "Filter by date.";
	/**
	 * The picked date as dd-MM-yyyy; doInBackground turns it around to yyyy-MM-dd before calling
	 * the server.
	 */
	String selectedDate = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_2d_record_list, null);
		
		//show menu
		setHasOptionsMenu(true);
		
		// Must run before the code below, which uses the views and the two DAOs that bindViews
		// creates.
		bindViews(v);
		
		// AppUtils.twoDHistory is static and outlives this fragment, so a non-empty list is shown
		// again without querying the database.
		if(AppUtils.twoDHistory.size() <= 0){
			
			selectedTermId = AppUtils.latestTwoDTermId;
			
			// The term path asks for the summary with 0 as the first argument and a term id; the
			// date path passes a bet time and 0 as the term.
			Cursor resultCursor = betRecordRepository.getBetSummary(0, "two", selectedTermId);
			if(resultCursor.moveToFirst()){

				// Zeroed before toRecordList, since it adds each row's figures onto these static
				// totals.
				totalUnits = totalAmount = 0;

				AppUtils.twoDHistory = toRecordList(resultCursor);
				
				headerView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				
				adapter = new BetHistoryMasterAdapter(getActivity(), R.layout.bet_history_master_col_item, AppUtils.twoDHistory);
				
				listView.setAdapter(adapter);
				
				totalAmountText.setText(AppUtils.amountFormat.format(totalAmount) + "  ");
		    	totalUnitText.setText(AppUtils.amountFormat.format(totalUnits) + "  ");
		    	
			}else{
				// No summary rows: the empty view stands in for the list, and header and footer
				// are hidden.
				listView.setEmptyView(emptyView);
				footerView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				listView.setAdapter(null);
				
			}
			resultCursor.close();

		}else{
			
			headerView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			
			adapter = new BetHistoryMasterAdapter(getActivity(), R.layout.bet_history_master_col_item, AppUtils.twoDHistory);
			
			listView.setAdapter(adapter);
			
			// The static totals still hold the sums from the load that built this list, so they
			// match it without recomputing.
			totalAmountText.setText(AppUtils.amountFormat.format(totalAmount) + "  ");
	    	totalUnitText.setText(AppUtils.amountFormat.format(totalUnits) + "  ");

		}
		
		return v;
	}
	
	/**
	 * Turns summary rows into BetHistory items, from the cursor's current row to its end, and adds
	 * each item's units and amount onto the static totals. The cursor must already be on a row,
	 * because the loop reads before it checks isAfterLast; every caller calls moveToFirst first.
	 */
	private List<BetHistory> toRecordList(Cursor cur){
		List<BetHistory> recList = new ArrayList<BetHistory>();
		do{
			BetHistory bh = new BetHistory();
			bh.setGroupCode(cur.getString(cur.getColumnIndexOrThrow("groupCode")));
			bh.setTotalUnit(cur.getDouble(cur.getColumnIndexOrThrow("totalUnit")));
			// The amount is the units less AppUtils.twoDDiscount percent; with twoDDiscount at
			// 10, 200 units give 200 * 0.9 = 180.
			bh.setTotalAmount(bh.getTotalUnit() * ((1-(AppUtils.twoDDiscount*0.01))));
			bh.setBetDateTime(cur.getLong(cur.getColumnIndexOrThrow("betDateTime")));
			bh.setTermName(cur.getString(cur.getColumnIndexOrThrow("termName")));

			// Sums the discounted amount, so the footer amount total is below the unit total
			// whenever the discount is above zero.
			totalAmount = totalAmount + bh.getTotalAmount();
			totalUnits = totalUnits + bh.getTotalUnit();
			
			recList.add(bh);
			
			cur.moveToNext();
			
		}while(!cur.isAfterLast());
		
		return recList;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The inflated menu holds the filter_history item handled in onOptionsItemSelected.
		inflater.inflate(R.menu.view_record, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * Returns true for the filter item after opening the filter dialog; other items go to the
	 * superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean ret = true;
		if(item.getItemId() == R.id.filter_history){
			showFilterDialog();
		}else{
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	private void showFilterDialog(){
		String filterLabels[] = new String[]{termFilterLabel, dateFilterLabel};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// AppUtils.filterIndex holds the index of the last chosen filter and preselects it: 0 is
		// term, anything else is date, so the order of the labels array must stay term first.
		builder.setSingleChoiceItems(filterLabels, AppUtils.filterIndex, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// Stored before the follow-up dialog opens, so the next filter dialog preselects
				// this choice.
				AppUtils.filterIndex = which;
				dialog.dismiss();
				
				if(AppUtils.filterIndex == 0)
					showTermDialog(termCursor);
				else showDatePicker(); //filter by date
			}
		});
		builder.setCancelable(true);
		builder.show();
	}
		
	/**
	 * Finds the views, hides the header until a load has rows, and opens the DAOs and the term
	 * cursor the rest of the fragment uses.
	 */
	private void bindViews(View v){
		emptyView = (TextView) v.findViewById(R.id.tvEmpty2DRecord);
		listView = (ListView) v.findViewById(R.id.lvBet2DRecord);
		headerView = v.findViewById(R.id.betHisterMasterHeader);
		footerView = v.findViewById(R.id.betHisterMasterFooter);
		totalUnitText = (TextView) footerView.findViewById(R.id.tvAllTotalUnit);
		totalAmountText = (TextView) footerView.findViewById(R.id.tvAllTotalAmount);
		
		listView.setOnItemClickListener(this);
		
		headerView.setVisibility(View.GONE);
		
		betRecordRepository = new BetHistoryDao(getActivity());
		termRepository = new TermDao(getActivity());
		// This cursor stays open for the fragment's life and feeds every term dialog.
		termCursor = termRepository.getTermsByType("two");
	}
	
	//show alert dialog
	private void showTermDialog(Cursor termCursor){
		
		// The do-while below reads a row before checking isAfterLast, so it runs only when there is one.
		int termId[] = new int[termCursor.getCount()];
		// Both arrays share indexes with the cursor rows, so the clicked position gives the term's
		// id and its name together.
		String termName[] = new String[termCursor.getCount()];
		
		int count = 0;
		int selected  = 0;
		// moveToFirst also rewinds the cursor, which an earlier dialog left after its last row.
		if(termCursor.moveToFirst())
		do{
			termId[count] = termCursor.getInt(termCursor.getColumnIndexOrThrow("id"));
			termName[count] = termCursor.getString(termCursor.getColumnIndexOrThrow("name"));
			
			// Preselects the term whose name matches the one stored in AppUtils.lastTermName by the
			// previous choice; with no match the first term is selected.
			if(AppUtils.lastTermName.equals(termName[count])){
				selected = count;
			}
			
			termCursor.moveToNext();
			count++;
			
		}while(!termCursor.isAfterLast());
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(termName, selected, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				// The chosen id and name are kept before the network check, so they stay chosen
				// even when no fetch runs.
				selectedTermId = termId[which];
				AppUtils.lastTermName = termName[which];
				dialog.dismiss();
				
				// Without network only an alert appears and the list keeps its old rows; the task
				// starts only with a connection.
				if(!AppUtils.isNetworkAvailable(getActivity())){
					DialogUtils.showAlert(getActivity(), "No internet connection.");
				}else
					new FilterBetHistoryTask(termFilterLabel, AppUtils.lastTermName).execute();
			}
		});
		builder.setCancelable(true);
		builder.show();
	}
	
	/**
	 * Opens a date dialog set to today; the chosen date is formatted dd-MM-yyyy and, with a
	 * network connection, handed to FilterBetHistoryTask.
	 */
	protected void showDatePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int myDay = c.get(Calendar.DAY_OF_MONTH);
        int myMonth = c.get(Calendar.MONTH);
        int myYear = c.get(Calendar.YEAR);
 
        dateSelectCount = 0;
        
        DatePickerDialog dpd = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
 
                    public void onDateSet(DatePicker view, int year,
                            int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, as Calendar's do, so the value is set
                        // unchanged; month index 2 formats as 03.
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                        
                        selectedDate = formatter.format(c.getTime());
                        
                        dateSelectCount++;
                        
                        // The filter runs on the first onDateSet call for this dialog; a
                        // later call only stores selectedDate.
                        if(dateSelectCount == 1){
                        	if(AppUtils.isNetworkAvailable(getActivity()))
                        		new FilterBetHistoryTask(dateFilterLabel, selectedDate).execute();
                        	else
                        		DialogUtils.showAlert(getActivity(), "No internet connection.");
                        }
                    }
                }, myYear, myMonth, myDay);
        dpd.show();	
	}
	//progressdialog for 2-D record filter
	class FilterBetHistoryTask extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog progressDialog;
		String emptyMessage = "There is no bet history.";
		String filterName = "";
		String filterType = "";
		String formattedDate;
		
		/**
		 * Built on the UI thread from the dialog callbacks; the ProgressDialog takes the
		 * fragment's activity.
		 */
		FilterBetHistoryTask(String filterType, String filterName){
			progressDialog = new ProgressDialog(getActivity());
			this.filterType = filterType;
			this.filterName = filterName;
		}
		
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			// filterName is the term name or the dd-MM-yyyy date, whichever filter chose this
			// task.
			progressDialog.setMessage("Downloading for " + filterName + "...");
			progressDialog.show();
		}

		protected Void doInBackground(Void... arg0) {

			// Both the shared list and the stored history are emptied first, so a failed or empty
			// fetch ends with the empty view rather than old rows.
			// A new list, so the adapter on screen keeps its rows until onPostExecute replaces it.
			AppUtils.twoDHistory = new ArrayList<BetHistory>(); //clear the data before fetching
			// With the stored bets cleared, the summary read back reflects only what this fetch
			// inserts.
			betRecordRepository.clearBetHistory();
			if(filterType.equals(dateFilterLabel)){
				/******load by date****************/
				String[] dateParts = filterName.split("-");
				// Swaps the first and last parts of dd-MM-yyyy, giving yyyy-MM-dd for
				// getHistoryByDate.
				formattedDate = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0]; 
				loadByDate(formattedDate);
				
			}else{
				/***********load by term **************/
				loadByTerm(String.valueOf(selectedTermId));
			}
			
			return null;
		}
		/**
		 * Fetches every bet of one term, maps each item to BetHistory, stores them locally and
		 * rebuilds AppUtils.twoDHistory from the local summary for selectedTermId.
		 */
		private void loadByTerm(String termId){
			ServerApi serverApi = new ServerApi();
			JSONObject object = serverApi.getHistoryByTerm(termId);
			JSONArray jarr;
			try {
				// A JSONException anywhere in this method ends the load in the catch below, and
				// twoDHistory then stays the empty list set in doInBackground.
				jarr = object.getJSONArray("data");
				// betHistories is cleared only when the server returns rows here, unlike
				// loadByDate, which clears it before checking.
				if(jarr.length() > 0){
					
					AppUtils.betHistories.clear();
					for(int index = 0; index < jarr.length(); index++){
						JSONObject obj = jarr.getJSONObject(index);
						BetHistory bh = new BetHistory();
						bh.setBetId(obj.getInt("id"));
						bh.setNumber(obj.getString("number"));
						bh.setRemark(obj.getString("remark"));
						bh.setUnit(obj.getDouble("credit"));
						bh.setWinAmount(obj.getDouble("payback"));
						bh.setGroupCode(obj.getString("group_code"));
						bh.setTransactionType(obj.getString("type"));
						Date date = null;
						// bet_time is a nested object; its date field is parsed with the
						// yyyy-MM-dd HH:mm:ss pattern below.
						String dStr = ((JSONObject)obj.get("bet_time")).getString("date");
						SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							date = parser.parse(dStr);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						bh.setBetDateTime(date.getTime());
						
						// Term id, name, type and winning number come from the nested term object
						// of each bet.
						JSONObject term = obj.getJSONObject("term");
						bh.setTermId(term.getInt("id"));
						bh.setTermName(term.getString("name"));
						bh.setBetType(term.getString("type"));
						bh.setWinNumber(term.getString("winning_number"));
						AppUtils.betHistories.add(bh);
					}
					
					// The summary below is read back from the local store, so the rows must be
					// inserted first.
					betRecordRepository.insertBets(AppUtils.betHistories);
					
					Cursor resultCursor = betRecordRepository.getBetSummary(0, "two", selectedTermId);
					
					// Zeroed before toRecordList adds the new rows onto the totals.
					totalUnits = totalAmount = 0;

					if(resultCursor.moveToFirst())
						AppUtils.twoDHistory = toRecordList(resultCursor);
					resultCursor.close();
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Fetches the bets for one yyyy-MM-dd date, keeps only items of type bet or reject, stores
		 * them and rebuilds AppUtils.twoDHistory from the local summary.
		 */
		private void loadByDate(String dateStr){
			ServerApi serverApi = new ServerApi();
			JSONObject json = serverApi.getHistoryByDate(dateStr);
			try {
				JSONArray jarr = json.getJSONArray("data");
				AppUtils.betHistories.clear();
				
				if(jarr.length() > 0){
					
					for(int index = 0; index < jarr.length(); index++){
						JSONObject obj = jarr.getJSONObject(index);
						
						if(obj.getString("type").equals("bet")
								|| obj.getString("type").equals("reject")){
							BetHistory bh = new BetHistory();
							bh.setBetId(obj.getInt("id"));
							bh.setNumber(obj.getString("number"));
							bh.setUnit(obj.getDouble("credit"));
							bh.setRemark(obj.getString("remark"));
							bh.setWinAmount(obj.getDouble("payback"));
							bh.setGroupCode(obj.getString("group_code"));
							bh.setTransactionType(obj.getString("type"));
							
							JSONObject dObj = (JSONObject) obj.get("bet_time");
							String dStr = dObj.getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							bh.setBetDateTime(date.getTime());
							
							JSONObject term = obj.getJSONObject("term");
							bh.setTermId(term.getInt("id"));
							bh.setTermName(term.getString("name"));
							bh.setBetType(term.getString("type"));
							bh.setWinNumber(term.getString("winning_number"));
							AppUtils.betHistories.add(bh);
						}
					}
					
					betRecordRepository.insertBets(AppUtils.betHistories);
					
					// only bets and rejects are kept, so the list may still be empty here
					if(!AppUtils.betHistories.isEmpty()){
						// Asks for the summary by the first kept bet's time with term 0, the
						// reverse of the term path's 0 time and term id.
						Cursor resultCursor = betRecordRepository.getBetSummary(AppUtils.betHistories.get(0).getBetDateTime(), "two", 0);
						
						totalUnits = totalAmount = 0;
						
						if(resultCursor.moveToFirst())
							AppUtils.twoDHistory = toRecordList(resultCursor);
						resultCursor.close();
					}
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Runs on the UI thread after the background load, so the views are changed only here.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
	        if (AppUtils.twoDHistory.size() > 0) {

	        	headerView.setVisibility(View.VISIBLE);
	        	footerView.setVisibility(View.VISIBLE);
	        	
	        	// A new adapter over the list the task just built, since doInBackground replaced
	        	// AppUtils.twoDHistory with a new list.
	        	adapter = new BetHistoryMasterAdapter(getActivity(), R.layout.bet_history_master_col_item, AppUtils.twoDHistory);
	        	listView.setAdapter(adapter);
	        	
	        	totalAmountText.setText(AppUtils.amountFormat.format(totalAmount) + "  ");
		    	totalUnitText.setText(AppUtils.amountFormat.format(totalUnits) + "  ");
	        } else {
	        	// An empty result, from no data or a failed fetch, clears the list and hides
	        	// header and footer.
	        	listView.setEmptyView(emptyView);
	        	listView.setAdapter(null);
	        	footerView.setVisibility(View.GONE);
	        	headerView.setVisibility(View.GONE);
	        }
		} 
	}

	/**
	 * Reads the group code from the tag of the row's tvNoCol view and sends it as the groupCode
	 * extra to the detail activity.
	 */
	public void onItemClick(AdapterView<?> adv, View v, int pos, long id) {
		
		TextView tv = (TextView) v.findViewById(R.id.tvNoCol);
		String groupCode = tv.getTag().toString();
		
		Intent intent = new Intent(getActivity(), BetHistoryDetailActivity.class);
		intent.putExtra("groupCode", groupCode);
		startActivity(intent);
	}
}
