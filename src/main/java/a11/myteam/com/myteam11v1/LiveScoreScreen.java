/*
 * Lists the matches in progress by posting the saved token and user id to the home-matches
 * endpoint and reading only the "Live" array of the reply. onCreate wires the list and its
 * empty-state view, then getLiveMatches shows a blocking progress dialog and queues the request.
 * The Volley callbacks dismiss the dialog and then either fill liveMatches and attach an adapter,
 * or show the server's or the network error in a toast. Each row is one formatted string.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The matches in progress, from the "Live" list of the match list: teams, tournament and status.
 */
public class LiveScoreScreen extends AppCompatActivity {

    private ListView liveList;
    /**
     * Rows accumulate here and are never cleared; getLiveMatches runs once per onCreate, so each
     * activity instance fills it once.
     */
    private List<String> liveMatches = new ArrayList<>();
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_score_screen);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        setTitle("LIVE SCORE");

        liveList = (ListView) findViewById(R.id.live_score_list);
        // The message view is visible while the list has no adapter or an empty one, so it covers
        // both the loading time and a Live array with zero matches.
        liveList.setEmptyView(findViewById(R.id.live_score_null_msg));
        getLiveMatches();
    }

    private void getLiveMatches() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user waits until one of the two callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        PrefManager prefManager = new PrefManager(this);
        // Read once here and captured by getParams, which Volley calls when it builds the
        // form-encoded POST body.
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.homeMatchesUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so that a malformed response, which only
                        // reaches the catch below, does not leave the blocking dialog up.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("Success")) {
                                JSONArray live = jsonObject.getJSONArray("Live");
                                for (int i = 0; i < live.length(); i++) {
                                    JSONObject match = live.getJSONObject(i);
                                    // Example row: "A vs B\nCup: Day 2". A match missing any of
                                    // the four keys throws out of the loop, so the rows added
                                    // before it stay in the list but no adapter is set.
                                    liveMatches.add(match.getString("TeamName1") + " vs " + match.getString("TeamName2")
                                            + "\n" + match.getString("TName") + ": " + match.getString("Match_Status"));
                                }
                                liveList.setAdapter(new ArrayAdapter<>(LiveScoreScreen.this,
                                        android.R.layout.simple_list_item_1, liveMatches));
                            } else {
                                Toast.makeText(LiveScoreScreen.this, jsonObject.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(LiveScoreScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", token);
                params.put("UserId", userId);
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
