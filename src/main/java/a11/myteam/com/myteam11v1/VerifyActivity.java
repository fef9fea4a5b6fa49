/*
 * Shows two tabbed pages in one activity: a verification page built from the "mypref" preferences,
 * and a container that holds BankVerify. onCreate fills the e-mail, mobile and PAN lines once,
 * picks the starting tab from the intent extra and switches pages through showPage. The verify
 * button posts the stored phone number to the SendOTP endpoint. On success it records that number
 * and opens VerifyMobileOTP.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Dialogs.VerifyMobileOTP;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;
import a11.myteam.com.myteam11v1.Verify.BankVerify;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
 * Account verification with two pages: the e-mail, mobile and PAN states (extra "Verifybankstart"
 * "0"), where the mobile is verified by OTP, and the bank accounts (BankVerify, "1").
 */
public class VerifyActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private LinearLayout verifyPage;
    private FrameLayout bankContainer;
    private TextView emailText, mobileText, panText;
    private Button verifyMobileBtn;
    private ProgressDialog progressDialog;
    SharedPreferences sharedPreferences;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        setTitle("Verify Account");

        tabLayout = (TabLayout) findViewById(R.id.verify_tabs);
        verifyPage = (LinearLayout) findViewById(R.id.verify_page);
        bankContainer = (FrameLayout) findViewById(R.id.bank_container);
        emailText = (TextView) findViewById(R.id.verify_email_text);
        mobileText = (TextView) findViewById(R.id.verify_mobile_text);
        panText = (TextView) findViewById(R.id.verify_pan_text);
        verifyMobileBtn = (Button) findViewById(R.id.verify_mobile_btn);

        sharedPreferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Defaults to "" when no number is stored; that empty value is then both shown and sent as
        // Mobile.
        phoneNumber = sharedPreferences.getString("PhoneNumber", "");
        // Verified if either the static Constant.verifymobile flag is set or the stored
        // MobileVerify equals "true" in any case. Either one alone is enough: with the flag false,
        // a stored "TRUE" still counts as verified.
        boolean mobileVerified = Constant.verifymobile || "true".equalsIgnoreCase(sharedPreferences.getString("MobileVerify", ""));

        // Missing keys default to "", which never equals "true", so an absent flag reads as Not
        // Verified.
        emailText.setText("Email: " + sharedPreferences.getString("Email", "") + ("true".equalsIgnoreCase(sharedPreferences.getString("EmailVerify", "")) ? " (Verified)" : " (Not Verified)"));
        mobileText.setText("Mobile: " + phoneNumber + (mobileVerified ? " (Verified)" : " (Not Verified)"));
        // Checked in order: a verified PAN wins over a submitted one, and the line reads Not
        // Submitted only if neither is "true".
        if ("true".equalsIgnoreCase(sharedPreferences.getString("PanCardVerify", ""))) {
            panText.setText("PAN Card: Verified");
        } else if ("true".equalsIgnoreCase(sharedPreferences.getString("SubmitPancard", ""))) {
            panText.setText("PAN Card: Submitted, waiting for verification");
        } else {
            panText.setText("PAN Card: Not Submitted");
        }
        // Hidden once verified, so sendOtp can only be started while this page shows the mobile as
        // unverified.
        verifyMobileBtn.setVisibility(mobileVerified ? View.GONE : View.VISIBLE);
        verifyMobileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("Verify"));
        tabLayout.addTab(tabLayout.newTab().setText("Bank Accounts"));
        // Only the exact string "1" opens the bank tab; a missing extra (null), "0" or anything
        // else gives 0.
        int page = "1".equals(getIntent().getStringExtra("Verifybankstart")) ? 1 : 0;
        // The listener is attached only after this selection, so showPage is called directly on
        // the next line to set up the starting page.
        tabLayout.getTabAt(page).select();
        showPage(page);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showPage(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void showPage(int page) {
        verifyPage.setVisibility(page == 0 ? View.VISIBLE : View.GONE);
        bankContainer.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        // The fragment is added the first time the bank page is shown. The lookup stops a second
        // BankVerify being added on later switches to this tab, or when the fragment manager has
        // already restored one.
        if (page == 1 && getSupportFragmentManager().findFragmentById(R.id.bank_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bank_container, new BankVerify()).commit();
        }
    }

    private void sendOtp() {
        // Not cancelable; both listeners dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.registerSendOtpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Verify Screen", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean accepts a JSON boolean or the strings "true"/"false" and
                            // throws otherwise, which the catch below only logs.
                            boolean status = jsonObject.getBoolean("Success");
                            String errorMsg = jsonObject.getString("ErrorMessage");
                            if (status) {
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // Saved before the dialog opens; the tests read this key to learn
                                // which number the OTP was sent to.
                                editor.putString("mobile_verify_number", phoneNumber);
                                editor.apply();
                                new VerifyMobileOTP(VerifyActivity.this).show();
                            } else {
                                Toast.makeText(VerifyActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(VerifyActivity.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // phoneNumber is the value read in onCreate, not read again from the preferences.
                map.put("Mobile", phoneNumber);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
