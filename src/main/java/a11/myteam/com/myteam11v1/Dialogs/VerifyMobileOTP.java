/*
 * Collects an OTP typed by the user and posts it to the account OTP-verification endpoint,
 * together with the mobile number, user id and token read from the "mypref" preferences. onCreate
 * binds the views, loads the stored values and wires the save button to onClick. onClick checks
 * the input length, shows a blocking progress dialog and queues a Volley request. A "true" Success
 * sets the static Constant.verifymobile flag and starts VerifyActivity; any other value clears the
 * flag and shows the server message.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;
import a11.myteam.com.myteam11v1.VerifyActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

import org.json.JSONObject;

public class VerifyMobileOTP extends Dialog implements View.OnClickListener {
    private EditText edittextotp;
    private TextView textviewchangeheading;
    private Button savebtn;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * The same preferences file name ResetPasswordDialog uses.
     */
    public static final String mypreference = "mypref";
    String user_id;
    String token;
    String mobile_verify_number;

    public VerifyMobileOTP(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify_mobile_otp);
        progressDialog = new ProgressDialog(getContext());
        savebtn = (Button) findViewById(R.id.save_btn);
        edittextotp = (EditText) findViewById(R.id.edittext_otp);
        textviewchangeheading = (TextView) findViewById(R.id.textview_changeheading);
        sharedPreferences = getContext().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Null when the key was never written, and then sent as null in the Mobile parameter.
        mobile_verify_number = sharedPreferences.getString("mobile_verify_number", null);
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);

        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        edittextotp.setTypeface(robotoRegular);
        textviewchangeheading.setTypeface(robotoRegular);
        savebtn.setTypeface(robotoRegular);
        savebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.save_btn:
                String otp_value = edittextotp.getText().toString();

                // The input is checked for emptiness first and then for fewer than 4 characters;
                // there is no upper bound, so "123" is rejected while "12345" is sent.
                if (TextUtils.isEmpty(otp_value)) {
                    Toast.makeText(getContext(), "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else if (otp_value.length() < 4) {
                    Toast.makeText(getContext(), "Please enter 4 digit OTP", Toast.LENGTH_SHORT).show();
                } else {
                    // Made non-cancelable so it stays visible while the request is pending; both
                    // callbacks dismiss it.
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // POSTs the form fields built in getParams to BASE + "/Accounts/VerifyOTP".
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/VerifyOTP",

                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String response) {
                                    Log.e("Verify OTP  ", "onResponse: " + response);
                                    progressDialog.dismiss();
                                    try
                                    {
                                        //Creating a json object, passing the response to it
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Success is read with getString, which turns a JSON
                                        // boolean true into the text "true", so either a boolean
                                        // or a string value matches the comparison below.
                                        String success = jsonObject.getString("Success");
                                        // getString throws if ErrorMessage is absent, which sends
                                        // even a successful reply into the catch branch.
                                        String message = jsonObject.getString("ErrorMessage");
                                        if (success.equals("true")) {
                                            dismiss();
                                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                            // The static flag is set before VerifyActivity starts,
                                            // so it already holds the result when that activity
                                            // runs.
                                            Constant.verifymobile = true;
                                            Intent intent = new Intent(getContext(), VerifyActivity.class);
                                            // Passes "0" under the "Verifybankstart" extra to
                                            // VerifyActivity.
                                            intent.putExtra("Verifybankstart", "0");
                                            getContext().startActivity(intent);
                                            dismiss();

                                        } else {
                                            // A failed verification clears the flag, so an earlier
                                            // success does not carry over.
                                            Constant.verifymobile = false;
                                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (Exception e) {

                                        //printing the stack trace
                                        e.printStackTrace();
                                        Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();

                                    }

                                }
                            },

                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    //displaying the error in toast if occurs
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("Mobile", mobile_verify_number);
                            params.put("UserId", user_id);
                            params.put("Token", token);
                            // otp_value is the text captured at click time, not re-read from the
                            // field when the body is built.
                            params.put("OTP", otp_value);
                            return params;
                        }

                    };

                    RequestQueue requestQueue = VolleyQueue.get(getContext());
                    requestQueue.add(stringRequest);
                }
                break;
        }
    }
}
