/*
 * Shows the teams of one joined league for a match and lets the user open a winnings breakup, a
 * join-type dialog or two other screens. onCreate reads the league, match and team ids from the
 * launching intent and the saved token, binds the views and sets the badge images. It then calls
 * getjoinleaguedetail, whose POST reply fills leagueDetailsBeen and builds the RecyclerView
 * adapter inside the Volley callback. Taps go through onClick, where the breakup button runs
 * getWinningBreakUpDetails, a second POST whose reply is shown in a dialog. Both requests share
 * progressDialog and rely on token and leagues_id being set first.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.LeagueDetailsAdapter;
import a11.myteam.com.myteam11v1.Beans.LeagueDetailsBean;
import a11.myteam.com.myteam11v1.Beans.WinningBreakupBean;
import a11.myteam.com.myteam11v1.Dialogs.MatchJoinTypeDialog;
import a11.myteam.com.myteam11v1.Dialogs.WinningsBreakUpDialog;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueDetailsScreen extends AppCompatActivity implements View.OnClickListener {

    private FloatingActionButton fantasyPointsFab, liveScoreFab;
    private Button winningBreakUpBtn;
    /**
     * Rows for the list. They are filled only in getjoinleaguedetail's response and handed to the
     * adapter as this same list object.
     */
    List<LeagueDetailsBean> leagueDetailsBeen = new ArrayList<>();
    private RecyclerView rv;
    private LeagueDetailsAdapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    /**
     * leagues_id, match_id and teamId come from the intent extras and token from preferences; the
     * ids are sent in the request bodies or passed to the adapter.
     */
    String leagues_id,  token,match_id,teamId;
    private ProgressDialog progressDialog;
    private TextView toolbartitle;
    private String teamId1, teamId2, teamId3, teamId4;
    private ImageView mStatus, cStatus;
    private ImageView leaguedetailsmstatus, leaguedetailscstatus, leaguedetailsbadge3;
    private ImageView leaguetype;
    private TextView leaguedetailsinfotext, matchStatusText;
    private TextView leaguedetailsmatchstatus;
    private LinearLayout infotextlayout1, infotextlayout2, infotextlayout3;
    private FloatingActionMenu fabmenu;
    private Button dummybtn;
    /**
     * Both come from intent extras, defaulting to false. They choose the full or faded badge
     * images and are passed on to MatchJoinTypeDialog.
     */
    boolean isM;
    boolean isC;
    /**
     * Reused for every breakup request and cleared at the start of each one, so repeated taps do
     * not stack old rows under new ones.
     */
    private List<WinningBreakupBean> winningBreakupBeanList = new ArrayList<>();
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;

    /**
     * Name of the private preferences file from which the login token is read.
     */
    public static final String mypreference = "mypref";

    /**
     * Set to true only when the server reports "notstarted", and passed to the adapter's
     * constructor.
     */
    private boolean matchStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_league_details_screen);


        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        toolbar = findViewById(R.id.toolbar);
        // getExtras() returns null when the intent carries no extras, so this line throws unless
        // the launcher supplies some; a missing key just gives a null string.
        leagues_id = getIntent().getExtras().getString("Leagues_Id");
        match_id = getIntent().getExtras().getString("Match_Id");
        teamId = getIntent().getExtras().getString("TeamId");
        progressDialog = new ProgressDialog(this);
        rv = (RecyclerView) findViewById(R.id.league_details_recyclerview);
        sharedPreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

        // Null when no token has been saved; that null is then placed into both requests'
        // parameters.
        token = sharedPreferences.getString("Token", null);

        // Views must be bound here, before the badge code below uses mStatus and cStatus and
        // before the response callback writes matchStatusText.
        setLayoutViews();
        setListeners();

        teamId1 = getIntent().getStringExtra("teamId1");
        teamId2 = getIntent().getStringExtra("teamId2");
        teamId3 = getIntent().getStringExtra("teamId3");
        teamId4 = getIntent().getStringExtra("teamId4");
        isM = getIntent().getBooleanExtra("isM", false);
        isC = getIntent().getBooleanExtra("isC", false);

        if (isM) {
            mStatus.setImageResource(R.drawable.m_badge);
        } else {
            mStatus.setImageResource(R.drawable.m_badge_fade);
        }
        if (isC) {
            cStatus.setImageResource(R.drawable.g_badge);
        } else {
            cStatus.setImageResource(R.drawable.g_badge_fade);
        }


        // The request runs asynchronously and Volley delivers its reply on the main thread, so the
        // toolbar setup below finishes before either listener runs.
        getjoinleaguedetail();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("MY LEAGUES DETAIL");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

    }

    /**
     * Posts the token, league id and stored user id to GetJoinLeagueDetails. The reply must hold
     * Success, Message and Status; only on success are rows added and the adapter attached.
     */
    private void getjoinleaguedetail() {
        progressDialog.setMessage("Fetching Matches...");
        // The non-cancelable dialog blocks input until one of the two listeners dismisses it; each
        // listener dismisses it first.
        progressDialog.setCancelable(false);
        progressDialog.show();
        PrefManager prefManager = new PrefManager(LeagueDetailsScreen.this);

        // Declared final so the anonymous getParams override can capture it.
        final String userId = prefManager.getUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APILeague/GetJoinLeagueDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("LeagueDetailsScreen ", "onResponse: " + response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    jsonObject.getString("Message");
                    // "Status" is read before "Success" is checked. A reply without it throws, is
                    // caught below, and leaves the list empty with a message.
                    String MatchStatus = jsonObject.getString("Status");
                    // When Success is false, a toast is shown, no rows are added and no adapter is
                    // set.
                    if (status) {
                        String myTeamName = new PrefManager(LeagueDetailsScreen.this).getTeamName();
                        // With status "notstarted", rank is fixed at "0", the Rank field is never
                        // read, and a row is kept only when its TeamName equals the stored team
                        // name. For example, three rows of which one carries the user's team name
                        // leave one row of rank "0".
                        if (MatchStatus.equals("notstarted")) {
                            JSONArray teamsList = jsonObject.getJSONArray("LeaugeDetails");
                            for (int i = 0; i < teamsList.length(); i++) {
                                LeagueDetailsBean leaguedetailBean = new LeagueDetailsBean();
                                JSONObject teamObject = teamsList.getJSONObject(i);
                                leaguedetailBean.setTeamName(teamObject.getString("TeamName"));
                                leaguedetailBean.setTeamPoints(teamObject.getString("Point"));
                                leaguedetailBean.setTeamRank("0");
                                leaguedetailBean.setTeamPostion(teamObject.getString("TeamNumber"));
                                leaguedetailBean.setTeam_id(teamObject.getString("TeamID"));
                                if (MatchStatus.equals("notstarted")) {
                                    if (myTeamName.equals(teamObject.getString("TeamName"))) {
                                        leagueDetailsBeen.add(leaguedetailBean);
                                    }
                                } else if (MatchStatus.equals("completed")){
                                    leagueDetailsBeen.add(leaguedetailBean);
                                } else {
                                    leagueDetailsBeen.add(leaguedetailBean);
                                }
                            }
                        } else {
                            // For any other status the server's Rank is read, so every row must
                            // have it, or getString throws and the catch shows a toast. Every row
                            // is kept, so the same three rows would all appear with their server
                            // ranks.
                            JSONArray teamsList = jsonObject.getJSONArray("LeaugeDetails");
                            for (int i = 0; i < teamsList.length(); i++) {
                                LeagueDetailsBean leaguedetailBean = new LeagueDetailsBean();
                                JSONObject teamObject = teamsList.getJSONObject(i);
                                leaguedetailBean.setTeamName(teamObject.getString("TeamName"));
                                leaguedetailBean.setTeamPoints(teamObject.getString("Point"));
                                leaguedetailBean.setTeamRank(teamObject.getString("Rank"));
                                leaguedetailBean.setTeamPostion(teamObject.getString("TeamNumber"));
                                leaguedetailBean.setTeam_id(teamObject.getString("TeamID"));
                                if (MatchStatus.equals("notstarted")) {
                                    if (myTeamName.equals(teamObject.getString("TeamName"))) {
                                        leagueDetailsBeen.add(leaguedetailBean);
                                    }
                                } else if (MatchStatus.equals("completed")) {
                                    leagueDetailsBeen.add(leaguedetailBean);
                                } else {
                                    leagueDetailsBeen.add(leaguedetailBean);
                                }
                            }
                        }

                        // Any status other than "notstarted" or "completed" is shown as in
                        // progress; only "notstarted" makes matchStatus true.
                        if (MatchStatus.equals("notstarted")) {
                            matchStatusText.setText("Match Status: Not Started");
                            matchStatus = true;
                        } else if (MatchStatus.equals("completed")) {
                            matchStatusText.setText("Match Status: Completed");
                            matchStatus = false;

                        } else {
                            matchStatusText.setText("Match Status: In Progress");
                            matchStatus = false;
                        }

                        //  adapter created here
                        mAdapter = new LeagueDetailsAdapter(LeagueDetailsScreen.this, match_id, teamId, leagueDetailsBeen, matchStatus);
                        // The layout manager, animator and adapter are set only on this success
                        // path, so a failed reply leaves the RecyclerView with no adapter.
                        layoutManager = new LinearLayoutManager(LeagueDetailsScreen.this);
                        rv.setLayoutManager(layoutManager);
                        rv.setItemAnimator(new DefaultItemAnimator());
                        rv.setAdapter(mAdapter);
                    } else {
                        Toast.makeText(LeagueDetailsScreen.this, "Unable to fetch match details! Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(LeagueDetailsScreen.this, "Unable to fetch match details! Try again!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure: the dialog is dismissed and the Volley error's text is
                // toasted; the list stays empty.
                progressDialog.dismiss();
                Toast.makeText(LeagueDetailsScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("LeagueId", leagues_id);
                map.put("UserId", userId);

                return map;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(LeagueDetailsScreen.this);
        requestQueue.add(stringRequest);
    }


    private void setLayoutViews() {
        fantasyPointsFab = (FloatingActionButton) findViewById(R.id.fantasy_points_fab);
        liveScoreFab = (FloatingActionButton) findViewById(R.id.live_score_fab);
        winningBreakUpBtn = findViewById(R.id.dummy_btn);
        mStatus = findViewById(R.id.league_details_m_status);
        cStatus = findViewById(R.id.league_details_c_status);
        matchStatusText = findViewById(R.id.league_details_match_status);
        leaguetype = findViewById(R.id.league_type);
    }

    private void setListeners() {
        fantasyPointsFab.setOnClickListener(this);
        liveScoreFab.setOnClickListener(this);
        winningBreakUpBtn.setOnClickListener(this);
        leaguetype.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fantasy_points_fab:
                Intent intent = new Intent(LeagueDetailsScreen.this, FantasyPointSystemScreen.class);
                startActivity(intent);
                break;
            case R.id.live_score_fab:
                Intent liveScoreIntent = new Intent(LeagueDetailsScreen.this, LiveScoreScreen.class);
                startActivity(liveScoreIntent);
                break;
                // The dialog receives the two badge flags. Setting the window layout after show()
                // stretches the shown dialog to full width with content height.
                case R.id.league_type:
                    MatchJoinTypeDialog matchJoinTypeDialog = new MatchJoinTypeDialog(LeagueDetailsScreen.this,isM,isC);
                    matchJoinTypeDialog.show();
                    matchJoinTypeDialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                break;
            // dummy_btn is the view bound to winningBreakUpBtn in setLayoutViews.
            case R.id.dummy_btn:
                getWinningBreakUpDetails();
                break;
        }
    }


    /**
     * Posts the token and league id to winningBreakUpUrl and turns each LeaugeDetails item's Title
     * and Amount into a bean. A new WinningsBreakUpDialog is created and shown with the filled
     * list on every successful tap.
     */
    private void getWinningBreakUpDetails() {

        progressDialog.setMessage("Loading Details...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Cleared before the request, not in the callback, so rows from a failed earlier reply are
        // also dropped when the user taps again.
        winningBreakupBeanList.clear();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.winningBreakUpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Winning breakup ", "onResponse: " + response);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    // When Success is false or parsing throws, a toast is shown and no dialog
                    // opens; rows parsed before an exception stay in the list until the next tap
                    // clears it.
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("LeaugeDetails");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            WinningBreakupBean winningBreakupBean = new WinningBreakupBean();
                            winningBreakupBean.setRanks(jsonObject1.getString("Title"));
                            winningBreakupBean.setAmount(jsonObject1.getString("Amount"));
                            winningBreakupBeanList.add(winningBreakupBean);
                        }

                        WinningsBreakUpDialog winningsBreakUpDialog = new WinningsBreakUpDialog(winningBreakupBeanList, LeagueDetailsScreen.this);
                        winningsBreakUpDialog.show();

                    } else {
                        Toast.makeText(LeagueDetailsScreen.this, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(LeagueDetailsScreen.this, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(LeagueDetailsScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("Token", token);
                map.put("LeagueId", leagues_id);
                return map;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(LeagueDetailsScreen.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Returns a Configuration orientation constant by comparing the default display's width and
     * height. Equal sides give ORIENTATION_SQUARE, a display narrower than it is tall gives
     * portrait, and anything else gives landscape; for example, 1080 by 1920 gives portrait and
     * 1920 by 1080 gives landscape.
     */
    public int getScreenOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int orientation;

        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {

                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }


}
