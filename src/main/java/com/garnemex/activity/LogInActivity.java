/*
 * Drives the sign-in screen. On creation it checks connectivity, registers for push messages
 * through GCMRegistrar, caches a device identifier in the default shared preferences, pre-fills
 * the last login name and starts a background location lookup. Both login buttons either open
 * registration or start LoginTask, which calls ServerApi.login off the UI thread, maps the
 * response into a UserProfile, saves it through UserDao and copies key values into AppUtils static
 * fields. onLoginFinished then shows an error or opens HomeActivity. The click handlers and the
 * task share loginTask, loginClicked, prefs and imei, so the task acts on the state left by the
 * last click.
 */
package com.garnemex.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gcm.GCMRegistrar;
import com.garnemex.dao.UserDao;
import com.garnemex.model.UserProfile;
import com.garnemex.util.AppUtils;
import com.garnemex.util.DialogUtils;
import com.garnemex.util.LocationHelper;
import com.garnemex.util.MessageResources;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends Activity {
    EditText usernameField;
    EditText passwordField;
    Button trialButton;
    Button slipButton;

    boolean trialMode;
    SharedPreferences prefs;
    /**
     * Holds the running login so onDestroy can cancel it; onLoginFinished resets it to null.
     */
    private AsyncTask<Void, Void, Void> loginTask;

    String logTag = "LogInActivity";
    private Controller controller;

    /**
     * Set true by onLoginClick and false by onTestTrialClick; onLoginFinished reads it to decide
     * whether to persist the Register flag and login name.
     */
    boolean loginClicked = false;
    /**
     * Counts manual login taps for the life of this activity instance and is never reset.
     */
    int loginAttempts = 0;

    private LocationHelper locator;
    /**
     * Written by LocationTask on its worker thread when a location is available; otherwise both
     * stay 0.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Device identifier sent with every login; stays empty when onCreate finds no connection,
     * because the lookup below is then skipped.
     */
    String imei = "";

    /**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after
     * previously shut down then this Bundle contains the data it most
     * recently supplied in onSaveInstanceState(Bundle). Otherwise it is null
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar myActionBar = getActionBar();
        myActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e91e63")));
        setContentView(R.layout.activity_log_in);
        bindViews();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Register is written only after a successful manual login, so once it is set the trial
        // button stays hidden on later launches.
        boolean license = prefs.getBoolean("Register", false);
        if (license) {
            trialButton.setVisibility(View.GONE);
        }

        controller = ((Controller) getApplicationContext());

        // Without a connection onCreate stops after the alert: the receiver is not registered,
        // imei stays empty, the login field is not pre-filled and no location lookup starts.
        if (!controller.isConnectingToInternet()) {
            controller.showAlertDialog(LogInActivity.this, "Internet Connection Error", "Please connect to Internet connection", Boolean.valueOf(false));
        } else {
            registerReceiver(messageReceiver, new IntentFilter("com.garnemex.activity.DISPLAY_MESSAGE"));
            GCMRegistrar.checkDevice(this);
            GCMRegistrar.checkManifest(this);
            regId = GCMRegistrar.getRegistrationId(this);
            // When no registration id is stored, a registration request is started; it completes
            // asynchronously, so regId keeps the value read here for the rest of onCreate.
            if (regId.equals("")) {
                GCMRegistrar.register(this, new String[] { "YOUR_GCM_SENDER_ID" });
            }

            // Register the id with the server when it is not known there yet
            if (!GCMRegistrar.isRegisteredOnServer(this)) {
                try {
                    controller.register(this, regId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // geoloc defaults to the literal text null when unset, and LoginTask sends whatever
            // value lands in AppUtils.geoLocation.
            AppUtils.geoLocation = prefs.getString("geoloc", "null");
            imei = prefs.getString("imei_real", "");
            // The identifier is read from TelephonyManager only once and then cached under
            // imei_real, so later launches reuse the stored value.
            if(imei.equals(""))
            {
                imei= getImei();
                SharedPreferences.Editor et = prefs.edit();
                et.putString("imei_real", imei);
                et.commit();
            }
            Log.i("GeoLocation", AppUtils.geoLocation);
            String login = prefs.getString("login", "");
            usernameField.setText(login);
            passwordField.setFocusable(true);

            new LocationTask().execute();
        }
    }

    private void openRegistration() {
        Intent intent = new Intent(this, UserRegistrationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends one text message with no sent or delivery callbacks; any failure is only printed.
     */
    public void sendSms(String phNo,String sms)
    {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phNo, null, sms, null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Needs the telephony system service; onCreate calls this only when no cached identifier
     * exists.
     */
    public String getImei()
    {
        TelephonyManager tMgr =(TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        return tMgr.getDeviceId();
    }

    private void bindViews() {
        usernameField = (EditText) findViewById(R.id.etUserName);
        passwordField = (EditText) findViewById(R.id.etPassword);

        trialButton = (Button) findViewById(R.id.btnTestTrial);
        slipButton = (Button) findViewById(R.id.btnSlip);
    }

    public void onViewSlipClick(View v) {
        Intent intent = new Intent(this, SlipActivity.class);
        startActivity(intent);
    }

    /**
     * Trial login uses the imei preference, a different key from imei_real, as the user name and
     * opens registration when it was never written; a fixed default password is used when none is
     * stored.
     */
    public void onTestTrialClick(View v) {
        loginClicked = false;

        if (!AppUtils.isNetworkAvailable(this)) {
            DialogUtils.showAlert(this, "Cannot connect with server, check your connection!");
        } else {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            String imei = sp.getString("imei", "empty");
            Log.i(logTag, "imei=" + imei);
            AppUtils.soundEnabled = true;
            if (imei.equals("empty")) {
                openRegistration();
            } else {
                String name = imei;
                String pass = sp.getString("password", "abc123");
                loginTask = (AsyncTask<Void, Void, Void>) new LoginTask(name, pass).execute(null, null, null);
            }
        }
    }

    public void onLoginClick(View v) {
        loginClicked = true;

        loginAttempts++;
        // The count rises before validation, so taps with empty fields also count: taps 1 to 5
        // proceed, and on tap 6 loginAttempts is 6 > 5, so the alert is shown and the activity
        // closes.
        if (loginAttempts > 5) {
            DialogUtils.showAlert(this, "Please connect your vendor!");
            finish();
            return;
        }

        if (validateInputs()) {
            String name = usernameField.getText().toString();
            String password = passwordField.getText().toString();
            if (!AppUtils.isNetworkAvailable(this)) {
                DialogUtils.showAlert(this, "Cannot connect with server, check your connection!");
            } else {
                AppUtils.soundEnabled = false;
                // firsttime defaults to true and is never cleared in this class, so while it is
                // true or unset a manual tap opens registration instead of logging in.
                boolean isFirstTime=  prefs.getBoolean("firsttime", true);
                if(isFirstTime)
                {
                    openRegistration();
                }
                else
                {
                    loginTask = new LoginTask(name, password).execute(null, null, null);
                }
            }
        }
    }

    /**
     * Checks the name before the password and reports only the first empty field; whitespace-only
     * input counts as empty, but onLoginClick sends the untrimmed text.
     */
    private boolean validateInputs() {
        boolean isValid = false;

        if (usernameField.getText().toString().trim().length() == 0) {
            DialogUtils.showAlert(this, MessageResources.getMessage(this, "error.required", new String[] { "Name" }));
            usernameField.setCursorVisible(true);
        } else if (passwordField.getText().toString().trim().length() == 0) {
            DialogUtils.showAlert(this, MessageResources.getMessage(this, "error.required", new String[] { "Password" }));
            passwordField.setCursorVisible(true);
        } else {
            isValid = true;
        }

        return isValid;
    }


    private String regId;
    /**
     * Registered in onCreate only when online; shows each broadcast message as an alert while
     * holding the controller's wake lock, and expects the intent to carry extras with a message
     * string.
     */
    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
            controller.acquireWakeLock(getApplicationContext());
            DialogUtils.showAlert(LogInActivity.this, newMessage);
            controller.releaseWakeLock();
        }
    };

    private void openHome() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * One login round trip: onPreExecute shows a progress dialog that outside touches cannot
     * dismiss, doInBackground sets loginSucceeded or errorCode, and onLoginFinished acts on them
     * on the UI thread.
     */
    class LoginTask extends AsyncTask<Void, Void, Void> {
        boolean loginSucceeded;
        int errorCode = 0;
        /**
         * Created with each task, so every login gets its own DAO bound to this activity.
         */
        UserDao userDao = new UserDao(LogInActivity.this);

        ProgressDialog progressDialog;

        String userName;
        String password;

        LoginTask(String name, String pass) {
            progressDialog = new ProgressDialog(LogInActivity.this);
            userName = name;
            password = pass;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Connecting......");
            progressDialog.show();
        }

        protected Void doInBackground(Void... params) {
            ServerApi api = new ServerApi();
            JSONObject json = api.login(userName, password,AppUtils.geoLocation,imei);
            try
            {
                // getJSONArray throws instead of returning null when data is missing, so that
                // case, any missing key or non-object entry jumps to the catch below with
                // loginSucceeded still false.
                if (json.getJSONArray("data")!=null)
                {
                    // Only the first user in the data array is used.
                    JSONObject jusr = (JSONObject)json.getJSONArray("data").get(0);
                    UserProfile user = new UserProfile();
                    user.setUserId(jusr.getInt("id"));
                    user.setName(jusr.getString("name"));
                    // The login name comes from the server's name field, not from the typed
                    // userName.
                    user.setLoginName(jusr.getString("name"));
                    user.setEmail(jusr.getString("email"));
                    user.setAddress(jusr.getString("address"));
                    user.setCredit(jusr.getDouble("credit"));
                    user.setCashBalance(jusr.getDouble("cash_balance"));
                    user.setPhone(jusr.getString("phone"));

                    // The password kept is the one typed or stored locally, not a server value.
                    user.setPassword(password);
                    user.setWinCount(jusr.getInt("win_count"));
                    user.setTwoDiscount(jusr.getDouble("two_discount"));
                    user.setThreeDiscount(jusr.getDouble("three_discount"));
                    user.setTwoTimes(jusr.getInt("two_times"));
                    user.setThreeTimes(jusr.getInt("three_times"));
                    user.setMinBet(jusr.getDouble("min_bet_credit"));
                    user.setMaxBet(jusr.getDouble("max_bet_credit"));
                    user.setTwoFP(jusr.getDouble("two_fp_unit"));
                    user.setThreeFP(jusr.getDouble("three_fp_unit"));
                    // login_status 0 marks a first-time login and sets both setLogined and
                    // AppUtils.firstLogin to true; any other value sets both false.
                    int isfirstTimeLogin =jusr.getInt("login_status");
                    if(isfirstTimeLogin == 0){
                        user.setLogined(true);
                        AppUtils.firstLogin = true;
                    }
                    else {
                        user.setLogined(false);
                        AppUtils.firstLogin = false;
                    }


                    JSONObject agent = (JSONObject)jusr.get("agent");
                    user.setAgentName(agent.getString("name"));
                    user.setAgentEmail(agent.getString("email"));
                    user.setAgentPhone(agent.getString("phone"));
                    user.setAgentAddress(agent.getString("address"));

                    AppUtils.adsMessage =jusr.getString("ads_message");
                    AppUtils.userId = jusr.getInt("id");
                    AppUtils.userName = jusr.getString("name");
                    AppUtils.userPassword = password;
                    AppUtils.twoDDiscount = jusr.getDouble("two_discount");
                    AppUtils.threeDDiscount = jusr.getDouble("three_discount");
                    AppUtils.maxBet = user.getMaxBet();
                    AppUtils.minBet = user.getMinBet();
                    // Keyed on the server id, so repeated logins by the same user keep a single
                    // row; the cursor is closed right after the choice.
                    Cursor cursor = userDao.getUserById(user.getUserId());
                    // Update the stored user when present, otherwise insert it
                    if (cursor.moveToFirst()) {
                        userDao.updateUser(user);
                    } else {
                        userDao.insertUser(user);
                    }
                    cursor.close();
                    // Set only after the profile is saved, so a DAO failure also ends as a failed
                    // login.
                    loginSucceeded = true;

                    // Example: credit 100 and cash_balance 30 give totalAmount 70 and balance -30;
                    // a zero cash balance is kept as is instead of being negated.
                    AppUtils.totalAmount = user.getCredit() - user.getCashBalance();
                    AppUtils.balance = user.getCashBalance() == 0 ? user.getCashBalance() : (user.getCashBalance() * -1);
                    AppUtils.userProfile = user;
                }
            }catch (Exception ex)
            {
                try
                {
                    // A nonzero error field becomes errorCode, which onLoginFinished reports as a
                    // connection problem; a missing error field throws here, leaves errorCode 0
                    // and the result shows as wrong credentials.
                    if (json.getInt("error")!=0) errorCode = json.getInt("error");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                ex.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            onLoginFinished(result);
        }

        /**
         * Clears loginTask first so onDestroy has nothing left to cancel; errorCode takes priority
         * over loginSucceeded when choosing the message.
         */
        protected void onLoginFinished(Void result) {
            super.onPostExecute(result);
            loginTask = null;
            progressDialog.dismiss();

            if (errorCode != 0) {
                DialogUtils.showAlert(LogInActivity.this, "Can not connect with server!");
            }
            else if (!loginSucceeded) {
                DialogUtils.showAlert(LogInActivity.this, "Incorrect password or user name!");
            }
            else {
                // Only manual logins store the Register flag and login name; trial logins leave
                // both untouched, so the trial button stays visible.
                if(loginClicked){
                    SharedPreferences.Editor et = prefs.edit();
                    et.putBoolean("Register", true);
                    et.putString("login", userName);
                    et.commit();
                }
                openHome();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no dialog or
        // navigation follows once the activity is gone.
        if (loginTask != null) loginTask.cancel(true);
        // unregisterReceiver throws when onCreate skipped registration for lack of a connection;
        // the catch lets destruction finish.
        try {
            unregisterReceiver(messageReceiver);
            GCMRegistrar.onDestroy(this);
        } catch (Exception e) {
            Log.e("UnRegister Receiver Error", "> " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Looks up the device location off the UI thread, first preparing a Looper for the worker
     * thread if it has none, because LocationHelper is constructed there.
     */
    class LocationTask extends AsyncTask<Void, Void, Void> {
        boolean locationReady = false;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                locator = new LocationHelper(LogInActivity.this);
                if (locator.canGetLocation()) {
                    locationReady = true;
                    latitude = locator.getLatitude();
                    longitude = locator.getLongitude();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The settings prompt appears only when the helper was created but reported no
            // location; if construction threw, locator is null and nothing is shown.
            if (!locationReady && locator != null) {
                locator.showSettingsAlert();
            }
            super.onPostExecute(result);
        }
    }
}
