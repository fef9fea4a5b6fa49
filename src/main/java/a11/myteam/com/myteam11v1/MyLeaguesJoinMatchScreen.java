/*
 * Shows the signed-in user's teams for one league match and lets them preview, edit or create a
 * team, or open the join dialog. onCreate copies the match details from the launching intent,
 * builds the views and calls getPlayerTeamList. That method posts the token, match id and user id
 * to the server, fills leaguesTeamBeanList, sets teamsCount and the header label, then opens
 * MyLeaguesJoinMatchDialog. After that, onClick reads teamsCount to show up to four team rows and
 * the create button, and reads the list by fixed index 0 to 3 for the preview and edit links.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.Dialogs.MyLeaguesJoinMatchDialog;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every clickable view, so onClick routes all taps
 * through one switch on the view id.
 */
public class MyLeaguesJoinMatchScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Though a TextView, this is the panel header: its label reads "My Teams(n)" and tapping it
     * shows or hides the team rows.
     */
    private TextView slidingLayout;
    private Toolbar toolbar;
    /**
     * Starts false to match setLayoutViews, which hides all five children; only the header case in
     * onClick flips it.
     */
    private boolean slidingPanelVisible = false;
    /**
     * Rows 1 to 4 stand for the beans at list index 0 to 3; slidingChildLayout5 is the Button that
     * opens the create-team screen.
     */
    private LinearLayout slidingChildLayout1, slidingChildLayout2, slidingChildLayout3, slidingChildLayout4;
    private Button slidingChildLayout5, playNextLeagueBtn;

    /**
     * Filled in the server's order by the fetch response, so index i backs the preview and edit
     * links of row i+1.
     */
    private List<LeaguesTeamBean> leaguesTeamBeanList = new ArrayList<>();

    /**
     * Only ever added to, never reset, which gives the right count because getPlayerTeamList runs
     * once, from onCreate; while it is 0, opening the panel shows just the "CREATE TEAM 1" button.
     */
    private int teamsCount = 0;

    /**
     * Copied from the launching intent in onCreate and passed unchanged to
     * MyLeaguesJoinMatchDialog; matchId is also sent to the server as MatchDetail_ID.
     */
    private String matchId, teamId, teamName1, teamName2, team1Url, team2Url, timer, team1Id,
            team2Id, current_time, teamsCountMatch, mainmatchid;

    /**
     * Shown while the team list loads; both the response and the error listener dismiss it.
     */
    private ProgressDialog progressDialog;
    private TextView previewTeam1, previewTeam2, previewTeam3, previewTeam4, editTeam1, editTeam2, editTeam3, editTeam4;

    /**
     * Replaced each time a dialog is built; the back-key listeners read this field, so they
     * dismiss whichever dialog it holds at that moment.
     */
    private MyLeaguesJoinMatchDialog myLeaguesJoinMatchDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before setLayoutViews, because findViewById searches the content
        // view and returns null for ids it does not contain.
        setContentView(R.layout.activity_my_leagues_join_match_screen);

        // Sets the process-wide handler for uncaught exceptions on every thread; it is set again
        // each time this activity is created.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // With the built-in title hidden and the title and subtitle cleared, the custom
        // toolbar_title TextView is the only title shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolbarText = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarText.setText("MY LEAGUES");
        // The up arrow is reported as android.R.id.home, which onOptionsItemSelected turns into a
        // back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Views are looked up before listeners are attached, since setListeners calls methods on
        // these fields.
        setLayoutViews();
        setListeners();

        // getStringExtra returns null for any key the caller left out, and such nulls go on to the
        // dialog and to the intents built in onClick.
        teamId = getIntent().getStringExtra("TeamId");
        matchId = getIntent().getStringExtra("MatchId");
        teamName1 = getIntent().getStringExtra("TeamName1");
        teamName2 = getIntent().getStringExtra("TeamName2");
        team1Url = getIntent().getStringExtra("Team1Url");
        team2Url = getIntent().getStringExtra("Team2Url");
        team1Id = getIntent().getStringExtra("TeamId1");
        team2Id = getIntent().getStringExtra("TeamId2");
        timer = getIntent().getStringExtra("Timer");
        current_time = getIntent().getStringExtra("CT");
        teamsCountMatch = getIntent().getStringExtra("teamsCount");
        mainmatchid = getIntent().getStringExtra("MainMatchId");

        // Runs last, so the fields the response uses to build the dialog are already filled.
        getPlayerTeamList(this);

    }

    /**
     * This method is to handle on tool bar item click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Home acts as the system back press; every other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * This method sets the layout views.
     */
    private void setLayoutViews() {

        playNextLeagueBtn = findViewById(R.id.join_next_match_btn);
        slidingLayout = findViewById(R.id.my_teams_count_text);
        slidingChildLayout1 = findViewById(R.id.sliding_child_layout1);
        slidingChildLayout2 = findViewById(R.id.sliding_child_layout2);
        slidingChildLayout3 = findViewById(R.id.sliding_child_layout3);
        slidingChildLayout4 = findViewById(R.id.sliding_child_layout4);
        slidingChildLayout5 = findViewById(R.id.sliding_child_layout5);
        previewTeam1 = findViewById(R.id.preview_text);
        editTeam1 = findViewById(R.id.edit_text);
        previewTeam2 = findViewById(R.id.preview_text2);
        editTeam2 = findViewById(R.id.edit_text2);
        previewTeam3 = findViewById(R.id.preview_text3);
        editTeam3 = findViewById(R.id.edit_text3);
        previewTeam4 = findViewById(R.id.preview_text4);
        editTeam4 = findViewById(R.id.edit_text4);

        // Everything starts hidden, so the panel opens only when the header is tapped.
        slidingChildLayout1.setVisibility(View.GONE);
        slidingChildLayout2.setVisibility(View.GONE);
        slidingChildLayout3.setVisibility(View.GONE);
        slidingChildLayout4.setVisibility(View.GONE);
        slidingChildLayout5.setVisibility(View.GONE);

    }

    /**
     * This method set the layout listeners.
     */
    private void setListeners() {

        playNextLeagueBtn.setOnClickListener(this);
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

    /**
     * This method is used to handle the click events.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.my_teams_count_text:

                // Closing hides all five children, whatever the team count.
                if (slidingPanelVisible) {
                    slidingPanelVisible = false;
                    slidingChildLayout1.setVisibility(View.GONE);
                    slidingChildLayout2.setVisibility(View.GONE);
                    slidingChildLayout3.setVisibility(View.GONE);
                    slidingChildLayout4.setVisibility(View.GONE);
                    slidingChildLayout5.setVisibility(View.GONE);

                } else {
                    slidingPanelVisible = true;

                    // Shows one row per team, in order; teamsCount 2 shows rows 1 and 2, and
                    // indices past 3 match no case, so at most four rows appear.
                    for (int i = 0; i < teamsCount; i++) {
                        switch (i) {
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

                    // Four teams is the most a match takes, so the create button stays hidden.
                    if (teamsCount >= 4) {
                        slidingChildLayout5.setVisibility(View.GONE);
                    } else {
                        // For 0 to 3 teams the button offers the next team number, e.g. 2 teams
                        // gives "CREATE TEAM 3".
                        if (teamsCount == 0) {
                            slidingChildLayout5.setVisibility(View.VISIBLE);
                            slidingChildLayout5.setText("CREATE TEAM 1");
                        } else if (teamsCount == 1) {
                            slidingChildLayout5.setVisibility(View.VISIBLE);
                            slidingChildLayout5.setText("CREATE TEAM 2");
                        } else if (teamsCount == 2) {
                            slidingChildLayout5.setVisibility(View.VISIBLE);
                            slidingChildLayout5.setText("CREATE TEAM 3");
                        } else if (teamsCount == 3) {
                            slidingChildLayout5.setVisibility(View.VISIBLE);
                            slidingChildLayout5.setText("CREATE TEAM 4");
                        }
                    }
                }
                break;

            case R.id.sliding_child_layout5:
                // The match id and names are read again from the launching intent, which gives the
                // same values as the fields copied from it in onCreate.
                Intent createTeamIntent = new Intent(this, CreateTeamScreen.class);
                // The callers put the two team ids as "TeamId1" and "TeamId2" (read into team1Id and
                // team2Id); leagues are open here, as in the play-now dialog.
                createTeamIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                createTeamIntent.putExtra("Team1", team1Id);
                createTeamIntent.putExtra("Team2", team2Id);
                createTeamIntent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                createTeamIntent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                createTeamIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                // This screen always sends "1" here.
                createTeamIntent.putExtra("leaguesCount", "1");
                startActivity(createTeamIntent);
                break;

            case R.id.join_next_match_btn:
                // Built with the same arguments as the dialog opened after the fetch; the field
                // now points at this new one.
                myLeaguesJoinMatchDialog = new MyLeaguesJoinMatchDialog(this, this, matchId, teamId, teamName1,
                        teamName2, team1Url, team2Url, timer, team1Id, team2Id, teamsCountMatch, current_time);
                // Not cancelable, so the back key and outside taps do not close it by default; the
                // key listener handles back instead.
                myLeaguesJoinMatchDialog.setCancelable(false);
                myLeaguesJoinMatchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // Back ends the screen and then dismisses the dialog; finish only
                        // schedules the activity's end, so the dismiss still runs while its window
                        // exists.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            finish();
                            myLeaguesJoinMatchDialog.dismiss();
                        }
                        // Returning true for every key keeps all key events inside the dialog, not
                        // only back.
                        return true;
                    }
                });
                myLeaguesJoinMatchDialog.show();
                break;

            case R.id.preview_text:
                // The preview screen gets just the match id and the id of the team in row 1.
                Intent teamGraphicsIntent1 = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent1.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Needs at least one bean; teamsCount only rises after the whole list has been
                // added, and row 1 only shows once teamsCount is at least 1.
                teamGraphicsIntent1.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                startActivity(teamGraphicsIntent1);
                break;

            case R.id.edit_text:
                // The edit screen gets the team names as well as the match and team ids.
                Intent editPlayersIntent1 = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent1.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                editPlayersIntent1.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                editPlayersIntent1.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent1.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                startActivity(editPlayersIntent1);
                break;

            case R.id.preview_text2:
                // Same as row 1, with the bean at index 1.
                Intent teamGraphicsIntent2 = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent2.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                teamGraphicsIntent2.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                startActivity(teamGraphicsIntent2);
                break;

            case R.id.edit_text2:
                // Same as row 1's edit link, with the bean at index 1.
                Intent editPlayersIntent2 = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent2.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                editPlayersIntent2.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                editPlayersIntent2.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent2.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                startActivity(editPlayersIntent2);
                break;

            case R.id.preview_text3:
                // Same as row 1, with the bean at index 2.
                Intent teamGraphicsIntent3 = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent3.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                teamGraphicsIntent3.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                startActivity(teamGraphicsIntent3);
                break;

            case R.id.edit_text3:
                // Same as row 1's edit link, with the bean at index 2.
                Intent editPlayersIntent3 = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent3.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                editPlayersIntent3.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                editPlayersIntent3.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent3.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                startActivity(editPlayersIntent3);
                break;

            case R.id.preview_text4:
                // Same as row 1, with the bean at index 3, the last row there is.
                Intent teamGraphicsIntent4 = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent4.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                teamGraphicsIntent4.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                startActivity(teamGraphicsIntent4);
                break;

            case R.id.edit_text4:
                // Same as row 1's edit link, with the bean at index 3.
                Intent editPlayersIntent4 = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent4.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                editPlayersIntent4.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                editPlayersIntent4.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent4.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                startActivity(editPlayersIntent4);
                break;

        }
    }

    /**
     * This method is to get team list for the players.
     */
    private void getPlayerTeamList(final Activity activity) {


        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Team List...");
        // Not cancelable, so the user waits until one of the two listeners dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The token and user id are read now and kept as finals, because getParams runs later,
        // when Volley builds the request body.
        PrefManager prefManager = new PrefManager(activity);
        final String token = prefManager.getToken();
        final String user_id = prefManager.getUserId();

        // A POST with form parameters from getParams; Volley hands the response or the error to
        // these listeners on the main thread, so they can update views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.playersTeamLeagueListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getBoolean throws if "Success" is missing or is not a boolean, which
                            // sends control to the catch below.
                            if (jsonObject.getBoolean("Success")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("UserTeamVM");
                                // Every entry must have "MatchDetailId" and "UserTeamID". If one
                                // is missing, getString throws and the catch below shows a message.
                                // Beans added before that entry stay in the list, but teamsCount
                                // and the label are not updated.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    LeaguesTeamBean bean = new LeaguesTeamBean();
                                    bean.setMatchDetailId(jsonObject1.getString("MatchDetailId"));
                                    bean.setTeamId(jsonObject1.getString("UserTeamID"));
                                    leaguesTeamBeanList.add(bean);
                                }
                                // Adds one for each entry, so teamsCount grows by the array
                                // length: 3 entries take it from 0 to 3 and the label reads "My
                                // Teams(3)".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    teamsCount++;
                                }
                                // If the panel is already open, the rows are not redrawn here;
                                // they update only when the header is closed and opened again.
                                slidingLayout.setText("My Teams(" + teamsCount + ")");

                                // The dialog opens on its own after a good load; the outer class
                                // name is needed because "this" inside the listener is the
                                // listener itself.
                                myLeaguesJoinMatchDialog = new MyLeaguesJoinMatchDialog(MyLeaguesJoinMatchScreen.this,
                                        MyLeaguesJoinMatchScreen.this, matchId, teamId, teamName1, teamName2,
                                        team1Url, team2Url, timer, team1Id, team2Id, teamsCountMatch, current_time);
                                myLeaguesJoinMatchDialog.setCancelable(false);
                                myLeaguesJoinMatchDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode,
                                                         KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                            finish();
                                            myLeaguesJoinMatchDialog.dismiss();
                                        }
                                        return true;
                                    }
                                });
                                myLeaguesJoinMatchDialog.show();

                            } else {
                                // An unsuccessful reply adds no beans, leaves teamsCount at 0 and
                                // opens no dialog.
                                Toast.makeText(activity, "Unable to fetch details! Try again!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A parse failure shows the same message as an unsuccessful reply.
                            Toast.makeText(activity, "Unable to fetch details! Try again!", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called on network errors, timeouts and error status codes once the retries run
                // out; the toast shows the VolleyError's class name and message.
                progressDialog.dismiss();
                Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("MatchDetail_ID", matchId);
                params.put("UserId", user_id);
                return params;
            }
        };
        // The app's one request queue.
        RequestQueue requestQueue = VolleyQueue.get(activity);
        // Each attempt waits up to 30 seconds; with Volley's default of one retry and a backoff
        // multiplier of 1, the retry's timeout doubles, giving 30 s and then 60 s.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(30);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued once its policy is set, so a dispatcher cannot start it with the default one.
        requestQueue.add(stringRequest);
    }


}
