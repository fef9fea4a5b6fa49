/*
 * Lets the user change a team already saved for one match. It loads the match's players from the
 * server with their current selection, rebuilds static selection state in Constant, PlayersBean
 * and EditTeamFragmentAdapter from them, and shows the players in five EditTeamFragment tabs: all,
 * wicket-keepers, batsmen, bowlers and all-rounders. A second request fetches the server's current
 * time and runs a countdown toward the start time given in the Timer extra. The save button opens
 * EditTeamChooseCaptainScreen once the selected count matches Constant.totalPlayers. Static text
 * views and static update methods let other classes refresh the footer counters on the latest
 * screen.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.EditTeamFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Beans.SelectedPlayersJsonBean;
import a11.myteam.com.myteam11v1.Fragments.EditTeamFragment;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.ExceptionHandler;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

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
 * Activity that is also the click listener for its own save button; the latest instance is kept in
 * mActivity for static access.
 */
public class EditPlayersScreen extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static so the static update methods and other classes can set them without an instance; each
     * onCreate rebinds them to the newest screen's views, and the tab listener rewrites the two
     * counter views whenever a tab is selected.
     */
    public static TextView textview_playercounts,textview_playercounts1,selectedTeamsTextView,players_info_text;
    /**
     * Bound in setLayoutViews, first filled with the remaining credits once the player list loads,
     * and later written through updateCreditsView.
     */
    private static TextView availableCreditsView;
    private Toolbar toolbar;
    private Button saveBtn;
    private ViewPager viewPager;
    private ProgressDialog progressDialog;
    /**
     * Assigned only after the player list loads with Success true, so until then it is null or
     * still points at an earlier screen's tabs.
     */
    public static TabLayout tabLayout;
    /**
     * Team short codes from the TeamName1 and TeamName2 extras; selected players' Team_ShortCode
     * values are compared with them, ignoring case, to count picks per team.
     */
    String teamName1, teamName2;
    /**
     * Holds the same PlayersBean objects as the four role lists below, so a change to one bean
     * shows on both its role tab and the ALL tab.
     */
    private List<PlayersBean> allPlayersDataList = new ArrayList<>();
    private List<PlayersBean> bowlersDataList = new ArrayList<>();
    private List<PlayersBean> allRoundersDataList = new ArrayList<>();
    private List<PlayersBean> wicketKeeperDataList = new ArrayList<>();
    private List<PlayersBean> batsManDataList = new ArrayList<>();
    /**
     * Latest created instance, set at the end of onCreate and handed out by getEditPlayersScreen;
     * onDestroy does not clear it.
     */
    private static EditPlayersScreen mActivity ;
    /**
     * Icon order matches the page order in setupViewPager: ALL, WK, BAT, BWL, AR.
     */
    private int[] tabIcons = {
            R.drawable.all,
            R.drawable.wk_grey,
            R.drawable.bat_grey,
            R.drawable.bwl_grey,
            R.drawable.ar_grey
    };
    private TextView timerText;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {

            // The toolbar's up arrow acts like the system back button; every other item goes to
            // the default handling.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static state held by the adapter and the PlayersBean counters so the next
        // screen that uses them starts from zero.
        EditTeamFragmentAdapter.resetVariables();
        PlayersBean.initToZero();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_players_screen);

        // Installs a process-wide handler for uncaught exceptions on threads that have none of
        // their own; each onCreate replaces it with a new instance.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

        // Must exist before getPlayersList runs, because that method shows it straight away.
        progressDialog = new ProgressDialog(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is shown through the custom toolbar_title view instead of the action bar's own
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("EDIT PLAYERS");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        viewPager = (ViewPager) findViewById(R.id.create_team_viewpager);
        // Only queues the request; Volley delivers the response later on the main thread, after
        // onCreate returns, so setLayoutViews below has bound the views the callback writes to by
        // then.
        getPlayersList();
        setLayoutViews();
        setListeners();
        // Start time as text in dd-MM-yyyy HH:mm:ss form; it and the server time are parsed with
        // that pattern, and a parse failure lands in the catch below with no timer started.
        final String dtStart = getIntent().getStringExtra("Timer");
        final SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Takes the current time from the server, so the countdown does not depend on the device
        // clock.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/GetDateTime",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Message = jsonObject.getString("ErrorMessage");
                            boolean Status = jsonObject.getBoolean("Success");
                            if(Status){
                                String CurrentTime = jsonObject.getString("Datetime");
                                Date d2 = format1.parse(dtStart);
                                Date d1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(CurrentTime);
                                // Milliseconds from the server's current time to the start time;
                                // negative if the start has already passed.
                                long diff = d2.getTime() - d1.getTime();
                                // The countdown ends one hour before the start time: an hour is
                                // subtracted from the gap. If the start is already less than an
                                // hour away, the value is zero or negative and the timer finishes
                                // at once, showing "TIME'S UP!!".
                                long diff1 = diff - DateUtils.HOUR_IN_MILLIS;
                                // Ticks once a second; each tick splits the remaining milliseconds
                                // into days, hours, minutes and seconds, each part found by
                                // subtracting the whole count of the next larger unit.
                                new CountDownTimer(diff1, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) * 24);
                                        // For 90,061,000 ms left: 1 day; 25 total hours less 24
                                        // gives 1; 1,501 total minutes less 1,500 gives 1; 90,061
                                        // total seconds less 90,060 gives 1; the text reads
                                        // 01:01:01:01.
                                        String f = String.format("%02d:%02d:%02d:%02d", days, hours,
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                        timerText.setText(f);
                                    }
                                    public void onFinish() {
                                        timerText.setText("TIME'S UP!!");
                                    }
                                }.start();

                            }else{
                                // With Success false only the server's message is shown and no
                                // countdown runs.
                                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the timer text stays unset and the screen
                        // stays open.
                        Toast.makeText(getApplicationContext(), "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
        // Adding request to request queue
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
        // Set only after both requests are queued, so getEditPlayersScreen returns the previous
        // instance, or null, until onCreate reaches this line.
        mActivity = this;
    }




    /**
     * Binds the footer views that the response callbacks and the static update methods write to.
     */
    private void setLayoutViews() {
        saveBtn = (Button) findViewById(R.id.create_team_save_btn);
        selectedTeamsTextView = (TextView) findViewById(R.id.create_team_selected);
        availableCreditsView = (TextView) findViewById(R.id.create_team_credits);
        players_info_text = (TextView) findViewById(R.id.create_team_info_text);
        timerText = (TextView) findViewById(R.id.timer);
        textview_playercounts = (TextView) findViewById(R.id.textview_playercounts);
        textview_playercounts1 = (TextView) findViewById(R.id.textview_playercounts1);
    }
    /**
     * Returns the latest instance, or null before any has been created.
     */
    public static EditPlayersScreen getEditPlayersScreen(){
        return mActivity;
    }
    private void setListeners() {
        saveBtn.setOnClickListener(this);
    }

    /**
     * Runs after tabLayout.setupWithViewPager, which creates one tab per fragment; the first five
     * calls rely on those five tabs existing. Each tab then gets its own custom layout, chosen by
     * its position.
     */
    private void setupTabIcons() {

        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (i==0){
                    tab.setCustomView(R.layout.custom_tab_layout);
                }else if (i==1)  {
                    tab.setCustomView(R.layout.custom_tab_layout2);
                }else if (i==2)  {
                    tab.setCustomView(R.layout.custom_tab_layout3);
                }else if (i==3)  {
                    tab.setCustomView(R.layout.custom_tab_layout4);
                }else if (i==4)  {
                    tab.setCustomView(R.layout.custom_tab_layout5);
                }
            }
        }
    }

    /**
     * Each fragment gets the list for its role, both team short codes and the MatchId extra; the
     * order of addFrag calls fixes the positions that tabIcons, setupTabIcons and the tab listener
     * rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new EditTeamFragment(allPlayersDataList, teamName1, teamName2,getIntent().getStringExtra("MatchId")), "ALL");
        adapter.addFrag(new EditTeamFragment(wicketKeeperDataList, teamName1, teamName2,getIntent().getStringExtra("MatchId")), "WK");
        adapter.addFrag(new EditTeamFragment(batsManDataList, teamName1, teamName2,getIntent().getStringExtra("MatchId")), "BAT");
        adapter.addFrag(new EditTeamFragment(bowlersDataList, teamName1, teamName2,getIntent().getStringExtra("MatchId")), "BWL");
        adapter.addFrag(new EditTeamFragment(allRoundersDataList, teamName1, teamName2,getIntent().getStringExtra("MatchId")), "AR");
        viewPager.setAdapter(adapter);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Moving on to captain selection requires exactly 11 selected players. This screen's
            // extras (MatchId, TeamID, Timer and the match's teams) are passed through unchanged.
            case R.id.create_team_save_btn: if(Constant.selectedPlayers.size()==Constant.totalPlayers){
                Intent intent = new Intent(this,EditTeamChooseCaptainScreen.class);
                // putExtras copies every extra of this screen's intent, so the three puts that
                // follow only set the same keys again with the same values.
                intent.putExtras(getIntent());
                intent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                intent.putExtra("TeamID", getIntent().getStringExtra("TeamID"));
                intent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                startActivity(intent);
            } else
                Toast.makeText(this, "Select 11 Players!", Toast.LENGTH_SHORT).show(); break;
        }
    }

    /**
     * Fetches players list
     */
    private void getPlayersList() {
        // The dialog can't be cancelled, so the user waits until one of the two listeners
        // dismisses it.
        progressDialog.setMessage("Fetching Players...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // One-element arrays let the anonymous listener below change these values, because Java
        // lets it capture only effectively final locals.
        final int[] team1C = {0};
        final int[] team2C = {0};
        final String team1Name[] = new String[1];
        final String team2Name[] = new String[1];
        final ArrayList<String> teamShortCodes1 = new ArrayList<>();
        final float[] totalPlayersCredit = {0};
        PrefManager prefManager = new PrefManager(this);
        final String token = prefManager.getToken();
        final String matchId = getIntent().getStringExtra("MatchId");
        final String TeamID = getIntent().getStringExtra("TeamID");
        teamName1 = getIntent().getStringExtra("TeamName1");
        teamName2 = getIntent().getStringExtra("TeamName2");



        // Posts Token, MatchId and TeamId (see getParams) and rebuilds the saved team from the
        // reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.editTeamUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Edit Team Screen ", "onResponse: "+response );
                // Dismissed before parsing, so the dialog closes even when the reply can't be
                // read.
                progressDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    String errorMessage = jsonObject.getString("ErrorMessage");
                    if (status) {
                        // Each element is one player of the match, with its current selection in
                        // isSelected and its captaincy in PlayerRole.
                        final JSONArray playersList = jsonObject.getJSONArray("matchPlayerVM");


                        for (int i = 0; i < playersList.length(); i++) {
                            PlayersBean playersBean = new PlayersBean();
                            JSONObject jsonObject1 = playersList.getJSONObject(i);

                            playersBean.setPlayerId(jsonObject1.getString("PlayerId"));
                            playersBean.setPlayerType(jsonObject1.getString("PlayerType"));
                            playersBean.setPlayerName(jsonObject1.getString("PlayerName"));
                            playersBean.setTeam_ShortCode(jsonObject1.getString("Team_ShortCode"));
                            // Short codes of selected players are collected here and counted per
                            // team after the loop.
                            if (jsonObject1.getString("isSelected").equalsIgnoreCase("true")){
                                teamShortCodes1.add(jsonObject1.getString("Team_ShortCode"));
                            }
                            playersBean.setPoints(jsonObject1.getString("Points"));
                            playersBean.setCredits(jsonObject1.getString("Credits"));
                            playersBean.setPlayerTypeImgUrl(jsonObject1.getString("PlayerTypeImg"));
                            playersBean.setTeamId(jsonObject1.getString("TeamId"));
                            playersBean.setPlayerTeamImgUrl(jsonObject1.getString("Team_Image"));
                            playersBean.setPlayerTypeId(jsonObject1.getString("PlayerTypeId"));


                            // Sending Values to JSON Class
                            if (jsonObject1.getString("isSelected").equalsIgnoreCase("true")) {
                                SelectedPlayersJsonBean selectedPlayersJsonBean = new SelectedPlayersJsonBean();

                                // Both the detail and schedule ids come from MatchId; a
                                // non-numeric MatchId or PlayerId throws NumberFormatException,
                                // which the outer catch turns into a toast and a closed screen.
                                selectedPlayersJsonBean.setMatchDetailId(Integer.parseInt(matchId));
                                selectedPlayersJsonBean.setMatchScheduleId(Integer.parseInt(matchId));
                                selectedPlayersJsonBean.setPlayerId(Integer.parseInt(playersBean.getPlayerId()));

                                // PlayerRole VC sets only the vice-captain flag and C only the
                                // captain flag; any other value leaves both at 0 and false.
                                if (jsonObject1.getString("PlayerRole").equalsIgnoreCase("VC")) {
                                    selectedPlayersJsonBean.setViceCaptain(1);
                                    playersBean.setViceCaptain(true);
                                } else {
                                    selectedPlayersJsonBean.setViceCaptain(0);
                                    playersBean.setViceCaptain(false);
                                }
                                if (jsonObject1.getString("PlayerRole").equalsIgnoreCase("C")) {
                                    selectedPlayersJsonBean.setCaptainId(1);
                                    playersBean.setCaptain(true);
                                } else {
                                    selectedPlayersJsonBean.setCaptainId(0);
                                    playersBean.setCaptain(false);
                                }
                                selectedPlayersJsonBean.setUserTeamNo(0);
                                // Appended to the static Constant.jsonBean, so these entries add
                                // to whatever that list already holds.
                                Constant.jsonBean.add(selectedPlayersJsonBean);
                            }

                            // Role counts are kept both on PlayersBean and in Constant; a
                            // PlayerType other than the four names matched below raises neither.
                            if (jsonObject1.getString("isSelected").equalsIgnoreCase("true")) {
                                // Incrementing selected player count
                                if (jsonObject1.getString("PlayerType").equalsIgnoreCase("Batsmen")) {
                                    playersBean.addBatsmenCount();
                                    Constant.selectedBatsmen++;
                                } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("Bowlers")) {
                                    playersBean.addBowlerCount();
                                    Constant.selectedBowler++;
                                } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("WK")) {
                                    playersBean.addWkCount();
                                    Constant.selectedWK++;
                                } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("All-Rounders")) {
                                    playersBean.addAllRounderCount();
                                    Constant.selectedAR++;
                                }
                            }

                            if (jsonObject1.getString("isSelected").equalsIgnoreCase("true")) {
                                playersBean.setSelected(true);
                                // Every selected player joins Constant.selectedPlayers, whatever
                                // its PlayerType, and its credits add to the used total.
                                Constant.selectedPlayers.add(playersBean);
                                totalPlayersCredit[0] = totalPlayersCredit[0] + Float.parseFloat(jsonObject1.getString("Credits"));
                            } else {
                                playersBean.setSelected(false);
                            }

                            // Each player joins at most one role list, matched ignoring case, and
                            // always joins the ALL list; a player with an unmatched PlayerType
                            // appears only on the ALL tab.
                            if (jsonObject1.getString("PlayerType").equalsIgnoreCase("Batsmen")) {
                                batsManDataList.add(playersBean);
                            } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("Bowlers")) {
                                bowlersDataList.add(playersBean);
                            } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("WK")) {
                                wicketKeeperDataList.add(playersBean);
                            } else if (jsonObject1.getString("PlayerType").equalsIgnoreCase("All-Rounders")) {
                                allRoundersDataList.add(playersBean);
                            }
                            allPlayersDataList.add(playersBean);
                        }
                        // Logs each collected entry's player id and captain flags.
                        for (int i = 0;i<Constant.jsonBean.size();i++){
                            Log.e("JSON BEAN: ", String.valueOf(Constant.jsonBean.get(i).getPlayerId()));
                            Log.e("JSON BEAN Captain: ", String.valueOf(Constant.jsonBean.get(i).getCaptainId()));
                            Log.e("JSON BEAN Vice captain: ", String.valueOf(Constant.jsonBean.get(i).getViceCaptain()));
                        }

                        // Sums the four role counters rather than Constant.selectedPlayers, so a
                        // selected player with an unmatched PlayerType is not counted here.
                        int selCount = Constant.selectedAR+Constant.selectedBatsmen+Constant.selectedBowler+Constant.selectedWK;
                        textview_playercounts1.setText(String.valueOf(selCount));
                        textview_playercounts.setText("/11");
                        // The per-team counts are paired with the team names the screen was given,
                        // as EditTeamFragmentAdapter pairs team1Count/team2Count with
                        // TeamName1/TeamName2 (short codes compared ignoring case).
                        team1Name[0] = teamName1;
                        team2Name[0] = teamName2;
                        Log.e("team1 Name:", String.valueOf(team1Name[0]));
                        Log.e("team2 Name:", String.valueOf(team2Name[0]));

                        // A short code that matches neither team name adds to neither count.
                        for (int i = 0; i < teamShortCodes1.size(); i++) {
                            if (teamShortCodes1.get(i).equalsIgnoreCase(team1Name[0])) {
                                team1C[0]++;
                            } else if (teamShortCodes1.get(i).equalsIgnoreCase(team2Name[0])) {
                                team2C[0]++;
                            }
                        }
                        Log.e("team1 Name:", String.valueOf(team1C[0]));
                        Log.e("team2 Name:", String.valueOf(team2C[0]));
                        // Hands the adapter the total slots, the per-team counts and the remaining
                        // credits that editing starts from.
                        EditTeamFragmentAdapter.setVariables(Constant.totalPlayers,team1C[0],team2C[0],Constant.totalCredits-totalPlayersCredit[0]);
                        selectedTeamsTextView.setText("11/"+Constant.totalPlayers);
                        // Remaining credits are the total less the selected players' summed
                        // credits: with a total of 100 and selections summing to 95.5, the value
                        // before the slash is 4.5.
                        availableCreditsView.setText(Constant.totalCredits-totalPlayersCredit[0]+"/"+Constant.totalCredits);
                        // Order matters here: the adapter must be set before setupWithViewPager
                        // builds tabs from it, and the tabs must exist before setupTabIcons sets
                        // their icons.
                        setupViewPager(viewPager);
                        tabLayout = (TabLayout) findViewById(R.id.tabs);
                        tabLayout.setupWithViewPager(viewPager);
                        setupTabIcons();
                        tabLayout.setOnTabSelectedListener(
                                new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        // The listener moves the pager to the chosen page itself,
                                        // then switches the hint and counter to that tab's role.
                                        viewPager.setCurrentItem(tab.getPosition());
                                        if (tab.getPosition()==0){
                                            // The number after the slash is the highest figure in
                                            // the hint, such as /5 for 3-5 batsmen; the ALL tab
                                            // shows the sum of the four role counters against 11.
                                            players_info_text.setText("Pick 11 players. Max 7 from 1 team");
                                            int selCount = Constant.selectedAR+Constant.selectedBatsmen+Constant.selectedBowler+Constant.selectedWK;
                                            textview_playercounts1.setText(String.valueOf(selCount));
                                            textview_playercounts.setText("/11");
                                        }else if (tab.getPosition()==1){
                                            players_info_text.setText("Pick 1 Wicket-keeper");
                                            textview_playercounts1.setText(String.valueOf(Constant.selectedWK));
                                            textview_playercounts.setText("/1");
                                        }else if (tab.getPosition()==2){
                                            players_info_text.setText("Pick 3-5 Batsmen");
                                            textview_playercounts1.setText(String.valueOf(Constant.selectedBatsmen));
                                            textview_playercounts.setText("/5");
                                        }else if (tab.getPosition()==3){
                                            players_info_text.setText("Pick 3-5 Bowlers");
                                            textview_playercounts1.setText(String.valueOf(Constant.selectedBowler));
                                            textview_playercounts.setText("/5");
                                        }else if (tab.getPosition()==4){
                                            players_info_text.setText("Pick 1-3 All-rounders  ");
                                            textview_playercounts1.setText(String.valueOf(Constant.selectedAR));
                                            textview_playercounts.setText("/3");
                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {

                                    }
                                }
                        );
                    } else {
                        Toast.makeText(EditPlayersScreen.this, errorMessage, Toast.LENGTH_SHORT).show();
                        // A server-side failure closes the screen, because there is no team to
                        // edit. So does a reply that can't be read, below.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(EditPlayersScreen.this, "Unable to fetch player details! Try again!", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error keeps the screen open but leaves it without player tabs, since
                // setupViewPager runs only on a successful reply.
                progressDialog.dismiss();
                Toast.makeText(EditPlayersScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Token", token);
                params.put("MatchId", matchId);
                params.put("TeamId", TeamID);
                return params;
            }
        };

        RequestQueue requestQueue = VolleyQueue.get(this);
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Serves fragments by position in the order they were added; getCount is the number of addFrag
     * calls, five here.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no page titles, so the tabs carry only the icons and custom layouts set in
            // setupTabIcons.
            return null;
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        /**
         * Stores the fragment and its title at the same index; only the fragment list is read by
         * the pager methods above.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }
    }

    /**
     * Sets the selected-players text on whichever screen last ran setLayoutViews; before any
     * screen has, the field is null and the call throws NullPointerException.
     */
    public static void updateSelectedPlayersView(String text) {
        selectedTeamsTextView.setText(text);
    }

    /**
     * Sets the remaining-credits text on whichever screen last ran setLayoutViews, with the same
     * null case before any screen has done so.
     */
    public static void updateCreditsView(String text) {
        availableCreditsView.setText(text);
    }
}
