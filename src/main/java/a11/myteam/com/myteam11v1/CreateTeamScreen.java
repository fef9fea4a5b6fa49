/*
 * Builds a fantasy cricket team for one match by loading the match's players from the server and
 * showing them in five tabs: everyone, then wicket-keepers, batsmen, bowlers and all-rounders.
 * Each tab is a CreateTeamFragment that gets its own list. A role player appears both in the "all"
 * list and in one role list. Selection counts live in static fields of Constant, and static
 * TextViews let other classes update the selected count and credits shown here. A second request
 * fetches server time to count down to an hour before the match start. The save button opens
 * ChooseCaptainScreen once the selection is full, and onDestroy clears the shared selection state.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Adapters.CreateTeamFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Fragments.CreateTeamFragment;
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
 * The activity is its own click listener, and only the save button is wired to it, in
 * setListeners.
 */
public class CreateTeamScreen extends AppCompatActivity implements View.OnClickListener {
    /**
     * The five player lists start empty and are filled only by the player-list response. The same
     * PlayersBean object is added to allPlayersDataList and to at most one role list, so a change
     * to a player made through one tab's list shows in the other.
     */
    private List<PlayersBean> allPlayersDataList = new ArrayList<>();
    private List<PlayersBean> bowlersDataList = new ArrayList<>();
    private List<PlayersBean> allRoundersDataList = new ArrayList<>();
    private List<PlayersBean> wicketKeeperDataList = new ArrayList<>();
    private List<PlayersBean> batsManDataList = new ArrayList<>();

    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * The TabLayout and these TextViews are static so code outside the activity can reach them
     * without a reference to it. They are rebound to the newest instance each time setLayoutViews
     * runs.
     */
    public static TabLayout tabLayout;
    ViewPagerAdapter adapter;
    private Button saveBtn;
    public static TextView createTeamTimerText,players_info_text,textview_playercounts,textview_playercounts1;
    public static TextView selectedTeamsTextView;
    private static TextView availableCreditsView;
    /**
     * Holds the most recently created instance. It is set in onCreate, and getCreateTeamScreen
     * returns null before that.
     */
    private static CreateTeamScreen mActivity;
    /**
     * The order matches the pages added in setupViewPager: ALL, WK, BAT, BWL, AR.
     */
    private int[] tabIcons = {
            R.drawable.all,
            R.drawable.wk_grey,
            R.drawable.bat_grey,
            R.drawable.bwl_grey,
            R.drawable.ar_grey
    };
    /**
     * These are copied from the launching Intent in getPlayersList. The team ids become request
     * parameters and the names are passed to each fragment.
     */
    String teamName1,teamName2,team1Id,team2Id;
    /**
     * Created only when the server-time response succeeds, so it stays null if that request fails.
     */
    CountDownTimer countDownTimer;

    /**
     * The toolbar up arrow follows the same routing as onBackPressed. When fromPage is
     * "LeaguesScreen", it rebuilds a LeaguesScreen Intent from this screen's extras and finishes.
     * When fromPage is absent, it just finishes. Any other fromPage value leaves the screen open,
     * but the item still reports as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                String fromPage=getIntent().getStringExtra("fromPage");
                if(fromPage!=null){
                  if(fromPage.equalsIgnoreCase("LeaguesScreen")){
                      Intent i=new Intent(CreateTeamScreen.this,LeaguesScreen.class);
                      i.putExtra("MatchId",getIntent().getStringExtra("MatchId"));
                      i.putExtra("Team1",getIntent().getStringExtra("Team1"));
                      i.putExtra("Team2",getIntent().getStringExtra("Team2"));
                      i.putExtra("TeamName1",teamName1);
                      i.putExtra("TeamName2",teamName2);
                      i.putExtra("Timer",getIntent().getStringExtra("Timer"));
                      i.putExtra("leaguesCount",getIntent().getStringExtra("leaguesCount"));
                      startActivity(i);
                      finish();
                  }
                }
                else{
                    finish();

                }

                // Returning true stops the system from also handling the home item.
                handled=true;
                break;
            default:
                handled=super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Back sends the user to LeaguesScreen with the same match extras when launched from there,
     * and otherwise only finishes.
     */
    @Override
    public void onBackPressed() {
       // The default back handling runs first, before the LeaguesScreen Intent is built and
       // started.
       super.onBackPressed();
        String fromPage=getIntent().getStringExtra("fromPage");
        if(fromPage!=null){
            if(fromPage.equalsIgnoreCase("LeaguesScreen")){
                Intent i=new Intent(CreateTeamScreen.this,LeaguesScreen.class);
                i.putExtra("MatchId",getIntent().getStringExtra("MatchId"));
                i.putExtra("Team1",getIntent().getStringExtra("Team1"));
                i.putExtra("Team2",getIntent().getStringExtra("Team2"));
                i.putExtra("TeamName1",teamName1);
                i.putExtra("TeamName2",teamName2);
                i.putExtra("Timer",getIntent().getStringExtra("Timer"));
                i.putExtra("leaguesCount",getIntent().getStringExtra("leaguesCount"));
                startActivity(i);
                finish();
            }
        }
        else{
            finish();

        }
    }

