/*
 * Shows the 3D bet history as a list of summary rows with unit and amount totals, and lets the
 * user reload it from the server by term or by date. On first display it builds the list from the
 * local bet table for the latest term. Later instances reuse the list kept in
 * AppUtils.threeDHistory together with the static totals. The options menu opens a filter choice
 * that leads to a term dialog or a date picker, and either one starts FetchRecordsTask. That task
 * downloads bets, rebuilds the local bet table and the summary through readRecords, and then
 * redraws the list, header and footer on the main thread.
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
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.dao.TermDao;
import com.garnemex.adapter.BetHistoryMasterAdapter;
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

public class Record3DFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	TextView emptyView,totalAmountView,totalUnitView;
	ListView listView;
	BetHistoryDao betDatabase;
	TermDao termDatabase;
	/**
	 * Loaded once in initViews and reused by every term dialog opened from this view.
	 */
	Cursor termCursor;
	/**
	 * selectedTermId is written on the main thread and read by FetchRecordsTask in the background;
	 * dateSelectCount counts date-set callbacks of the current picker only.
	 */
	int selectedTermId,dateSelectCount;

	BetHistoryMasterAdapter adapter;
	View headerView,footerView;
	// Static like AppUtils.threeDHistory, so a new instance that finds that list shows its totals.
	static double sumUnits,sumAmount;

	String logTag = "View3DFragment";
	String filterByTermLabel = "Filter by term.";
	String filterByDateLabel = "Filter by date.";
	String selectedDate ="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_3d_record_list, null);
		setHasOptionsMenu(true);
		initViews(v);

		// A non-empty shared list means a summary was built earlier, so the query is skipped and
		// the kept list and static totals are shown as they are.
		if(AppUtils.threeDHistory.size() <=0)
		{
			// The term id for the initial summary is taken from AppUtils.latestThreeDTermId.
			selectedTermId = AppUtils.latestThreeDTermId;
			// A time of 0 with a term id asks for the term summary, the same call the term
			// download makes after refilling the table.
			Cursor cursor = betDatabase.getBetSummary(0l,"three",selectedTermId);
			// readRecords needs the cursor on its first row. An empty cursor leaves the shared
			// list empty, so the next view creation queries the table again.
			if(cursor.moveToFirst())
			{
				sumUnits = 0;
				sumAmount =0;
				AppUtils.threeDHistory = readRecords(cursor);
				headerView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				adapter = new BetHistoryMasterAdapter(getActivity(),
						R.layout.bet_history_master_col_item,
						AppUtils.threeDHistory);
				listView.setAdapter(adapter);
				totalAmountView.setText(AppUtils.amountFormat.format(sumAmount)+"  ");
				totalUnitView.setText(AppUtils.amountFormat.format(sumUnits)+"  ");
			}
			else
			{
				// With no rows, the empty view stands in for the list and both the header and the
				// totals footer are hidden.
				listView.setEmptyView(emptyView);
				footerView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
				listView.setAdapter(null);
			}
			cursor.close();
		}
		else
		{
			headerView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			adapter = new BetHistoryMasterAdapter(getActivity(),
					R.layout.bet_history_master_col_item,
					AppUtils.threeDHistory);
			listView.setAdapter(adapter);
			totalAmountView.setText(AppUtils.amountFormat.format(sumAmount)+"  ");
			totalUnitView.setText(AppUtils.amountFormat.format(sumUnits)+"  ");

		}

		return v;
	}

	/**
	 * Must run before anything else in onCreateView, because the view fields and both DAOs are
	 * used by every later step and by the task.
	 */
	private void initViews(View v) {
		emptyView = (TextView) v.findViewById(R.id.tvEmpty3DRecord);
		listView = (ListView) v.findViewById(R.id.lvBet3DRecord);
		headerView = v.findViewById(R.id.betHistoryMasterHeader);
		footerView = v.findViewById(R.id.betHisterMasterFooter);
		totalUnitView = (TextView) footerView
				.findViewById(R.id.tvAllTotalUnit);
		totalAmountView = (TextView) footerView
				.findViewById(R.id.tvAllTotalAmount);
		listView.setOnItemClickListener(this);
		// The header stays hidden until a branch of onCreateView finds rows to show.
		headerView.setVisibility(View.GONE);
		betDatabase = new BetHistoryDao(getActivity());
		termDatabase = new TermDao(getActivity());
		termCursor = termDatabase.getTermsByType("three");
	}

	/**
	 * Reads every row from the cursor's current position to its end, so callers must first move to
	 * a row; the do-while reads a row before it checks for the end. The totals are reset here, so
	 * sumUnits and sumAmount always match the returned list. Example: rows of 1000 and 500 units
	 * with threeDDiscount 10 give sumUnits 1500 and sumAmount 900 + 450 = 1350.
	 */
	private List<BetHistory> readRecords(Cursor cursor){
		List<BetHistory> recList = new ArrayList<BetHistory>();
		sumUnits =0;
		sumAmount =0;
		do {
			BetHistory bet = new BetHistory();
			bet.setGroupCode(cursor.getString(cursor.getColumnIndexOrThrow("groupCode")));
			bet.setTotalUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("totalUnit")));
			// The stored amount is the unit total minus AppUtils.threeDDiscount percent; for
			// example, 1000 units with threeDDiscount 10 gives 1000 × 0.9 = 900.
			bet.setTotalAmount(bet.getTotalUnit()*(1 - AppUtils.threeDDiscount*0.01));

			bet.setBetDateTime(cursor.getLong(cursor.getColumnIndexOrThrow("betDateTime")));
			bet.setTermName(cursor.getString(cursor.getColumnIndexOrThrow("termName")));

			sumAmount += bet.getTotalAmount();
			sumUnits +=bet.getTotalUnit();

			recList.add(bet);
			cursor.moveToNext();
		} while (!cursor.isAfterLast());
		return recList;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.view_record, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the filter item is handled here; every other item goes to the base class.
		if (item.getItemId() == R.id.filter_history) {

			showFilterDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void showFilterDialog(){
		final String[] filterLabels = {filterByTermLabel,filterByDateLabel};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The radio list opens with the filter chosen last time already checked.
		builder.setSingleChoiceItems(filterLabels, AppUtils.filterIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// AppUtils.filterIndex keeps the chosen filter index between dialogs: 0
						// opens the term list, and any other value opens the date picker.
						AppUtils.filterIndex = which;
						dialog.dismiss();
						if(AppUtils.filterIndex == 0)
						{
							showTermDialog(termCursor);
						}
						else
							showDatePicker();
					}
				});
		builder.setCancelable(true);
		builder.show();
	}

	private void showTermDialog(Cursor cursor){
		// Both arrays are filled in cursor order, so the dialog's index which maps a shown name
		// back to its term id.
		int termId[] = new int[cursor.getCount()];
		final String[] termName = new String[cursor.getCount()];
		int index =0,selectedPosition =0;
		// This loop runs only when termCursor holds a row. The cursor is rewound here because
		// the same cursor is reused every time the dialog opens.
		if(cursor.moveToFirst())
		do{
			termId[index] = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
			termName[index] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			// The term whose name equals AppUtils.lastTermName is preselected. If no name matches,
			// the first term is preselected.
			if(AppUtils.lastTermName.equals(termName[index]))
				selectedPosition =index;
			cursor.moveToNext();
			index++;
		}while(!cursor.isAfterLast());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(termName, selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Set before the task starts, because doInBackground reads selectedTermId
						// to build the request.
						selectedTermId =termId[which];
						AppUtils.lastTermName = termName[which];
						dialog.dismiss();
						if(!AppUtils.isNetworkAvailable(getActivity()))
							DialogUtils.showAlert(getActivity(), "No internet connection.");
						else
							new FetchRecordsTask(filterByTermLabel,AppUtils.lastTermName).execute();
					}
				});
		// The term list cannot be dismissed by back or an outside tap; a term must be picked to
		// close it.
		builder.setCancelable(false);
		builder.show();
	}

	protected void showDatePicker() {
		// Get Current Date
		Calendar calendar = Calendar.getInstance();
		// The picker opens on the current day.
		int myDay = calendar.get(Calendar.DAY_OF_MONTH);
		int myMonth = calendar.get(Calendar.MONTH);
		int myYear = calendar.get(Calendar.YEAR);
		// The counter is reset every time the picker opens, so the first-callback rule counts
		// only callbacks from this dialog.
		dateSelectCount = 0;

		DatePickerDialog dpd = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
						calendar.set(Calendar.YEAR, year);
						calendar.set(Calendar.MONTH, monthOfYear);
						calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						SimpleDateFormat formatter = new SimpleDateFormat(
									  "dd-MM-yyyy");
						// Kept as dd-MM-yyyy, the form that doInBackground splits on dashes.
						selectedDate = formatter.format(calendar.getTime());
						dateSelectCount++;
						// the download starts on the first date-set callback
						if(dateSelectCount==1)
						{
							if(AppUtils.isNetworkAvailable(getActivity()))
								new FetchRecordsTask(filterByDateLabel,selectedDate).execute();
							else
								DialogUtils.showAlert(getActivity(), "No internet connection.");
						}
					}
				}, myYear, myMonth, myDay);
		dpd.show();
	}

	@Override
	public void onItemClick(AdapterView<?> adv, View v, int pos, long id) {

		// The row's group code is read from the tag of its tvNoCol view, not from the view's text.
		TextView tv = (TextView) v.findViewById(R.id.tvNoCol);
		String groupCode = tv.getTag().toString();

		Intent intent = new Intent(getActivity(),BetHistoryDetailActivity.class);
		intent.putExtra("groupCode",groupCode);
		startActivity(intent);

	}

	class FetchRecordsTask extends AsyncTask<Void, String, Void> {
		String emptyMessage ="There is no bet history.";
		String formattedDate;
		/**
		 * Built from the fragment's activity when the task is constructed, so a task must be
		 * created while the fragment is attached.
		 */
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		/**
		 * filterType is compared with the two label strings to pick the download path. filterValue
		 * is shown in the progress message and, on the date path, is also parsed.
		 */
		String filterValue = "",filterType = "";

		FetchRecordsTask(String filterType,String filterName){
			this.filterType = filterType;
			this.filterValue = filterName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Downloading for "+filterValue+"...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// The shared list is cleared before any network work. If the request fails or returns
			// no matching rows, onPostExecute therefore shows the empty view instead of stale
			// rows.
			// A new list, so the adapter on screen keeps its rows until onPostExecute replaces it.
			AppUtils.threeDHistory = new ArrayList<BetHistory>();
			// Any filterType other than the date label, including the term label, takes the term
			// path.
			if(filterType.equals(filterByDateLabel)){
				// dd-MM-yyyy -> yyyy-MM-dd
				String dateParts[] =filterValue.split("-");
				// split gives day, month and year at indexes 0, 1 and 2, so they are joined in
				// reverse order.
				formattedDate = dateParts[2]+"-"+dateParts[1]+"-"+dateParts[0];
				loadRecordsByDate(formattedDate);
			}
			else
				loadRecordsByTerm(selectedTermId+"");
			return null;
		}

		/**
		 * Only a non-empty data array replaces AppUtils.betHistories and the local bet table. An
		 * empty array leaves both as they were, and the shared list stays empty. Each item becomes
		 * one BetHistory carrying its nested term fields, and the summary is then read back from
		 * the rebuilt table.
		 */
		private void loadRecordsByTerm(String termId) {
			ServerApi serverApi = new ServerApi();
			JSONObject object = serverApi.getHistoryByTerm(termId);
			try {
				JSONArray jarr = object.getJSONArray("data");
				if(jarr.length()>0){
					AppUtils.betHistories.clear();
					for(int i=0;i<jarr.length();i++){
						JSONObject obj = jarr.getJSONObject(i);
						BetHistory bet = new BetHistory();
						bet.setBetId(obj.getInt("id"));
						bet.setNumber(obj.getString("number"));
						bet.setRemark(obj.getString("remark"));
						bet.setUnit(obj.getDouble("credit"));
						bet.setWinAmount(obj.getDouble("payback"));
						bet.setGroupCode(obj.getString("group_code"));
						bet.setTransactionType(obj.getString("type"));
						JSONObject dObj = (JSONObject) obj.get("bet_time");
						String dStr = dObj.getString("date");
						Date date = null;
						SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						try {
							date = parser.parse(dStr);
						} catch (ParseException ex) {
							ex.printStackTrace();
						}
						bet.setBetDateTime(date.getTime());

						JSONObject term = obj.getJSONObject("term");
						bet.setTermId(term.getInt("id"));
						bet.setTermName(term.getString("name"));
						bet.setBetType(term.getString("type"));
						bet.setWinNumber(term.getString("winning_number"));
						AppUtils.betHistories.add(bet);
					}
					// The table is emptied before the insert, so the summary query sees only the
					// bets from this download.
					betDatabase.clearBetHistory();
					betDatabase.insertBets(AppUtils.betHistories);
					Cursor cursor = betDatabase.getBetSummary(0l, "three",selectedTermId);
					if(cursor.moveToFirst())
						AppUtils.threeDHistory = readRecords(cursor);
					cursor.close();
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Unlike the term path, AppUtils.betHistories is emptied even when the data array is
		 * empty. Only items of type bet or reject are kept.
		 */
		private void loadRecordsByDate(String dateStr){
			ServerApi serverApi = new ServerApi();
			JSONObject json = serverApi.getHistoryByDate(dateStr);
			try {
				JSONArray jarr = json.getJSONArray("data");
				AppUtils.betHistories.clear();
				if(jarr.length()>0)
				{
					for(int i=0;i<jarr.length();i++)
					{
						JSONObject obj = jarr.getJSONObject(i);
						if(obj.getString("type").equals("bet") || obj.getString("type").equals("reject"))
						{
							BetHistory bet = new BetHistory();
							bet.setBetId(obj.getInt("id"));
							bet.setNumber(obj.getString("number"));
							bet.setRemark(obj.getString("remark"));
							bet.setUnit(obj.getDouble("credit"));
							bet.setWinAmount(obj.getDouble("payback"));
							bet.setGroupCode(obj.getString("group_code"));
							bet.setTransactionType(obj.getString("type"));
							JSONObject dObj = (JSONObject) obj.get("bet_time");
							String dStr = dObj.getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								date = parser.parse(dStr);
							} catch (ParseException ex) {
								ex.printStackTrace();
							}
							bet.setBetDateTime(date.getTime());
							JSONObject term = obj.getJSONObject("term");
							bet.setTermId(term.getInt("id"));
							bet.setTermName(term.getString("name"));
							bet.setBetType(term.getString("type"));
							bet.setWinNumber(term.getString("winning_number"));
							AppUtils.betHistories.add(bet);
						}
					}
					// The table is rebuilt even when no item passed the type check.
					betDatabase.clearBetHistory();
					betDatabase.insertBets(AppUtils.betHistories);
					// Every item may be filtered out, so the summary is read only when at least
					// one bet was kept.
					if(!AppUtils.betHistories.isEmpty())
					{
						// The date path keys the summary on the first kept bet's time with term 0.
						// The term path instead passes 0 and selectedTermId.
						Cursor cursor = betDatabase.getBetSummary(AppUtils.betHistories.get(0).getBetDateTime(), "three",0);
						if(cursor.moveToFirst())
						AppUtils.threeDHistory =readRecords(cursor);
						cursor.close();
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Runs on the main thread after doInBackground has replaced the shared list and, when
			// rows were read, the static totals.
			if(AppUtils.threeDHistory.size() > 0){
				headerView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
				adapter = new BetHistoryMasterAdapter(getActivity(),R.layout.bet_history_master_col_item,AppUtils.threeDHistory);
				listView.setAdapter(adapter);
				totalAmountView.setText(AppUtils.amountFormat.format(sumAmount)+"  ");
				totalUnitView.setText(AppUtils.amountFormat.format(sumUnits)+"  ");
			}
			else{
				// Covers failed requests as well as empty results, because doInBackground started
				// from a new empty list.
				listView.setEmptyView(emptyView);
				listView.setAdapter(null);
				footerView.setVisibility(View.GONE);
				headerView.setVisibility(View.GONE);
			}
		}
	}
}
