/*
 * Shows the balance passed in the "Amount" extra and posts a typed amount, with the stored token
 * and user id, to the add-cash URL. The button handler stops only an empty field. addCash shows a
 * blocking progress dialog and queues the request. Its callbacks then dismiss the dialog, toast
 * the result and close the screen on success.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

/**
 * Shows the balance handed over by MyAccountScreen ("Amount") and sends an amount to add to the
 * wallet to the payment call.
 */
public class AddCashScreen extends AppCompatActivity {

    private TextView balanceText;
    private EditText amountEdit;
    private Button addCashBtn;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cash_screen);
        setTitle("Add Cash");

        balanceText = (TextView) findViewById(R.id.add_cash_balance_text);
        amountEdit = (EditText) findViewById(R.id.add_cash_amount);
        addCashBtn = (Button) findViewById(R.id.add_cash_submit);
        // A missing extra is concatenated as the text "null", e.g. "Your Account Balance: null".
        balanceText.setText("Your Account Balance: " + getIntent().getStringExtra("Amount"));

        addCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString();
                // Only an empty field is stopped here; any other text, "0" included, is sent as
                // typed.
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    addCash(amount);
                }
            }
        });
    }

    /**
     * Each call makes a new dialog. It cannot be cancelled, so the screen stays blocked until one
     * of the two callbacks dismisses it.
     */
    private void addCash(final String amount) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Final so the anonymous request can read it; getParams runs when Volley builds the body,
        // so the token and user id are read at that moment.
        final PrefManager prefManager = new PrefManager(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.addCashUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Add Cash Screen", "onResponse: " + response);
                        // Dismissed before parsing, so a malformed body still frees the screen;
                        // the parse exception is only printed.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean status = jsonObject.getBoolean("Success");
                            String errorMsg = jsonObject.getString("ErrorMessage");
                            // The server's ErrorMessage is shown on success and on failure alike.
                            // The screen closes only when Success is true, returning to the
                            // previous screen.
                            Toast.makeText(AddCashScreen.this, errorMsg, Toast.LENGTH_SHORT).show();
                            if (status) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network or HTTP errors toast the VolleyError text and leave the screen open, so
                // the user can try again.
                Toast.makeText(AddCashScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST body.
                Map<String, String> map = new HashMap<>();
                map.put("Token", prefManager.getToken());
                map.put("UserId", prefManager.getUserId());
                map.put("Amount", amount);
                return map;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
