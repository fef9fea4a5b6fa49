/*
 * Runs one match's league screen: two tabs of joined and public leagues, the user's teams for the
 * match, and a countdown that ends an hour before the start. onCreate fills any missing team
 * extras from the home list before setupViewPager reads them, then posts a request for the user's
 * teams. The response fills leaguesTeamBeanList, the same list object already handed to both
 * fragments, and raises teamsCount. teamsCount decides which rows and which create-team label the
 * sliding "My Teams" panel shows. onResume builds the countdown, onStop cancels it, and the static
 * isTimeUp flag records that it finished.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.MatchesHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.LeaguesTeamBean;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.Fragments.JoinLeagueFragment;
import a11.myteam.com.myteam11v1.Fragments.LeaguesFragment;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;
import com.github.clans.fab.FloatingActionButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for every view registered in setListeners; onClick picks the action
 * by view id.
 */
public class LeaguesScreen extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Static and reassigned in each onCreate, so it holds the tab bar of the most recently created
     * instance.
     */
    public static TabLayout tabLayout;
    private ProgressDialog progressDialog;

    /**
     * slidingLayout is the "My Teams(n)" header that toggles the panel; previewTeamN and editTeamN
     * act on entry N-1 of leaguesTeamBeanList.
     */
    private TextView slidingLayout, editTeam1, previewTeam1, editTeam2, previewTeam2,
            editTeam3, previewTeam3, editTeam4, previewTeam4;
    /**
     * Flipped by each header click; true while the team rows and create button are shown.
     */
    private boolean slidingPanelVisible = false;
    private LinearLayout slidingChildLayout1, slidingChildLayout2, slidingChildLayout3,
            slidingChildLayout4;
    /**
     * Create-team button, labelled with the next team number while fewer than four teams exist.
     */
    private Button slidingChildLayout5;
    /**
     * Raised by one per entry of each successful team-list response and never lowered; it drives
     * the panel rows and the create label.
     */
    private int teamsCount = 0;
    /**
     * This one list object is passed to both fragments in setupViewPager while still empty; the
     * team-list response appends to it afterwards.
     */
    private List<LeaguesTeamBean> leaguesTeamBeanList = new ArrayList<>();
    private String teamId;
    private TextView countDownTimerText;

    private CountDownTimer countDownTimer;
    /**
     * Static, so it outlives one instance and is shared by all of them; onFinish sets it and
     * onDestroy clears it.
     */
    public static boolean isTimeUp = false;

    private FloatingActionButton fantasyPointsFab, liveScoreFab;

    /**
     * Start and current times in dd-MM-yyyy HH:mm:ss form, taken from the listed match on each
     * resume; until one is found they stay empty, parsing fails and no countdown starts.
     */
    private String dtStart = "";
    private String currentDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leagues_screen);
        // Installs ExceptionHandler as the default for uncaught exceptions on every thread that
        // has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the action bar title so only the custom toolbar_title text ("LEAGUES") shows;
        // getSupportActionBar is non-null because the toolbar was just installed.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView titleText = (TextView)toolbar.findViewById(R.id.toolbar_title);
        titleText.setText("LEAGUES");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Screens opened from My Leagues hand on no teams or start time: take them from the match's
        // row in the home list.
        MatchesHomeBean listed = homeListMatch();
        // Only an intent without Team1 is filled; putExtra writes into this activity's own intent,
        // so later getIntent reads in setupViewPager and onClick see these values, which is why
        // this must run first.
        if (getIntent().getStringExtra("Team1") == null && listed != null) {
            getIntent().putExtra("Team1", listed.getTeam1Id()).putExtra("Team2", listed.getTeam2Id())
                    .putExtra("TeamName1", listed.getTeamName1()).putExtra("TeamName2", listed.getTeamName2())
                    .putExtra("Timer", listed.getStartTime());
        }

        // Started before the views are looked up; Volley delivers its callbacks on the main
        // thread, so they cannot run before onCreate returns and slidingLayout is assigned.
        getPlayerTeamList(LeaguesScreen.this);

        viewPager = (ViewPager) findViewById(R.id.leagues_viewpager);
        // Both fragments are built here with the still-empty team list and the intent extras as
        // they stand after the fill above.
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        setLayoutViews();
        setListeners();
    }

    /** This screen's match in the home list, found by its id, or null when it is not listed. */
    private MatchesHomeBean homeListMatch() {
        // mDataset is static on the adapter and null until the home list has loaded; the first
        // entry whose id equals the MatchId extra wins, and a null extra matches nothing because
        // equals(null) is false.
        if (MatchesHomeFragmentAdapter.mDataset != null) {
            for (MatchesHomeBean match : MatchesHomeFragmentAdapter.mDataset) {
                if (match.getMatchId().equals(getIntent().getStringExtra("MatchId"))) {
                    return match;
                }
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The times are those of this screen's match in the home list, found by its id:
        // SELECTED_POSITION is set only on the view-leagues path, so other paths would time another
        // match. When the match is not listed, dtStart and currentDate keep their previous values.
        MatchesHomeBean listed = homeListMatch();
        if (listed != null) {
            dtStart = listed.getStartTime();
            currentDate = listed.getCurrentTimeStamp();
        }

        // Both strings must match this pattern; a failed parse of either jumps to the catch, so no
        // new timer starts and the text keeps whatever it last showed.
        SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        Date d2 = null;
        try {
            d2 = format1.parse(dtStart);

            SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            Date d1 = f.parse(currentDate);

            //in milliseconds
            long diff = d2.getTime() - d1.getTime() - DateUtils.HOUR_IN_MILLIS;

            // diff is start minus current time, less one hour, so the countdown reaches zero an
            // hour before the start. For example, a start 3 h after the current time gives
            // 7,200,000 ms. A zero or negative diff makes CountDownTimer call onFinish at once.
            // A timer from an earlier resume without a stop is cancelled first.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Ticks every 1000 ms, and each tick rewrites the text from the remaining time.
            countDownTimer = new CountDownTimer(diff, 1000) {
                public void onTick(long millisUntilFinished) {
                    long millis = millisUntilFinished;
                    // Days, then hours, minutes and seconds left over after the larger units. For
                    // example, 93,784,000 ms gives toDays 1, toHours 26 - 24 = 2, toMinutes 1563 -
                    // 1560 = 3, toSeconds 93784 - 93780 = 4, shown as "01:02:03:04".
                    String hms = String.format("%02d:%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toDays(millis),

                            TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.MILLISECONDS.toDays(millis) * 24,

                            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(
                                    millis)),

                            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

                    countDownTimerText.setText(hms);
                }

                public void onFinish() {
                    // Set before the text change; it stays true until this activity is destroyed.
                    isTimeUp = true;
                    countDownTimerText.setText("TIME'S UP!!");
                }
            }.start();

        } catch (ParseException e) {
            // Parse failures are only logged; the screen stays usable without a countdown.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must run after setContentView; all five panel children start hidden, matching
     * slidingPanelVisible being false.
     */
    private void setLayoutViews() {
        slidingLayout = (TextView)findViewById(R.id.my_teams_count_text);
        slidingChildLayout1 = (LinearLayout)findViewById(R.id.sliding_child_layout1);
        slidingChildLayout2 = (LinearLayout)findViewById(R.id.sliding_child_layout2);
        slidingChildLayout3 = (LinearLayout)findViewById(R.id.sliding_child_layout3);
        slidingChildLayout4 = (LinearLayout)findViewById(R.id.sliding_child_layout4);
        slidingChildLayout5 = (Button) findViewById(R.id.sliding_child_layout5);
        previewTeam1 = (TextView)findViewById(R.id.preview_text);
        editTeam1 = (TextView)findViewById(R.id.edit_text);
        previewTeam2 = (TextView)findViewById(R.id.preview_text2);
        editTeam2 = (TextView)findViewById(R.id.edit_text2);
        previewTeam3 = (TextView)findViewById(R.id.preview_text3);
        editTeam3 = (TextView)findViewById(R.id.edit_text3);
        previewTeam4 = (TextView)findViewById(R.id.preview_text4);
        editTeam4 = (TextView)findViewById(R.id.edit_text4);
        countDownTimerText = (TextView) findViewById(R.id.countdown_timer_text);

        // The panel starts collapsed, and the header click in onClick decides what to reveal.
        slidingChildLayout1.setVisibility(View.GONE);
        slidingChildLayout2.setVisibility(View.GONE);
        slidingChildLayout3.setVisibility(View.GONE);
        slidingChildLayout4.setVisibility(View.GONE);
        slidingChildLayout5.setVisibility(View.GONE);

        fantasyPointsFab = (FloatingActionButton) findViewById(R.id.fantasy_points_fab);
        liveScoreFab = (FloatingActionButton) findViewById(R.id.live_score_fab);
    }

    /**
     * Every listener is this activity, so all of these clicks route through the id switch in
     * onClick.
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

        fantasyPointsFab.setOnClickListener(this);
        liveScoreFab.setOnClickListener(this);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Pages are added in order, so the joined tab is position 0 and the public tab is position
        // 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // The "Joined(0)" label is fixed here, and nothing in this class updates it.
        adapter.addFragment(new JoinLeagueFragment(leaguesTeamBeanList,
                getIntent().getStringExtra("MatchId"),
                getIntent().getStringExtra("leaguesCount")), "Joined(0)");

        adapter.addFragment(new LeaguesFragment(leaguesTeamBeanList,
                getIntent().getStringExtra("MatchId"),
                getIntent().getStringExtra("Team1"),
                getIntent().getStringExtra("Team2"),
                getIntent().getStringExtra("TeamName1"),
                getIntent().getStringExtra("TeamName2"),
                getIntent().getStringExtra("Timer"),
                getIntent().getStringExtra("leaguesCount")), "Public");

        viewPager.setAdapter(adapter);

        // Opens on the second page, the public leagues tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_score_fab: {
                Intent intent = new Intent(this, LiveScoreScreen.class);
                startActivity(intent);
            }
            break;
            case R.id.fantasy_points_fab: {
                Intent intent = new Intent(this, FantasyPointSystemScreen.class);
                startActivity(intent);
            }
            break;
            case R.id.my_teams_count_text: {
                // Collapsing hides all five children whatever teamsCount is.
                if(slidingPanelVisible) {
                    slidingPanelVisible = false;

                    slidingChildLayout1.setVisibility(View.GONE);
                    slidingChildLayout2.setVisibility(View.GONE);
                    slidingChildLayout3.setVisibility(View.GONE);
                    slidingChildLayout4.setVisibility(View.GONE);
                    slidingChildLayout5.setVisibility(View.GONE);
                } else {
                    slidingPanelVisible = true;

                    // Shows row i+1 for each i below teamsCount; the switch has no case above 3,
                    // so at most four rows appear.
                    for(int i = 0; i < teamsCount; i++) {
                        switch (i) {
                            case 0: {
                                slidingChildLayout1.setVisibility(View.VISIBLE);
                            }
                            break;
                            case 1: {
                                slidingChildLayout2.setVisibility(View.VISIBLE);
                            }
                            break;
                            case 2: {
                                slidingChildLayout3.setVisibility(View.VISIBLE);
                            }
                            break;
                            case 3: {
                                slidingChildLayout4.setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }

                    // The button is labelled teamsCount + 1 while fewer than four teams exist. For
                    // example, with 2 teams rows 1 and 2 show and the button reads "CREATE TEAM
                    // 3"; with 4 or more it stays hidden.
                    if(teamsCount == 0) {
                        slidingChildLayout5.setVisibility(View.VISIBLE);
                        slidingChildLayout5.setText("CREATE TEAM 1");
                    } else if(teamsCount == 1) {
                        slidingChildLayout5.setVisibility(View.VISIBLE);
                        slidingChildLayout5.setText("CREATE TEAM 2");
                    } else if(teamsCount == 2) {
                        slidingChildLayout5.setVisibility(View.VISIBLE);
                        slidingChildLayout5.setText("CREATE TEAM 3");
                    } else if(teamsCount == 3) {
                        slidingChildLayout5.setVisibility(View.VISIBLE);
                        slidingChildLayout5.setText("CREATE TEAM 4");
                    } else {
                        slidingChildLayout5.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case R.id.preview_text: {
                Intent teamGraphicsIntent = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Opens the first fetched team; teamsCount only rises after every bean of a
                // response has been added, so a visible row N always has an entry N-1 in the list.
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;
            case R.id.edit_text: {
                Intent editPlayersIntent = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent.putExtras(getIntent()); // the match's teams, handed on to LeaguesScreen after the save
                editPlayersIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // The TeamID set here picks which of the user's teams EditPlayersScreen edits; the
                // extras copied from this intent carry the rest of the match details.
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(0).getTeamId());
                editPlayersIntent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;
            case R.id.preview_text2: {
                Intent teamGraphicsIntent = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first preview, for the second fetched team.
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;
            case R.id.edit_text2: {
                Intent editPlayersIntent = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent.putExtras(getIntent()); // the match's teams, handed on to LeaguesScreen after the save
                editPlayersIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first edit, for the second fetched team.
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(1).getTeamId());
                editPlayersIntent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;
            case R.id.preview_text3: {
                Intent teamGraphicsIntent = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first preview, for the third fetched team.
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;
            case R.id.edit_text3: {
                Intent editPlayersIntent = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent.putExtras(getIntent()); // the match's teams, handed on to LeaguesScreen after the save
                editPlayersIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first edit, for the third fetched team.
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(2).getTeamId());
                editPlayersIntent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;
            case R.id.preview_text4: {
                Intent teamGraphicsIntent = new Intent(this, Best11GraphicalScreen.class);
                teamGraphicsIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first preview, for the fourth fetched team.
                teamGraphicsIntent.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                startActivity(teamGraphicsIntent);
            }
            break;
            case R.id.edit_text4: {
                Intent editPlayersIntent = new Intent(this, EditPlayersScreen.class);
                editPlayersIntent.putExtras(getIntent()); // the match's teams, handed on to LeaguesScreen after the save
                editPlayersIntent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                // Same as the first edit, for the fourth fetched team.
                editPlayersIntent.putExtra("TeamID", leaguesTeamBeanList.get(3).getTeamId());
                editPlayersIntent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                editPlayersIntent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                editPlayersIntent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(editPlayersIntent);
            }
            break;
            case R.id.sliding_child_layout5: {

                String leaguesCount = getIntent().getStringExtra("leaguesCount");
                // A positive leaguesCount extra opens team creation; zero or less shows the alert
                // instead.
                if(Integer.parseInt(leaguesCount) > 0) {
                Intent intent = new Intent(this, CreateTeamScreen.class);
                intent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                intent.putExtra("Team1", getIntent().getStringExtra("Team1"));
                intent.putExtra("Team2", getIntent().getStringExtra("Team2"));
                intent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                intent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                intent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                intent.putExtra("leaguesCount", leaguesCount);
                // Marks this screen as the origin for CreateTeamScreen.
                intent.putExtra("fromPage", "LeaguesScreen");
                startActivity(intent);
                // Finishing removes this screen, so back from CreateTeamScreen does not return to
                // it.
                finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be dismissed by back or an outside tap, only by OK, which
                    // closes it and does nothing else.
                    builder.setCancelable(false);
                    builder.setTitle("");
                    builder.setMessage("League Doesn't open till now for this match you can join this match");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
            break;
        }
    }

    /**
     * Shows a blocking progress dialog, then posts Token, MatchDetail_ID and UserId as form
     * parameters; both the success and the error path dismiss the dialog.
     */
    private void getPlayerTeamList(final Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Team List...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        PrefManager prefManager = new PrefManager(activity);
        final String token = prefManager.getToken();
        final String matchId = activity.getIntent().getStringExtra("MatchId");
        final String user_id = prefManager.getUserId();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.playersTeamLeagueListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Team List: ", "onResponse: " + response);
                        // Dismissed before parsing, so a malformed body still closes the dialog.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // A false "Success" shows a toast, while a missing key or a bad body
                            // throws and is only logged by the catch.
                            boolean status = jsonObject.getBoolean("Success");
                            if (status) {
                                JSONArray jsonArray = jsonObject.getJSONArray("UserTeamVM");
                                // Appends without clearing, so each entry adds one bean holding
                                // its MatchDetailId and UserTeamID.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject innerObject = jsonArray.getJSONObject(i);

                                    LeaguesTeamBean leaguesTeamBean = new LeaguesTeamBean();
                                    leaguesTeamBean.setMatchDetailId(innerObject.getString("MatchDetailId"));
                                    leaguesTeamBean.setTeamId(innerObject.getString("UserTeamID"));
                                    leaguesTeamBeanList.add(leaguesTeamBean);
                                }

                                // Runs only after every bean was added, so an entry that fails to
                                // parse leaves teamsCount unchanged even though earlier beans stay
                                // in the list.
                                for(int i = 0; i < jsonArray.length(); i++) {
                                    teamsCount++;
                                }
                                // The header shows the running total, for example "My Teams(3)"
                                // after three entries.
                                slidingLayout.setText("My Teams(" + teamsCount + ")");
                            } else {
                                Toast.makeText(activity, "Unable to fetch details! Try again!", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Volley failures, including timeouts after the retries below, show the
                        // error's text in a toast.
                        Toast.makeText(activity, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("Token", token);
                params.put("MatchDetail_ID", matchId);
                params.put("UserId", user_id);

                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(activity);
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(30); // 30 second timeout
        // Allows 30 s per attempt, with Volley's default retry count and backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Queued once its policy is set, so a dispatcher cannot start it with the default one.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onStop() {
        // Stops ticks while the screen is hidden; the next onResume builds a fresh timer from the
        // listed match.
        super.onStop();

        // the timer is not created when the match dates could not be parsed
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a later instance starts with the countdown not finished.
        isTimeUp = false;
    }

    /**
     * Keeps fragments and their titles in two parallel lists, so index i of each describes the
     * same page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the FragmentManager does not already hold
            // a fragment for the position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together so their indices stay aligned.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Supplies the tab labels used by setupWithViewPager.
            return mFragmentTitleList.get(position);
        }
    }

}
