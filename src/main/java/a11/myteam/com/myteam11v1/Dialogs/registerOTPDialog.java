/*
 * Runs the one-time-password check for two flows, chosen by type. With type 1 (registration) a
 * successful check marks the phone as verified on RegisterScreen's static fields and closes the
 * dialog. With any other type, the login reply passed to the constructor supplies the user id and
 * token. A successful check then stores the session in PrefManager and in the "mypref" keys that
 * WithdrawDialog reads, and opens HomeScreen. The server call is a form POST built inside the
 * submit click handler.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.HomeScreen;
import a11.myteam.com.myteam11v1.LoginScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.RegisterScreen;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class registerOTPDialog extends Dialog {

    private EditText edittextotp;
    private String phoneNumber;
    /**
     * The calling activity, used to start HomeScreen and to finish its task on a successful login.
     */
    private Activity mConstext;
    private Button buttonsubmitotp;
    private String login_response;
    private int type;
    private TextView textView2;
    ProgressDialog progressDialog;
    boolean login_status;
    /**
     * Filled from the login reply on each submit. The response callback and getParams read them
     * later, so they must be set before the request is queued.
     */
    String Message, userId, token, reffer_code; boolean Verify;

    public static final String mypreference = "mypref";
    SharedPreferences.Editor editor;
    PrefManager prefManager;

    /**
     * Boxed Boolean from the caller; on a successful login, true also saves the login email and
     * the reminder flag.
     */
    private Boolean isRememberMeChecked;

    public registerOTPDialog(Activity context,String mobile, int type, String login_response, Boolean Remember) {
        super(context);

        this.phoneNumber=mobile;
        this.mConstext = context;
        this.type = type;
        this.login_response = login_response;
        this.isRememberMeChecked = Remember;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.otp_popup);


        textView2 = findViewById(R.id.textView2);
        // Created up front; the success listener dismisses it before parsing the reply.
        progressDialog = new ProgressDialog(getContext());
        buttonsubmitotp = findViewById(R.id.button_submit_otp);
        edittextotp = findViewById(R.id.edittext_otp);

        buttonsubmitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Declared final so that getParams in the anonymous request can capture it.
                final String edit_otp = edittextotp.getText().toString();

                if (TextUtils.isEmpty(edit_otp)){
                    Toast.makeText(getContext(),"Please enter OTP",Toast.LENGTH_SHORT).show();
                }
                else {

                    // Only a first login (type 2) hands in a login reply; sign-up has none.
                    if (type != 1) {
                        try {
                            JSONObject login_jsonObject = new JSONObject(login_response);
                            login_status = login_jsonObject.getBoolean("Success");
                            Verify = login_jsonObject.getBoolean("Verify");
                            userId = login_jsonObject.getString("UserId");
                            token = login_jsonObject.getString("Token");
                            Message = login_jsonObject.getString("Message");
                            reffer_code = login_jsonObject.getString("ReferCode");
                            // org.json's getString throws when a key is missing, which ends
                            // parsing at that key. Because MobileVerify is read last, a reply
                            // without it still leaves the other fields set.
                            String Mobileverify = login_jsonObject.getString("MobileVerify");

                        }
                        catch (Exception e){
                            // A bad login reply is only logged, so userId and token keep their
                            // earlier values (null on the first try) and are sent as they stand.
                            e.printStackTrace();
                        }
                    }

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/VerifyOTP", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("Verify OTP  ", "onResponse: " + response );

                            progressDialog.dismiss();
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String status = jsonObject.getString("Success");
                                String ErrorMessage = jsonObject.getString("ErrorMessage");

                                // "Success" is compared as a string; any other value shows the
                                // server's "ErrorMessage" and keeps the dialog open for another
                                // attempt.
                                if (status.equals("true")){

                                    Toast.makeText(mConstext, "Verified Successfully!", Toast.LENGTH_SHORT).show();
                                    if (type==1){

                                        // Writes static fields of RegisterScreen: after
                                        // verification the send button and the phone field are
                                        // locked so the number cannot change.
                                        RegisterScreen.isOTPMobileVerified = true;
                                        RegisterScreen.sendOtpBtn.setEnabled(false);
                                        RegisterScreen.sendOtpBtn.setText("Verified");
                                        RegisterScreen.phone.setEnabled(false);
                                        dismiss();
                                        // Returning here skips the session setup, which is meant
                                        // only for the login flow.
                                        return;
                                    }
                                    dismiss();
                                    PrefManager prefManager = new PrefManager(mConstext);
                                    prefManager.setIsLoggedIn(true);
                                    prefManager.setUserId(userId);
                                    prefManager.setUserToken(token);

                                    // The same keys are written to "mypref" and to PrefManager, so
                                    // screens that read either source see the new session.
                                    SharedPreferences sharedPreferences = mConstext.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("Token", token);
                                    editor.putString("UserId",userId);
                                    editor.putString("refferal_code",reffer_code);
                                    editor.putString("loginWith","0");
                                    editor.putString("login_with","Normal");
                                    editor.putBoolean("Verify", Verify);
                                    editor.apply();

                                    // The second apply on the same editor saves the email that
                                    // LoginScreen holds in its static field, together with the
                                    // reminder flag.
                                    if (isRememberMeChecked) {
                                        editor.putString(URLHandler.LoginEmailId, LoginScreen.emailValue);
                                        editor.putBoolean(URLHandler.LoginReminder, true);
                                        editor.apply();

                                    }

                                    Intent intent = new Intent(getContext(),HomeScreen.class);
                                    mConstext.startActivity(intent);
                                    // finishAffinity closes the calling activity and the
                                    // activities beneath it in its task, so Back from HomeScreen
                                    // does not return to the login screens.
                                    mConstext.finishAffinity();

                                } else {
                                    Toast.makeText(getContext(), ErrorMessage, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                // A reply that cannot be parsed is only logged, so the dialog
                                // stays open with no message.
                                e.printStackTrace();
                            }

                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures show the Volley error and leave the dialog open for
                            // a retry.
                            Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();

                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();

                            params.put("Mobile", phoneNumber);
                            // Registration (type 1) has no session yet, so it sends only the
                            // mobile number and OTP.
                            if (type != 1) {
                                params.put("UserId", userId);
                                params.put("Token", token);
                            }
                            params.put("OTP", edit_otp);


                            return params;
                        }


                    };

                    RequestQueue requestQueue = VolleyQueue.get(getContext());
                    requestQueue.add(stringRequest);

                }
            }
        });


    }
}
