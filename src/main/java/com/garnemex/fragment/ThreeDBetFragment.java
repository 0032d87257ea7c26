/*
 * Lets a user build a list of three-digit bets for the current 3D term, keep them in a local table
 * through BettingDao, and send them to the server. showBetDialog reads a digit text, a unit and
 * the mode picked in showModePicker, turns them into a bet code, expands the code into records
 * that share one group code, inserts them and reloads betList from the table. Tapping a row opens
 * showBetEditor, which can delete a whole group and recompute creditLeft. The send button
 * confirms, checks network, entries and credit, then runs BetSubmitTask, which posts betList,
 * updates the static AppUtils credit fields, splits partly rejected bets, moves the bets into
 * AppUtils.threeDBets and opens BettingResultActivity.
 */
package com.garnemex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garnemex.activity.BettingResultActivity;
import com.garnemex.activity.R;
import com.garnemex.activity.ServerApi;
import com.garnemex.activity.TermInfoActivity;
import com.garnemex.adapter.BetListAdapter;
import com.garnemex.dao.BettingDao;
import com.garnemex.dao.UserDao;
import com.garnemex.model.BetRecord;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;
import com.garnemex.util.DigitCodes;
import com.garnemex.util.MessageResources;
import com.garnemex.util.TermCountdownTimer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeDBetFragment extends Fragment implements OnClickListener, OnItemClickListener
{
	Button addBetButton, sendBetButton, termNameButton;
    ListView betListView;
	BetListAdapter betListAdapter;
	TextView emptyRecordView, leftTimeView;
	View headerView, buttonsView;
	String TAG = "TwoDFragment";
	BettingDao betDao;
	/**
	 * Incremented on every OK press before validation, so the first entry gets group code "gc2",
	 * and a press that fails validation still uses up a number. Codes stay unique within the
	 * fragment.
	 */
	int groupCounter = 1;
	/**
	 * "0" means the digit text is taken as a ready code. Any other value is the text inside the
	 * parentheses of the label picked in showModePicker, such as "RR" or "*NN". It is set only
	 * there and kept across dialogs.
	 */
	String betMode = "0";
	/**
	 * Labels for the mode picker. Index 0 has no parentheses and maps to mode "0". Every other
	 * label carries its mode code in parentheses, and showModePicker cuts that code out.
	 */
	String[] betModes = {"\u1041 \u1000\u103c\u1000\u1039\u1010\u100a\u1039\u1038", "\u1015\u1010\u1039\u101c\u100a\u1039 (R)",
		"\u1000\u103a\u1014\u1039\u1015\u1010\u1039\u101c\u100a\u1039 (RR)",
		"\u1018\u101b\u102d\u1010\u1039 (B)","\u1011\u101b\u102d\u103c\u1033\u1004\u1039 (T)",
		"\u1031\u101b\u103d\u1037\u1005\u102e\u1038\u101b\u102e\u1038 (*NN)",
		"\u1031\u1014\u102c\u1000\u1039\u1005\u102e\u1038\u101b\u102e\u1038 (NN*)",
		"\u1021\u101c\u101a\u1039\u1005\u102e\u1038\u101b\u102e\u1038 (N*N)"};
	
	/**
	 * Null until the first stored entry. After that it is rebuilt from the table after each insert
	 * or delete. BetSubmitTask may swap it for a copy.
	 */
	List<BetRecord> betList;
	/**
	 * Set by BetSubmitTask when the server answers 200 or 500. The next showBetDialog reads it,
	 * resets creditLeft to the new total and clears it.
	 */
	boolean betSubmitted = false;
	Activity hostActivity;
	/**
	 * Credit still free for new entries. Each entry lowers it by the sum of its record units, and
	 * a delete recomputes it from the table total.
	 */
	double creditLeft = 0;
	TermCountdownTimer timer;

	/**
	 * The host activity is used as the context for the bet entry and edit dialogs. A fragment the
	 * system recreates comes through the empty constructor and takes it again in onCreateView.
	 */
	public ThreeDBetFragment(Activity activity){
		hostActivity = activity;
	}

	public ThreeDBetFragment(){
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		// Every new view starts from an empty bet table, bet list and shared result list, with
		// credit reset to the current total.
		View v = inflater.inflate(R.layout.fragment_3d, null);
		hostActivity = getActivity();
		bindViews(v);
		betDao = new BettingDao(getActivity());
		// Entries left in the local table by an earlier view are dropped, so the table agrees with
		// betList, which is null again.
		betDao.clearBetting();
		betList = null;
		AppUtils.threeDBets.clear();
		creditLeft = AppUtils.totalAmount;
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The countdown belongs to the view; a new view starts its own in bindViews.
		if(timer != null)
			timer.cancel();
	}
	
	/**
	 * With a term, shows its name and starts the countdown. Without one, the list gets no adapter
	 * and shows the empty view, and the header, buttons, time and term name are hidden. Listeners
	 * are attached in both cases.
	 */
	private void bindViews(View v) {
		addBetButton = (Button) v.findViewById(R.id.btnBetNew3D);
		sendBetButton = (Button)v.findViewById(R.id.btnSend3DBetList);
		betListView = (ListView) v.findViewById(R.id.lv3DBetRecord);
		termNameButton = (Button)v.findViewById(R.id.btn3DTermName);
		emptyRecordView = (TextView) v.findViewById(R.id.tvEmpty3DRecord);
		leftTimeView = (TextView) v.findViewById(R.id.tvLeftTime3D);
		headerView = v.findViewById(R.id.lv3DHeader);
		buttonsView = v.findViewById(R.id.lv3DButtons);
		
		if(AppUtils.threeDTerm != null) {
			termNameButton.setText(AppUtils.threeDTerm.getName());
			long due = AppUtils.threeDTerm.getLeftTime();
			// The left time is multiplied by 1000, so a left time of 90 gives 90000 with a tick of
			// 1000.
			timer = new TermCountdownTimer(getActivity(), leftTimeView, due*1000, 1000);
			timer.start();
		} else {
			termNameButton.setVisibility(View.GONE);
			betListView.setAdapter(null);
			betListView.setEmptyView(emptyRecordView);

			headerView.setVisibility(View.GONE);
			buttonsView.setVisibility(View.GONE);
			leftTimeView.setVisibility(View.GONE);
			termNameButton.setVisibility(View.GONE);
		}
		
		addBetButton.setOnClickListener(this);
		sendBetButton.setOnClickListener(this);
		termNameButton.setOnClickListener(this);
		betListView.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn3DTermName:
			openTermInfo();
			break;

		case R.id.btnBetNew3D:
			showBetDialog();
			break;

		case R.id.btnSend3DBetList:
			// Sending needs at least one stored entry. The size is checked again inside the
			// confirm listener because deletes can empty the list while the dialog is open.
			if(betList != null && betList.size() > 0){
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Are you sure?");
				builder.setNegativeButton("Cancel", null);
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						// The checks run in order: network, then empty list, then credit.
						// BetSubmitTask starts only when all three pass.
						if(!AppUtils.isNetworkAvailable(getActivity())){
							DialogUtils.showAlert(getActivity(), 
									MessageResources.getMessage(getActivity(), "error.notconnect" ));
						} else if(betList.size() <= 0){
							DialogUtils.showAlert(getActivity(), 
									MessageResources.getMessage(getActivity(), "empty.bet" ));
						} else if(!hasEnoughCredit()){
							DialogUtils.showAlert(getActivity(), 
									"Your money("+ AppUtils.totalAmount +") is not enough.");
						} else {							
							(new BetSubmitTask()).execute();
						}
					}
				});
				builder.show();
			} else {
				DialogUtils.showAlert(getActivity(), "Please bet some digit!");
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Sums the unit column over the whole local table through getTotalUnit. An empty result leaves
	 * the sum at 0 and passes. The limit is inclusive against AppUtils.totalAmount, not
	 * creditLeft: with a total of 500, a sum of 500 passes and 500.5 fails.
	 */
	private boolean hasEnoughCredit() {
		double totalBetUnit = 0;
		Cursor totalCursor = betDao.getTotalUnit();
		if(totalCursor.moveToFirst()){
			totalBetUnit = totalCursor.getDouble(totalCursor.getColumnIndexOrThrow("totalUnit"));
		}
		totalCursor.close();
		if(totalBetUnit > AppUtils.totalAmount) {
			return false;
		}
		return true;
	}

	private void openTermInfo() {
		Intent intent = new Intent(getActivity(), TermInfoActivity.class);
		intent.putExtra("term_type", "threeD");
		startActivity(intent);
	}

	/**
	 * Opens the entry dialog. The OK button gets its own listener after show(), which replaces the
	 * default one that would dismiss the dialog. The dialog therefore stays open for further
	 * entries until Cancel is pressed.
	 */
	private void showBetDialog() {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_bet, null);
		final EditText etUnit = (EditText)v.findViewById(R.id.etUnit);
		final EditText etDigit = (EditText)v.findViewById(R.id.etDigit);
		final TextView tvCurrentCredit = (TextView)v.findViewById(R.id.tvCurrentCredit);
		final TextView tvEasyBetKey = (TextView)v.findViewById(R.id.tvEasyBet);
			
		tvEasyBetKey.setText(betModes[0]);
		tvEasyBetKey.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showModePicker(tvEasyBetKey, etDigit, etUnit);
			}
		});
		
		final TextView tvMaxBet = (TextView)v.findViewById(R.id.tvMaxBet);
		final TextView tvMinBet = (TextView)v.findViewById(R.id.tvMinBet);
		tvMaxBet.setText("" + AppUtils.amountFormat.format(AppUtils.maxBet));
		tvMinBet.setText("" + AppUtils.amountFormat.format(AppUtils.minBet));
		
		// After a successful submit, start again from the updated credit
		if(betSubmitted){
			creditLeft = AppUtils.totalAmount;
			betSubmitted = false;
		}
		
		tvCurrentCredit.setText("" + AppUtils.amountFormat.format(creditLeft));
		
		AlertDialog betDialog = new AlertDialog.Builder(hostActivity)
                .setView(v)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .setCancelable(false)
                .show();
		
		Button submitButton = betDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Collects the units of every record this one entry creates, so the credit is
				// lowered once, after all inserts.
				double currentTotalCredit = 0d;
				// Entry is blocked only when creditLeft is already zero or less. A positive
				// remainder smaller than the entry's total is not checked here.
				if(creditLeft <= 0) {
					DialogUtils.showAlert(getActivity(), "Your credit not enough to bet!");
					return;
				}
				groupCounter ++;
				
				String unit = etUnit.getText().toString().trim();
				String digit = etDigit.getText().toString().trim();
				String remark = "";
				
				if(digit.length() == 0){
					etDigit.setError("Digit is required!");
					etDigit.setCursorVisible(true);
				} else if(unit.length() == 0){
					etUnit.setError("Unit is required!");
					etUnit.setCursorVisible(true); 
				} else {
					digit = AppUtils.toUpper(digit);
					
					// Each mode checks the digit count and adds its marker. For example, "123" in
					// R becomes "123R", "5" in B becomes "5B", "45" in *NN becomes "*45", in NN*
					// becomes "45*", and in N*N becomes "4*5". A text of the wrong length reaches
					// the final else branch.
					if(betMode.equals("0")){
						if(!DigitCodes.isValidCode(digit)){
							DialogUtils.showAlert(getActivity(), "Wrong format");
							return;
						}
					}else if(betMode.equals("B") && digit.matches("[0-9]{1}")){
						digit += "B";
						remark = digit + "\u1018\u101b\u102d\u1010\u1039-" + unit;
					}else if(digit.matches("[0-9]{3}") && !isTripleDigit(digit)
							 && (betMode.equals("R") || betMode.equals("RR")))
					{
						if(betMode.equals("R")){
							remark = digit +"(\u1015\u1010\u1039\u101c\u100a\u1039)-" + unit;
						}else{
							remark = digit +"(\u1000\u103a\u1014\u1039\u1015\u1010\u1039\u101c\u100a\u1039)-" + unit;
						}
						digit += betMode;
						
					}else if(betMode.equals("*NN") && digit.matches("[0-9]{2}")){
						digit = "*" + digit;
						remark = "\u1031\u101b\u103d\u1037\u1005\u102e\u1038\u101b\u102e\u1038-" + unit;
					}
					else if(betMode.equals("NN*") && digit.matches("[0-9]{2}")){
						digit += "*";
						remark = "\u1031\u1031\u1014\u102c\u1000\u1039\u1005\u102e\u1038\u101b\u102e\u1038-" + unit;
					}
					else if(betMode.equals("N*N") && digit.matches("[0-9]{2}")){
						// "45" splits into '4' and '5', giving "4*5".
						char[] digitChars = digit.toCharArray();
						digit = digitChars[0]+"*"+digitChars[1];
						remark = "\u1021\u101c\u101a\u1039\u1005\u102e\u1038\u101b\u102e\u1038-" + unit;
					}
					else if(betMode.equals("T")){
						digit = "T";
						remark = "\u1011\u101b\u103c\u102d\u1033\u1004\u1039-"+ unit;
					}
					else {
						if(betMode.equals("B")){
							DialogUtils.showAlert(getActivity(), "Please enter one digit!");
						}else if(betMode.equals("R") || betMode.equals("RR")){
							DialogUtils.showAlert(getActivity(), "Please enter three digits!");
						}
						else if(betMode.equals("N*N") || betMode.equals("*NN") || betMode.equals("NN*")){
							DialogUtils.showAlert(getActivity(), "Please enter two digits!");
						}
						
						etDigit.setError("Invalid format!");
						return;
					}
					
					// validateUnit shows its own alert on failure, and then nothing is stored.
					if(validateUnit(unit)){
						
						// Codes that DigitCodes reports as containing a secondary letter are
						// expanded into several records. Other codes become one record. The remark
						// assignments below replace the one set by the mode branch whenever the
						// code matches the tested pattern; for example, a code matching
						// isThreeDigitsThenR gets the code, a dash and the unit.
						if(DigitCodes.containsSecondaryLetter(digit)){
							if(DigitCodes.isThreeDigitsThenR(digit))
								remark = digit + "-" + unit;
							if(DigitCodes.isThreeDigitsThenRR(digit))
								remark = digit.substring(0, 3) + "\u1000\u103a\u1036R-" + unit;
							if(DigitCodes.isStarThenTwoDigits(digit))
								remark = digit.substring(1, 3) + "\u1031\u1014\u102c\u1000\u1039-" + unit;
							if(DigitCodes.isDigitStarDigit(digit))
								remark = digit.substring(0, 1) + digit.substring(2, 3) + "\u101c\u101a\u1039-" + unit;
							if(DigitCodes.isTwoDigitsThenStar(digit))
								remark = digit.substring(0, 2) + "\u1011\u102d\u1015\u1039-" + unit;
							if(digit.equalsIgnoreCase("T"))
								remark = "\u1011\u101b\u103c\u102d\u1033\u1004\u1039-" + unit;
							
							// Only the first record of a group carries the remark
							ArrayList<String> digitList = expandDigits(digit);
							// Each expanded record carries the full unit. An entry that expands to
							// 6 numbers at a unit of 100 therefore costs 600 of creditLeft.
							int index = 0;
							for (String digitItem : digitList) {
								BetRecord rec = new BetRecord();
								currentTotalCredit += Double.parseDouble(unit);
								rec.setUnit(Double.parseDouble(unit));
								rec.setDigit(digitItem);
								rec.setTermId(AppUtils.threeDTerm.getTermId());
								// Every record of the entry shares one group code. onItemClick and
								// the delete button act on the whole group through it.
								rec.setGroupCode("gc" + groupCounter);
								if(index == 0)
									rec.setRemark(remark);
								else 
									rec.setRemark("-");
								
								index++;
								betDao.insertBetting(rec);
							}
						} else {
							// A plain code is stored as one record whose remark is the code, a
							// dash and the unit, such as "123-100".
							BetRecord rec = new BetRecord();
							currentTotalCredit += Double.parseDouble(unit);
							rec.setUnit(Double.parseDouble(unit));
							rec.setDigit(digit);
							rec.setRemark(digit + "-" + unit);
							rec.setTermId(AppUtils.threeDTerm.getTermId());
							rec.setGroupCode("gc" + groupCounter);
							
							betDao.insertBetting(rec);
						}
						
						// The inputs and the mode label are cleared, but betMode keeps its value
						// for the next entry.
						creditLeft -= currentTotalCredit;
						etUnit.setText("");
						etDigit.setText("");
						tvEasyBetKey.setText("");
						tvCurrentCredit.setText(AppUtils.amountFormat.format(creditLeft));
						
						// The whole list is reloaded for the term and given a new adapter. If no
						// rows come back, the list and adapter are left as they were.
						Cursor resultCursor = betDao.getBettingByTerm(AppUtils.threeDTerm.getTermId());
						if(resultCursor.moveToFirst()){
							betList = cursorToBetList(resultCursor);
							betListView.setAdapter(null);
							betListAdapter = new BetListAdapter(getActivity(), R.layout.betlist_col_item, betList);
							betListView.setAdapter(betListAdapter);
						}
						resultCursor.close();
						// Focus returns to the digit field for the next entry.
						etDigit.setFocusableInTouchMode(true);
						etDigit.requestFocus();
					}
				}
			}
		});
		
	}
	
	/**
	 * Item 0 is preselected every time, whatever the current mode is. For the other items, the
	 * mode is the text between "(" and ")", so a label ending "(RR)" gives "RR". Choosing T also
	 * fills the digit field with "T".
	 */
	private void showModePicker(final TextView tvSource, final EditText etDigit,
			EditText etUnit){
		AlertDialog modeDialog = new AlertDialog.Builder(getActivity())
				.setSingleChoiceItems(betModes, 0, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						String modeLabel = betModes[which];
						tvSource.setText(modeLabel);
						if(which == 0){
							betMode = "0";
						}else{
							// The mode code is the text between the parentheses
							betMode = modeLabel.substring(modeLabel.indexOf("(")+1, modeLabel.indexOf(")")).trim();
							if(betMode.equals("T")){
								etDigit.setText("T");
							}
						}
						
						dialog.dismiss();
					}
				}).create();
		
		modeDialog.show();
	}
	
	/**
	 * The first DigitCodes pattern that matches picks the expansion. When none matches, the result
	 * is null.
	 */
	protected ArrayList<String> expandDigits(String digit) {
		ArrayList<String> digitList = null;
		
		if(DigitCodes.isThreeDigitsThenR(digit)){
			digitList = DigitCodes.threeDigitPermutations(digit);			
		} else if(DigitCodes.isThreeDigitsThenRR(digit)) {
			digitList = DigitCodes.threeDigitDistinctPermutations(digit);
		}
		else if(DigitCodes.isStarThenTwoDigits(digit)){
			digitList = DigitCodes.suffixedWithDigit(digit);
		}
		else if(DigitCodes.isDigitStarDigit(digit)){
			digitList = DigitCodes.sandwichedDigit(digit);
		}
		else if(DigitCodes.isTwoDigitsThenStar(digit)){
			digitList = DigitCodes.extendedByDigit(digit);
		}
		else if(DigitCodes.isDigitFollowedByB(digit)){
			digitList = DigitCodes.nestedDigitSequences(digit);
		}
		else if(digit.equalsIgnoreCase("T")){
			digitList = DigitCodes.tripleDigits();
		}
		return digitList;
	}

	/**
	 * The cursor must already be on its first row; callers check that moveToFirst returned true.
	 * The do-while reads the current row before advancing, so it would fail on an empty cursor.
	 * The status code is not read and keeps its default.
	 */
	private List<BetRecord> cursorToBetList(Cursor cursor) {
		List<BetRecord> bList = new ArrayList<BetRecord>();
		do {
			BetRecord br = new BetRecord();
			br.setDigit(cursor.getString(cursor.getColumnIndexOrThrow("digit")));
			br.setGroupCode(cursor.getString(cursor.getColumnIndexOrThrow("groupCode")));
			br.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
			br.setTermId(cursor.getInt(cursor.getColumnIndexOrThrow("termId")));
			br.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
			bList.add(br);
			cursor.moveToNext();
		} while(!cursor.isAfterLast());
		
		return bList;
	}

	/**
	 * The group code comes from the tag on the row's tvNo view. Both branches read the first
	 * record of the group, whose remark holds the full text; later records in the group carry "-".
	 * The part before the first dash is passed on, so "123R-100" gives "123R". A group with no
	 * rows opens nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adv, View v, int pos, long id) {
		TextView tvNo = (TextView)v.findViewById(R.id.tvNo);
		String gc = tvNo.getTag().toString();
		
		Cursor cursor = betDao.getBettingByGroupCode(gc);
		if(cursor.getCount() > 1){
			cursor.moveToFirst();
			String digit = cursor.getString(cursor.getColumnIndexOrThrow("remark")).split("-")[0];
			double unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
			String groupCode = cursor.getString(cursor.getColumnIndexOrThrow("groupCode"));
			
			showBetEditor(digit, unit, groupCode);
		} else if(cursor.getCount() == 1){
			cursor.moveToFirst();
			double unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
			String digit = cursor.getString(cursor.getColumnIndexOrThrow("remark")).split("-")[0];
			String groupCode = cursor.getString(cursor.getColumnIndexOrThrow("groupCode"));
			
			showBetEditor(digit, unit, groupCode);
		}
		cursor.close();
	}

	/**
	 * Reuses the entry layout, filled with the group's digit text and unit, but offers only
	 * delete. Edits made in the fields are never stored. The positive button is labelled Cancel
	 * and the negative button Delete, and both get their own listeners after show().
	 */
	private void showBetEditor(String digit, double unit, final String gc) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_bet, null);
		final EditText etUnit = (EditText)v.findViewById(R.id.etUnit);
		final EditText etDigit = (EditText)v.findViewById(R.id.etDigit);
		final TextView tvCurrentCredit = (TextView)v.findViewById(R.id.tvCurrentCredit);
		final TextView tvEasyBetKey = (TextView)v.findViewById(R.id.tvEasyBet);
		
		etDigit.setText(digit);
		// The unit is shown as double text, so 100 appears as "100.0".
		etUnit.setText("" + unit);
		
		tvEasyBetKey.setText(betModes[0]);
		tvEasyBetKey.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showModePicker(tvEasyBetKey, etDigit, etUnit);
			}
		});
		
		final TextView tvMaxBet = (TextView)v.findViewById(R.id.tvMaxBet);
		final TextView tvMinBet = (TextView)v.findViewById(R.id.tvMinBet);
		tvMaxBet.setText("" + AppUtils.amountFormat.format(AppUtils.maxBet));
		tvMinBet.setText("" + AppUtils.amountFormat.format(AppUtils.minBet));
		tvCurrentCredit.setText(AppUtils.amountFormat.format(creditLeft));
		
		final AlertDialog dialog = new AlertDialog.Builder(hostActivity)
			.setView(v)
			.setPositiveButton("Cancel", null)
			.setNegativeButton("Delete", null)
			.setCancelable(true)
			.show();
					
		Button deleteButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Removes every record of the group before reloading. Credit is then the total
				// minus what remains in the table: a total of 1000 with 300 left gives 700.
				betDao.deleteBettingByGroupCode(gc);
				dialog.dismiss();
				Cursor resultCursor = betDao.getBettingByTerm(AppUtils.threeDTerm.getTermId());
				if(resultCursor.moveToFirst()){
					Cursor totalCursor= betDao.getTotalUnit();
					if(totalCursor.moveToFirst()){
						double totalBetUnit = totalCursor.getDouble(totalCursor.getColumnIndexOrThrow("totalUnit"));
						creditLeft = AppUtils.totalAmount - totalBetUnit;
					}
					totalCursor.close();
					
					betList = cursorToBetList(resultCursor);
					betListView.setAdapter(null);
					betListAdapter = new BetListAdapter(getActivity(), R.layout.betlist_col_item, betList);
					betListView.setAdapter(betListAdapter);
				} else {
					betListView.setAdapter(null);
					betList.clear();
					creditLeft = AppUtils.totalAmount;
				}
				resultCursor.close();
			}
		});
		
		Button cancelButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * Both limits are inclusive. Text that is not a number, such as a lone ".", is a wrong format.
	 */
	private boolean validateUnit(String unit) {
		boolean valid = false;
		double amount;
		try {
			amount = Double.parseDouble(unit.trim());
		} catch (NumberFormatException e) {
			DialogUtils.showAlert(getActivity(), "Wrong format");
			return valid;
		}
		// With a max of 5000 and a min of 100, "50" gets the min alert, "5000" is valid and
		// "5000.01" gets the max alert.
		if(amount > AppUtils.maxBet){
			DialogUtils.showAlert(getActivity(), "Cannot exist than max limit(" + 
					AppUtils.maxBet + ").");
		} else if(amount < AppUtils.minBet){
			DialogUtils.showAlert(getActivity(), "Cannot less than min limit(" +
					AppUtils.minBet + ").");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * True only when all three characters match, as in "777". It is called only after the text
	 * matched three digits, so charAt(2) exists.
	 */
	private boolean isTripleDigit(String digit) {
		return digit.charAt(0) == digit.charAt(1) && digit.charAt(0) == digit.charAt(2)
				&& digit.charAt(1) == digit.charAt(2);
	}

	/**
	 * Clears the local table in the background and reads the rejected numbers from a server
	 * message. Each matching bet gets status 1. All bets then move into AppUtils.threeDBets, and
	 * onPostExecute opens the result screen.
	 */
	private class BetRejectionTask extends AsyncTask<Void, Void, Void>{
		String message;
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent intent = new Intent(getActivity(), BettingResultActivity.class);
			intent.putExtra("betType", "three");
			startActivity(intent);	
		}

		BetRejectionTask(String msg){
			message = msg;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			betDao.clearBetting();
			
			ArrayList<String> rejList = new ArrayList<String>();
			
			// The rejected number is the three characters after "Number "
			String digit = null;
			if(message.contains("<br>")){
				String[] messageLines = message.split("<br>"); 
				for (String line : messageLines) {
					// For the line "Number 456 rejected", indexOf gives 0 and substring(7, 10) is
					// "456".
					digit = line.substring(line.indexOf("Number")+7, line.indexOf("Number")+10);
					rejList.add(digit);
				}
			}
			else if(message.contains("Number")){
				digit = message.substring(message.indexOf("Number")+7, message.indexOf("Number")+10);
				rejList.add(digit);
			}
			
			if(rejList.size() > 0){
				for (int index = 0; index < rejList.size(); index++) {
					System.out.println("i=" + index);
					String rj = rejList.get(index).trim();
					
					// Only the first bet whose digit equals a rejected number is marked, because
					// the inner loop breaks on the first match.
					for(int j = 0; j < betList.size(); j++){
						System.out.print(",j=" + j);
						System.out.print(",rj=" + rj);
						String betDigit = betList.get(j).getDigit().trim();
						System.out.println(",b=" + betDigit);
						if(rj.equals(betDigit)){
							System.out.println(rj + "=" + betDigit);
							betList.get(j).setStatusCode(1);
							break;
						}
					}
				}
			}
			// The bets move into the shared threeDBets for the result screen, and the local list
			// is emptied.
			AppUtils.threeDBets.addAll(betList);
			betList.clear();
			return null;
		}
	}

	
	class BetSubmitTask extends AsyncTask<Void, Void, Void>{

		/**
		 * Both objects are built when the task is constructed on the UI thread, using the activity
		 * current at that moment.
		 */
		ProgressDialog progressDialog = new ProgressDialog(getActivity());
		UserDao balanceStore = new UserDao(getActivity());
		int statusCode;
		/**
		 * If the response can't be parsed, this default message stays and statusCode stays 0, so
		 * onPostExecute shows the error alert.
		 */
		String statusMessage = "Error: try again!";
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.setMessage("Betting....");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A user who left the screen during the submit took its activity and dialog with it,
			// so there is nothing left to show the answer on.
			if(getActivity() == null)
				return;
			
			progressDialog.dismiss();
			
			// The inactive-term message is checked before the status code and takes priority over
			// it.
			if(statusMessage.contains("This term is NOT active anymore. Sorry.")){
				DialogUtils.showAlert(getActivity(), "Sorry Close Bet!");
			} else if((statusCode == 200)||(statusCode == 500)) {
				AppUtils.threeDBets.addAll(betList);
				betList.clear();
				betDao.clearBetting();
				betListView.setAdapter(null);
				
				Intent intent = new Intent(getActivity(), BettingResultActivity.class);
				intent.putExtra("betType", "three");
				startActivity(intent);	
			} else {
				DialogUtils.showAlert(getActivity(), "Eroor in betting!");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			ServerApi serverApi = new ServerApi();
			JSONObject json = serverApi.submitBets(betList);
			JSONObject status;
			
			try {
				status = (JSONObject)json.get("status");
				statusCode = status.getInt("code");
				statusMessage = status.getString("message");
				
				
				// The credit returned in data becomes the new total, and balance is that total
				// minus the profile's cash balance. For example, a credit of 1200 with a cash
				// balance of 200 gives 1000.
				if(statusCode == 200){
					betSubmitted = true;
					JSONObject jobj = json.getJSONObject("data");
					AppUtils.totalAmount = jobj.getDouble("credit");
					AppUtils.balance = AppUtils.totalAmount - AppUtils.userProfile.getCashBalance();
				}
				else if(statusCode == 500 ){
					betSubmitted = true;
					JSONObject jobj = json.getJSONObject("data");
					AppUtils.totalAmount = jobj.getDouble("credit");
					AppUtils.balance = AppUtils.totalAmount - AppUtils.userProfile.getCashBalance();
					
					// Split partly rejected bets: the accepted part stays, the rejected part is added as its own record
					JSONArray jarr  = jobj.getJSONArray("rejected");
					// The split works on a copy: the list behind the shown adapter must not change
					// off the main thread.
					betList = new ArrayList<BetRecord>(betList);
					// The count is taken before the loop, so records appended for rejected parts
					// are not scanned again.
					int count = betList.size();
					// Each scan of the rejected array resumes at the last matched index. This
					// matches only when the rejected entries come in the same order as the bets.
					int jinit = 0;
					
					for (int i = 0; i < count ; i++){	
						String digit = betList.get(i).getDigit().trim();
						
					inner: for (int j = jinit; j < jarr.length(); j++){
						JSONObject rejectedEntry= jarr.getJSONObject(j);
						String number = rejectedEntry.getString("number");
						Double unit = rejectedEntry.getDouble("unit");
						int no = rejectedEntry.getInt("no");
					
						// A bet at position 3 with digit "123" and unit 100, matched by {number
						// "123", unit 40, no 3}, becomes status 2 with unit 60 and remark "123-"
						// plus the formatted 60. A new record "123" with unit 40 and status 1 is
						// appended.
						if(number.equals(digit) && no==i+1){	
							betList.get(i).setStatusCode(2);
							// A unit that is not positive is treated as 0 before the rejected unit
							// is subtracted.
							betList.get(i).setUnit(((betList.get(i).getUnit() > 0)?
									betList.get(i).getUnit() : 0) - unit);
							betList.get(i).setRemark(betList.get(i).getDigit() +
									"-" + AppUtils.amountFormat.format(betList.get(i).getUnit()));
							
							BetRecord bet = new BetRecord();
							bet.setDigit(number);
							bet.setUnit(unit);
							bet.setStatusCode(1);
							bet.setRemark(number + "-" + AppUtils.amountFormat.format(unit));
							betList.add(bet);
							jinit = j;
							break inner;
						}
					}
				}
				}
				if((statusCode == 200)||(statusCode == 500)) {
					// The accepted bets make the slip that BettingResultActivity saves.
					AppUtils.keepSlip(betList, AppUtils.threeDDiscount);
				}
				// Runs for every status code that parsed, storing whatever totalAmount now holds.
				// A JSONException skips it.
				balanceStore.updateCredit(AppUtils.userId, AppUtils.totalAmount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
}
