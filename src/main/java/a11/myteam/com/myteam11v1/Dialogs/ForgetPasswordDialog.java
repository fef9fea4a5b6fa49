/*
 * Collects an email address and asks the server to send a password-reset OTP, then opens
 * OTPDialog. onCreate binds the views, applies the Roboto Regular typeface from assets and reads
 * UserId and Token from the "mypref" preferences. The submit click checks the input, shows a
 * blocking progress dialog and queues a POST to ResetPasswordOtp carrying only the email. On
 * success the email is saved under "email" in the same preferences file before the OTP dialog is
 * shown.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.EmailValidator;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.OTPDialog;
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
import android.view.WindowManager;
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

public class ForgetPasswordDialog extends Dialog implements View.OnClickListener {

    private TextView textviewforgotheading;
    private Button buttonsubmitforgotpass;
    private EditText edittextemailforgotpass;
    ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    /**
     * Preferences file name; the success handler writes to the same file using the literal
     * "mypref".
     */
    public static final String mypreference = "mypref";

    String user_id, token;

    String email;

    public ForgetPasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.forget_password_popup);

        textviewforgotheading = (TextView)findViewById(R.id.textview_forgotheading);
        progressDialog = new ProgressDialog(getContext());
        buttonsubmitforgotpass = (Button)findViewById(R.id.button_submit_forgotpass);
        edittextemailforgotpass = (EditText)findViewById(R.id.edittext_email_forgotpass);
        sharedPreferences = getContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // createFromAsset throws a RuntimeException if the font file is not in the app's assets,
        // which would stop onCreate.
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        textviewforgotheading.setTypeface(robotoRegular);
        buttonsubmitforgotpass.setTypeface(robotoRegular);
        edittextemailforgotpass.setTypeface(robotoRegular);

        // Both values are null when the keys are absent; the reset request does not send them.
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);

        buttonsubmitforgotpass.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.button_submit_forgotpass:

                //***EMAIL PART CODE***
                email = edittextemailforgotpass.getText().toString();
                // An empty field stops here with a prompt, and no request is made.
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getContext(), "Please enter your email address", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (email.length() < 10) {
                    Toast.makeText(getContext(), "Invalid phone number.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Non-cancelable, so the user cannot submit twice while waiting; both listeners
                // dismiss it.
                progressDialog.setMessage("Please Wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Request a string response from the provided URL.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/ResetPasswordOtp",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("ChangePasswordScreen  ", "onResponse: " + response);
                                // Dismissed before parsing, so a parse failure still unblocks the
                                // screen.
                                progressDialog.dismiss();
                                try {

                                    JSONObject jsonObject = new JSONObject(response);
                                    boolean status = jsonObject.getBoolean("Success");
                                    // getString throws if "ErrorMessage" is missing, even when
                                    // Success is true, and the catch then only prints the stack
                                    // trace; the server must send both keys.
                                    String errorMsg = jsonObject.getString("ErrorMessage");

                                    if (status){

                                        // This dialog closes before the OTP dialog opens, so only
                                        // one of them is on screen at a time.
                                        dismiss();
                                        OTPDialog otpDialog = new OTPDialog(getContext());
                                        // apply() writes the value to memory at once and to disk
                                        // in the background, so a read from "mypref" right after
                                        // this sees the email.
                                        SharedPreferences.Editor editor = getContext().getSharedPreferences("mypref",Context.MODE_PRIVATE).edit();
                                        editor.putString("email",email);
                                        editor.apply();
                                        otpDialog.show();
                                        // The window is resized after show(), when the window
                                        // exists: full screen width and only as tall as its
                                        // content.
                                        otpDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                                    }else {
                                        // On failure the server's ErrorMessage is shown as it is,
                                        // and this dialog stays open for another try.
                                        Toast.makeText(getContext(),errorMsg,Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors, timeouts and non-2xx replies land here; the form
                                // stays open with the input kept.
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // email is the field set in onClick before the request was queued, and
                        // Volley reads it when it builds the body.
                        Map<String, String> myMap = new HashMap<String, String>();
                        myMap.put("Email", email);

                        return myMap;
                    }
                };

                RequestQueue requestQueue = VolleyQueue.get(getContext());
                requestQueue.add(stringRequest);


                break;

        }
    }

    /**
     * Static, so callers can check an address without a dialog instance; the result comes entirely
     * from EmailValidator.isValid.
     */
    public final static boolean isValidEmail(String target) {
        return EmailValidator.isValid(target);
    }

}
