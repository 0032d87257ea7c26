/*
 * Shows rejected bets from the local history table and lets the user redownload history filtered
 * by one term or by one date. On create it reuses AppUtils.rejects when that list has rows;
 * otherwise it queries rejects for the ids in AppUtils.latestTwoDTermId and
 * AppUtils.latestThreeDTermId. The menu's filter item opens a choice dialog, which leads either to
 * a term list or to a date picker. With a network available, either path starts HistoryLoadTask.
 * Its background step rewrites AppUtils.rejects, AppUtils.betHistories and the history table, and
 * its main-thread step swaps the list adapter.
 */
package com.garnemex.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.adapter.RejectHistoryAdapter;
import com.garnemex.activity.R;
import com.garnemex.activity.ServerApi;
import com.garnemex.dao.BetHistoryDao;
import com.garnemex.dao.TermDao;
import com.garnemex.model.BetHistory;
import com.garnemex.model.RejectRecord;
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
 * Lists rejected bets. The list lives in the static AppUtils.rejects, so it outlives this
 * fragment. A filter download replaces both that list and the local bet history table.
 */
public class RejectListFragment extends Fragment {
	SimpleDateFormat dateFormat;
	BetHistoryDao historyDb;
	TermDao termDb;
	/**
	 * Opened once in bindViews and reused by every term dialog, which rewinds it with moveToFirst
	 * each time.
	 */
	Cursor termCursor;
	RejectHistoryAdapter adapter;
	TextView emptyView;
	ListView listView;
	/**
	 * Counts date-set callbacks for the open picker; only the count of 1 starts a download.
	 */
	int dateSelections;
	String tag = "ViewRejectListFragment";
	/**
	 * Holds "a,b" after loadRejects, for example "12,15" for ids 12 and 15, or one term id after a
	 * term pick. HistoryLoadTask reads it while it runs, so it must be set before execute, as the
	 * term listener does.
	 */
	String queryKey = "";
	/**
	 * Both labels are dialog texts and also the filter type handed to HistoryLoadTask, which
	 * compares only against filterByDateLabel; any other type takes the term path.
	 */
	String filterByTermLabel = "Filter by term.";
	String filterByDateLabel = "Filter by date.";
	/**
	 * Written by the date listener as dd-MM-yyyy; HistoryLoadTask reorders it for the server.
	 */
	String selectedDate = "";
	View headerView;

