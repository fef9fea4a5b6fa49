/*
 * Logs a user in by posting the typed e-mail and password, then branches on the server's reply. On
 * any success loginUser stores the team name. If MobileVerify is not "true", it calls sendOTPAPI,
 * which requests an OTP for the returned mobile and hands the whole login response to
 * registerOTPDialog. Otherwise it saves the session through PrefManager and the extra keys in the
 * "mypref" preferences, then opens HomeScreen. Both requests share one progress dialog, and the
 * remember-me flag written here is what onCreate reads to prefill the e-mail.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Dialogs.ForgetPasswordDialog;
import a11.myteam.com.myteam11v1.Dialogs.registerOTPDialog;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * E-mail and password login. A verified mobile goes straight to HomeScreen; otherwise an OTP is sent
 * to the account's mobile and registerOTPDialog finishes the login.
 */
public class LoginScreen extends AppCompatActivity {

    /**
     * Static so the anonymous request's getParams can read them; onClick assigns both just before
     * loginUser queues the request.
     */
    public static String emailValue, passwordValue;
    /**
     * Preferences file name; ReferalScreen reads "refferal_code" from the same file by its literal
     * name.
     */
    public static final String mypreference = "mypref";

    private EditText email, password;
    private CheckBox rememberMe;
    private Button login;
    private TextView forgotPassword;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("LOGIN");

        // Created once and reused by loginUser and sendOTPAPI, each of which sets its message and
        // shows it again.
        progressDialog = new ProgressDialog(LoginScreen.this);
        email = (EditText) findViewById(R.id.et_login_email);
        password = (EditText) findViewById(R.id.et_login_password);
        rememberMe = (CheckBox) findViewById(R.id.checkbox_remember_me);
        login = (Button) findViewById(R.id.btn_login_scr_login);
        forgotPassword = (TextView) findViewById(R.id.tv_login_forgot_password);

        // Only the e-mail is restored, and only when the last verified login left LoginReminder
        // set to true.
        SharedPreferences settings = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        if (settings.getBoolean(URLHandler.LoginReminder, false)) {
            email.setText(settings.getString(URLHandler.LoginEmailId, ""));
            rememberMe.setChecked(true);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are taken as typed, with no empty check; an empty field is sent as an
                // empty parameter.
                emailValue = email.getText().toString();
                passwordValue = password.getText().toString();
                loginUser();
            }
        });

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordDialog forgetPasswordDialog = new ForgetPasswordDialog(LoginScreen.this);
                forgetPasswordDialog.show();
                // Widens the shown dialog to the full screen width, while its height follows its
                // content.
                forgetPasswordDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        });
    }

    private void loginUser() {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.loginUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LoginScreen ", "onResponse received");
                // Dismissed before parsing so that a missing key, which only reaches the catch,
                // cannot leave the non-cancelable dialog showing.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    String msg = jsonObject.getString("Message");
                    // On failure the server's Message is shown and nothing is stored.
                    if (!status) {
                        Toast.makeText(LoginScreen.this, msg, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // the team name that the league screens read through PrefManager.getTeamName()
                    getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit()
                            .putString("TeamName", jsonObject.getString("TeamName")).apply();
                    // Compared as text, so only "true" counts as verified; a JSON boolean true
                    // also matches, because getString turns it into "true".
                    if (!jsonObject.getString("MobileVerify").equals("true")) {
                        // The raw login response travels with the mobile number into sendOTPAPI
                        // and from there to registerOTPDialog.
                        sendOTPAPI(jsonObject.getString("Mobile"), response);
                    } else {
                        String userId = jsonObject.getString("UserId");
                        String token = jsonObject.getString("Token");

                        PrefManager prefManager = new PrefManager(LoginScreen.this);
                        // The session values are stored only on this verified branch, before the
                        // extra keys below.
                        prefManager.setIsLoggedIn(true);
                        prefManager.setUserId(userId);
                        prefManager.setUserToken(token);

                        SharedPreferences.Editor editor = getSharedPreferences(mypreference, Context.MODE_PRIVATE).edit();
                        editor.putString("refferal_code", jsonObject.getString("ReferCode"));
                        editor.putString("loginWith", "0");
                        editor.putString("login_with", "Normal");
                        // Verify is read with getBoolean, so unlike MobileVerify it must be a JSON
                        // boolean or a "true"/"false" string; anything else throws into the catch
                        // and skips the navigation below.
                        editor.putBoolean("Verify", jsonObject.getBoolean("Verify"));
                        // Checked: the e-mail and the reminder flag are saved for the next
                        // onCreate. Unchecked: the saved e-mail and any LoginPsw entry are removed
                        // and the flag is set to false.
                        if (rememberMe.isChecked()) {
                            editor.putString(URLHandler.LoginEmailId, emailValue);
                            editor.putBoolean(URLHandler.LoginReminder, true);
                        } else {
                            editor.remove(URLHandler.LoginEmailId).remove(URLHandler.LoginPsw);
                            editor.putBoolean(URLHandler.LoginReminder, false);
                        }
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so HomeScreen sees the values when it starts.
                        editor.apply();

                        Toast.makeText(LoginScreen.this, msg, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginScreen.this, HomeScreen.class));
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so Back from HomeScreen does not return to the login form.
                        finishAffinity();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("Email", emailValue);
                params.put("Password", passwordValue);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(LoginScreen.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Requests an OTP for the account's mobile. On success it opens registerOTPDialog with that
     * number, the value 2, the original login response and the remember-me state; otherwise it
     * shows the server's ErrorMessage.
     */
    private void sendOTPAPI(final String mobileNumber, final String loginResponse) {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.registerSendOtpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, as in loginUser, so a parse failure cannot leave the
                        // dialog up.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("Success")) {
                                registerOTPDialog otpDialog = new registerOTPDialog(LoginScreen.this, mobileNumber,
                                        2, loginResponse, rememberMe.isChecked());
                                otpDialog.show();
                                otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            } else {
                                Toast.makeText(LoginScreen.this, jsonObject.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(LoginScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Only the mobile number from the login response is sent; nothing from PrefManager
                // is used on this branch.
                params.put("Mobile", mobileNumber);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(LoginScreen.this);
        requestQueue.add(stringRequest);
    }
}
