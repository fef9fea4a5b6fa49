/*
 * Lists the signed-in user's bank accounts. Each resume posts UserId and Token to the
 * AccountInformation endpoint, turns the "Accountlist" array into AccountlistBean objects and sets
 * a fresh AccountListAdapter on the list. A non-cancelable progress dialog covers the request and
 * is dismissed by both the success and the error listener. The add button starts AddAccountBank as
 * a separate activity, so returning from it resumes this fragment and reloads the list.
 */
package a11.myteam.com.myteam11v1.Verify;

import a11.myteam.com.myteam11v1.Adapters.AccountListAdapter;
import a11.myteam.com.myteam11v1.Beans.AccountlistBean;
import a11.myteam.com.myteam11v1.Dialogs.AddAccountBank;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
 * The bank page of VerifyActivity: the user's bank accounts with their admin-verification state,
 * reloaded on every resume, and a button that opens AddAccountBank.
 */
public class BankVerify extends Fragment {

    private ListView accountList;
    private Button addBankBtn;
    private ArrayList<AccountlistBean> accounts = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bank_verify_fragment, container, false);
        accountList = (ListView) view.findViewById(R.id.bank_account_list);
        addBankBtn = (Button) view.findViewById(R.id.add_bank_btn);
        addBankBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddAccountBank.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView means an account saved in AddAccountBank shows
        // up when the user comes back.
        getAccounts();
    }

    private void getAccounts() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user can't touch the list until a reply or an error dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        final PrefManager prefManager = new PrefManager(getActivity());
        // Built from BASE at call time rather than taken from a URLHandler field.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APIWithDraw/AccountInformation",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Bank Verify", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString turns a JSON boolean into "true" or "false", so a boolean
                            // or a string Success both match the check below.
                            String status = jsonObject.getString("Success");
                            String errorMsg = jsonObject.getString("ErrorMessage");
                            if (status.equals("true")) {
                                // Cleared before refilling so that repeated resumes don't pile up
                                // copies of the same accounts.
                                accounts.clear();
                                JSONArray array = jsonObject.getJSONArray("Accountlist");
                                // Every key is read with getString, so a missing field throws; the
                                // catch below only logs it, and the adapter is not replaced.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject accountObject = array.getJSONObject(i);
                                    AccountlistBean accountlistBean = new AccountlistBean();
                                    accountlistBean.setId(accountObject.getString("Id"));
                                    accountlistBean.setAccountNumber(accountObject.getString("AccountNumber"));
                                    accountlistBean.setBankName(accountObject.getString("BankName"));
                                    accountlistBean.setIFSC(accountObject.getString("IFSC"));
                                    accountlistBean.setEmail(accountObject.getString("Email"));
                                    accountlistBean.setBranch(accountObject.getString("Branch"));
                                    accountlistBean.setImages(accountObject.getString("Images"));
                                    accountlistBean.setIsAdminVerified(accountObject.getString("isAdminVerified"));
                                    accounts.add(accountlistBean);
                                }
                                // A new adapter each time hands the refilled list to the ListView;
                                // an empty array gives an empty list, as for a user with no
                                // accounts.
                                accountList.setAdapter(new AccountListAdapter(getActivity(), accounts));
                            } else {
                                Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // getActivity() is null once the user has left the screen.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("UserId", prefManager.getUserId());
                map.put("Token", prefManager.getToken());
                return map;
            }
        };

        // Same queue as VerifyActivity's requests, tied to the application context.
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
