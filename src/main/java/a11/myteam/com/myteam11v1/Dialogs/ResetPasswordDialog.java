/*
 * Shows a popup where the user types a new password twice, checks both entries locally, and then
 * posts the password to the account reset-password endpoint with the email and OTP read from the
 * "mypref" shared preferences. onCreate has to run first: it binds the views, loads the stored
 * email and OTP, and registers the dialog as the save button's click listener. onClick then
 * validates the input and queues a Volley request. The response callback parses the JSON body and
 * closes the dialog only when the server's Success flag is true.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class ResetPasswordDialog extends Dialog implements View.OnClickListener {

    /**
     * Created in onCreate; both the response callback and the error callback dismiss it.
     */
    ProgressDialog progressDialog;
    private Button savebtn;
    private EditText confirmpasswordtext;
    private EditText newpasswordtext;
    private TextView textnewpassheading;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Preferences file name, the same one VerifyMobileOTP reads; getString returns null for any of
     * the keys read below that were never written to it.
     */
    public static final String mypreference = "mypref";
    String user_id;
    String token;
    String email;
    /**
     * Set from the first field on each save click and read again inside getParams, so the request
     * body carries the value typed at click time.
     */
    String newpassword;
    String otp;

    public ResetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.resetpassword_popup);
        textnewpassheading = (TextView) findViewById(R.id.text_newpass_heading);
        savebtn = (Button) findViewById(R.id.save_btn);
        confirmpasswordtext = (EditText) findViewById(R.id.confirm_password_text);
        newpasswordtext = (EditText) findViewById(R.id.new_password_text);
        progressDialog = new ProgressDialog(getContext());
        // The stored values are read once, when the dialog is created; later changes to the
        // preferences are not seen while this dialog lives.
        sharedPreferences = getContext().getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);
        email = sharedPreferences.getString("email", null);
        otp = sharedPreferences.getString("OTP", null);

        // createFromAsset throws if the font file is absent from the app assets, which would stop
        // onCreate before the listener is set.
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        textnewpassheading.setTypeface(robotoRegular);
        savebtn.setTypeface(robotoRegular);
        confirmpasswordtext.setTypeface(robotoRegular);
        newpasswordtext.setTypeface(robotoRegular);
        savebtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.save_btn:
                // The checks run in a fixed order: empty new password, then fewer than 6
                // characters, then empty confirmation, then mismatch. Only the first failing check
                // shows a toast, and no request is sent. For example, "abc12" (5 characters) fails
                // the length check even when the confirmation matches.
                String confrim_password_text = confirmpasswordtext.getText().toString();
                newpassword = newpasswordtext.getText().toString();

                if (TextUtils.isEmpty(newpassword)) {
                    Toast.makeText(getContext(), "Please enter your password", Toast.LENGTH_SHORT).show();

                } else if (newpassword.length() < 6) {


                    Toast.makeText(getContext(), "Your password must be between 6 and 30 characters.", Toast.LENGTH_SHORT).show();

                } else if (TextUtils.isEmpty(confrim_password_text)) {
                    Toast.makeText(getContext(), "Please enter your password", Toast.LENGTH_SHORT).show();

                } else if (!confrim_password_text.equals(newpassword)) {

                    // equals is exact and case-sensitive, so "Secret1" against "secret1" is
                    // rejected here.
                    Toast.makeText(getContext(), "Password not match.", Toast.LENGTH_SHORT).show();
                } else {

                    // StringRequest sends the map from getParams as a form-encoded body with this
                    // POST.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST,
                            URLHandler.BASE + "/Accounts/ResetPassword",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    Log.e("MyProfile Screen ", "onResponse: " + response);
                                    progressDialog.dismiss();
                                    // getBoolean throws if Success is missing or not a boolean;
                                    // the catch below turns that into an error toast.
                                    try {
                                        //converting response to json object
                                        JSONObject obj = new JSONObject(response);
                                        //if no error in response
                                        if (obj.getBoolean("Success")) {
                                            // The dialog closes only on success, so after a
                                            // failure it stays open and the user can edit the
                                            // fields and press save again.
                                            dismiss();
                                            progressDialog.dismiss();
                                            Toast.makeText(getContext(), "User password updated.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getContext(), "Unable to update profile details... Try again!", Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    progressDialog.dismiss();
                                    Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            // email and otp are sent as loaded in onCreate and may be null when
                            // the preferences lacked them.
                            params.put("Email", email);
                            params.put("Password", newpassword);
                            params.put("OTP", otp);
                            return params;
                        }
                    };
                    // The callbacks above run only after the queue returned by VolleyQueue
                    // completes this request; Volley delivers them on the main thread.
                    RequestQueue requestQueue = VolleyQueue.get(getContext());
                    requestQueue.add(stringRequest);
                }
                break;
        }
    }
}
