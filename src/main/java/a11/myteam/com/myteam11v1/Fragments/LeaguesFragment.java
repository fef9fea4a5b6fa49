/*
 * Shows the leagues of one match in a list. When its view is built, it opens a blocking progress
 * dialog and posts the stored token, the user id and the match id to the league endpoint through
 * the shared Volley queue. The reply is parsed into league beans, which, together with the
 * constructor's team, timer and count values, feed a new adapter on the recycler view. An empty
 * league array or a parse failure shows the empty-list message; a reply without success, or a
 * network error, shows a toast.
 */
package a11.myteam.com.myteam11v1.Fragments;

import a11.myteam.com.myteam11v1.Adapters.LeaguesFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.LeaguesBean;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.R;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.SuppressLint;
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

public class LeaguesFragment extends Fragment {

    /**
     * Filled only by the fetch, with one bean per entry of the reply's league array, in the order
     * the reply gives them.
     */
    private List<LeaguesBean> leagueDataList = new ArrayList<>();
    private RecyclerView rv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter mAdapter;
    private TextView nullMsgText;
    private boolean isTeamCreated;
    private ProgressDialog progressDialog;
    private String matchId;
    /**
     * Passed through to the adapter as it is; nothing in this class reads it.
     */
    private List<LeaguesTeamBean> leaguesTeamBeanList;

    private String team1,team2,teamName1,teamName2,timer,leaguesCount;

    public LeaguesFragment() {
    }

    /**
     * Takes every value the screen needs. The empty constructor leaves all of them null, and
     * nothing here reads them from arguments, so the match id sent with the request comes only
     * from this constructor.
     */
    @SuppressLint("ValidFragment")
    public LeaguesFragment(List<LeaguesTeamBean> leaguesTeamBeanList, String matchId, String team1, String team2, String teamName1, String teamName2,String timer,String leaguesCount) {
        this.leaguesTeamBeanList = leaguesTeamBeanList;
        this.matchId = matchId;
        this.team1 = team1;
        this.team2 = team2;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.timer=timer;
        this.leaguesCount=leaguesCount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.leagues_fragment, container, false);
        rv = (RecyclerView) view.findViewById(R.id.leagues_recycler_view);
        nullMsgText = (TextView) view.findViewById(R.id.leagues_null_msg);

        // Made here, before the fetch, because getLeagueDetails shows it at once and both reply
        // handlers dismiss it.
        progressDialog = new ProgressDialog(getActivity());

        // Each call of onCreateView sends a new request. The view is returned before the reply
        // arrives, and the list is filled later on the main thread.
        getLeagueDetails();

        return view;
    }

    private void getLeagueDetails() {

        progressDialog.setMessage("Fetching Leagues...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The token and user id are read once, when the request is built, and captured as finals
        // for getParams.
        PrefManager prefManager = new PrefManager(getActivity());
        final String token = prefManager.getToken();
        final String userId = prefManager.getUserId();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.matchLeagueUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Leagues Fragment ", "onResponse: " + response);
                // Dismissed before parsing, so the dialog closes whatever the reply holds.
                progressDialog.dismiss();
                try {
                    final JSONObject jsonObject = new JSONObject(response);

                    // getBoolean throws when the key is missing or is not a boolean, which lands
                    // in the catch below.
                    boolean status = jsonObject.getBoolean("Success");
                    if (status) {
                        JSONArray leaguesList = jsonObject.getJSONArray("matchLeague");
                        // Cleared first: a view made again fetches again, and its list replaces the old one.
                        leagueDataList.clear();

                        for (int i = 0; i < leaguesList.length(); i++) {
                            LeaguesBean leaguesBean = new LeaguesBean();
                            JSONObject leaguesListJSONObject = leaguesList.getJSONObject(i);
                            // Every key is required. A missing key throws and stops the loop, and
                            // the adapter below is then never set; beans already added stay in the
                            // list, and the catch shows the empty message.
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
                            // M and C must be JSON booleans and Joined must be an int; the other
                            // fields are read as strings, which getString also yields for numeric
                            // values.
                            leaguesBean.setM(leaguesListJSONObject.getBoolean("M"));
                            leaguesBean.setC(leaguesListJSONObject.getBoolean("C"));
                            leaguesBean.setJoined(leaguesListJSONObject.getInt("Joined"));
                            leagueDataList.add(leaguesBean);

                        }

                        // A new adapter and layout manager are built on every successful reply
                        // rather than updating an existing adapter. The first argument is a screen
                        // label passed as it is.
                        mAdapter = new LeaguesFragmentAdapter("Leagues",leaguesTeamBeanList, leagueDataList, getActivity(), team1, team2, teamName1, teamName2, timer, leaguesCount);
                        layoutManager = new LinearLayoutManager(getActivity());
                        rv.setLayoutManager(layoutManager);
                        rv.setItemAnimator(new DefaultItemAnimator());
                        rv.setAdapter(mAdapter);

                        // Example: three leagues hide the message, while an empty array still
                        // installs an empty adapter and shows the message.
                        if (leagueDataList.size() > 0) {
                            nullMsgText.setVisibility(View.GONE);
                        } else {
                            nullMsgText.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On a reply without success, the list, the adapter and the message are
                        // left as they were.
                        Toast.makeText(getActivity(), "Unable to fetch league details! Try again!", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    nullMsgText.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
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
                // Sent as form fields of the POST. matchId is read when Volley asks for the body,
                // from the field set by the constructor.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("MatchId", matchId);
                params.put("UserId", userId);
                return params;
            }
        };
        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(getActivity());
        requestQueue.add(stringRequest);
    }
}
