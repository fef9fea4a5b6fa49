/*
 * Shows a withdrawal form that lets the user pick one of their admin-verified bank accounts and
 * posts an amount for it to the server. The constructor receives the account list, and onCreate
 * reads the stored user id and token and filters the verified accounts into two parallel arrays:
 * account numbers for the spinner and account ids for the request. The spinner listener records
 * the chosen id. Submit calls withdraw(), which sends the form fields and closes the dialog when
 * the server reports success.
 */
package a11.myteam.com.myteam11v1.Dialogs;

import a11.myteam.com.myteam11v1.Beans.AccountlistBean;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;
import a11.myteam.com.myteam11v1.VerifyActivity;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class WithdrawDialog extends Dialog {

    private TextView toolbartitle;
    private EditText withdrawAmt;
    private Button withdrawsubmit;
    private ImageView imageviewback;
    private String amount;
    private String[] arraySpinner;
    private String[] accountIds;
    private Spinner spinner;
    private LinearLayout linearlayoutverifydone;
    private ImageView withdrwaaddacct;
    /**
     * Held by reference and cleared at the end of onCreate, so once the dialog has been created
     * the caller's own list is empty as well.
     */
    private List<AccountlistBean> accountlistBeen;
    private String selectedAccountNumber;
    /**
     * Written only by the spinner listener and sent as "Account_Id"; it stays null while the
     * placeholder entry is the only choice.
     */
    private String selected_accountid;
    private ProgressDialog progressDialog;
    String user_id;
    String token;

    public static final String mypreference = "mypref";
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    public WithdrawDialog(Context context,List<AccountlistBean> accountlistBeen) {
        super(context);

        this.accountlistBeen = accountlistBeen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.withdraw_diaog);
        // Reads the "UserId" and "Token" keys that the OTP login flow writes to the same "mypref"
        // file; either is null if it has never been saved.
        sharedPreferences = getContext().getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);


        withdrawsubmit = findViewById(R.id.withdraw_submit);
        linearlayoutverifydone = findViewById(R.id.linearlayout_verifydone);
        spinner = findViewById(R.id.spinner);
        withdrwaaddacct = findViewById(R.id.withdrwa_add_acct);
        withdrawAmt = findViewById(R.id.withdraw_amt);
        toolbartitle = findViewById(R.id.toolbar_title);
        imageviewback = findViewById(R.id.imageview_back);

        // Counting first gives the exact array size: with three accounts where the first and third
        // are verified, arraySpinner gets length 2.
        int verifiedAccount = 0;

        for (int i=0; i<accountlistBeen.size(); i++){

            if (accountlistBeen.get(i).getIsAdminVerified().equalsIgnoreCase("true")){

                verifiedAccount = verifiedAccount+1;
            }

        }

        arraySpinner = new String[verifiedAccount];
        // Ends true as soon as any account is verified; it stays false for an empty list.
        boolean accountverified=false;

        for (int i=0; i<accountlistBeen.size(); i++){

            if (accountlistBeen.get(i).getIsAdminVerified().equalsIgnoreCase("true")){

                accountverified = true;
                break;

            }
            else {
                accountverified = false;
            }
        }
        // Uses the same "true" test as the count, so numberIndex never passes the array length: in
        // the example above, the first and third account numbers fill slots 0 and 1.
        int numberIndex = 0;
        for (int i=0; i<accountlistBeen.size(); i++){

            if (accountlistBeen.get(i).getIsAdminVerified().equalsIgnoreCase("true")){

                arraySpinner[numberIndex] = accountlistBeen.get(i).getAccountNumber();
                numberIndex  = numberIndex+1;
            }

        }

        // With no verified accounts the array has length 0, so it is replaced by one placeholder
        // entry. This gives the spinner a row to show, and the submit handler detects the empty
        // case by that row.
        if (!accountverified){

            arraySpinner = new String[1];
            arraySpinner[0] = "No Verified Accounts";
        }

        // account ids in the same order as the spinner entries
        accountIds = new String[arraySpinner.length];
        // The same filter as arraySpinner keeps index i pointing at the same account in both
        // arrays; in the placeholder case the single slot stays null.
        int idIndex = 0;

        for (int i=0; i<accountlistBeen.size(); i++)
        {
            if (accountlistBeen.get(i).getIsAdminVerified().equalsIgnoreCase("true")){
                accountIds[idIndex] = accountlistBeen.get(i).getId();
                idIndex = idIndex+1;
            }
        }

        // The arrays already hold everything the dialog needs, so the list is not read again after
        // this point.
        accountlistBeen.clear();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, arraySpinner );
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i is valid for both arrays because they have the same length and the
                // same order.
                selectedAccountNumber = arraySpinner[i];

                selected_accountid = accountIds[i];
                Log.d("Dsdsd", String.valueOf(selected_accountid));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        withdrawsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the first row is compared because the placeholder appears only when it is
                // the sole entry.
                if (arraySpinner[0].equalsIgnoreCase("No Verified Accounts")){

                    Toast.makeText(getContext(), "Verify bank account first.", Toast.LENGTH_SHORT).show();
                }
                else {
                    withdraw();
                }

            }
        });

        imageviewback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        withdrwaaddacct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(),VerifyActivity.class);
                // Passes the "Verifybankstart" extra as "1" so VerifyActivity can tell it was
                // opened from here; this dialog stays open behind it.
                intent.putExtra("Verifybankstart","1");
                getContext().startActivity(intent);
            }
        });

    }

    /**
     * Validates only that some text was entered; text such as "abc" is still sent unchanged as
     * "Amount".
     */
    private void withdraw() {

        amount   = withdrawAmt.getText().toString();

      progressDialog = new ProgressDialog(getContext());

    if (TextUtils.isEmpty(amount)) {
        Toast.makeText(getContext(),"Please Enter Amount",Toast.LENGTH_SHORT).show();
    }else{
    progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage("Please Wait..");
    // The progress dialog cannot be cancelled, so it closes only in the response or error
    // listener.
    progressDialog.setCancelable(false);
    progressDialog.show();

    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APIWithDraw/WithdrawAmount", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Withdraw Screen", "onResponse: " + response );
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("Success");
                    String ErrorMessage = jsonObject.getString("ErrorMessage");

                    // "Success" is read as a string and compared with "true". The server's
                    // "ErrorMessage" is shown in both outcomes, and only success closes the
                    // withdraw dialog.
                    if (status.equals("true")){

                        progressDialog.dismiss();
                        Toast.makeText(getContext(),ErrorMessage.toString(),Toast.LENGTH_SHORT).show();
                        dismiss();
                    }
                    else {
                        Toast.makeText(getContext(),ErrorMessage.toString(),Toast.LENGTH_SHORT).show();
                    }

                }
                catch (Exception e){
                    // A reply that cannot be parsed leaves the form open with the exception text
                    // shown; the progress dialog was already dismissed above.
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Error: " + e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                Toast.makeText(getContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the values come from the
                // fields at that moment.
                Map<String, String> params = new HashMap<>();

                params.put("UserId", user_id);
                params.put("Account_Id", selected_accountid);
                params.put("Token", token);
                params.put("Amount", amount);

                return params;
            }


        };

        RequestQueue requestQueue = VolleyQueue.get(getContext());

        // Sets a 30-second socket timeout per attempt and keeps Volley's default retry count and
        // backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
      }


    }
    /**
     * Returns true when Double.parseDouble accepts the text, for example "12.5" or "1e3", and
     * false for "12,5".
     */
    private boolean isDouble(String str)
    {
        boolean val = false;
        try{
            double d = Double.parseDouble(str);
            val = true;
        }
        catch(NumberFormatException nfe)
        {
            val = false;
        }
        return val;
    }
}