    /**
     * Tears down state shared beyond this activity so the next team-creation screen starts with no
     * players selected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These static resets clear selection state held in CreateTeamFragmentAdapter and
        // PlayersBean, which would otherwise carry over to the next visit.
        CreateTeamFragmentAdapter.resetVariables();
        PlayersBean.initToZero();
        // Cancelling stops further ticks from writing into the static timer TextView after the
        // screen is gone.
        if(countDownTimer!=null)
            countDownTimer.cancel();

    }

    public static CreateTeamScreen getCreateTeamScreen(){
        return mActivity;
    }

    /**
     * The order of steps matters here. The dialog must exist before getPlayersList shows it, and
     * the views must be bound before any response writes to them. setListeners needs saveBtn,
     * which setLayoutViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_team_screen);
        // This replaces the process-wide default handler, not just the one for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());


        progressDialog=new ProgressDialog(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        TextView toolBarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolBarTitle.setText("CREATE TEAM");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        viewPager = (ViewPager) findViewById(R.id.create_team_viewpager);
        // Binds the static views before the asynchronous requests are queued.
        setLayoutViews();
        getPlayersList();
        setListeners();
        mActivity = this;
        final SimpleDateFormat format1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Fetches the server's current time rather than using the device clock. The countdown is
        // the match start from the "Timer" extra minus this time. Both strings are parsed as
        // dd-MM-yyyy HH:mm:ss.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/Accounts/GetDateTime",
                new Response.Listener<String>() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            String Message = json.getString("ErrorMessage");
                            boolean Success = json.getBoolean("Success");
                            if (Success) {

                                String CurrentTime = json.getString("Datetime");
                                // If the Timer extra is missing or either date fails to parse, the
                                // exception is caught below and no countdown starts.
                                String dtStart = getIntent().getStringExtra("Timer");
                                Date d2 =format1.parse(dtStart);

                                SimpleDateFormat f=new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                                Date d1=f.parse(CurrentTime);

                                // For example, a start three hours after server time gives
                                // 10,800,000 ms, and subtracting one hour leaves 7,200,000 ms. The
                                // first tick then shows 00:02:00:00. A diff of zero or less makes
                                // CountDownTimer finish at once and show the time's-up text.
                                long diff = d2.getTime() - d1.getTime();
                                // count down to one hour before the start time
                                diff=diff-DateUtils.HOUR_IN_MILLIS;
                                // Ticks every second and formats the remaining time as
                                // days:hours:minutes:seconds.
                                countDownTimer=new CountDownTimer(diff,1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Gives the hours left within the current day. For 26
                                        // hours 3 minutes 4 seconds, toHours is 26 and toDays is
                                        // 1, so hours is 26 - 24 = 2.
                                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.MILLISECONDS.toDays(millisUntilFinished)*24;
                                        // Minutes and seconds are reduced the same way. Total
                                        // minutes 1563 minus 26 × 60 gives 3, and total seconds
                                        // minus whole minutes × 60 gives 4. The tick prints
                                        // "01:02:03:04".
                                        String hms = String.format("%02d:%02d:%02d:%02d",TimeUnit.MILLISECONDS.toDays(millisUntilFinished),hours,
                                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                                        createTeamTimerText.setText(hms);

                                    }

                                    @Override
                                    public void onFinish() {
                                        createTeamTimerText.setText("TIME'S UP!!");

                                    }
                                }.start();

                            } else {
                                // A false Success shows the server's ErrorMessage, and the timer
                                // text is left as laid out.
                                Toast.makeText(getApplicationContext(), Message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(getApplicationContext(), "Error: " + volleyError.toString(), Toast.LENGTH_SHORT).show();

                    }
                });
        // This request sets no parameters or retry policy, so Volley's defaults apply.
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Every view bound here is used by later code, so this must run before the requests are
     * queued.
     */
    private void setLayoutViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        createTeamTimerText = (TextView) findViewById(R.id.create_team_timer_text);
        saveBtn = (Button) findViewById(R.id.create_team_save_btn);
        players_info_text=(TextView)findViewById(R.id.create_team_info_text);
        textview_playercounts=(TextView)findViewById(R.id.textview_playercounts);
        textview_playercounts1=(TextView)findViewById(R.id.textview_playercounts1);
        selectedTeamsTextView = (TextView) findViewById(R.id.create_team_selected);
        availableCreditsView = (TextView) findViewById(R.id.create_team_credits);
    }

    private void setListeners() {
        saveBtn.setOnClickListener(this);
    }


    /**
     * Sets an icon on each of the first five tabs, then gives each one its own custom layout. It
     * assumes the pager supplied exactly five pages. With fewer, getTabAt returns null and the
     * first five calls throw.
     */
    private void setupTabIcons() {
        tabLayout.getTabAt(0).setIcon(tabIcons[0]);
        tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        tabLayout.getTabAt(4).setIcon(tabIcons[4]);

        // This loop checks each tab for null, but the icon calls above do not.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (i == 0)
                    tab.setCustomView(R.layout.custom_tab_layout);
                else if (i == 1)
                    tab.setCustomView(R.layout.custom_tab_layout2);
                else if (i == 2)
                    tab.setCustomView(R.layout.custom_tab_layout3);
                else if (i == 3)
                    tab.setCustomView(R.layout.custom_tab_layout4);
                else if (i == 4)
                    tab.setCustomView(R.layout.custom_tab_layout5);
            }
        }
    }

    /**
     * Each page is a CreateTeamFragment over one of the lists, with both team names and the match
     * id. Tab positions 0 to 4 in the selection listener depend on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new CreateTeamFragment(allPlayersDataList,teamName1,teamName2,getIntent().getStringExtra("MatchId")), "ALL");
        adapter.addFrag(new CreateTeamFragment(wicketKeeperDataList,teamName1,teamName2,getIntent().getStringExtra("MatchId")), "WK");
        adapter.addFrag(new CreateTeamFragment(batsManDataList,teamName1,teamName2,getIntent().getStringExtra("MatchId")), "BAT");
        adapter.addFrag(new CreateTeamFragment(bowlersDataList,teamName1,teamName2,getIntent().getStringExtra("MatchId")), "BWL");
        adapter.addFrag(new CreateTeamFragment(allRoundersDataList,teamName1,teamName2,getIntent().getStringExtra("MatchId")), "AR");
        viewPager.setAdapter(adapter);
    }


    /**
     * Moves on to captain selection only when the number of entries in Constant.selectedPlayers
     * equals Constant.totalPlayers. Otherwise it shows a toast asking for 11 players.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_team_save_btn:
                if (Constant.selectedPlayers.size() == Constant.totalPlayers) {
                    Intent intent = new Intent(this, ChooseCaptainScreen.class);
                    intent.putExtra("MatchId", getIntent().getStringExtra("MatchId"));
                    intent.putExtra("Team1", getIntent().getStringExtra("Team1"));
                    intent.putExtra("Team2", getIntent().getStringExtra("Team2"));
                    // The team names are read again from the Intent here. They hold the same
                    // values getPlayersList copied into teamName1 and teamName2.
                    intent.putExtra("TeamName1", getIntent().getStringExtra("TeamName1"));
                    intent.putExtra("TeamName2", getIntent().getStringExtra("TeamName2"));
                    intent.putExtra("Timer", getIntent().getStringExtra("Timer"));
                    intent.putExtra("leaguesCount", getIntent().getStringExtra("leaguesCount"));
                    startActivity(intent);
                } else {
                    Toast.makeText(CreateTeamScreen.this, "Select 11 Players!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Created in onCreate before getPlayersList runs. It is shown while the player list loads and
     * dismissed in both response callbacks.
     */
    private ProgressDialog progressDialog;

    /**
     * Posts the token, match id and both team ids, then parses the "matchPlayerVM" array into the
     * player lists. Only after parsing does it attach the pager, tabs and tab listener. If the
     * response fails or cannot be parsed, the tabs are never set up and a toast is shown.
     */
    private void getPlayersList() {
        // The dialog is not cancelable, so the user waits until a success or error callback
        // dismisses it.
        progressDialog.setMessage("Fetching Players...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // These locals are final because the anonymous request reads them later, from getParams.
        PrefManager prefManager=new PrefManager(this);
        final String token = prefManager.getToken();
        final String matchId = getIntent().getStringExtra("MatchId");
        teamName1 = getIntent().getStringExtra("TeamName1");
        teamName2 = getIntent().getStringExtra("TeamName2");
        team1Id = getIntent().getStringExtra("Team1");
        team2Id = getIntent().getStringExtra("Team2");


        // A POST to playerListUrl. Its form body comes from getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.playerListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("CreateTeamScreen ", "onResponse: " + response);
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("Success");
                    if (status) {
                        JSONArray playersList = jsonObject.getJSONArray("matchPlayerVM");
                        // Any missing key in a player object throws a JSONException and jumps to
                        // the catch. The lists may then hold the players parsed so far, but the
                        // pager is never built.
                        for (int i = 0; i < playersList.length(); i++) {
                            PlayersBean playersBean = new PlayersBean();
                            JSONObject playersObject = playersList.getJSONObject(i);
                            playersBean.setPlayerId(playersObject.getString("PlayerId"));
                            playersBean.setPlayerType(playersObject.getString("PlayerType"));
                            playersBean.setPlayerName(playersObject.getString("PlayerName"));
                            playersBean.setTeam_ShortCode(playersObject.getString("Team_ShortCode"));
                            playersBean.setPoints(playersObject.getString("Points"));
                            playersBean.setCredits(playersObject.getString("Credits"));
                            playersBean.setPlayerTypeImgUrl(playersObject.getString("PlayerTypeImg"));
                            playersBean.setTeamId(playersObject.getString("TeamId"));
                            playersBean.setPlayerTeamImgUrl(playersObject.getString("Team_Image"));
                            playersBean.setPlayerTypeId(playersObject.getString("PlayerTypeId"));
                            // Every player starts unselected. Selection is then tracked through
                            // the fragments and Constant.
                            playersBean.setSelected(false);
                            allPlayersDataList.add(playersBean);
                            // PlayerType is matched case-insensitively against four labels. A
                            // player with any other type goes only into the ALL list.
                            if (playersObject.getString("PlayerType").equalsIgnoreCase("Batsmen")) {
                                batsManDataList.add(playersBean);
                            } else if (playersObject.getString("PlayerType").equalsIgnoreCase("Bowlers")) {
                                bowlersDataList.add(playersBean);
                            } else if (playersObject.getString("PlayerType").equalsIgnoreCase("WK")) {
                                wicketKeeperDataList.add(playersBean);
                            } else if (playersObject.getString("PlayerType").equalsIgnoreCase("All-Rounders")) {
                                allRoundersDataList.add(playersBean);
                            }
                        }
                        // The pager is built only after all lists are filled, so each fragment
                        // receives its complete list.
                        setupViewPager(viewPager);
                        tabLayout.setupWithViewPager(viewPager);
                        setupTabIcons();
                        // Keeps the pager on the chosen tab and rewrites the hint and the counter
                        // pair for that role. The counters are read from Constant each time a tab
                        // is selected, not updated live here.
                        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                viewPager.setCurrentItem(tab.getPosition());

                                if(tab.getPosition() == 0)
                                {
                                    players_info_text.setText("Pick 11 players. Max 7 from 1 team");

                                    // The ALL tab shows the sum of the four role counters against
                                    // 11. For example, 1 WK, 4 batsmen, 4 bowlers and 2
                                    // all-rounders shows 11/11.
                                    int selectedCount = Constant.selectedAR+Constant.selectedBatsmen+Constant.selectedBowler+Constant.selectedWK;
                                    textview_playercounts1.setText(String.valueOf(selectedCount));
                                    textview_playercounts.setText("/11");
                                }
                                else if(tab.getPosition() == 1)
                                {
                                    players_info_text.setText("Pick 1 Wicket-keeper");
                                    textview_playercounts1.setText(String.valueOf(Constant.selectedWK));
                                    textview_playercounts.setText("/1");
                                }
                                else if(tab.getPosition() == 2)
                                {
                                    players_info_text.setText("Pick 3-5 Batsmen");
                                    textview_playercounts1.setText(String.valueOf(Constant.selectedBatsmen));
                                    textview_playercounts.setText("/5");
                                }

                                else if(tab.getPosition() == 3)
                                {
                                    players_info_text.setText("Pick 3-5 Bowlers");
                                    textview_playercounts1.setText(String.valueOf(Constant.selectedBowler));
                                    textview_playercounts.setText("/5");
                                }

                                else if(tab.getPosition() == 4)
                                {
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
                        });
                    } else {
                        Toast.makeText(CreateTeamScreen.this, "Unable to fetch player details! Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(CreateTeamScreen.this, "Unable to fetch player details! Try again!", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CreateTeamScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the POST body. It sends the token from PrefManager
            // and the match and team ids taken from the Intent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("MatchId", matchId);
                params.put("Team1", team1Id);
                params.put("Team2", team2Id);
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(this);

        // Each attempt may take up to 30 seconds before timing out. Retry count and backoff stay
        // at Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30),
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);


    }

    /**
     * Writes into the view bound by the latest setLayoutViews, so it needs onCreate to have run
     * first.
     */
    public static void updateSelectedPlayersView(String s) {
        selectedTeamsTextView.setText(s);
    }

    /**
     * Same requirement as above: availableCreditsView is bound in setLayoutViews.
     */
    public static void updateCreditsView(String s) {
        availableCreditsView.setText(s);
    }

    /**
     * A fixed list of pages, filled by addFrag before the adapter is attached. getItem returns the
     * stored fragment at that position, and getCount is the number of pages added.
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
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * No title is supplied from the adapter. The tab looks come from the icons and custom
         * layouts set in setupTabIcons.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }
}