	public RejectListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reject_list, null);
		setHasOptionsMenu(true);
		// Must run before loadRejects, which uses historyDb, listView and headerView created here.
		bindViews(v);
		// A non-empty AppUtils.rejects from an earlier download is shown as is, without
		// querying the database again.
		if (AppUtils.rejects.size() <= 0) {
			loadRejects();
		} else {
			headerView.setVisibility(View.VISIBLE);
			// Rows shown here use bet_history_col_detail_item, while the list shown after a
			// download uses reject_history_col_item.
			adapter = new RejectHistoryAdapter(getActivity(),
					R.layout.bet_history_col_detail_item, AppUtils.rejects);
			listView.setAdapter(adapter);
		}
		return v;
	}

	private void loadRejects() {
		queryKey = AppUtils.latestTwoDTermId + "," + AppUtils.latestThreeDTermId;
		// The 0 and the comma-joined ids go straight to the DAO.
		Cursor csr = historyDb.getRejectedBets(0l, queryKey);
		// A false moveToFirst means no rows; readRejects needs the cursor already on a row,
		// because its do-while reads before it checks.
		if (csr.moveToFirst()) {
			List<RejectRecord> recList = new ArrayList<RejectRecord>();
			recList = readRejects(csr);
			headerView.setVisibility(View.VISIBLE);
			adapter = new RejectHistoryAdapter(getActivity(),
					R.layout.bet_history_col_detail_item, recList);
			listView.setAdapter(adapter);
		} else {
			// A null adapter drops earlier rows so the empty view shows instead.
			listView.setEmptyView(emptyView);
			headerView.setVisibility(View.GONE);
			listView.setAdapter(null);
		}
		csr.close();
	}

	/**
	 * Requires the cursor positioned on its first row; it turns each row into a RejectRecord until
	 * isAfterLast, leaves the cursor past the end and lets the caller close it. A missing column
	 * makes getColumnIndexOrThrow throw IllegalArgumentException.
	 */
	private List<RejectRecord> readRejects(Cursor csr) {
		List<RejectRecord> recList = new ArrayList<RejectRecord>();
		RejectRecord rj;
		do {
			rj = new RejectRecord();
			rj.setDigit(csr.getString(csr
					.getColumnIndexOrThrow("number")));
			rj.setId(csr.getInt(csr
					.getColumnIndexOrThrow("id")));
			rj.setRejectAmount(csr.getDouble(csr
					.getColumnIndexOrThrow("credit")));
			rj.setTermName(csr.getString(csr
					.getColumnIndexOrThrow("termName")));
			rj.setTime(csr.getLong(csr
					.getColumnIndexOrThrow("betDateTime")));
			recList.add(rj);
			csr.moveToNext();
		} while (!csr.isAfterLast());
		return recList;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.view_record, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Other ids go to super, which for Fragment returns false by default, so the activity can
		// handle them.
		if (item.getItemId() == R.id.filter_history) {
			showFilterDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Item order matters: index 0 opens the term list and index 1 the date picker.
	 * AppUtils.filterIndex keeps the last pick and preselects it next time.
	 */
	private void showFilterDialog() {
		final String[] filterLabels = { filterByTermLabel, filterByDateLabel };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(filterLabels, AppUtils.filterIndex,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saved before the follow-up dialog opens, so the choice is preselected
						// next time even if that dialog is cancelled.
						AppUtils.filterIndex = which;
						dialog.dismiss();
						if (AppUtils.filterIndex == 0) {
							showTermDialog(termCursor);
						} else {
							showDatePicker();
						}
					}
				});
		builder.setCancelable(true);
		builder.show();
	}

	private void bindViews(View v) {
		emptyView = (TextView) v.findViewById(R.id.tvEmptyReject);
		listView = (ListView) v.findViewById(R.id.lvRejectHistory);
		headerView = v.findViewById(R.id.rejectListHeader);
		// Stays hidden until a list with rows is shown.
		headerView.setVisibility(View.GONE);
		historyDb = new BetHistoryDao(getActivity());
		termDb = new TermDao(getActivity());
		termCursor = termDb.getAllTerms();
	}

	/**
	 * Builds parallel arrays so a list index maps to both a term id and a name. With no rows the
	 * dialog is empty. moveToFirst rewinds the cursor, so the dialog can be reopened. The term whose
	 * name equals AppUtils.lastTermName is preselected, otherwise the first.
	 */
	private void showTermDialog(Cursor termCursor) {
		int selectedPosition = 0;
		// One slot per cursor row, so position runs from 0 to getCount() minus 1.
		int[] termId = new int[termCursor.getCount()];
		String[] termName = new String[termCursor.getCount()];
		int position = 0;
		// The do-while is the body of this unbraced if; with no rows both arrays stay empty and
		// selectedPosition stays 0.
		if (termCursor.moveToFirst())
		do {
			termId[position] = (termCursor.getInt(termCursor
					.getColumnIndexOrThrow("id")));
			termName[position] = (termCursor.getString(termCursor
					.getColumnIndexOrThrow("name")));
			// If several names match, the last match wins; the call requires AppUtils.lastTermName
			// to be non-null.
			if (AppUtils.lastTermName.equals(termName[position])) {
				selectedPosition = position;
			}
			termCursor.moveToNext();
			position++;
		} while (!termCursor.isAfterLast());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setSingleChoiceItems(termName, selectedPosition,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A single id, for example "7", which fetchByTerm sends and then uses to
						// read rejects back.
						queryKey = "" + termId[which];
						AppUtils.lastTermName = termName[which];
						dialog.dismiss();
						// Offline, only an alert is shown, but queryKey and lastTermName have
						// already changed.
						if (!AppUtils.isNetworkAvailable(getActivity())) {
							DialogUtils.showAlert(getActivity(),
									"No internet connection.");
						} else {
							new HistoryLoadTask(filterByTermLabel,
									AppUtils.lastTermName).execute();
						}
					}
				});
		builder.setCancelable(true);
		builder.show();
	}

	/**
	 * dateSelections restarts at 0 for each dialog, so callbacks from an earlier picker never
	 * count toward this one. The first date-set callback stores selectedDate and starts the
	 * download.
	 */
	protected void showDatePicker() {
		// The listener captures this Calendar; it starts at the current date, which is also the
		// picker's initial date.
		Calendar calendar = Calendar.getInstance();
		int myDay, myMonth, myYear;
		myDay = calendar.get(Calendar.DAY_OF_MONTH);
		myMonth = calendar.get(Calendar.MONTH);
		myYear = calendar.get(Calendar.YEAR);
		dateSelections = 0;
		DatePickerDialog dpd = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int selectedYear,
							int selectedMonth, int selectedDay) {
						// DatePicker months are 0-based like Calendar.MONTH, so they are set as
						// given; the "MM" pattern then prints them 1-based.
						calendar.set(Calendar.YEAR, selectedYear);
						calendar.set(Calendar.MONTH, selectedMonth);
						calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
						SimpleDateFormat formatter = new SimpleDateFormat(
								"dd-MM-yyyy");
						selectedDate = formatter.format(calendar.getTime());
						dateSelections++;
						// loads on the first date-set callback
						if (dateSelections == 1) {
							// Only the first callback checks the network; when offline, a new
							// picker must be opened to retry, because later callbacks never load.
							if (AppUtils.isNetworkAvailable(getActivity())) {
								new HistoryLoadTask(filterByDateLabel,
										selectedDate).execute();
							} else {
								DialogUtils.showAlert(getActivity(),
										"No internet connection.");
							}
						}
					}
				}, myYear, myMonth, myDay);
		dpd.show();
	}

	/**
	 * Clears cached rejects and the local bet history, then downloads history by term or by date.
	 * It rebuilds AppUtils.rejects from the database and shows it on the main thread.
	 */
	class HistoryLoadTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progressDialog;
		String filterType, filterValue, apiDate, emptyMessage = "There is no bet history.";

		HistoryLoadTask(String filter, String value) {
			// Built in the constructor, which runs on the main thread inside the click listeners.
			this.progressDialog = new ProgressDialog(getActivity());
			this.filterValue = "";
			this.filterType = "";
			this.filterType = filter;
			// Shown in the progress message and, on the date path, split into day, month and year.
			this.filterValue = value;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Touches outside do not dismiss it; onPostExecute does.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage("Downloading for " + filterValue + "...");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared before the download, so a failed or empty response ends with an empty list
			// and the empty view.
			// A new list, so the adapter on screen keeps its rows until onPostExecute replaces it.
			AppUtils.rejects = new ArrayList<RejectRecord>();
			historyDb.clearBetHistory();
			// Both sides are the same label field, so editing a label's text cannot desynchronise
			// the dialog from this branch.
			if (filterType.equals(filterByDateLabel)) {
				String[] dateParts = filterValue.split("-");
				// Reorders dd-MM-yyyy into yyyy-MM-dd: the split gives [dd, MM, yyyy], and they
				// are joined in reverse order.
				apiDate = dateParts[2] + "-" + dateParts[1] + "-" + dateParts[0];
				fetchByDate(apiDate);
			} else {
				// Passes the field, so fetchByTerm's argument and its later getRejectedBets key
				// are the same string.
				fetchByTerm(queryKey);
			}
			return null;
		}

		/**
		 * Keeps only "bet" and "reject" entries. An empty "data" array leaves
		 * AppUtils.betHistories untouched here, unlike fetchByDate, which clears it first.
		 */
		private void fetchByTerm(String termId) {
			ServerApi api = new ServerApi();
			JSONObject object = api.getHistoryByTerm(termId);
			try {
				// A response without "data" throws JSONException, which is caught below, leaving
				// the table cleared and AppUtils.rejects empty.
				JSONArray jarr = object.getJSONArray("data");
				if (jarr.length() > 0) {
					AppUtils.betHistories.clear();
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject obj = jarr.getJSONObject(i);
						// Entries of any other type are skipped and never reach the table.
						if (obj.getString("type").equals("bet")
								|| obj.getString("type").equals("reject")) {
							BetHistory bh = new BetHistory();
							bh.setBetId(obj.getInt("id"));
							bh.setNumber(obj.getString("number"));
							bh.setUnit(obj.getDouble("credit"));
							bh.setWinAmount(obj.getDouble("payback"));
							bh.setGroupCode(obj.getString("group_code"));
							bh.setTransactionType(obj.getString("type"));
							// bet_time is a nested object whose "date" string is parsed as
							// yyyy-MM-dd HH:mm:ss in the default time zone and stored as epoch
							// milliseconds.
							String dStr = (((JSONObject) obj.get("bet_time"))
									.getString("date"));
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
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
					// Every kept entry is written first; rejects are then read back from the
					// table, not from the JSON.
					historyDb.insertBets(AppUtils.betHistories);
					Cursor csr = historyDb.getRejectedBets(0l, queryKey);
					if (csr.moveToFirst()) {
						// With no rejected rows, AppUtils.rejects stays the empty list made in
						// doInBackground.
						AppUtils.rejects = readRejects(csr);
					}
					csr.close();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Unlike fetchByTerm, it empties AppUtils.betHistories before the length check, and it
		 * reads rejects back by bet time instead of by term key.
		 */
		private void fetchByDate(String dateStr) {
			ServerApi api = new ServerApi();
			JSONObject json = api.getHistoryByDate(dateStr);
			try {
				JSONArray jarr = json.getJSONArray("data");
				AppUtils.betHistories.clear();
				if (jarr.length() > 0) {
					for (int i = 0; i < jarr.length(); i++) {
						JSONObject obj = jarr.getJSONObject(i);
						if (obj.getString("type").equals("bet")
								|| obj.getString("type").equals("reject")) {
							BetHistory bh = new BetHistory();
							bh.setBetId(obj.getInt("id"));
							bh.setNumber(obj.getString("number"));
							bh.setUnit(obj.getDouble("credit"));
							bh.setWinAmount(obj.getDouble("payback"));
							bh.setGroupCode(obj.getString("group_code"));
							bh.setTransactionType(obj.getString("type"));
							JSONObject dObj = (JSONObject) obj
									.get("bet_time");
							String dStr = dObj.getString("date");
							Date date = null;
							SimpleDateFormat parser = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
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
					historyDb.insertBets(AppUtils.betHistories);
					// only bets and rejects are kept, so the list may still be empty here
					if (!AppUtils.betHistories.isEmpty()) {
						// Keyed by the first kept entry's bet time with an empty term key.
						Cursor csr = historyDb.getRejectedBets(
								AppUtils.betHistories.get(0).getBetDateTime(), "");
						if (csr.moveToFirst()) {
							AppUtils.rejects = readRejects(csr);
						}
						csr.close();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Reads the list the background step built; the empty branch also hides the header.
			if (AppUtils.rejects.size() > 0) {
				headerView.setVisibility(View.VISIBLE);
				adapter = new RejectHistoryAdapter(getActivity(),
						R.layout.reject_history_col_item, AppUtils.rejects);
				listView.setAdapter(adapter);
			} else {
				listView.setEmptyView(emptyView);
				listView.setAdapter(null);
				headerView.setVisibility(View.GONE);
			}
		}
	}
}
