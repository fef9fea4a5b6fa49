/*
 * Registers a new account from a single form: the user picks a birth date in a picker capped about
 * eighteen years back, asks for an OTP for a ten-digit mobile number, then presses register. The
 * register button runs a fixed chain of checks and, only when every check passes, POSTs the form
 * fields to the register endpoint and opens the login screen on success. Every network call goes
 * through the shared Volley queue and shows the one ProgressDialog field until its response or
 * error arrives. The static isOTPMobileVerified flag gates submission and is cleared in onDestroy.
 * loginUser signs in with the captured email and password, and callVerifyScreenThroughRefer
 * fetches verification flags and then chains into getprofile, which opens VerifyActivity.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Dialogs.registerOTPDialog;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class RegisterScreen extends AppCompatActivity {

    /**
     * Created only in loginUser's success branch, so it stays null until a login succeeds.
     */
    private PrefManager prefManager;
    /**
     * cal supplies today's date as the picker's first selection; calDate is overwritten with the
     * chosen date each time onDateSet runs.
     */
    Calendar cal,calDate;
    CheckBox checkBox_register_screen;
    public LinearLayout linearLayoutRegisterScreen;
    /**
     * Recomputed from the first digit on each register click; when the phone field is empty it
     * keeps its last value, but an empty phone is rejected before this flag is consulted.
     */
    private boolean isValidPhoneNumber = false;
    /**
     * Today's day, month (zero-based, as Calendar gives it) and year, captured once in onCreate
     * and used as the picker's starting selection.
     */
    private int year, month, day;
    public TextView signin, TandC;
    TextView dob;
    public Button facebook, googglePlus;
    private Toolbar toolbar;
    /**
     * Static, so after a second instance is created these fields point at that instance's views,
     * not the first one's.
     */
    public static EditText username, email, phone,referralcode;
    public static EditText password,confirmPassword;

    Date date1;
    ProgressDialog progressDialog;
    public static Button register,sendOtpBtn;
    /**
     * Name of the private SharedPreferences file that the login, account-information and profile
     * callbacks write into.
     */
    public static final String mypreference = "mypref";
    private String referralcodeValue, usernameValue,passwordValue, confirmPassValue,emailValue, dobValue, phoneValue;
    /**
     * Static, so it is shared by every instance; the register click refuses to submit while it is
     * false, and nothing in this class sets it to true.
     */
    public static boolean isOTPMobileVerified = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on destroy so a later registration screen starts unverified and needs the OTP
        // step again.
        isOTPMobileVerified=false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_screen);

        // Replaces the process-wide default handler, so uncaught exceptions on any thread, not
        // only this screen's, go to ExceptionHandler after this point.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
         calDate = Calendar.getInstance();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the custom toolbar_title TextView below carries the
        // visible REGISTER heading.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText("REGISTER");

        // One dialog is reused by every request; each call resets its message and shows it, and
        // every response and error path dismisses it.
        progressDialog = new ProgressDialog(RegisterScreen.this);

        referralcode = findViewById(R.id.et_reg_scr_referralcode);
        username = findViewById(R.id.et_reg_scr_username);
        email = findViewById(R.id.et_reg_scr_email);
        password = findViewById(R.id.et_reg_scr_password);
        confirmPassword = findViewById(R.id.et_reg_scr_confirmpassword);
        phone = findViewById(R.id.et_reg_scr_phoneNo);
        dob = findViewById(R.id.et_reg_scr_DOB);
        TandC = findViewById(R.id.tv_reg_scr_TandC);
        signin = findViewById(R.id.tv_reg_scr_signin);
        register = findViewById(R.id.btn_reg_scr_Register);
        sendOtpBtn = findViewById(R.id.register_send_otp);
        linearLayoutRegisterScreen = findViewById(R.id.linearlayoutRegScr);
        checkBox_register_screen = findViewById(R.id.checkBox_register_screen);


        // Tapping the date field opens the picker; the field's text is filled only by onDateSet.
        dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateDialog();
            }
        });

        Typeface typeFace_Medium = Typeface.createFromAsset(getAssets(), "Roboto-Medium.ttf");
        Typeface typeFace_Regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        Typeface typeFace_Light = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        // The regular weight is applied to the six input fields.
        username.setTypeface(typeFace_Regular);
        email.setTypeface(typeFace_Regular);
        dob.setTypeface(typeFace_Regular);
        phone.setTypeface(typeFace_Regular);
        password.setTypeface(typeFace_Regular);
        confirmPassword.setTypeface(typeFace_Regular);

        linearLayoutRegisterScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so normal touch handling continues
                // after the keyboard is hidden.
                new Constant(getApplicationContext()).hideKeyboard(v);
                return false;
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen on top; this screen stays in the back stack.
                Intent intent = new Intent(RegisterScreen.this, LoginScreen.class);
                startActivity(intent);
            }
        });

        TandC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterScreen.this, TermsConditionsScreen.class);
                startActivity(intent);
            }
        });

        sendOtpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobileNumber = phone.getText().toString();
                // Requires exactly ten characters here; the leading digit is checked only later,
                // at register time.
                if(mobileNumber.length()==10){
                    sendOTPAPI(mobileNumber);

                }else{
                    Toast.makeText(RegisterScreen.this, "Enter correct mobile number",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshots every field into instance fields; getParams and loginUser read these
                // later, so they send whatever was typed at the last register click.
                usernameValue = username.getText().toString();
                passwordValue = password.getText().toString();
                confirmPassValue = confirmPassword.getText().toString();
                emailValue = email.getText().toString();
                dobValue = dob.getText().toString();
                phoneValue = phone.getText().toString();



                // Mobile numbers must start with 9, 7 or 8
                if (phoneValue.length() > 0) {
                    // For example "9876543210" sets the flag true, while "6123456789" sets it
                    // false and later fails with the valid-mobile-number toast.
                    if (phoneValue.charAt(0) == '9' || phoneValue.charAt(0) == '7' || phoneValue.charAt(0) == '8') {
                        isValidPhoneNumber = true;
                    } else {
                        isValidPhoneNumber = false;
                    }
                }

                referralcodeValue = referralcode.getText().toString();


                // The first failing check wins, so each click shows at most one toast; the order
                // is name, email, birth date, phone present, OTP verified, prefix, length,
                // passwords, terms box, referral.
                if (TextUtils.isEmpty(usernameValue)) {

                    Toast.makeText(RegisterScreen.this, "Please enter user name", Toast.LENGTH_SHORT).show();

                } else if (usernameValue.length() < 3) {

                    Toast.makeText(RegisterScreen.this, "User name character must be 3 digits", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(emailValue)) {
                    Toast.makeText(RegisterScreen.this, "Please enter your email address", Toast.LENGTH_SHORT).show();
                } else if (!isValidEmail(emailValue)) {
                    Toast.makeText(RegisterScreen.this, "Invalid email address.", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(dobValue)) {
                    Toast.makeText(RegisterScreen.this, "Please enter your dob", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phoneValue)) {
                    Toast.makeText(RegisterScreen.this, "Mobile number cannot be blank", Toast.LENGTH_SHORT).show();
                }else if(isOTPMobileVerified == false){
                    Toast.makeText(RegisterScreen.this, "Verify mobile number first", Toast.LENGTH_SHORT).show();
                }
                else if (!isValidPhoneNumber) {
                    Toast.makeText(RegisterScreen.this, "Please enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (phoneValue.length() < 10) {
                    Toast.makeText(RegisterScreen.this, "Please enter a 10-digit Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordValue)) {
                    Toast.makeText(RegisterScreen.this, "Please enter your password", Toast.LENGTH_SHORT).show();
                } else if (passwordValue.length() < 6 || passwordValue.length() > 30) {
                    Toast.makeText(RegisterScreen.this, "your password must be between 6 and 30 characters", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(confirmPassValue)) {
                    Toast.makeText(RegisterScreen.this, "Please enter your confirm password", Toast.LENGTH_SHORT).show();
                } else if (!confirmPassValue.equals(passwordValue)) {
                    Toast.makeText(RegisterScreen.this, "Password don't match", Toast.LENGTH_SHORT).show();
                } else if (!checkBox_register_screen.isChecked()) {
                    Toast.makeText(RegisterScreen.this, "Please select terms & conditions.", Toast.LENGTH_SHORT).show();
                } else if (referralcodeValue.length()>0 && referralcodeValue.length()<8) {
                    Toast.makeText(RegisterScreen.this, "Please enter 8 digit Code", Toast.LENGTH_SHORT).show();
                } else {


                    progressDialog.setMessage("Please Wait...");
                    // Not cancellable, so back presses cannot dismiss the spinner; only the
                    // response or error callback closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.registerUrl,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(final String response) {
                                    Log.e("RegisterScreen  ", "onResponse: " + response);
                                    // Dismissed before parsing, so a body that makes the JSON
                                    // parse throw into the catch still clears the spinner.
                                    progressDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // getBoolean throws when Success is absent or not a
                                        // boolean-like value; the catch then only prints the trace
                                        // and the user sees no toast.
                                        boolean status = jsonObject.getBoolean("Success");
                                        String msg = jsonObject.getString("Message");
                                        if (status != false) {

                                            Toast.makeText(RegisterScreen.this, "Registered successfully. Please check your mail id and verify your email address!", Toast.LENGTH_LONG).show();
                                            // This screen is not finished, so back from login
                                            // returns to the filled-in form.
                                            final Intent intent = new Intent(RegisterScreen.this, LoginScreen.class);
                                            startActivity(intent);
                                        } else {

                                            // On a false Success, the server's Message text is
                                            // shown as it is.
                                            Toast.makeText(getApplicationContext(), msg,
                                                    Toast.LENGTH_SHORT).show();

                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Error: " + error.toString(),
                                            Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();

                            params.put("Email", emailValue);
                            params.put("Password", passwordValue);
                            params.put("DateOfBirth", dobValue);
                            params.put("phonenumber", phoneValue);
                            params.put("Username", usernameValue);
                            // Always "1", since an unchecked terms box stops the click before this
                            // request is built.
                            params.put("IsTerm", "1");
                            // An empty string is sent when no referral code was entered.
                            params.put("Refercode", referralcodeValue);


                            return params;
                        }

                    };

                    // 50000 ms is the first attempt's timeout; the default retry count and backoff
                    // multiplier still apply, so a timed-out request may be sent again with a
                    // longer timeout.
                    int socketTimeout = 50000;
                    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                    stringRequest.setRetryPolicy(policy);
                    // The queue comes from VolleyQueue; adding the request is what starts it,
                    // asynchronously.
                    RequestQueue requestQueue = VolleyQueue.get(RegisterScreen.this);
                    requestQueue.add(stringRequest);
                }
            }
        });

    }

    /**
     * Delegates to EmailValidator; its result alone decides whether the invalid-email toast
     * appears.
     */
    public static final boolean isValidEmail(String target) {
        return EmailValidator.isValid(target);
    }


    /**
     * Shows a date picker that opens on today's date, with the latest selectable day about
     * eighteen years ago, and writes the pick into dob and calDate.
     */
    public void DateDialog() {

        android.app.DatePickerDialog.OnDateSetListener mDateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                String newmon, newDate = null;

                // This parse only fills date1 for calDate; the text shown in dob is built
                // separately below.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                date1 = null;
                try {
                    // Picking 5 March 2000 gives monthOfYear 2, so "5.3.2000" is parsed; the
                    // default lenient parse accepts single-digit day and month.
                    date1 = sdf.parse(dayOfMonth + "." + (monthOfYear + 1) + "." + year);
                    // newDate is assigned only after the parse succeeds.
                    newDate = String.valueOf(year);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // DatePicker months are zero-based, hence the +1; %02d pads to two digits, so
                // March becomes "03".
                newmon = String.format("%02d", (monthOfYear + 1));

                // Produces month-day-year text: the 5 March 2000 example becomes "03-5-2000",
                // since the day is not padded; this string is what register sends as DateOfBirth.
                dob.setText(newmon + "-" + dayOfMonth + "-" + newDate);

                // calDate takes the parsed date, overwriting today's date set in onCreate.
                calDate.setTime(date1);
            }
        };

        // About 18 years in milliseconds: the latest selectable birth date
        long years = 568111068000L;
        // Starts on the year, month and day captured in onCreate, which are today's values.
        android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(RegisterScreen.this, mDateSetListener, year, month, day);

        // The max date is in epoch milliseconds: 568111068000 ms divided by 86400000 is about
        // 6575.4 days, roughly eighteen years of 365.25 days before now.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - years);
        datePickerDialog.show();
    }
    /**
     * Posts the number to the OTP endpoint; on Success it opens registerOTPDialog for that number,
     * otherwise it shows the server's ErrorMessage.
     */
    private void sendOTPAPI(final String mobileNumber ) {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // No retry policy is set here, so Volley's default timeout and retry apply, unlike
        // register's 50-second setting.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.registerSendOtpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("Send OTP register  ", "onResponse received");
                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            // Read before the status check; getString throws when the key is
                            // absent, so the response must carry ErrorMessage for either branch to
                            // run.
                            String msg = jsonObject.getString("ErrorMessage");
                            if (status == true) {
                                // The dialog is built with this screen as its context and the
                                // number that was sent.
                                registerOTPDialog otpDialog = new registerOTPDialog(RegisterScreen.this, mobileNumber, 1, "response",false);
                                otpDialog.show();
                                // Stretches the dialog window to full width while keeping its
                                // height to its content.
                                otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            } else {

                                Toast.makeText(RegisterScreen.this, msg,
                                        Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(RegisterScreen.this, "Error: " + error.toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The only form field sent is Mobile, with the ten-character number checked by the
                // button handler.
                params.put("Mobile", mobileNumber);
                return params;
            }

        };

        RequestQueue requestQueue = VolleyQueue.get(RegisterScreen.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Signs in with the email and password captured at the last register click; on success it
     * stores the user id and token in PrefManager and mypref, then opens HomeScreen and closes the
     * task.
     */
    private void loginUser() {

        progressDialog.setMessage("Logging In...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.loginUrl, new Response.Listener<String>() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onResponse(String response) {
                Log.e("LoginScreen ", "onResponse received");

                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    boolean status = jsonObject.getBoolean("Success");
                    // UserId, Token, Message and ReferCode are all read before status is checked,
                    // so a reply lacking any of them throws into the catch and neither branch's
                    // toast appears.
                    String userId = jsonObject.getString("UserId");
                    String token = jsonObject.getString("Token");
                    String msg = jsonObject.getString("Message");
                    String reffer_code = jsonObject.getString("ReferCode");
                    if (status == true) {

                        // PrefManager gets the logged-in flag, user id and token; the same id and
                        // token are also written to mypref below.
                        prefManager = new PrefManager(RegisterScreen.this);
                        prefManager.setIsLoggedIn(true);
                        prefManager.setUserId(userId);
                        prefManager.setUserToken(token);

                        // mypref also records the email, the referral code and two login-type
                        // markers, "0" and "Normal".
                        SharedPreferences settings = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("Token", token);
                        editor.putString("UserId", userId);
                        editor.putString("emailId", emailValue);
                        editor.putString("loginWith", "0");
                        editor.putString("login_with", "Normal");
                        editor.putString("refferal_code", reffer_code);
                        editor.apply();

                        Toast.makeText(RegisterScreen.this, msg, Toast.LENGTH_SHORT).show();

                        // A second apply on the same editor adds register_reffer as false; the
                        // earlier keys were already applied.
                        editor.putBoolean("register_reffer",   false);
                        editor.apply();
                        Intent intent = new Intent(RegisterScreen.this, HomeScreen.class);
                        startActivity(intent);
                        // finishAffinity finishes this activity and those below it in the task, so
                        // back from the home screen does not return here.
                        finishAffinity();


                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String > params = new HashMap<String, String >();
                params.put("Email", emailValue);
                params.put("Password", passwordValue);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(RegisterScreen.this);
        requestQueue.add(stringRequest);

    }
    /**
     * Posts user_id and token to the account-information endpoint; on Success it stores four
     * verification flags in mypref and chains into getprofile with the same credentials.
     */
    private void callVerifyScreenThroughRefer(final String user_id, final String token) {
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APIWithDraw/AccountInformation", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("ACCOUNT_INFO Screen ", "onResponse: " + response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Read as a string: getString turns a JSON boolean true into "true", so both
                    // boolean and string forms match the check below.
                    String status = jsonObject.getString("Success");
                    String ErrorMessage = jsonObject.getString("ErrorMessage");

                    if (status.equals("true")) {
                        progressDialog.dismiss();
                        String EmailVerify = jsonObject.getString("EmailVerify");
                        String PanCardVerify = jsonObject.getString("PanCardVerify");
                        String MobileVerify = jsonObject.getString("MobileVerify");
                        String SubmitPancard = jsonObject.getString("SubmitPancard");

                        SharedPreferences settings = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("PanCardVerify", PanCardVerify);
                        editor.putString("MobileVerify", MobileVerify);
                        editor.putString("EmailVerify", EmailVerify);
                        editor.putString("SubmitPancard", SubmitPancard);
                        editor.apply();
                        // getprofile shows the progress dialog again, so a spinner covers the
                        // second request as well.
                        getprofile(user_id, token);

                    } else {

                        Toast.makeText(RegisterScreen.this, ErrorMessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(RegisterScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("UserId", user_id);
                params.put("Token", token);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(RegisterScreen.this);
        requestQueue.add(stringRequest);

    }
    /**
     * Fetches the profile; on Success it opens VerifyActivity with Verifybankstart "0", closes the
     * task and saves the returned phone number and email to mypref.
     */
    private void getprofile(final String userid, final String token) {
        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.myProfileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("MyProfile Screen ", "onResponse: " + response);

                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    // The profile object is read before status is checked, so a reply without
                    // "profile" throws into the catch and no toast is shown.
                    JSONObject profileObject = jsonObject.getJSONObject("profile");
                    if (status) {
                        String PhoneNumber = profileObject.getString("PhoneNumber");
                        String Email = profileObject.getString("Email");
                        Intent withdraw = new Intent(RegisterScreen.this, VerifyActivity.class);
                        withdraw.putExtra("Verifybankstart", "0");
                        startActivity(withdraw);
                        // The preference writes below still run after finishAffinity, since it
                        // only schedules the activities to end and this callback continues.
                        finishAffinity();

                        SharedPreferences settings = getSharedPreferences(mypreference, MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();

                        editor.putString("PhoneNumber", PhoneNumber);
                        editor.putString("Email", Email);
                        editor.apply();

                    } else {
                        Toast.makeText(getApplicationContext(), "Unable to fetch profile details... Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String > params = new HashMap<String, String >();
                params.put("Token", token);
                // The key here is "userId" with a lowercase u, while the account-information
                // request sends "UserId".
                params.put("userId", userid);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(RegisterScreen.this);
        // A 30-second first-attempt timeout, computed through TimeUnit, with Volley's default
        // retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(

                (int) TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
}
