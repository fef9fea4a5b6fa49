/*
 * Android activity for one match that lists the leagues the user has joined and a collapsible
 * panel of up to four of the user's teams. onCreate binds the views and parses the "ListValues"
 * intent extra, a JSON array, into MyLeaguesBean rows for MyLeaguesAdapter. It reads the user id
 * and token from shared preferences, then calls getPlayerTeamList, which posts them with the match
 * id and fills leaguesTeamBeanList and teamsCount when the reply arrives. onClick reads that
 * shared state: the count text toggles one row per fetched team, and each preview or edit button
 * opens another screen with the team id at its row's list index.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.MyLeaguesAdapter;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.Beans.Match_league;
import a11.myteam.com.myteam11v1.Beans.MyLeaguesBean;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves every view registered with this activity and picks the action by view
 * id.
 */
public class MyLeaguesScreen extends AppCompatActivity implements View.OnClickListener{

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file from which onCreate reads "UserId" and "Token".
     */
    public static final String mypreference = "mypref";
    private LinearLayout hiddenpanellayout,slidingchildlayout1;
    private TextView edittext,teamnotext,previewtext;
    private RecyclerView rv;
    private RecyclerView.LayoutManager layoutManager;

    private TextView myteamscounttext;
    private RecyclerView myleaguesrecyclerview;
    private TextView myleagueinfotext;
    private TextView toolbartitle;
    Toolbar toolbar;
    private TextView slidingLayout;

    /**
     * ListValues holds the JSON array text of the user's leagues. matchid comes from the
     * "Match_id" extra and is sent on as MatchDetail_ID to the server and as MatchId to every
     * screen opened from here.
     */
    String ListValues, matchid;

    private MyLeaguesAdapter mAdapter;

    private LinearLayout slidingChildLayout1, slidingChildLayout2, slidingChildLayout3,
            slidingChildLayout4;
    private Button slidingChildLayout5;
    private TextView previewTeam1, editTeam1, previewTeam2, editTeam2, previewTeam3, editTeam3,
            previewTeam4, editTeam4;

    Match_league match_league = new Match_league();
    ArrayList<String> stringArray = new ArrayList<>();

    private ProgressDialog progressDialog;

