/*
 * Fetches the leagues the user has joined for one match and lists them with LeaguesFragmentAdapter
 * in "Join" mode. getJoinLeagueDetails posts the token, match id and user id through Volley and
 * keeps a modal progress dialog up until a reply arrives. It then parses the matchLeague array
 * into LeaguesBean objects in leagueDataList, retitles the first tab of LeaguesScreen with the
 * count, and attaches a new adapter. The first fetch runs from the first onCreateView; after that,
 * every visibility hint clears the list and fetches again.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.LeaguesFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.LeaguesBean;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.LeaguesScreen;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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

public class JoinLeagueFragment extends Fragment {
    /**
     * Set after the first onCreateView and never cleared, so only the first view triggers a fetch
     * from there; later fetches come from visibility hints.
     */
    private boolean fragmentLoaded = false;
    private RecyclerView rv;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Filled only by the success handler; it is cleared before each hint-driven fetch and again
     * when a successful reply arrives.
     */
    private List<LeaguesBean> leagueDataList = new ArrayList<>();
    private TextView nullMsgText;
    /**
     * Taken from getActivity() in onCreate and refreshed in onResume; getJoinLeagueDetails builds
     * its dialog on it.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    private String matchId;
    private String leaguesCount;
    private int teamsCount;
    private List<LeaguesTeamBean> leaguesTeamBeanList;


    public JoinLeagueFragment() {
    }

    @SuppressLint("ValidFragment")
    public JoinLeagueFragment(List<LeaguesTeamBean> leaguesTeamBeanList, String matchId, String leaguesCount) {
        this.matchId = matchId;
        this.leaguesTeamBeanList = leaguesTeamBeanList;
        this.leaguesCount = leaguesCount;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.leagues_fragment,
                container, false);
        rv = (RecyclerView) view.findViewById(R.id.leagues_recycler_view);
        nullMsgText = (TextView) view.findViewById(R.id.leagues_null_msg);
        // Replaced by the dialog getJoinLeagueDetails builds on activity whenever a fetch runs.
        progressDialog = new ProgressDialog(getActivity());
        if (!fragmentLoaded)
            getJoinLeagueDetails();
        fragmentLoaded = true;
        return view;
    }

    private void getJoinLeagueDetails() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Leagues...");
        // Not cancelable, so it stays until the success or error callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        PrefManager prefManager = new PrefManager(getActivity());
        // Read once per fetch and captured by getParams below; matchId, by contrast, is read from
        // the field when the request is sent.
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        // Volley sends getParams() as form fields and delivers the reply to one of the two
        // listeners below on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.matchJoinLeagueUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Join League Fragment ", "onResponse: " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A false Success shows a toast and leaves the list and adapter as
                            // they were; a missing key throws and goes to the catch.
                            boolean status = jsonObject.getBoolean("Success");
                            if (status) {
                                JSONArray leaguesList = jsonObject.getJSONArray("matchLeague");
                                // Cleared here too: two fetches in flight would otherwise both
                                // append to the list.
                                leagueDataList.clear();
                                for (int i = 0; i < leaguesList.length(); i++) {
                                    LeaguesBean leaguesBean = new LeaguesBean();
                                    JSONObject leaguesListJSONObject = leaguesList.getJSONObject(i);
                                    leaguesBean.setLeagueId(leaguesListJSONObject.getString("League_ID"));
                                    leaguesBean.setMatchId(leaguesListJSONObject.getString("MatchDetail_ID"));
                                    leaguesBean.setJoinedLeagues(leaguesListJSONObject.getString("NumberOfJoined"));
                                    leaguesBean.setLeagueTitle(leaguesListJSONObject.getString("League_Title"));
                                    leaguesBean.setLeagueWinners(leaguesListJSONObject.getString("League_NoofWinners"));
                                    leaguesBean.setWinningAmount(leaguesListJSONObject.getString("League_WiningAmount"));
                                    leaguesBean.setLeagueMembers(leaguesListJSONObject.getString("League_NoofMembers"));
                                    leaguesBean.setLeagueFees(leaguesListJSONObject.getString("League_Fees"));
                                    leaguesBean.setMultiple(leaguesListJSONObject.getString("League_IsMultiple"));
                                    leaguesBean.setLeagueOrder(leaguesListJSONObject.getString("League_Order"));
                                    // Unlike the string fields above, M and C are read as JSON
                                    // booleans; a value that is not a boolean throws and sends
                                    // control to the catch.
                                    leaguesBean.setM(leaguesListJSONObject.getBoolean("M"));
                                    leaguesBean.setC(leaguesListJSONObject.getBoolean("C"));
                                    leagueDataList.add(leaguesBean);
                                }
                                // Tab 0 of LeaguesScreen's static tabLayout is retitled with the
                                // count just parsed; for example, three entries give "Joined (3)".
                                LeaguesScreen.tabLayout.getTabAt(0).setText("Joined" + " (" + leagueDataList.size() + ")");
                                // An empty array still reaches the adapter code below, so an empty
                                // list is attached with the message visible.
                                if (leagueDataList.size() > 0) {
                                    nullMsgText.setVisibility(View.GONE);
                                } else {
                                    nullMsgText.setText("No Leagues Joined for this match");
                                    nullMsgText.setVisibility(View.VISIBLE);
                                }
                                // A new adapter and layout manager replace any earlier ones on
                                // each successful reply.
                                mAdapter = new LeaguesFragmentAdapter("Join", leaguesTeamBeanList, leagueDataList, getActivity(), "", "", "", "", "", leaguesCount);
                                layoutManager = new LinearLayoutManager(getActivity());
                                rv.setLayoutManager(layoutManager);
                                rv.setItemAnimator(new DefaultItemAnimator());
                                rv.setAdapter(mAdapter);
                            } else
                                Toast.makeText(getActivity(), "Unable to fetch league details! Try again!", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            // Any exception here, including a parse error or a null tab or view,
                            // shows the empty message. Entries parsed before the failure stay in
                            // leagueDataList, but no new adapter is attached.
                            nullMsgText.setText("No Leagues Joined for this match");
                            nullMsgText.setVisibility(View.VISIBLE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the activity check, so the dialog closes even when the screen
                // is gone.
                progressDialog.dismiss();
                // getActivity() is null once the user has left the screen.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("MatchId", matchId);
                map.put("UserId", userId);
                return map;
            }
        };
        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (fragmentLoaded) {
            // Cleared before fetching, so an adapter still holding this list shows stale or empty
            // rows until the reply rebuilds it.
            leagueDataList.clear();
            // Runs on both show and hide once the first view exists, so each tab switch costs one
            // network request and one modal dialog.
            getJoinLeagueDetails();
        }
    }
}
