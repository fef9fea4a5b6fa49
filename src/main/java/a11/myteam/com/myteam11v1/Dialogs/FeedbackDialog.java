/*
 * Shows a rating dialog with three rating buttons and a close button, and posts the chosen rating
 * to the AddFeedBack endpoint through the queue from VolleyQueue.get. Each rating click shows a
 * progress dialog that cannot be cancelled, reloads the user id and token from PrefManager into
 * fields, and queues a POST whose form body getParams builds from those fields plus a fixed rating
 * string. The response listener parses JSON and closes the dialog when "Success" is true;
 * otherwise, and on a network error, it shows a toast. The progress dialog is created in onCreate,
 * so onClick depends on onCreate having run first.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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
 * The dialog is its own click listener, so all four buttons end up in the one switch on the view
 * id in onClick.
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private Button savebtn, buttonpoor, buttonavg, buttonexcellent;
    String userId;
    String token;
    PrefManager prefManager;
    private String confirmPassValue, user_id, newPasswordValue, oldPasswordValue;
    private ProgressDialog progressDialog;

    /**
     * Name of the private SharedPreferences file that onCreate reads "UserId" and "Token" from.
     */
    public static final String mypreference = "mypref";
    StringRequest stringRequest;
    RequestQueue requestQueue;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public FeedbackDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.feedback);

        savebtn = (Button) findViewById(R.id.save_btn);
        buttonpoor = (Button) findViewById(R.id.button_poor);
        buttonavg = (Button) findViewById(R.id.button_avg);
        buttonexcellent = (Button) findViewById(R.id.button_excellent);

        // MODE_PRIVATE keeps this preferences file readable only by this app.
        sharedPreferences = getContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        user_id = sharedPreferences.getString("UserId", null);
        // getString returns null when the key is missing, so token can start as null; each rating
        // click overwrites it from PrefManager before a request is built.
        token = sharedPreferences.getString("Token", null);

        setLayoutViews();
        setListeners();

        // A single progress dialog serves all three rating branches; each click sets its message
        // again and shows it.
        progressDialog = new ProgressDialog(getContext());
    }

    private void setLayoutViews(){

    }

    private void setListeners(){
        savebtn.setOnClickListener(this);
        buttonexcellent.setOnClickListener(this);
        buttonavg.setOnClickListener(this);
        buttonpoor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // The close button only dismisses the dialog and sends nothing.
            case R.id.save_btn:
                dismiss();
                break;

            // "Excellent" sends Rating "5", "average" sends "3" and "poor" sends "1"; apart from
            // that value, and a success toast that only the poor branch adds, the three branches
            // run the same steps.
            case R.id.button_excellent:
                progressDialog.setMessage("Updating Details...");
                // With cancelable off, the back key cannot hide the spinner while the request is
                // in flight; only the response or error listener dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                // userId and token are fields, and getParams reads them when Volley builds the
                // request body, so the body holds whatever the latest click stored in them.
                prefManager = new PrefManager(getContext());
                userId = prefManager.getUserId();
                token = prefManager.getToken();

                // Request a string response from the provided URL.
                stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/AddFeedBack",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("MyProfile Screen ", "onResponse: " + response);
                                // The spinner is dismissed before parsing, so a malformed response
                                // that throws below does not leave the screen blocked.
                                progressDialog.dismiss();
                                try {

                                    JSONObject jsonObject = new JSONObject(response);

                                    // getBoolean throws a JSONException if "Success" is absent or
                                    // is not a boolean; the catch below only prints the stack
                                    // trace, so the dialog stays open and no toast appears.
                                    boolean status = jsonObject.getBoolean("Success");

                                    if (status){
                                        progressDialog.dismiss();
                                        // The dialog closes only on a confirmed success; on
                                        // failure it stays open so the user can pick a rating
                                        // again.
                                        dismiss();

                                    }else {
                                        Toast.makeText(getContext(),"Unable to send feedback... Try again!",Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Volley calls this on network failures, timeouts and non-2xx
                                // status codes; the spinner is hidden and the error text is shown.
                                progressDialog.dismiss();

                                Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // Volley sends these pairs as a form-encoded POST body. A null userId or
                        // token is stored in the map as null.
                        Map<String, String> myMap = new HashMap<String, String>();
                        myMap.put("UserId", userId);
                        myMap.put("Token", token);
                        myMap.put("Rating", "5");

                        return myMap;
                    }
                };

                // The request starts once it is added to the queue; both listeners then run on the
                // main thread, which is why they can touch views and show toasts.
                requestQueue = VolleyQueue.get(getContext());
                requestQueue.add(stringRequest);

                break;


            // Same request as the excellent branch, but with Rating "3".
            case R.id.button_avg:

                progressDialog.setMessage("Updating Details...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                prefManager = new PrefManager(getContext());
                userId = prefManager.getUserId();
                token = prefManager.getToken();

                // Request a string response from the provided URL.
                stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/AddFeedBack",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("MyProfile Screen ", "onResponse: " + response);
                                progressDialog.dismiss();
                                try {

                                    JSONObject jsonObject = new JSONObject(response);

                                    boolean status = jsonObject.getBoolean("Success");

                                    if (status){
                                        progressDialog.dismiss();
                                        dismiss();

                                    }else {
                                        Toast.makeText(getContext(),"Unable to send feedback... Try again!",Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                progressDialog.dismiss();

                                Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> myMap = new HashMap<String, String>();
                        myMap.put("UserId", userId);
                        myMap.put("Token", token);
                        myMap.put("Rating", "3");

                        return myMap;
                    }
                };

                requestQueue = VolleyQueue.get(getContext());
                requestQueue.add(stringRequest);

                break;

            // Same request again with Rating "1"; this is the only branch that also confirms
            // success with a toast.
            case R.id.button_poor:

                progressDialog.setMessage("Updating Details...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                prefManager = new PrefManager(getContext());
                userId = prefManager.getUserId();
                token = prefManager.getToken();

                // Request a string response from the provided URL.
                stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/AddFeedBack",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("MyProfile Screen ", "onResponse: " + response);
                                progressDialog.dismiss();
                                try {

                                    JSONObject jsonObject = new JSONObject(response);

                                    boolean status = jsonObject.getBoolean("Success");

                                    if (status){
                                        progressDialog.dismiss();
                                        dismiss();

                                        // The toast uses getContext(), which still works after
                                        // dismiss() because the dialog keeps its context.
                                        Toast.makeText(getContext(),"Feedback send Successfully",Toast.LENGTH_SHORT).show();

                                    }else {
                                        Toast.makeText(getContext(),"Unable to send feedback... Try again!",Toast.LENGTH_SHORT).show();
                                    }

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                progressDialog.dismiss();

                                Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        Map<String, String> myMap = new HashMap<String, String>();
                        myMap.put("UserId", userId);
                        myMap.put("Token", token);
                        myMap.put("Rating", "1");

                        return myMap;
                    }
                };

                requestQueue = VolleyQueue.get(getContext());
                requestQueue.add(stringRequest);
                break;

        }
    }
}
