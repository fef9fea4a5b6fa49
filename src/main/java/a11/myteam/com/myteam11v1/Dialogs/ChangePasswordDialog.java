/*
 * A title-less dialog that lets a signed-in user change their password by posting the old, new and
 * confirmed passwords. onCreate loads the layout, finds the views, applies the Roboto font and
 * makes this dialog the save button's listener. onClick then validates the three fields, shows a
 * blocking progress dialog and queues one POST. A Success reply closes the dialog, a failure shows
 * the server's Message, and a network error shows a toast and leaves the dialog open.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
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

public class ChangePasswordDialog extends Dialog implements View.OnClickListener{

    private EditText oldPasswordText, newPasswordText, confirmPassText;
    private String oldPasswordValue, newPasswordValue, confirmPassValue;
    private Button changePassBtn;
    private String user_id, token;
    private TextView textview_changeheading;
    private ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    public static final String mypreference = "mypref";
    /**
     * Only the context is stored here. The views are not found until onCreate runs, which happens
     * when the dialog is first shown.
     */
    public ChangePasswordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_password_popup);
        // The user_id and token fields come from the mypref preferences file under the keys UserId
        // and Token.
        sharedPreferences=getContext().getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        user_id=sharedPreferences.getString("UserId",null);
        token=sharedPreferences.getString("Token",null);
        setLayoutViews();
        setListeners();
        // onClick depends on this instance being set; the same progress dialog is reused for every
        // attempt.
        progressDialog = new ProgressDialog(getContext());
    }

    private void setLayoutViews() {
        oldPasswordText = (EditText) findViewById(R.id.old_password_text);
        newPasswordText = (EditText) findViewById(R.id.new_password_text);
        confirmPassText = (EditText) findViewById(R.id.confirm_password_text);
        textview_changeheading=(TextView)findViewById(R.id.textview_changeheading);
        changePassBtn = (Button) findViewById(R.id.save_btn);

        // The font is loaded from assets each time onCreate runs, and createFromAsset throws if
        // Roboto-Regular.ttf is not in the assets.
        Typeface fontRegular = Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf");

        oldPasswordText.setTypeface(fontRegular);
        changePassBtn.setTypeface(fontRegular);
        newPasswordText.setTypeface(fontRegular);
        confirmPassText.setTypeface(fontRegular);
        textview_changeheading.setTypeface(fontRegular);
    }

    private void setListeners() {
        changePassBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // save_btn is the only view this dialog registers as a listener, so it is the only case
        // handled.
        switch (v.getId()) {
            case R.id.save_btn:
                final String oldPassword = oldPasswordText.getText().toString();
                final String newPassword = newPasswordText.getText().toString();
                final String confirmPassword = confirmPassText.getText().toString();

                // The checks stop at the first failure and return before any request is made. The
                // new password needs at least 6 characters, so "abc12" is refused and "abc123"
                // passes, and the confirmation must match it exactly, case included.
                if (TextUtils.isEmpty(oldPassword)) {
                    Toast.makeText(getContext(), "Please enter old password", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(newPassword)) {
                    Toast.makeText(getContext(), "Please enter your password", Toast.LENGTH_SHORT).show();
                    return;
                } else if (newPassword.length() < 6) {
                    Toast.makeText(getContext(), "Your password must be between 6 and 30 characters", Toast.LENGTH_SHORT).show();
                    return;
                }else if (TextUtils.isEmpty(confirmPassword)){
                    Toast.makeText(getContext(), "Please enter your password", Toast.LENGTH_SHORT).show();
                    return;
                }else if (!confirmPassword.equals(newPassword)){
                    Toast.makeText(getContext(), "Password don't match", Toast.LENGTH_SHORT).show();
                    return;
                }

                progressDialog.setMessage("Changing Password....");
                progressDialog.setCancelable(false);
                progressDialog.show();

                PrefManager prefManager = new PrefManager(getContext());
                // These locals shadow the field named token. getParams reads these PrefManager
                // values.
                final String token = prefManager.getToken();
                final String userId = prefManager.getUserId();

                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        URLHandler.changePassUrl,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("ChangePasswordScreen  ", "onResponse: " + response);
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // getBoolean accepts a JSON boolean or the strings "true" and
                                    // "false" in any case. Any other value, or a missing key,
                                    // jumps to the catch, which only prints the stack trace; the
                                    // progress dialog is already dismissed and this dialog stays
                                    // open.
                                    boolean status = jsonObject.getBoolean("Success");
                                    String errorMsg = jsonObject.getString("Message");

                                    if (status) {
                                        ChangePasswordDialog.this.dismiss();
                                        // On success a fixed text is shown; the server's Message
                                        // is shown only on failure.
                                        Toast.makeText(getContext(), "User password updated.", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }


                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                progressDialog.dismiss();
                                Toast.makeText(getContext(), "Error: "+error.toString(), Toast.LENGTH_SHORT).show();
                            }

                }) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> map = new HashMap<>();
                        map.put("Token", token);
                        map.put("UserId", userId);
                        map.put("OldPassword", oldPassword);
                        map.put("NewPassword", newPassword);
                        map.put("ConfirmPassword", confirmPassword);

                        return map;
                    }
                };

                // The shared queue sends this request with Volley's default retry policy, unlike
                // the 80-second timeout used for the bank details request.
                RequestQueue requestQueue = VolleyQueue.get(getContext());
                requestQueue.add(stringRequest);

                break;
        }
    }
}