    /**
     * Built once in onCreate from ListValues and handed to the adapter; nothing later in this
     * activity adds to it.
     */
    private List<MyLeaguesBean> league_dataList = new ArrayList<>();
    /**
     * Filled in server order by getPlayerTeamList; index 0 to 3 is read by the preview and edit
     * buttons of rows 1 to 4.
     */
    private List<LeaguesTeamBean> leaguesTeamBeanList = new ArrayList<>();
    /**
     * Starts at 0 and grows by the number of teams in a successful reply, so toggling the panel
     * before the reply arrives shows no team rows.
     */
    private int teamsCount = 0;
    /**
     * Tracks whether the team rows are shown; it starts false to match the rows being hidden in
     * onCreate, and only the my_teams_count_text click flips it.
     */
    private boolean slidingPanelVisible = false;
    String user_id, token, team_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leagues_screen);

        // Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
        // that has no handler of its own, not only this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        hiddenpanellayout = (LinearLayout) findViewById(R.id.hidden_panel_layout);
        slidingchildlayout1 = (LinearLayout) findViewById(R.id.sliding_child_layout1);
        edittext = (TextView) findViewById(R.id.edit_text);
        teamnotext = (TextView) findViewById(R.id.team_no_text);
        previewtext = (TextView) findViewById(R.id.preview_text);
        myteamscounttext = (TextView) findViewById(R.id.my_teams_count_text);
        myleaguesrecyclerview = (RecyclerView) findViewById(R.id.my_leagues_recyclerview);
        myleagueinfotext = findViewById(R.id.my_league_info_text);
        toolbartitle = findViewById(R.id.toolbar_title);
        toolbar = findViewById(R.id.toolbar);

        // Uses the same id as myteamscounttext, so both fields refer to one view, and its clicks
        // reach the my_teams_count_text case.
        slidingLayout = findViewById(R.id.my_teams_count_text);

        // sliding_child_layout1 is also bound to slidingchildlayout1 above, so both fields share
        // one view.
        slidingChildLayout1 = findViewById(R.id.sliding_child_layout1);
        slidingChildLayout2 = findViewById(R.id.sliding_child_layout2);
        slidingChildLayout3 = findViewById(R.id.sliding_child_layout3);
        slidingChildLayout4 = findViewById(R.id.sliding_child_layout4);
        slidingChildLayout5 = findViewById(R.id.sliding_child_layout5);
        // sliding child layout 1
        previewTeam1 = findViewById(R.id.preview_text);
        editTeam1 = findViewById(R.id.edit_text);
        // sliding child layout 2
        previewTeam2 = findViewById(R.id.preview_text2);
        editTeam2 = findViewById(R.id.edit_text2);
        // sliding child layout 3
        previewTeam3 = findViewById(R.id.preview_text3);
        editTeam3 = findViewById(R.id.edit_text3);
        // sliding child layout 4
        previewTeam4 = findViewById(R.id.preview_text4);
        editTeam4 = findViewById(R.id.edit_text4);

        // All rows, including the add-team button, start hidden so the panel begins closed,
        // matching slidingPanelVisible.
        slidingChildLayout1.setVisibility(View.GONE);
        slidingChildLayout2.setVisibility(View.GONE);
        slidingChildLayout3.setVisibility(View.GONE);
        slidingChildLayout4.setVisibility(View.GONE);
        slidingChildLayout5.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);

        // The launching intent must carry extras, because getExtras() returns null without them
        // and this call would then throw.
        matchid = getIntent().getExtras().getString("Match_id");
        ListValues = getIntent().getExtras().getString("ListValues");
        previewtext.setOnClickListener(this);
        edittext.setOnClickListener(this);

        sharedPreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        user_id = sharedPreferences.getString("UserId", null);
        token = sharedPreferences.getString("Token", null);

        Log.e("Details", matchid  + ", Title" + ListValues);

        JSONArray leaguesArray = null;
        try {

            // Each element needs Rank, LeaugeId, Title, WinningDetailTitle, TeamId and TeamNo.
            // getString throws on a missing key, and the catch sits outside the loop, so parsing
            // stops at the first bad element and keeps the rows before it. Title is stored through
            // setLeagueWinningStat and TeamNo through setTeamname.
            leaguesArray = new JSONArray(ListValues);
            for (int i = 0; i < leaguesArray.length(); i++) {
                JSONObject leagueObject = leaguesArray.getJSONObject(i);
                MyLeaguesBean my_leagues_bean = new MyLeaguesBean();
                my_leagues_bean.setLeagueRank(leagueObject.getString("Rank"));
                my_leagues_bean.setLeaugeId(leagueObject.getString("LeaugeId"));
                my_leagues_bean.setLeagueWinningStat(leagueObject.getString("Title"));
                my_leagues_bean.setWinning_Detail_Title(leagueObject.getString("WinningDetailTitle"));
                my_leagues_bean.setTeam_id(leagueObject.getString("TeamId"));
                my_leagues_bean.setTeamname(leagueObject.getString("TeamNo"));
                league_dataList.add(my_leagues_bean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        rv = (RecyclerView) findViewById(R.id.my_leagues_recyclerview);
        // The list is fully parsed before the adapter is built, so the first layout pass already
        // shows every league without a change notification.
        mAdapter = new MyLeaguesAdapter(league_dataList, matchid, MyLeaguesScreen.this);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);

        setListeners();
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden and cleared, and the custom toolbar_title TextView
        // shows the heading instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        // This local lookup finds the same view as the toolbartitle field.
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbartitle.setText("MY LEAGUES");
        // The home arrow this enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The request runs asynchronously, so onCreate returns before any team is known and the
        // count text keeps its layout value until the reply.
        getPlayerTeamList(MyLeaguesScreen.this);
    }

    /**
     * Registers this activity as click listener on the count text, the first two row layouts, the
     * add-team button and all eight preview and edit texts.
     */
    private void setListeners() {

        slidingLayout.setOnClickListener(this);

        slidingChildLayout1.setOnClickListener(this);

        slidingChildLayout2.setOnClickListener(this);

        slidingChildLayout5.setOnClickListener(this);

        previewTeam1.setOnClickListener(this);
        editTeam1.setOnClickListener(this);

        previewTeam2.setOnClickListener(this);
        editTeam2.setOnClickListener(this);

        previewTeam3.setOnClickListener(this);
        editTeam3.setOnClickListener(this);

        previewTeam4.setOnClickListener(this);
        editTeam4.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button; other items go to the default
        // handling.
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
        // The "teamNames" extra is split on single spaces, and the edit cases read parts 0 and 2.
        // For "IND vs AUS" that gives ["IND","vs","AUS"], passing IND and AUS. This runs before
        // the switch on every click, so the extra must be present for any button, even the toggle,
        // to work.
        String[] teamList = getIntent().getStringExtra("teamNames").split(" ");
        switch (v.getId()) {
            case R.id.fantasy_points_fab: {
                Intent intent = new Intent(this, FantasyPointSystemScreen.class);
                startActivity(intent);
            }
            break;

            case R.id.my_teams_count_text: {
                // Closing hides all five child views, including the add-team button.
                if (slidingPanelVisible) {
                    slidingPanelVisible = false;
                    slidingChildLayout1.setVisibility(View.GONE);
                    slidingChildLayout2.setVisibility(View.GONE);
                    slidingChildLayout3.setVisibility(View.GONE);
                    slidingChildLayout4.setVisibility(View.GONE);
                    slidingChildLayout5.setVisibility(View.GONE);
                }
                else{
                    slidingPanelVisible = true;
                    // One row is made visible per fetched team. With teamsCount 2, cases 0 and 1
                    // show rows 1 and 2. Counts above 4 show all four rows, since indices past 3
                    // match no case.
                    for (int i = 0; i < teamsCount; i++){
                        switch (i){
                            case 0:
                                slidingChildLayout1.setVisibility(View.VISIBLE);
                                break;

                            case 1:
                                slidingChildLayout2.setVisibility(View.VISIBLE);
                                break;

                            case 2:
                                slidingChildLayout3.setVisibility(View.VISIBLE);
                                break;

                            case 3:
                                slidingChildLayout4.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }
            break;

            // Opens the team preview for the first fetched team; leaguesTeamBeanList must already
            // hold that index, or get throws IndexOutOfBoundsException.
            case R.id.preview_text: {
                Intent teamGraphicsIntent = new Intent(MyLeaguesScreen.this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", matchid);
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;

            case R.id.edit_text: {
                // Opens the editor for the first team, passing its id, both team names split from
                // "teamNames", and the "Timer" extra forwarded unchanged.
                Intent editPlayersIntent = new Intent(MyLeaguesScreen.this, EditPlayersScreen.class);
                editPlayersIntent.putExtra("MatchId", matchid);
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                editPlayersIntent.putExtra("TeamName1", teamList[0]);
                editPlayersIntent.putExtra("TeamName2", teamList[2]);
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;

            // Same as the first row's preview, but with the team at index 1.
            case R.id.preview_text2: {
                Intent teamGraphicsIntent = new Intent(MyLeaguesScreen.this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", matchid);
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;

            // Same as the first row's editor, but with the team at index 1.
            case R.id.edit_text2: {
                Intent editPlayersIntent = new Intent(MyLeaguesScreen.this, EditPlayersScreen.class);
                editPlayersIntent.putExtra("MatchId", matchid);
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                editPlayersIntent.putExtra("TeamName1", teamList[0]);
                editPlayersIntent.putExtra("TeamName2", teamList[2]);
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;

            // Preview for the team at index 2.
            case R.id.preview_text3: {
                Intent teamGraphicsIntent = new Intent(MyLeaguesScreen.this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", matchid);
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;

            // Editor for the team at index 2.
            case R.id.edit_text3: {
                Intent editPlayersIntent = new Intent(MyLeaguesScreen.this, EditPlayersScreen.class);
                editPlayersIntent.putExtra("MatchId", matchid);
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                editPlayersIntent.putExtra("TeamName1", teamList[0]);
                editPlayersIntent.putExtra("TeamName2", teamList[2]);
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;

            // Preview for the team at index 3.
            case R.id.preview_text4: {
                Intent teamGraphicsIntent = new Intent(MyLeaguesScreen.this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", matchid);
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;

            // Editor for the team at index 3.
            case R.id.edit_text4: {
                Intent editPlayersIntent = new Intent(MyLeaguesScreen.this, EditPlayersScreen.class);
                editPlayersIntent.putExtra("MatchId", matchid);
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                editPlayersIntent.putExtra("TeamName1", teamList[0]);
                editPlayersIntent.putExtra("TeamName2", teamList[2]);
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;

            // Shows a toast, then opens team creation. Unlike the edit cases, TeamName1 and
            // TeamName2 here are copied from the intent's own extras rather than split from
            // "teamNames", along with Team1, Team2 and Timer.
            case R.id.sliding_child_layout5: {
                Toast.makeText(this, "Still Working!", Toast.LENGTH_SHORT).show();

                Intent intent = new Intent(MyLeaguesScreen.this, CreateTeamScreen.class);
                intent.putExtra("MatchId", matchid);
                intent.putExtra("Team1", getIntent().getStringExtra("Team1"));
                intent.putExtra("Team2", getIntent().getStringExtra("Team2"));
                intent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                intent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                intent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Posts the token, match id and user id to playersTeamLeagueListUrl behind a blocking progress
     * dialog. On a reply whose "Success" is true, it appends each UserTeamVM entry to
     * leaguesTeamBeanList and updates the count text. It is called once from onCreate, which keeps
     * teamsCount equal to the list size.
     */
    private void getPlayerTeamList(final Activity activity) {
        // This replaces the dialog made in onCreate.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Team List...");
        // The dialog cannot be dismissed by the user; both the response and error callbacks
        // dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.playersTeamLeagueListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Team List: ", "onResponse: " + response);
                // Volley delivers this callback on the main thread, and the dialog is closed
                // before parsing so a parse failure cannot leave it on screen.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "Success" key throws into the catch below, which only prints the
                    // trace, so no toast appears and the count stays unchanged.
                    boolean status = jsonObject.getBoolean("Success");
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("UserTeamVM");

                        for (int i = 0; i < jsonArray.length(); i++){
                            // Each entry needs MatchDetailId and UserTeamID. If, for example, the
                            // third of three entries lacks UserTeamID, the list keeps two teams
                            // while teamsCount stays 0, because the counting loop below is never
                            // reached.
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            LeaguesTeamBean leaguesTeamBean = new LeaguesTeamBean();
                            leaguesTeamBean.setMatchDetailId(jsonObject1.getString("MatchDetailId"));
                            leaguesTeamBean.setTeamId(jsonObject1.getString("UserTeamID"));
                            leaguesTeamBeanList.add(leaguesTeamBean);
                        }

                        // Adds the array length to teamsCount one by one; for a first successful
                        // reply of three teams the text becomes "My Teams(3)".
                        for (int i = 0; i < jsonArray.length(); i++){
                            teamsCount++;
                        }

                        myteamscounttext.setText("My Teams(" + teamsCount + ")");

                    } else {

                        // A reply with "Success" false leaves the list and count unchanged.
                        Toast.makeText(activity, "Unable to fetch details! Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs on network failure, timeout or an error status, after any retries.
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("MatchDetail_ID" , matchid);
                params.put("UserId", user_id);
                return params;
            }
        };

        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(activity);
        // TimeUnit.SECONDS.toMillis(30) gives a 30000 ms timeout per attempt, while the retry
        // count and backoff multiplier keep Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued once its policy is set, so a dispatcher cannot start it with the default one.
        requestQueue.add(stringRequest);
    }

}
