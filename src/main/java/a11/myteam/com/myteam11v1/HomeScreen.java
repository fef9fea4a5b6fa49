/*
 * Each time the screen resumes, it reads the stored token and user id and starts two independent
 * requests. loadMatches parses the upcoming and live lists and, only on success, chains into
 * loadResults. Its success calls setTabs to build the three tab pages. loadMyLeagues builds the
 * header pager on its own: a refer page, then one page per joined match. The progress dialog spans
 * the chain, and the drawer routes its four menu rows by position.
 */
package a11.myteam.com.myteam11v1;

import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.Beans.NavigationBean;
import a11.myteam.com.myteam11v1.Dialogs.FeedbackDialog;
import a11.myteam.com.myteam11v1.Fragments.HeaderViewPagerFragment;
import a11.myteam.com.myteam11v1.Fragments.LiveHomeFragment;
import a11.myteam.com.myteam11v1.Fragments.MatchesHomeFragment;
import a11.myteam.com.myteam11v1.Fragments.ResultHomeFragment;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import a11.myteam.com.myteam11v1.Utilities.VolleyQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a login opens: the header pager (refer card, then one page per match the user joined), the
 * upcoming / live / completed tabs and the menu.
 */
public class HomeScreen extends AppCompatActivity {

    /**
     * Static, so it points at the tab row of the HomeScreen created last; each onCreate overwrites
     * it.
     */
    public static TabLayout tabLayout;
    private ViewPager viewPager, headerViewPager;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ListView navList;
    private ProgressDialog progressDialog;
    /**
     * Filled by the response callbacks. setTabs needs all three, and gets them because it runs
     * only after loadMatches has set the first two and loadResults the third.
     */
    private List<MatchesHomeBean> upcomingList, liveList, resultsList;
    /**
     * Set in onResume before the requests are queued; getParams reads them later, when Volley
     * builds each request body.
     */
    private String token, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_screen);
        setTitle("HOME");

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        headerViewPager = (ViewPager) findViewById(R.id.headerViewPager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navList = (ListView) findViewById(R.id.nav_list);

        // The two string resources describe the open and close actions for accessibility. The
        // toggle listens to the drawer, so its icon follows drag gestures too.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.home_menu_open, R.string.home_menu_close);
        drawerLayout.addDrawerListener(drawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the toggle icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        // The switch in onItemClick maps positions 0 to 3 to these rows in this order, so adding,
        // removing or moving a row means changing the cases too.
        List<NavigationBean> navItems = new ArrayList<>();
        navItems.add(new NavigationBean(R.drawable.user, "My Account"));
        navItems.add(new NavigationBean(R.drawable.user, "My Profile"));
        navItems.add(new NavigationBean(R.drawable.all, "FAQ"));
        navItems.add(new NavigationBean(R.drawable.captain, "Feedback"));
        navList.setAdapter(new NavigationAdapter(this, navItems));
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closed first, so the drawer is shut when the user comes back from the opened
                // screen.
                drawerLayout.closeDrawers();
                switch (position) {
                    case 0:
                        startActivity(new Intent(HomeScreen.this, MyAccountScreen.class));
                        break;
                    case 1:
                        startActivity(new Intent(HomeScreen.this, MyProfileScreen.class));
                        break;
                    case 2:
                        startActivity(new Intent(HomeScreen.this, FAQScreen.class));
                        break;
                    case 3:
                        // Feedback opens as a dialog over this screen rather than a new activity;
                        // a position without a case does nothing.
                        new FeedbackDialog(HomeScreen.this).show();
                        break;
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes taps on the home button, opening or closing the drawer; any other item
        // falls through to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not once in onCreate, so the requests below carry the stored
        // values as they are now.
        PrefManager prefManager = new PrefManager(this);
        token = prefManager.getToken();
        userId = prefManager.getUserId();
        // Counts change after a join, so the lists and the header load again on every return.
        loadMatches();
        // Runs alongside loadMatches without waiting for it and without a progress dialog; a
        // failure only toasts and leaves the header pager as it was.
        loadMyLeagues();
    }

    private void loadMatches() {
        // A new dialog per call is stored in the field; the callbacks of this request or of
        // loadResults dismiss that same instance.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        // Not cancelable, so the user waits until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.homeMatchesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean accepts a JSON true or the string "true" in any case, so either
                    // form counts as success.
                    if (jsonObject.getBoolean("Success")) {
                        // The same server time is stamped on every upcoming and live bean, so all
                        // rows of both lists share one reference time.
                        String currentTime = jsonObject.getString("CurrentTime");
                        upcomingList = parseMatches(jsonObject.getJSONArray("Upcoming"), currentTime);
                        liveList = parseMatches(jsonObject.getJSONArray("Live"), currentTime);
                        // The dialog is not dismissed here; loadResults dismisses it, so one wait
                        // covers both requests.
                        loadResults();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(HomeScreen.this, jsonObject.getString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    progressDialog.dismiss();
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(HomeScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("UserId", userId);
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds upcoming or live beans: parseResult fills the fields shared with completed matches,
     * then the team ids, leagues count and server time are added. An empty array gives an empty
     * list; one entry lacking a key throws and loses the whole list.
     */
    private List<MatchesHomeBean> parseMatches(JSONArray matches, String currentTime) throws JSONException {
        List<MatchesHomeBean> list = new ArrayList<>();
        for (int i = 0; i < matches.length(); i++) {
            JSONObject matchObject = matches.getJSONObject(i);
            MatchesHomeBean matchesHomeBean = parseResult(matchObject);
            matchesHomeBean.setTeam1Id(matchObject.getString("Team1Id"));
            matchesHomeBean.setTeam2Id(matchObject.getString("Team2Id"));
            matchesHomeBean.setLeaguesCount(matchObject.getString("LeaguesCount"));
            matchesHomeBean.setCurrentTimeStamp(currentTime);
            list.add(matchesHomeBean);
        }
        return list;
    }

    /**
     * Fills the fields every list has; completed matches use this alone. getString throws
     * JSONException when a key is absent, and the callers' catch blocks absorb it.
     */
    private MatchesHomeBean parseResult(JSONObject matchObject) throws JSONException {
        MatchesHomeBean matchesHomeBean = new MatchesHomeBean();
        matchesHomeBean.setMatchId(matchObject.getString("MatchDetailId"));
        matchesHomeBean.setTeamName1(matchObject.getString("TeamName1"));
        matchesHomeBean.setTeamName2(matchObject.getString("TeamName2"));
        matchesHomeBean.setTeamName1Url(matchObject.getString("TeamFlag1"));
        matchesHomeBean.setTeamName2Url(matchObject.getString("TeamFlag2"));
        matchesHomeBean.setTournamentName(matchObject.getString("TName"));
        matchesHomeBean.setStartTime(matchObject.getString("Start_Date"));
        matchesHomeBean.setStatus(matchObject.getString("Match_Status"));
        matchesHomeBean.setTeamsJoinedCount(matchObject.getString("TotalTeam"));
        matchesHomeBean.setLeaguesJoinedCount(matchObject.getString("TotalJoinLeauge"));
        return matchesHomeBean;
    }

    // The first page of completed matches; ResultHomeFragment loads the next pages itself.
    private void loadResults() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.resultMatchesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog from loadMatches closes on every outcome
                // of this response, a parse failure included.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("Success")) {
                        JSONArray matchesList = jsonObject.getJSONArray("match");
                        // A fresh list per response, so returning to the screen several times
                        // never appends the same matches twice.
                        resultsList = new ArrayList<>();
                        for (int i = 0; i < matchesList.length(); i++) {
                            resultsList.add(parseResult(matchesList.getJSONObject(i)));
                        }
                        // Reached only with all three lists set, since this request is sent only
                        // after loadMatches succeeded.
                        setTabs();
                    } else {
                        // On failure the pager keeps its earlier adapter, or stays empty on the
                        // first load.
                        Toast.makeText(HomeScreen.this, "Unable to fetch match details! Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(HomeScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                // Unlike the other two requests, no user id is sent here.
                params.put("min", "0");
                params.put("max", "10");
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Runs on each successful results load, so every resume swaps in a new adapter whose fragments
     * are built from the latest lists.
     */
    private void setTabs() {
        // Live and completed rows whose match the user joined no league in offer the next
        // upcoming match.
        final MatchesHomeBean nextMatch = upcomingList.size() > 0 ? upcomingList.get(0) : null;
        // Titles follow the getItem switch: position 0 is upcoming, 1 is live and any other is
        // completed. getCount comes from this array, so a fourth title without a case would open
        // another completed page.
        final String[] titles = {"UPCOMING", "LIVE", "COMPLETED"};
        // With three tabs, a limit of 2 keeps every page alive whichever tab is shown; from tab 0,
        // pages 1 and 2 are both within reach, so switching does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // getItem reads the list fields when the pager asks for a page, not when this adapter is
        // made.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MatchesHomeFragment(upcomingList);
                    case 1:
                        // nextMatch is null when no match is upcoming; both fragments get it as it
                        // is.
                        return new LiveHomeFragment(liveList, nextMatch);
                    default:
                        return new ResultHomeFragment(resultsList, nextMatch);
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Constant.tabPosition picks the opening tab, e.g. 1 opens LIVE; ViewPager clamps values
        // below 0 or past 2 to the first or last tab. It follows setupWithViewPager so the tab row
        // tracks the pager.
        viewPager.setCurrentItem(Constant.tabPosition);
    }

    // Every match the user joined a league in (an empty MatchId asks for all of them).
    private void loadMyLeagues() {
        // The URL is built here from URLHandler.BASE and a fixed path.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URLHandler.BASE + "/APILeague/GetJoinLeagueMatch", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is compared as text. A JSON true or the string "true" both read as
                    // "true", but "True" fails, unlike the getBoolean check in loadMatches.
                    if (jsonObject.getString("Success").equals("true")) {
                        final List<Fragment> pages = new ArrayList<>();
                        // The refer page comes first with no match data, so the header has a page
                        // even when the user joined no match.
                        pages.add(new HeaderViewPagerFragment(true, null, null, null, null, null, null, null, null));
                        JSONArray matches = jsonObject.getJSONArray("MatchLeauge");
                        for (int i = 0; i < matches.length(); i++) {
                            JSONObject match = matches.getJSONObject(i);
                            JSONArray leagues = match.getJSONArray("LeaugeData");
                            // The first league of a match supplies the card's title, winning title
                            // and rank. An empty LeaugeData array makes getJSONObject(0) throw,
                            // and the catch then drops every page of this response.
                            JSONObject top = leagues.getJSONObject(0);
                            // The league count is the array length, e.g. three joined leagues give
                            // "3"; the whole array is passed on as JSON text.
                            pages.add(new HeaderViewPagerFragment(false, match.getString("MatchName"), match.getString("Status"),
                                    String.valueOf(leagues.length()), top.getString("Title"), top.getString("WinningTitle"),
                                    top.getString("Rank"), match.getString("MatchId"), leagues.toString()));
                        }
                        // getItem hands back the fragments built above rather than new ones; each
                        // response installs a new adapter over the old one.
                        headerViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return pages.get(position);
                            }

                            @Override
                            public int getCount() {
                                return pages.size();
                            }
                        });
                    } else {
                        Toast.makeText(HomeScreen.this, "Unable to fetch my leagues data... Try again!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HomeScreen.this, "Error: " + error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", token);
                params.put("userId", userId);
                params.put("MatchId", "");
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Static, so it keeps no reference to the activity; it draws each NavigationBean as one text
     * row with its icon.
     */
    private static class NavigationAdapter extends ArrayAdapter<NavigationBean> {

        NavigationAdapter(Context context, List<NavigationBean> items) {
            super(context, R.layout.navigation_list_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the list has no recycled row; a reused row is simply filled
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.navigation_list_item, parent, false);
            }
            TextView nameText = (TextView) convertView.findViewById(R.id.nav_item_name);
            nameText.setText(getItem(position).name);
            // Puts the icon left of the name; the zeros mean no drawable on the other three sides.
            nameText.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
            return convertView;
        }
    }
}
