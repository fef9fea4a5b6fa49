/*
 * Shows the signed-in user's profile in an editable form, lets them change it and send it back to
 * the server. onCreate reads the user id, token and login method from the "mypref" preferences,
 * binds the views and starts a POST that fills the form when the reply arrives. The update button
 * runs updateProfile, which checks the fields in a fixed order and posts them only when all pass,
 * then stores the new team name and closes the screen. Tapping the date-of-birth field opens one
 * of two date pickers, chosen by the stored login method, and each writes the date back as
 * month-day-year text.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Dialogs.ChangePasswordDialog;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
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

//Activity To Display My Profile Details

public class MyProfileScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Name of the preferences file that holds the session values read here and the TeamName
     * written after a load or an update.
     */
    public static final String mypreference = "mypref";
    Calendar calDate,cal,calDate1;
    private ProgressDialog progressDialog;
    private ImageView changePasswordBtn;
    private EditText DOBText;
    private EditText nameText;
    private EditText emailText;
    private EditText addressText;
    private EditText cityText;
    private EditText stateText;
    private EditText teamNameText;
    private EditText phoneNumberText;
    private Button updateBtn;
    private RadioGroup genderGroup;
    private RadioButton femaleBtn, maleBtn;
    /**
     * Holds "M" or "F" once a radio button is checked, but right after a load it holds the
     * server's raw Gender text, which can be the string "null".
     */
    private String selectedGender;

    /**
     * day, month and year hold today's date, and so do day1, month1 and year1, because both sets
     * are read from the same cal instance in onCreate.
     */
    private int day, month, year,day1, month1, year1;

    private Toolbar toolbar;
    String Name;
    String TeamName;
    String DateOfBirth;

    String PhoneNumber;
    String Email;
    String Address;
    String City;
    String State;
    /**
     * user_id and token are sent with every request this screen makes, and they are null if the
     * preferences lack them.
     */
    String user_id;
    String token;
    /**
     * Read from the "loginWith" key, and onClick compares it to "0" to choose between the two date
     * pickers.
     */
    String loginwithmethod;
    SharedPreferences sharedPreferences;
    String teamName;
    String name;
    String dob;
    String phone;
    String email;
    String address,state,city;
    Date date1, date2;
    SharedPreferences.Editor editor;
    /**
     * Set only by the first-digit check in updateProfile and read further down in the same call.
     */
    private boolean isValidPhoneNumber = false;
    private String nameValue;
    private String GenderValue;
    private String teamNameValue;
    private String DOBValue;
    private String phoneNumberValue;
    private String emailValue;
    private String addressValue;
    private String cityValue;
    private String stateValue;

    /**
     * The preference reads must come before setListeners and getProfileDetails, because the click
     * handler and both request bodies use these values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile_screen);

        // Installs the app's handler for uncaught exceptions on every thread in the process, not
        // just for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // getString returns null when a key is missing, so any of these three values can be null.
        sharedPreferences = getSharedPreferences(mypreference,MODE_PRIVATE);
        user_id = sharedPreferences.getString("UserId",null);
        token = sharedPreferences.getString("Token",null);
        loginwithmethod = sharedPreferences.getString("loginWith", null);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");

        //Title for the screen
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("MY PROFILE");

        //To display the back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // day1, month1 and year1 are also read from cal, so DateDialog1 opens on today's date.
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        calDate = Calendar.getInstance();
        calDate.add(Calendar.MONTH, 1);
        calDate1 = Calendar.getInstance();
        day1 = cal.get(Calendar.DATE);
        month1 = cal.get(Calendar.MONTH);
        year1 = cal.get(Calendar.YEAR);
        progressDialog = new ProgressDialog(this);
        setLayoutViews();
        setListeners();

        SharedPreferences prefs = getSharedPreferences(mypreference, MODE_PRIVATE);
        // This reads the "login_with" key, which is a different key from the "loginWith" value
        // held in loginwithmethod.
        String login_with = prefs.getString("login_with", null);

        try {

            // If the key is missing, login_with is null and equalsIgnoreCase throws a
            // NullPointerException. The catch below absorbs it, and the button keeps the
            // visibility set in the layout.
            if (login_with.equalsIgnoreCase("FB")) {
                changePasswordBtn.setVisibility(View.INVISIBLE);
            } else if (login_with.equalsIgnoreCase("Google")) {
                changePasswordBtn.setVisibility(View.INVISIBLE);
            } else {
                changePasswordBtn.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // get the profile details
        getProfileDetails();

        // Volley delivers the profile response on the main thread after onCreate returns, so this
        // listener is already attached when the load checks a radio button. That check sets
        // selectedGender to "M" or "F" again.
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected

                if (checkedId == R.id.male_radio_btn) {
                    selectedGender = "M";
                } else {
                    selectedGender = "F";
                }

            }
        });
    }

    //Method To Update The Profile Details
    private void updateProfile(){

        // The values are stored in fields, not locals, because getParams reads them later when
        // Volley builds the request body.
        name = nameText.getText().toString();
        teamName = teamNameText.getText().toString();
        dob = DOBText.getText().toString();
        phone = phoneNumberText.getText().toString();
        // Only the first digit is checked here. For example, "9876543210" starts with '9' and is
        // valid, while "1234567890" is rejected with the valid-number message in the chain below.
        if (phone.length() == 0) {
            Toast.makeText(MyProfileScreen.this, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (phone.charAt(0) == '7' || phone.charAt(0) == '8' || phone.charAt(0) == '9') {
            isValidPhoneNumber = true;
        } else {
            isValidPhoneNumber = false;
        }
        email = emailText.getText().toString();
        address = addressText.getText().toString();
        city = cityText.getText().toString();
        state = stateText.getText().toString();
        // Only the first failing check shows a message, in this order: name, team name, DOB,
        // gender, phone, address, city, state. Email is never checked. For example, "98765" passes
        // the first-digit test but stops at the 10-digit check.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(MyProfileScreen.this, "Please enter name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(teamName)) {
            Toast.makeText(MyProfileScreen.this, "Please enter team name", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(dob)) {
            Toast.makeText(MyProfileScreen.this, "Please enter DOB", Toast.LENGTH_SHORT).show();
        }else if (selectedGender == null || selectedGender.equals("") || selectedGender.equals("null")) {
            Toast.makeText(MyProfileScreen.this, "Please Select Gender", Toast.LENGTH_SHORT).show();
        }
        else if (phone.length() == 0) {
            Toast.makeText(MyProfileScreen.this, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (!isValidPhoneNumber) {
            Toast.makeText(MyProfileScreen.this, "Please enter Valid Mobile Number", Toast.LENGTH_SHORT).show();
        } else if (phone.length() < 10) {
            Toast.makeText(MyProfileScreen.this, "Please enter atleast 10 Digits", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(MyProfileScreen.this, "Please enter Address  ", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(city)) {
            Toast.makeText(MyProfileScreen.this, "Please enter City  ", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(state)) {
            Toast.makeText(MyProfileScreen.this, "Please enter State  ", Toast.LENGTH_SHORT).show();
        }
        else {
            //Loading message
            progressDialog.setMessage("Updating Details...");
            // The dialog cannot be cancelled, so the form stays blocked until Volley calls one of
            // the two listeners below, each of which dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            //URl to update profile
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.updateprofileUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply must be a JSON object with a boolean "Success" and a
                            // string "ErrorMessage". If either is missing, getBoolean or getString
                            // throws, the catch only prints the trace, and the screen stays open.
                            Log.e("MyProfile Screen ", "onResponse: " + response );
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                boolean status = jsonObject.getBoolean("Success");
                                String erroMessage = jsonObject.getString("ErrorMessage");
                                if (status) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Updated Successfully!", Toast.LENGTH_SHORT).show();
                                    // the new team name, as the league screens read it
                                    getSharedPreferences(mypreference, MODE_PRIVATE).edit().putString("TeamName", teamName).apply();
                                    // Closing the screen only on success keeps the user's edits in
                                    // place, so they can correct them after a server error
                                    // message.
                                    finish();
                                } else {
                                    Toast.makeText(getApplicationContext(), erroMessage, Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception ex){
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
                // Volley calls this when it sends the POST and encodes the map as form fields. A
                // null value, such as a missing token, is passed to the map as it is.
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Name", name);
                    params.put("TeamName", teamName);
                    params.put("userId", user_id);
                    params.put("Token", token);

                    // DateOfBirth and PhoneNumber stay null when the profile load failed, so the
                    // fields are compared with them. Either branch sends text equal to the field.
                    if (dob.equals(DateOfBirth)) {
                        params.put("DateOfBirth", DateOfBirth);
                    } else {
                        params.put("DateOfBirth", dob);
                    }
                    params.put("Gender", selectedGender);
                    if (phone.equals(PhoneNumber)) {
                        params.put("PhoneNumber", PhoneNumber);
                    } else {
                        params.put("PhoneNumber", phone);

                    }
                    params.put("Email", email);
                    params.put("Address", address);
                    params.put("City", city);
                    params.put("State", state);

                    return params;
                }

            };
            // This request keeps Volley's default retry policy, unlike the profile load, which
            // sets a 30-second timeout.
            RequestQueue requestQueue = VolleyQueue.get(this);
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Called once from onCreate. It blocks the screen with the progress dialog until the server
     * answers or Volley reports an error.
     */
    private void getProfileDetails(){
        //Loading message
        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.myProfileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("MyProfile Screen ", "onResponse: " + response );
                        // The dialog is dismissed before parsing, so it also closes when the reply
                        // is malformed and the catch below runs.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            // The profile object is read before Success is checked. If "profile"
                            // is missing, getJSONObject throws, the catch runs, and the failure
                            // message below is not shown.
                            JSONObject profileObject = jsonObject.getJSONObject("profile");
                            if (status) {
                                // These fields keep the server's exact text, and updateProfile
                                // compares against them, while DateDialog splits DateOfBirth to
                                // choose the picker's starting day.
                                Name = profileObject.getString("Name");
                                TeamName = profileObject.getString("TeamName");
                                DateOfBirth = profileObject.getString("DateOfBirth");
                                selectedGender = profileObject.getString("Gender");
                                PhoneNumber = profileObject.getString("PhoneNumber");
                                Email = profileObject.getString("Email");
                                Address = profileObject.getString("Address");
                                City = profileObject.getString("City");
                                State = profileObject.getString("State");
                                // TeamName is stored right away, so the preferences match the
                                // server even if the user leaves without updating.
                                SharedPreferences.Editor editor = getSharedPreferences(mypreference, MODE_PRIVATE).edit();
                                editor.putString("TeamName", TeamName);
                                editor.apply();
                                // A JSON null read through getString comes back as the text
                                // "null", so that text means the value is unset. Any value other
                                // than "M" checks the female button.
                                if (!selectedGender.equalsIgnoreCase("null")) {
                                    if (selectedGender.equalsIgnoreCase("M")) {
                                        maleBtn.setChecked(true);
                                    } else {
                                        femaleBtn.setChecked(true);
                                    }
                                }
                                //If the profile Details are empty it shows the blank text
                                if (Name.equalsIgnoreCase("null")){
                                    // Each field shows an empty box instead of the word "null"
                                    // when the server has no value for it.
                                    nameText.setText( "");
                                }else {
                                    nameText.setText( Name);
                                }
                                if (!TeamName.equalsIgnoreCase("null")) {
                                    teamNameText.setText(TeamName);
                                }else {
                                    teamNameText.setText( "");
                                }
                                // The string "null" is checked case-insensitively before it is
                                // shown, like the fields around it.
                                if (!DateOfBirth.equalsIgnoreCase("null") & DateOfBirth != null) {
                                    DOBText.setText(DateOfBirth);
                                }else {
                                    DOBText.setText( "");
                                }
                                if (!PhoneNumber.equalsIgnoreCase("null")) {
                                    phoneNumberText.setText(PhoneNumber);
                                }else {
                                    phoneNumberText.setText( "");
                                }
                                if (!Email.equalsIgnoreCase("null")) {
                                    emailText.setText(Email);
                                }else {
                                    emailText.setText( "");
                                }
                                if (!Address.equalsIgnoreCase("null")) {
                                    addressText.setText(Address);
                                }else {
                                    addressText.setText( "");
                                }
                                if (!City.equalsIgnoreCase("null")) {
                                    cityText.setText(City);
                                }else {
                                    cityText.setText( "");
                                }
                                if (!State.equalsIgnoreCase("null")) {
                                    stateText.setText(State);
                                }else {
                                    stateText.setText( "");
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), "Unable to fetch profile details... Try again!", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception ex){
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
            // Only the token and user id are sent. The server finds the profile from these two
            // values.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("Token",token);
                params.put("userId",user_id);
                return params;
            }


        };
        RequestQueue requestQueue = VolleyQueue.get(this);
        // The timeout is 30 seconds per attempt, with Volley's default retry count and backoff
        // multiplier, so a slow server can take longer than that before onErrorResponse runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int)TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Handles the toolbar's up arrow, which onCreate turns on with setDisplayHomeAsUpEnabled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())   {
            // The up arrow acts like the system back button, so the screen closes without saving.
            case android.R.id.home :    onBackPressed();
                return true;
                default:    return super.onOptionsItemSelected(item);
        }
    }

    //Method To Initialising Layout Views
    private void setLayoutViews(){
        // The change-password icon is looked up inside the toolbar, while the other views are
        // looked up in the activity layout. This must run before setListeners, or the listener
        // calls would hit null fields.
        changePasswordBtn = (ImageView) toolbar.findViewById(R.id.change_password_btn);
        nameText = (EditText) findViewById(R.id.profile_name);
        teamNameText = (EditText) findViewById(R.id.profile_team_name);
        DOBText = (EditText) findViewById(R.id.profile_dob);
        phoneNumberText = (EditText) findViewById(R.id.profile_phone);
        emailText = (EditText) findViewById(R.id.profile_email);
        addressText = (EditText) findViewById(R.id.profile_address);
        cityText = (EditText) findViewById(R.id.profile_city);
        stateText = (EditText) findViewById(R.id.profile_state);
        genderGroup = (RadioGroup) findViewById(R.id.profile_gender_group);
        maleBtn = (RadioButton) findViewById(R.id.male_radio_btn);
        femaleBtn = (RadioButton) findViewById(R.id.female_radio_btn);
        updateBtn = (Button) findViewById(R.id.update_profile_btn);
    }

    //Method To Set Listeners
    private void setListeners(){
        // The activity handles all three clicks itself in onClick, which switches on the view id.
        changePasswordBtn.setOnClickListener(this);
        updateBtn.setOnClickListener(this);
        DOBText.setOnClickListener(this);
       }

    //Handling Click Events
    @Override
    public void onClick(View v) {
       // Unknown ids fall through without any action.
       switch(v.getId()){
           case R.id.change_password_btn : ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(this);
               changePasswordDialog.show();
               // The window layout is set after show(), which makes the dialog as wide as the
               // screen and as tall as its content.
               changePasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
               break;

           case R.id.update_profile_btn : updateProfile();
               break;

           case R.id.profile_dob:
               // If loginwithmethod is "0", the picker opens on the loaded date of birth. Any
               // other value opens it on today's date. A null loginwithmethod throws here, and
               // nothing catches it.
               if(loginwithmethod.equals("0")){
                   DateDialog();
               }else {
                   DateDialog1();

               }
               break;
       }
    }

    //Show Datepicker dialog starting at today's date, when the login method is not "0"
    public void DateDialog1(){
        // The picker's month is zero-based, so one is added before the date is parsed as
        // day/month/year.
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year1, int monthOfYear1,
                                  int dayOfMonth1) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                date2=null;

                try {
                    // The parse only round-trips the picked values into a Date, which is then
                    // formatted with a zero-padded month.
                    date2 = sdf.parse(dayOfMonth1+"/"+(monthOfYear1+1)+"/"+year1);
                    String newDate1 = String.valueOf(year1);

                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(date2);
                    // For example, picking 5 March 1990 gives monthOfYear1 = 2, the text "03", and
                    // the field "03-5-1990". The day is not padded.
                    String monthName1 = new SimpleDateFormat("MM").format(cal1.getTime());
                    DOBText.setText(monthName1 + "-" + dayOfMonth1 + "-" + newDate1);
                    // calDate1 keeps the picked date, but this screen never reads it back.
                    calDate1.setTime(date2);

                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }



        }   ;

        // Offset from now used as the latest selectable date of birth
        long years = 568111068000L;

        // The picker opens on today's date. The max date is set below that, so the picker moves to
        // the latest date it allows.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,mDateSetListener,year1,month1,day1);
        // Dates later than the current time minus the offset cannot be picked, and the same limit
        // is used in DateDialog.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - years);
        datePickerDialog.show();

    }

    //Show Datepicker dialog
    public void DateDialog(){
        // Single-element arrays hold the parts of DateOfBirth. They are read again further down in
        // the same method.
        final String currentYear[] = new String[1];
        final String      currentMnth[] = new String[1];
        final String      currentDay[] = new String[1];

        // The stored DateOfBirth from the last load is used, not the text now in the field, so a
        // date picked earlier in this session does not change where the picker opens.
        if(DateOfBirth != null && !DateOfBirth.equalsIgnoreCase("null")) {

            // DateOfBirth must have three dash-separated parts in the order month, day, year, as it
            // is written. For example, "03-5-1990" opens on 5 March 1990. Fewer parts throw
            // ArrayIndexOutOfBoundsException, and non-digits make parseInt throw.
            String currentDates[] = DateOfBirth.split("-");
            currentYear[0] = (currentDates[2]);
            currentMnth[0] = (currentDates[0]);
            currentDay[0] = (currentDates[1]);
        }
        // This listener writes the same month-day-year format that the split above reads, so a
        // date saved from here can be parsed again on the next load.
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                Log.e("===============DATE==", "" + DateOfBirth);
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                date1=null;
                try {
                    // One is added to monthOfYear because the picker counts months from zero,
                    // while the pattern counts from one.
                    date1 = sdf.parse(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                    String newDate = String.valueOf(year);
                    // %02d pads the month to two digits. For example, monthOfYear 2 becomes "03"
                    // and the field shows "03-5-1990".
                    String monthName = String.format("%02d", monthOfYear+1);
                    DOBText.setText(monthName + "-" + dayOfMonth + "-" + newDate);
                    calDate.setTime(date1);

                } catch (ParseException e) {
                    e.printStackTrace();
                }



            }



        }   ;

        // Offset from now used as the latest selectable date of birth
        long years = 568111068000L;

        // These values are today's date and are used only when no date of birth was loaded.
        DatePickerDialog datePickerDialog;
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        // This repeats the condition used for the split, so the array values are only read when
        // they were filled.
        if(DateOfBirth != null && !DateOfBirth.equalsIgnoreCase("null")) {
            // One is subtracted from the month because DatePickerDialog expects a zero-based
            // month. For example, "03-5-1990" opens with year 1990, month 2 and day 5.
            datePickerDialog = new DatePickerDialog(this,mDateSetListener, Integer.parseInt(currentYear[0]), Integer.parseInt(currentMnth[0])-1, Integer.parseInt(currentDay[0]));
        }
        else {
            datePickerDialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
        }
        // If the starting date is later than this limit, the picker moves to the limit when it is
        // shown.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - years);
        datePickerDialog.show();
    }


   }
