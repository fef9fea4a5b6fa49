/*
 * Fetches the user's transactions by posting the stored token and user id. Each JSON entry becomes
 * a TransationHistory bean, and the list goes to TransactionHistory_Adapter. onCreate finds the
 * list and calls getTransactions once. The success callback dismisses the progress dialog, parses
 * the reply, and either sets the adapter or shows the server's ErrorMessage; the error callback
 * shows the network failure. Amounts stay strings, as the server sends them.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.TransactionHistory_Adapter;
import a11.myteam.com.myteam11v1.Beans.TransationHistory;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's transactions (date, credit, debit, description), fetched once when the screen opens.
 */
public class Transaction_history extends AppCompatActivity {

    private ListView transactionList;
    /**
     * Filled by the success callback and passed to the adapter; it is never cleared, so it holds
     * one fetch per activity instance.
     */
    private ArrayList<TransationHistory> transactions = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        setTitle("Transaction History");

        transactionList = (ListView) findViewById(R.id.transaction_list);
        getTransactions();
    }

    private void getTransactions() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        // Not cancelable; only the two Volley callbacks dismiss it.
        progressDialog.show();

        // Final so getParams can read it; the token and user id are looked up when Volley builds
        // the body, not when the request is created.
        final PrefManager prefManager = new PrefManager(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.transactionHistoryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The whole response body is written to the error log on every reply.
                        Log.e("Transaction History", "onResponse: " + response);
                        // Dismissed before parsing so that any JSON failure, which only reaches
                        // the catch, still frees the screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            // Read before the status check, so the reply must carry ErrorMessage
                            // even on success; without it getString throws, and the catch ends the
                            // handler before any rows are shown.
                            String errorMsg = jsonObject.getString("ErrorMessage");
                            if (status) {
                                JSONArray array = jsonObject.getJSONArray("Transactions");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    // One bean per entry; a missing Date, CreditAmount,
                                    // DebitAmount or Description key throws out of the loop, and
                                    // no adapter is set.
                                    TransationHistory transation = new TransationHistory();
                                    transation.setDate(object.getString("Date"));
                                    transation.setCreditAmount(object.getString("CreditAmount"));
                                    transation.setDebitAmount(object.getString("DebitAmount"));
                                    transation.setDescription(object.getString("Description"));
                                    transactions.add(transation);
                                }
                                // Set only after the whole array has parsed, so the list shows
                                // either every transaction or none; an empty array gives an empty
                                // list with no message.
                                transactionList.setAdapter(new TransactionHistory_Adapter(Transaction_history.this, transactions));
                            } else {
                                Toast.makeText(Transaction_history.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(Transaction_history.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", prefManager.getToken());
                map.put("UserId", prefManager.getUserId());
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
