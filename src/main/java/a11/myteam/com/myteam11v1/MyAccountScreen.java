/*
 * Shows the signed-in user's wallet and winnings and lets them add cash, withdraw, refer a friend
 * or open their transaction history. Each resume posts two Volley requests: one fills the balance
 * views and stores the combined total through PrefManager, and one saves the phone number and
 * email into the "mypref" preferences. The withdraw button relies on the winnings string set by
 * the balance reply. It then posts a third request for bank accounts and verification flags, and
 * uses the result to open the withdraw dialog, send the user to verification or show a toast. All
 * three replies run on the main thread, where they touch views and the one shared progress dialog.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Beans.AccountlistBean;
import a11.myteam.com.myteam11v1.Dialogs.WithdrawDialog;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles its own button clicks through onClick, so each click goes to one switch on the view id.
 */
public class MyAccountScreen extends AppCompatActivity implements View.OnClickListener{


    private Button addCashBtn,withdrawCashBtn,referFreidnBtn;
    private TextView utilizedCashText,winningCashText,usedCashText,totalAmmountText;
    private ImageView transactionhistory;
    /**
     * Wallet plus net winnings from the last successful balance reply. It stays 0.0 until then,
     * and that value is what Add Cash receives if tapped early.
     */
    private float totalAmount;
    private Toolbar toolbar;
    private TextView updateMsgText;
    private LinearLayout mainLayout;
    /**
     * Raw WinningAmount string from the server, without withdrawals taken off. It is null until
     * the first successful balance reply, and the withdraw branch checks for that.
     */
    private String winningAmmount;
    /**
     * Wallet balance string from the last successful balance reply, shown in two text views.
     */
    private String WalletAmount;
    private ProgressDialog progressDialog;
    /**
     * Refilled by each account-information reply and passed whole to the withdraw dialog,
     * including accounts that are not admin verified.
     */
    private List<AccountlistBean> bankDetailsList = new ArrayList<>();
    /**
     * Name of the preferences file. The literal "mypref" used in the reply handlers names the same
     * file.
     */
    public static final String mypreference = "mypref";
    String user_id;
    String token,PhoneNumber,Email;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_screen);


        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // The built-in title is turned off and the custom toolbar_title text view shows the
        // heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolbarTitle=(TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("MY ACCOUNT");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);



        // Either value is null when the key is missing, and then the account-information and
        // profile requests send null for it.
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);

        // Views must be looked up before setListeners, which calls setOnClickListener on them.
        setLayoutViews();
        setListeners();

    }

    private void setLayoutViews() {


        addCashBtn = (Button) findViewById(R.id.add_cash_btn);
        withdrawCashBtn = (Button) findViewById(R.id.withdraw_cash_btn);
        referFreidnBtn = (Button) findViewById(R.id.refer_btn);
        utilizedCashText = (TextView) findViewById(R.id.utilized_cash_text);
        winningCashText = (TextView) findViewById(R.id.winning_cash_text);
        usedCashText = (TextView) findViewById(R.id.used_cash_text);
        totalAmmountText = (TextView) findViewById(R.id.total_balance_text);
        transactionhistory=(ImageView)findViewById(R.id.transaction_history);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        updateMsgText = (TextView) findViewById(R.id.update_text);
    }

    /**
     * Only four views are wired, and all of them route to onClick below.
     */
    private void setListeners(){
        addCashBtn.setOnClickListener(this);
        withdrawCashBtn.setOnClickListener(this);
        referFreidnBtn.setOnClickListener(this);
        transactionhistory.setOnClickListener(this);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.add_cash_btn:
                Intent addCashIntent = new Intent(MyAccountScreen.this, AddCashScreen.class);
                // The balance goes out as text, for example 650.0 becomes "650.0".
                addCashIntent.putExtra("Amount",String.valueOf(totalAmount));
                startActivity(addCashIntent);
                break;

            case R.id.withdraw_cash_btn:

                // Only the exact string "0" is caught here. A value such as "0.00" goes on to the
                // rounding check below, which rejects it because it rounds to 0.
                if ("0".equals(winningAmmount)){
                    Toast.makeText(getApplicationContext(),"You don't have enough credits to withdraw cash.", Toast.LENGTH_SHORT).show();
                }else {
                    // The balance is only known once the account details request has answered
                    if (winningAmmount != null){
                        float amt = Float.parseFloat(winningAmmount);
                        // Math.round rounds half up to the nearest int, so "499.5" becomes 500 and
                        // passes, while "499.4" becomes 499 and shows the toast.
                        int round = Math.round(amt);
                        if (round >= 500){
                            // Opens nothing yet. The dialog or the verification screen is chosen
                            // in the account-information reply.
                            getAccountInformation();
                        }else{
                            Toast.makeText(getApplicationContext(),"You need atleast 500 winning amount for withdraw.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }


                break;

            case R.id.refer_btn:
                    Intent referFriendIntent = new Intent(MyAccountScreen.this, ReferalScreen.class);
                    startActivity(referFriendIntent);
                break;

            // There is no break here, but default is empty, so falling through has no effect.
            case R.id.transaction_history:
                Intent intent=new Intent(MyAccountScreen.this,Transaction_history.class);
                startActivity(intent);
                default:

        }
    }


    /**
     * Fetches the balance and fills the text views. It is called from onResume, so it always runs
     * before any click and creates the progress dialog that getAccountInformation reuses.
     */
    private void getAcoountDetails(){
        // Created once, so a resume before the reply shows the same dialog again instead of
        // losing the one still up.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Fetching Account Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // This local shadows the token field, and this request takes its credentials from
        // PrefManager rather than from the values loaded in onCreate.
        PrefManager prefManager = new PrefManager(MyAccountScreen.this);
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.ammountDetailsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("My Account Screen ", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws if Success is missing or not a boolean-like value.
                            // The catch below then swallows it, and the dialog has already been
                            // dismissed.
                            boolean status = jsonObject.getBoolean("Success");
                            String errorMsg = jsonObject.getString("ErrorMessage");
                            if (status) {
                                updateMsgText.setVisibility(View.GONE);
                                mainLayout.setVisibility(View.VISIBLE);

                                // All three amounts come as strings and are parsed with
                                // Float.parseFloat, so a non-numeric value throws into the catch.
                                // By then some views may already hold new text.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("UserAccountBalanceVM");
                                winningAmmount = jsonObject1.getString("WinningAmount");
                                String WithdrawalAmount = jsonObject1.getString("WithdrawalAmount");
                                WalletAmount = jsonObject1.getString("WalletAmount");


                                utilizedCashText.setText(WalletAmount);
                                usedCashText.setText(WalletAmount);

                                float wa= Float.parseFloat(winningAmmount);
                                float wd= Float.parseFloat(WithdrawalAmount);
                                // Winnings shown are net of withdrawals. For example,
                                // WinningAmount 800 minus WithdrawalAmount 300 shows 500.0.
                                float winningAmt=wa-wd;

                                winningCashText.setText(String.valueOf(winningAmt));

                                float w= Float.parseFloat(WalletAmount);
                                // Continuing the example, WalletAmount 150 plus 500 gives a total
                                // of 650.0.
                                totalAmount=w+winningAmt;
                                totalAmmountText.setText("Your Account Balance: "+String.valueOf(totalAmount));

                                // prefManager is captured from the enclosing method, which works
                                // because it is never reassigned.
                                prefManager.setUserAmount(String.valueOf(totalAmount));


                            } else {
                                // On a failed reply the balances are hidden and the update message
                                // is shown in their place.
                                updateMsgText.setVisibility(View.VISIBLE);
                                mainLayout.setVisibility(View.GONE);
                                Toast.makeText(MyAccountScreen.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MyAccountScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These values were captured when the request was built, so a token change later
                // in PrefManager does not reach this request.
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("UserId", userId);
                map.put("AppVersion", String.valueOf(8));
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(MyAccountScreen.this);
        // Sets a 30,000 ms socket timeout with Volley's default retry count and backoff
        // multiplier. The account-information request keeps the queue's default policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Checks the user's bank accounts before a withdrawal. It assumes progressDialog has already
     * been created by getAcoountDetails.
     */
    private void getAccountInformation(){
        progressDialog.setMessage("Please Wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A one-element array so the anonymous listener can set a flag declared in this method,
        // which a plain final boolean would not allow.
        final boolean[] goAhead = {false};

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APIWithDraw/AccountInformation",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("ACCOUNT_INFO Screen ", "onResponse: " + response);
                        progressDialog.dismiss();
                        // Cleared first so repeated taps on withdraw do not add the same accounts
                        // again.
                        bankDetailsList.clear();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("Success");
                            String ErrorMessage = jsonObject.getString("ErrorMessage");
                            // Success is read as a string. org.json turns a boolean true into
                            // "true", so both a JSON boolean and the text "true" pass.
                            if (status.equals("true")) {
                                progressDialog.dismiss();
                                String EmailVerify=jsonObject.getString("EmailVerify");
                                String PanCardVerify=jsonObject.getString("PanCardVerify");
                                String MobileVerify=jsonObject.getString("MobileVerify");
                                String SubmitPancard=jsonObject.getString("SubmitPancard");

                                JSONArray Accountlist = jsonObject.getJSONArray("Accountlist");

                                for (int i = 0; i < Accountlist.length(); i++) {
                                    AccountlistBean accountlistBean = new AccountlistBean();
                                    JSONObject accountObject = Accountlist.getJSONObject(i);
                                    accountlistBean.setId(accountObject.getString("Id"));
                                    accountlistBean.setAccountNumber(accountObject.getString("AccountNumber"));
                                    accountlistBean.setBankName(accountObject.getString("BankName"));
                                    accountlistBean.setIFSC(accountObject.getString("IFSC"));
                                    accountlistBean.setEmail(accountObject.getString("Email"));
                                    accountlistBean.setBranch(accountObject.getString("Branch"));
                                    accountlistBean.setImages(accountObject.getString("Images"));
                                    accountlistBean.setIsAdminVerified(accountObject.getString("isAdminVerified"));
                                    // Any single account with isAdminVerified equal to "true" is
                                    // enough to allow the withdraw dialog.
                                    if (accountObject.getString("isAdminVerified").equals("true")){
                                        goAhead[0] = true;
                                    }
                                    bankDetailsList.add(accountlistBean);
                                }

                                // Saves the verification flags to the same file read in onCreate,
                                // with apply writing to disk in the background.
                                SharedPreferences.Editor editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                                editor.putString("PanCardVerify", PanCardVerify);
                                editor.putString("MobileVerify", MobileVerify);
                                editor.putString("EmailVerify", EmailVerify);
                                editor.putString("SubmitPancard", SubmitPancard);

                                editor.apply();

                                // There are three outcomes. No accounts opens VerifyActivity,
                                // accounts with none verified shows a toast, and at least one
                                // verified account opens the dialog.
                                if (bankDetailsList.size() > 0){
                                    if (goAhead[0]){
                                        WithdrawDialog withdrawDialog = new WithdrawDialog(MyAccountScreen.this,bankDetailsList);
                                        withdrawDialog.show();
                                        // The window is resized after show, to full width and
                                        // wrapped height.
                                        Window window = withdrawDialog.getWindow();
                                        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }else {
                                        Toast.makeText(getApplicationContext(),"You have to verify atleast one bank account.", Toast.LENGTH_SHORT).show();
                                    }

                                }else {
                                    Intent verifyIntent = new Intent(MyAccountScreen.this, VerifyActivity.class);
                                    // The extra is passed as the string "0", not as a number.
                                    verifyIntent.putExtra("Verifybankstart", "0");
                                    startActivity(verifyIntent);
                                }




                            } else {
                                Toast.makeText(MyAccountScreen.this, ErrorMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(MyAccountScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();

                // Uses the fields loaded in onCreate, unlike the balance request, which reads
                // PrefManager.
                map.put("UserId", user_id);
                map.put("Token", token);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(MyAccountScreen.this);
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so balances and profile refresh after returning from
        // Add Cash or Withdraw. Each time the screen's one progress dialog is shown again, with a
        // request on the app's one queue.
        getAcoountDetails();
        getProfileDetails();
    }

    /**
     * Loads the phone number and email into fields and the "mypref" file. It shows no progress
     * dialog, so it runs alongside the balance request without touching that dialog.
     */
    private void getProfileDetails() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.myProfileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("MyProfile Screen ", "onResponse: " + response);


                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            // The profile object is read before Success is checked, so a reply
                            // without "profile" goes straight to the catch and no toast appears.
                            JSONObject profileObject = jsonObject.getJSONObject("profile");

                            if (status) {

                                PhoneNumber = profileObject.getString("PhoneNumber");
                                Email = profileObject.getString("Email");
                                // This local editor shadows the unused editor field, and apply
                                // saves both values together.
                                SharedPreferences.Editor editor = getSharedPreferences("mypref", Context.MODE_PRIVATE).edit();
                                editor.putString("PhoneNumber", PhoneNumber);
                                editor.putString("Email", Email);

                                editor.apply();



                            } else {

                                Toast.makeText(getApplicationContext(), "Unable to fetch profile details... Try again!", Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Uses the application context, so the toast still shows if the activity has
                // finished before the error arrives.
                Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token",token);
                // The key here is spelled userId, unlike UserId in the other two requests.
                map.put("userId", user_id);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(MyAccountScreen.this);
        // The same 30-second timeout policy as the balance request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

}
