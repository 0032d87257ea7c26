/*
 * Runs the 2D betting screen for the current term. The user builds draft bets in a local
 * BettingDao, sees them in a list, can delete a group, and then sends the whole list to the
 * server. showBetDialog turns the typed code and unit, plus the mode picked in showEasyBetChooser,
 * into one record or into several records that share a groupCode; expandDigits asks DigitCodes for
 * the numbers behind a shortcut code. The fields betRecords, credit, betMode, groupSeq and
 * creditStale are shared by the dialogs, the list click handler and BetSubmitTask. A submit
 * answered with status 200 or 500 updates AppUtils.totalAmount, moves the records to
 * AppUtils.twoDBets and opens BettingResultActivity.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * Handles clicks for its own buttons and for the rows of the bet list, so onClick and onItemClick
 * are the entry points for all user actions.
 */
public class TwoDFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    Button newBetButton;
    Button sendBetListButton;
    Button termNameButton;
    TextView leftTimeView;
    TextView emptyRecordView;

    ListView betListView;
    View headerView;
    View buttonsView;
    BetListAdapter betAdapter;

    /**
     * Holds the draft bets, read back through Cursors. It is emptied when a view is created and
     * again after a submit answered with 200 or 500.
     */
    BettingDao storage;
    /**
     * Stays null until the first bet is saved. After each save or delete it is rebuilt from
     * storage and handed to a new BetListAdapter. BetSubmitTask sends this list.
     */
    List<BetRecord> betRecords;

    String TAG = "TwoDFragment";
    /**
     * "0" means free entry. Any other value is the text inside the parentheses of the chosen
     * easyBetLabels entry, such as "SM" or "+". Because it is a field, a mode picked in one dialog
     * still applies in later dialogs until the chooser is used again.
     */
    String betMode = "0";
    /**
     * Raised on every OK press that gets past the credit check, before the input is validated.
     * Group codes therefore start at "gc2" and skip a number whenever the input is refused.
     */
    int groupSeq = 1;
    /**
     * Set by BetSubmitTask after a 200 or 500 answer. The next showBetDialog then reloads credit
     * from the updated AppUtils.totalAmount.
     */
    boolean creditStale = false;

    /**
     * The credit left for new bets, shown in the dialogs. Each saved group lowers it by its total
     * units; for example, a code that expands to 5 numbers at unit 10 takes away 50. A delete
     * recomputes it from the stored total.
     */
    double credit = 0.0D;
    /**
     * Created only when a term exists, so it can stay null. onDestroyView checks for that before
     * cancelling.
     */
    TermCountdownTimer timer;

    /**
     * The activity given here is the context for the bet dialogs; other dialogs and intents use
     * getActivity(). A fragment the system recreates comes through the empty constructor and
     * takes it again in onCreateView.
     */
    public TwoDFragment(Activity activity) {
        this.activity = activity;
    }

    /**
     * The constructor the system uses when it recreates the fragment. activity is filled in later,
     * in onCreateView.
     */
    public TwoDFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_2d, null);
        activity = getActivity();
        bindViews(v);

        storage = new BettingDao(getActivity());
        // A new view starts with no draft bets. Stored ones, betRecords and twoDBets are cleared,
        // so credit equals the full AppUtils.totalAmount.
        storage.clearBetting();
        betRecords = null;
        AppUtils.twoDBets.clear();
        credit = AppUtils.totalAmount;

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown belongs to the view; a new view starts its own in bindViews.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void bindViews(View v) {
        newBetButton = (Button) v.findViewById(R.id.btnBetNew2D);
        sendBetListButton = (Button) v.findViewById(R.id.btnSend2DBetList);
        betListView = (ListView) v.findViewById(R.id.lv2DBetRecord);
        termNameButton = (Button) v.findViewById(R.id.btn2DTermName);
        leftTimeView = (TextView) v.findViewById(R.id.tvLeftTime);
        emptyRecordView = (TextView) v.findViewById(R.id.tvEmpty2DRecord);

        headerView = v.findViewById(R.id.lv2DHeader);
        buttonsView = v.findViewById(R.id.lv2Dbuttons);

        // Without a current game, the list, header, buttons, term name and timer are hidden and
        // only the empty view shows. Bet entry reads AppUtils.twoDTerm for the term id.
        if (AppUtils.twoDTerm != null) {
            termNameButton.setText(AppUtils.twoDTerm.getName());
            // The left time is multiplied by 1000 before it goes to the timer, with a 1000 step;
            // for example, 90 becomes 90000.
            long due = AppUtils.twoDTerm.getLeftTime();
            timer = new TermCountdownTimer(getActivity(), leftTimeView, due * 1000L, 1000L);
            timer.start();

        } else {
            betListView.setEmptyView(emptyRecordView);
            betListView.setAdapter(null);
            headerView.setVisibility(View.GONE);
            buttonsView.setVisibility(View.GONE);
            termNameButton.setVisibility(View.GONE);
            leftTimeView.setVisibility(View.GONE);
        }
        // The listeners are attached in both branches. Without a term, the new-bet and send
        // buttons are only unreachable because buttonsView and the term button are hidden.
        newBetButton.setOnClickListener(this);
        sendBetListButton.setOnClickListener(this);
        termNameButton.setOnClickListener(this);
        betListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn2DTermName:
                openTermInfo();
                break;
            case R.id.btnBetNew2D:
                showBetDialog();
                break;
            case R.id.btnSend2DBetList:
                // This first check only decides whether to ask for confirmation. The Yes handler
                // checks again in this order: network, empty list, credit.
                if (betRecords != null && betRecords.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Are you sure?");
                    builder.setNegativeButton("Cancel", null);
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                DialogUtils.showAlert(getActivity(), MessageResources.getMessage(getActivity(), "error.notconnect"));
                            } else if (betRecords.size() <= 0) {
                                DialogUtils.showAlert(getActivity(), MessageResources.getMessage(getActivity(), "empty.bet"));
                            } else if (!hasEnoughCredit()) {
                                DialogUtils.showAlert(getActivity(), "Your money(" + AppUtils.amountFormat.format(AppUtils.totalAmount) + ") is not enough.");
                            } else {
                                // The task is a raw AsyncTask, so this empty Void array arrives as
                                // Object[] and is cast back in doInBackground.
                                new BetSubmitTask().execute(new Void[0]);
                            }
                        }
                    });

                    builder.show();
                } else {
                    DialogUtils.showAlert(getActivity(), "Please bet some digit!");
                }
                break;
        }
    }

    /**
     * Sums the units of all stored drafts through the "totalUnit" column; with no row the sum
     * stays 0. An equal amount passes: a total of 1000 with 1000 in drafts returns true, and
     * 1000.5 in drafts returns false.
     */
    private boolean hasEnoughCredit() {
        double sumUnit = 0.0D;
        Cursor cursor = this.storage.getTotalUnit();
        if (cursor.moveToFirst()) {
            sumUnit = cursor.getDouble(cursor.getColumnIndexOrThrow("totalUnit"));
        }
        cursor.close();

        return !(sumUnit > AppUtils.totalAmount);
    }

    /**
     * TermInfoActivity gets "twoD" as term_type, so it shows the 2D term.
     */
    private void openTermInfo() {
        Intent intent = new Intent(getActivity(), TermInfoActivity.class);
        intent.putExtra("term_type", "twoD");
        startActivity(intent);
    }

    /**
     * Opens the bet entry dialog. It stays open across several bets, and every OK press can save
     * one group of records and refresh the list and the credit shown.
     */
    private void showBetDialog() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_bet, null);
        final EditText etUnit = (EditText) v.findViewById(R.id.etUnit);
        final EditText etDigit = (EditText) v.findViewById(R.id.etDigit);
        final TextView tvCurrentCredit = (TextView) v.findViewById(R.id.tvCurrentCredit);
        final TextView tvMaxBet = (TextView) v.findViewById(R.id.tvMaxBet);
        final TextView tvMinBet = (TextView) v.findViewById(R.id.tvMinBet);
        final TextView tvEasyBetKey = (TextView) v.findViewById(R.id.tvEasyBet);
        // Index 0 is the free-entry label. Only the label is reset here, not betMode.
        tvEasyBetKey.setText(easyBetLabels[0]);

        tvEasyBetKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEasyBetChooser(tvEasyBetKey, etDigit, etUnit);
            }
        });

        tvMaxBet.setText(AppUtils.amountFormat.format(AppUtils.maxBet) + "");
        tvMinBet.setText(AppUtils.amountFormat.format(AppUtils.minBet) + "");
        // After a submit, the server credit replaces the local running value once, and the flag is
        // cleared so later dialogs keep subtracting locally.
        if (creditStale) {
            credit = AppUtils.totalAmount;
            creditStale = false;
        }
        tvCurrentCredit.setText(AppUtils.amountFormat.format(credit));

        // The OK listener is null here and set through getButton after show(), because getButton
        // only returns a button once the dialog is shown. With its own listener, OK no longer
        // closes the dialog, so the user can add several bets in a row.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .setPositiveButton("OK", null)
                .setNegativeButton("Cancel", null)
                .setCancelable(false)
                .show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the units of every record saved in this press, so credit drops once by
                // the whole group.
                double currentTotalCredit = 0.0D;
                if (credit <= 0) {
                    DialogUtils.showAlert(getActivity(), "Your credit not enough to bet!");
                } else {
                    groupSeq++;
                    String unit = etUnit.getText().toString().trim();
                    String digit = etDigit.getText().toString().trim();
                    String remark = "";

                    if (digit.length() == 0) {
                        etDigit.setError("Digit is required!");
                        etDigit.setCursorVisible(true);
                    } else if (unit.length() == 0) {
                        etUnit.setError("Unit is required!");
                        etUnit.setCursorVisible(true);
                    } else {
                        // Upper-casing lets a typed "sm" match the upper-case codes checked below.
                        digit = AppUtils.toUpper(digit);
                        // Mode "0" is free entry, and the typed code must pass isValidShortCode.
                        // The single-digit modes turn "3" into "3+", "3B", "*3" or "3*". Mode R
                        // needs two different digits, so "12" becomes "12R" while "11" is refused.
                        if (betMode.equals("0")) {
                            if (!DigitCodes.isValidShortCode(digit)) {
                                DialogUtils.showAlert(getActivity(), "Wrong format");
                                return;
                            }
                        } else if ((digit.matches("[0-9]{1}")) && (betMode.equals("+"))) {
                            remark = digit + "\u1021\u1015\u102b-" + unit;
                            digit = digit + "+";
                        } else if ((digit.matches("[0-9]{1}")) && (betMode.equals("B"))) {
                            remark = digit + "\u1018\u101b\u102d\u1010\u1039-" + unit;
                            digit = digit + "B";
                        } else if ((digit.matches("[0-9]{1}")) && (betMode.equals("*N"))) {
                            remark = "\u1011\u102d\u1015\u1039-" + unit;
                            digit = '*' + digit;
                        } else if ((digit.matches("[0-9]{1}")) && (betMode.equals("N*"))) {
                            remark = "\u1031\u1014\u102c\u1000\u1039-" + unit;
                            digit = digit + "*";
                        } else if ((digit.matches("[0-9]{2}")) && (digit.charAt(0) != digit.charAt(1)) && (betMode.equals("R"))) {
                            remark = digit + "(\u1015\u1010\u1039\u101c\u100a\u1039)-" + unit;
                            digit = digit + "R";
                        } else if (betMode.equals("*N") || betMode.equals("B") || betMode.equals("+") || betMode.equals("N*")) {
                            DialogUtils.showAlert(getActivity(), "Please enter one digit!");
                            etDigit.setError("Enter digit");
                            return;
                        } else if (betMode.equals("R")) {
                            DialogUtils.showAlert(getActivity(), "Please enter two different digit!");
                            etDigit.setError("Enter digit");
                            return;
                        }
                        // checkBetLimits also proves that unit parses as a number before the
                        // parseDouble calls below.
                        boolean goodToBet = checkBetLimits(unit);
                        if (goodToBet) {
                            // Codes that DigitCodes.containsPrimaryLetter accepts are expanded
                            // into several records. Any other code is saved as one record holding
                            // the code as typed, with remark code-unit.
                            if (DigitCodes.containsPrimaryLetter(digit)) {
                                // When one of these branches matches, it replaces the remark set
                                // in the mode step. If none matches, the earlier remark stays, or
                                // the empty string in free entry.
                                if (DigitCodes.isTwoDigits(digit)) {
                                    remark = digit + "-" + unit;
                                } else if (digit.equals("SS")) {
                                    remark = "\u1005\u1036\u102f\u1005\u1036\u102f-" + unit;
                                } else if (digit.equals("MM")) {
                                    remark = "\u1019\u1019-" + unit;
                                } else if (digit.equals("SM")) {
                                    remark = "\u1005\u1036\u102f\u1019-" + unit;
                                } else if (digit.equals("MS")) {
                                    remark = "\u1019\u1005\u1036\u102f-" + unit;
                                } else if (digit.equals("P")) {
                                    remark = "\u1021\u1015\u1030\u1038-" + unit;
                                } else if (digit.equals("W")) {
                                    remark = "\u1015\u102b\u1040\u102b-" + unit;
                                } else if (digit.equals("SP")) {
                                    remark = "\u1005\u1036\u102f\u1015\u1030\u1038-" + unit;
                                } else if (digit.equals("MP")) {
                                    remark = "\u1019\u1015\u1030\u1038-" + unit;
                                } else if (digit.equals("NK")) {
                                    remark = "\u100a\u102e\u1000\u102d\u102f-" + unit;
                                } else if (digit.equals("K")) {
                                    remark = "\u1014\u1000\u1061\u1010\u1039-" + unit;
                                } else if (DigitCodes.isStarFollowedByDigit(digit)) {//*N
                                    // substring(1) drops the leading '*', so "*7" puts "7" into
                                    // the remark. substring(0, 1) in the next branches keeps the
                                    // leading digit of "7*", "7B" or "7+".
                                    remark = digit.substring(1) + "\u1031\u1014\u102c\u1000\u1039-" + unit;
                                } else if (DigitCodes.isDigitFollowedByStar(digit)) {//N*
                                    remark = digit.substring(0, 1) + "\u1011\u102d\u1015\u1039-" + unit;
                                } else if (DigitCodes.isDigitFollowedByB(digit)) {//NB
                                    remark = digit.substring(0, 1) + "\u1018\u101b\u102d\u1010\u1039-" + unit;
                                } else if (DigitCodes.isDigitFollowedByP(digit)) {//N+
                                    remark = digit.substring(0, 1) + "\u1021\u1015\u102b-" + unit;
                                } else if (DigitCodes.isTwoDigitsThenR(digit)) {// NNR
                                    remark = digit + "-" + unit;
                                }
                                // Each number returned gives one record. All of them share the
                                // groupCode, so a delete from the list removes the whole group at
                                // once.
                                ArrayList<String> digitList = expandDigits(digit);
                                int index = 0;
                                for (String item : digitList) {
                                    Log.i("remark", remark);
                                    BetRecord rec = new BetRecord();
                                    currentTotalCredit += Double.parseDouble(unit);
                                    rec.setUnit(Double.parseDouble(unit));
                                    rec.setDigit(item);
                                    rec.setTermId(AppUtils.twoDTerm.getTermId());
                                    rec.setGroupCode("gc" + groupSeq);
                                    // Only the first record of a group carries the remark; the
                                    // others get "-". onItemClick reads the remark of a group's
                                    // first row to refill the edit dialog.
                                    if (index == 0) {
                                        rec.setRemark(remark);
                                    } else {
                                        rec.setRemark("-");
                                    }
                                    index++;
                                    storage.insertBetting(rec);
                                }
                            } else {
                                BetRecord rec = new BetRecord();
                                rec.setUnit(Double.parseDouble(unit));
                                currentTotalCredit += Double.parseDouble(unit);
                                rec.setDigit(digit);
                                rec.setRemark(digit + "-" + unit);
                                rec.setGroupCode("gc" + groupSeq);
                                rec.setTermId(AppUtils.twoDTerm.getTermId());
                                storage.insertBetting(rec);
                            }
                            // For example, credit 1000 and a group of 4 numbers at unit 50 leave
                            // 800. Only the credit <= 0 check above reads this value.
                            credit -= currentTotalCredit;
                            etUnit.setText("");
                            etDigit.setText("");
                            tvEasyBetKey.setText("");
                            tvCurrentCredit.setText(AppUtils.amountFormat.format(credit));
                            // The list is rebuilt from everything stored for the term, not from
                            // the records just added. If the query finds no row, betRecords and
                            // the adapter stay as they were.
                            Cursor betCursor = storage.getBettingByTerm(AppUtils.twoDTerm.getTermId());
                            if (betCursor.moveToFirst()) {
                                betRecords = readBetRecords(betCursor);
                                betListView.setAdapter(null);
                                betAdapter = new BetListAdapter(getActivity(), R.layout.betlist_col_item, betRecords);

                                betListView.setAdapter(betAdapter);
                            }
                            betCursor.close();
                            // Focus goes back to the digit field so the next bet can be typed at
                            // once.
                            etDigit.setFocusableInTouchMode(true);
                            etDigit.requestFocus();
                        }
                    }
                }
            }
        });
    }

    /**
     * The context for the bet and edit dialogs. It is set by the constructor and replaced with
     * getActivity() in each onCreateView.
     */
    Activity activity;

    /**
     * Shows easyBetLabels as a single-choice list with index 0 preselected. The choice sets
     * betMode and the label shown in tvSource, and for the self-contained codes it also fills the
     * digit field.
     */
    private void showEasyBetChooser(final TextView tvSource, final EditText etDigit, final EditText etUnit) {
        AlertDialog chooserDialog = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(easyBetLabels, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String label = easyBetLabels[which];
                        tvSource.setText(label);
                        // Index 0 has no parentheses. Without this branch, indexOf would return -1
                        // for both and substring(0, -1) would throw.
                        if (which != 0) {
                            // Takes the text between the parentheses and trims it, so "... (SM)"
                            // gives "SM" and "...(+)" gives "+".
                            betMode = label.substring(label.indexOf("(") + 1, label.indexOf(")")).trim();
                            // Only codes found in easyBetModes are written into the digit field.
                            // "B", "+", "*N", "N*" and "R" are not in it, so for those the user
                            // still types the digit.
                            for (int index = 0; index < easyBetModes.length; index++) {
                                if (betMode.equals(easyBetModes[index])) {
                                    etDigit.setText(betMode);
                                    break;
                                }
                            }
                        } else {
                            betMode = "0";
                        }
                        dialog.dismiss();
                    }
                })
                .create();
        chooserDialog.show();
    }

    /**
     * Both limits are inclusive: a unit equal to minBet or maxBet is allowed. On
     * failure, and on a unit that is not a number, this shows its own alert.
     */
    private boolean checkBetLimits(String unit) {
        boolean valid = false;
        double amount;
        try {
            amount = Double.parseDouble(unit.trim());
        } catch (NumberFormatException e) {
            DialogUtils.showAlert(getActivity(), "Wrong format");
            return valid;
        }
        if (amount > AppUtils.maxBet) {
            DialogUtils.showAlert(getActivity(), "Cannot exist than max limit(" + AppUtils.maxBet + ").");
        } else if (amount < AppUtils.minBet) {
            DialogUtils.showAlert(getActivity(), "Cannot less than min limit(" + AppUtils.minBet + ").");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * The cursor must already be on its first row: the do-while reads before it moves, and both
     * callers call moveToFirst and check it returned true first. The status code is not read, so
     * rebuilt records keep the BetRecord default.
     */
    private List<BetRecord> readBetRecords(Cursor cursor) {
        List<BetRecord> bList = new ArrayList<>();
        do {
            BetRecord br = new BetRecord();
            br.setDigit(cursor.getString(cursor.getColumnIndexOrThrow("digit")));
            br.setGroupCode(cursor.getString(cursor.getColumnIndexOrThrow("groupCode")));
            br.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("remark")));
            br.setTermId(cursor.getInt(cursor.getColumnIndexOrThrow("termId")));
            br.setUnit(cursor.getDouble(cursor.getColumnIndexOrThrow("unit")));
            bList.add(br);
            cursor.moveToNext();
        }
        while (!cursor.isAfterLast());
        return bList;
    }

    /**
     * The labels are the choices of the easy-bet chooser. Every entry after index 0 ends with its
     * mode code in parentheses, and showEasyBetChooser cuts that code out as betMode.
     */
    String[] easyBetLabels = new String[]{
            "\u1041 \u1000\u103c\u1000\u1039\u1010\u100a\u1039\u1038",
            "\u1005\u1036\u102f\u1019 \u1042\u1045 \u1000\u103c\u1000\u1039 (SM)",
            "\u1019\u1005\u1036\u102f \u1042\u1045 \u1000\u103c\u1000\u1039 (MS)",
            "\u1005\u1036\u102f\u1005\u1036\u102f \u1042\u1045 \u1000\u103c\u1000\u1039 (SS)",
            "\u1019\u1019 \u1042\u1045 \u1000\u103c\u1000\u1039 (MM)",
            "\u1005\u1036\u102f\u1015\u1030\u1038 \u1041\u1040 \u1000\u103c\u1000\u1039 (SP)",
            "\"\u1019\"\u1015\u1030\u1038 \u1041\u1040 \u1000\u103c\u1000\u1039 (MP)",
            "\u1021\u1015\u1030\u1038 \u1041\u1040 \u1000\u103c\u1000\u1039 (P)",
            "\u1014\u1000\u1061\u1010\u1039 \u1041\u1040 \u1000\u103c\u1000\u1039 (K)",
            "\u1015\u102b\u1040\u102b \u1041\u1040 \u1000\u103c\u1000\u1039 (W)",
            "\u1018\u101b\u102d\u1010\u1039 \u1041\u1040 \u1000\u103c\u1000\u1039 (B)",
            "\u100a\u102e\u1000\u102d\u102f \u1041\u1049 \u1000\u103c\u1000\u1039 (NK)",
            "\u1021\u1015\u102b \u1041\u1049 \u1000\u103c\u1000\u1039(+)",
            "\u1031\u101b\u103d\u1037\u1005\u102e\u1038\u101b\u102e\u1038 (*N)",
            "\u1031\u1014\u102c\u1000\u1039\u1005\u102e\u1038\u101b\u102e\u1038 (N*)",
            "\u1015\u1010\u1039\u101c\u100a\u1039 (R)"};

    /**
     * The codes that form a complete bet without a typed digit. The chooser copies them straight
     * into the digit field.
     */
    String[] easyBetModes = new String[]{"SS", "MM", "SM", "MS", "P", "W", "SP", "MP", "NK", "K"};


    /**
     * Picks the DigitCodes generator by the code's length and then its form: three characters for
     * the R code, two for the letter pairs and digit-with-symbol codes, one for P, W and K. If no
     * branch matches, it returns null.
     */
    protected ArrayList<String> expandDigits(String digit) {
        ArrayList<String> list = null;
        if (digit.length() == 3 && DigitCodes.isTwoDigitsThenR(digit)) {
            list = DigitCodes.twoDigitPermutations(digit);
        } else if (digit.length() == 2) {
            if (digit.equalsIgnoreCase("SM")) {
                list = DigitCodes.evenOddPairs();
            } else if (digit.equalsIgnoreCase("MS")) {
                list = DigitCodes.oddEvenPairs();
            } else if (digit.equalsIgnoreCase("SP")) {
                list = DigitCodes.doubledEvenDigits();
            } else if (digit.equalsIgnoreCase("MP")) {
                list = DigitCodes.doubledOddDigits();
            } else if (DigitCodes.isStarFollowedByDigit(digit)) { // *N
                list = DigitCodes.numbersEndingWith(digit);
            } else if (DigitCodes.isDigitFollowedByStar(digit)) {   // N*
                list = DigitCodes.numbersStartingWith(digit);
            } else if (digit.equalsIgnoreCase("NK")) {
                list = DigitCodes.brotherPairs();
            } else if (digit.equalsIgnoreCase("SS")) {
                list = DigitCodes.evenEvenPairs();
            } else if (digit.equalsIgnoreCase("MM")) {
                list = DigitCodes.oddOddPairs();
            } else if (DigitCodes.isDigitFollowedByB(digit)) {//N B
                list = DigitCodes.descendingFromDigit(digit);
            } else if (DigitCodes.isDigitFollowedByP(digit)) {//N+
                list = DigitCodes.repeatedWithDigit(digit);
            }
        } else if (digit.length() == 1) {
            if (digit.equalsIgnoreCase("P")) {
                list = DigitCodes.doubledDigits();
            } else if (digit.equalsIgnoreCase("W")) {
                list = DigitCodes.powerPairs();
            } else if (digit.equalsIgnoreCase("K")) {
                list = DigitCodes.astronomyPairs();
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> adv, View v, int pos, long id) {
        // The tag on the row's tvNo view is used as the group code, so a click on any row of a
        // group opens that group.
        TextView tvNo = (TextView) v.findViewById(R.id.tvNo);
        String gc = tvNo.getTag().toString();
        Cursor cursor = storage.getBettingByGroupCode(gc);

        // Both branches read the group's first row as returned by getBettingByGroupCode. The part
        // of the remark before the first "-" becomes the code, so "SM-10" gives "SM". With no
        // rows, no dialog opens.
        if (cursor.getCount() > 1) {
            cursor.moveToFirst();
            String digit = cursor.getString(cursor.getColumnIndexOrThrow("remark")).split("-")[0];
            double unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
            String groupCode = cursor.getString(cursor.getColumnIndexOrThrow("groupCode"));
            showEditBetDialog(digit, unit, groupCode);
        } else if (cursor.getCount() == 1) {
            cursor.moveToFirst();
            double unit = cursor.getDouble(cursor.getColumnIndexOrThrow("unit"));
            String digit = cursor.getString(cursor.getColumnIndexOrThrow("remark")).split("-")[0];
            String groupCode = cursor.getString(cursor.getColumnIndexOrThrow("groupCode"));
            showEditBetDialog(digit, unit, groupCode);
        }
        cursor.close();
    }

    /**
     * Reuses the bet layout to show a saved group. Only Delete changes anything: the positive
     * button, labelled Cancel, just closes the dialog, and edits typed into the fields are not
     * saved.
     */
    private void showEditBetDialog(String digit, double unit, final String gc) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_bet, null);

        final EditText etUnit = (EditText) v.findViewById(R.id.etUnit);
        final EditText etDigit = (EditText) v.findViewById(R.id.etDigit);
        final TextView tvCurrentCredit = (TextView) v.findViewById(R.id.tvCurrentCredit);
        final TextView tvMaxBet = (TextView) v.findViewById(R.id.tvMaxBet);
        final TextView tvMinBet = (TextView) v.findViewById(R.id.tvMinBet);
        final TextView tvEasyBetKey = (TextView) v.findViewById(R.id.tvEasyBet);
        tvEasyBetKey.setText(easyBetLabels[0]);

        tvEasyBetKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEasyBetChooser(tvEasyBetKey, etDigit, etUnit);
            }
        });

        tvMaxBet.setText(AppUtils.amountFormat.format(AppUtils.maxBet) + "");
        tvMinBet.setText(AppUtils.amountFormat.format(AppUtils.minBet) + "");
        etDigit.setText(digit);
        // Appending "" to a double gives text such as "50.0".
        etUnit.setText(unit + "");
        tvCurrentCredit.setText(AppUtils.amountFormat.format(credit));

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(v)
                .setPositiveButton("Cancel", null)
                .setNegativeButton("Delete", null)
                .setCancelable(true)
                .show();

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole group is removed. Credit is then recomputed from the stored total
                // instead of adding the group back: with totalAmount 1000 and 300 still stored, it
                // becomes 700.
                storage.deleteBettingByGroupCode(gc);
                dialog.dismiss();

                Cursor betCursor = storage.getBettingByTerm(AppUtils.twoDTerm.getTermId());
                if (betCursor.moveToFirst()) {
                    Cursor totalCursor = storage.getTotalUnit();
                    if (totalCursor.moveToFirst()) {
                        credit = AppUtils.totalAmount - totalCursor.getDouble(totalCursor.getColumnIndexOrThrow("totalUnit"));
                    }
                    totalCursor.close();
                    betRecords = readBetRecords(betCursor);
                    betListView.setAdapter(null);
                    betAdapter = new BetListAdapter(getActivity(), R.layout.betlist_col_item, betRecords);
                    betListView.setAdapter(betAdapter);
                } else {
                    betListView.setAdapter(null);
                    betRecords.clear();
                    credit = AppUtils.totalAmount;
                }
                betCursor.close();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The database helper and the progress dialog are built when the task is created on the main
     * thread, while getActivity() still returns the screen. onPreExecute shows the dialog,
     * submitBets runs in the background, and onSubmitted handles the answer.
     */
    class BetSubmitTask extends AsyncTask {

        UserDao balanceStore = new UserDao(getActivity());
        int statusCode;
        String statusMessage = "Error: try again!";
        ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected Object doInBackground(Object... params) {
            return submitBets((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onSubmitted((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Betting....");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        /**
         * Runs off the main thread. It writes AppUtils.totalAmount, AppUtils.balance and
         * creditStale, which the main thread reads later. If the response has no status,
         * statusCode stays 0 and statusMessage keeps its default.
         */
        protected Void submitBets(Void... args) {
            ServerApi serverApi = new ServerApi();
            JSONObject json = serverApi.submitBets(betRecords);
            try {
                JSONObject status = (JSONObject) json.get("status");
                this.statusCode = status.getInt("code");
                this.statusMessage = status.getString("message");
                Log.i("Bet", json.toString());
                // 200 updates the credit only. 500 also carries data.rejected, the bets the server
                // refused in whole or in part.
                if (this.statusCode == 200) {
                    creditStale = true;
                    JSONObject jobj = json.getJSONObject("data");

                    AppUtils.totalAmount = jobj.getDouble("credit");
                    // The balance is the new credit minus the profile's cash balance; for example,
                    // 1000 and 400 give 600.
                    AppUtils.balance = AppUtils.totalAmount - AppUtils.userProfile.getCashBalance();
                } else if (this.statusCode == 500) {
                    creditStale = true;
                    JSONObject jobj = json.getJSONObject("data");

                    AppUtils.totalAmount = jobj.getDouble("credit");
                    AppUtils.balance = AppUtils.totalAmount - AppUtils.userProfile.getCashBalance();
                    JSONArray jarr = jobj.getJSONArray("rejected");
                    // The split works on a copy: the list behind the shown adapter must not change
                    // off the main thread.
                    betRecords = new ArrayList<>(betRecords);

                    // Split each partly rejected bet into its accepted rest and a rejected record
                    JSONObject rejectedEntry;
                    // The count is fixed before the loop, so rejected records appended to the list
                    // are never scanned as bets. An entry matches when its number equals the
                    // record's code and its "no" equals the record's 1-based position. The search
                    // restarts at the last matched entry, so entries are expected in record order.
                    int count = betRecords.size();
                    int jinit = 0;
                    for (int i = 0; i < count; i++) {
                        String recordDigit = betRecords.get(i).getDigit().trim();
                        for (int j = jinit; j < jarr.length(); j++) {
                            rejectedEntry = jarr.getJSONObject(j);
                            String number = rejectedEntry.getString("number");
                            Double unit = rejectedEntry.getDouble("unit");
                            int no = rejectedEntry.getInt("no");
                            if (number.equals(recordDigit) && no == i + 1) {
                                betRecords.get(i).setStatusCode(2);
                                // A unit at or below zero counts as 0 before the rejected unit is
                                // taken away. For example, record 3 "25" at 100 with an entry
                                // {number "25", unit 40, no 3} becomes 60 with status 2, and a new
                                // record "25" at 40 with status 1 is appended.
                                betRecords.get(i).setUnit((betRecords.get(i).getUnit() > 0.0 ? betRecords.get(i).getUnit() : 0.0) - unit);
                                betRecords.get(i).setRemark(betRecords.get(i).getDigit() + "-" + AppUtils.amountFormat.format(betRecords.get(i).getUnit()));

                                BetRecord bet = new BetRecord();
                                bet.setDigit(number);
                                bet.setUnit(unit);
                                bet.setStatusCode(1);
                                bet.setRemark(number + "-" + AppUtils.amountFormat.format(unit));
                                betRecords.add(bet);
                                jinit = j;
                                break;
                            }
                        }
                    }
                }
                if (this.statusCode == 200 || this.statusCode == 500) {
                    // The accepted bets make the slip that BettingResultActivity saves.
                    AppUtils.keepSlip(betRecords, AppUtils.twoDDiscount);
                }
                // Runs for any parsed status, not only 200 and 500, and stores whatever
                // totalAmount now holds. A JSONException skips it.
                this.balanceStore.updateCredit(AppUtils.userId, AppUtils.totalAmount);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread after submitBets and always returns null.
         */
        protected void onSubmitted(Void result) {
            super.onPostExecute(result);
            // A user who left the screen during the submit took its activity and dialog with it,
            // so there is nothing left to show the answer on.
            if (getActivity() == null) {
                return;
            }
            progressDialog.dismiss();
            // The closed-term message is checked first, so it wins even when the code is 200 or
            // 500. In that case the drafts stay in storage.
            if (statusMessage.contains("This term is NOT active anymore. Sorry.")) {
                DialogUtils.showAlert(getActivity(), "Sorry Close Bet!");
            } else if (this.statusCode == 200 || this.statusCode == 500) {
                // On 200 and 500 the records, including any appended rejected ones, move to
                // AppUtils.twoDBets. The drafts are cleared before the result screen opens.
                AppUtils.twoDBets.addAll(betRecords);
                betRecords.clear();
                storage.clearBetting();

                betListView.setAdapter(null);
                Intent intent = new Intent(getActivity(), BettingResultActivity.class);
                intent.putExtra("betType", "two");
                startActivity(intent);
            } else {
                DialogUtils.showAlert(getActivity(), "Eroor in betting!");
            }
        }
    }

    /**
     * Marks bets named in a server message as rejected, then moves all records to twoDBets
     * after clearing storage.
     */
    private class BetRejectTask extends AsyncTask {
        String message;

        /**
         * The message is the server text that names rejected numbers, one per "<br>"-separated
         * line.
         */
        BetRejectTask(String msg) {
            this.message = msg;
        }

        /**
         * Runs in the background. Storage is emptied first, and rejected numbers are then marked
         * on betRecords, which still holds the drafts.
         */
        protected Void processRejects(Void... arg0) {
            storage.clearBetting();
            ArrayList<String> rejList = new ArrayList<>();
            String digit = null;
            // The rejected number is the three characters following "Number "
            if (message.contains("<br>")) {
                String[] messageLines = message.split("<br>");
                for (String line : messageLines) {
                    digit = line.substring(line.indexOf("Number") + 7, line.indexOf("Number") + 10);
                    rejList.add(digit);
                }
            } else if (message.contains("Number")) {
                digit = message.substring(message.indexOf("Number") + 7, message.indexOf("Number") + 10);
                rejList.add(digit);
            }

            if (rejList.size() > 0) {
                for (int i = 0; i < rejList.size(); i++) {
                    System.out.println("i=" + i);
                    // The three characters taken after "Number " can include a trailing space, as
                    // with "25 " for a two-digit number, so the value is trimmed before it is
                    // compared.
                    String rj = rejList.get(i).trim();
                    // Only the first record with an equal code is marked for each rejected number;
                    // later duplicates keep their status.
                    for (int j = 0; j < betRecords.size(); j++) {
                        System.out.print(",j=" + j);
                        System.out.print(",rj=" + rj);
                        String betDigit = betRecords.get(j).getDigit().trim();
                        System.out.println(",b=" + betDigit);
                        if (rj.equals(betDigit)) {
                            System.out.println(rj + "=" + betDigit);
                            betRecords.get(j).setStatusCode(1);
                            break;
                        }
                    }
                }
            }
            // All records go to AppUtils.twoDBets, marked ones included, and betRecords is emptied
            // for the next bets.
            AppUtils.twoDBets.addAll(betRecords);
            betRecords.clear();
            return null;
        }

        @Override
        protected Object doInBackground(Object... params) {
            return processRejects((Void[]) params);
        }

        /**
         * Opens the result screen with betType "two" on the main thread, after processRejects has
         * filled AppUtils.twoDBets.
         */
        protected void openResultScreen(Void result) {
            super.onPostExecute(result);
            Intent intent = new Intent(getActivity(), BettingResultActivity.class);
            intent.putExtra("betType", "two");
            startActivity(intent);
        }

        protected void onPostExecute(Object result) {
            openResultScreen((Void) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
