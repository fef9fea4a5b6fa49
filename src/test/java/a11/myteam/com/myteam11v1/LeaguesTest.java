/*
 * Robolectric tests of the league flows: the leagues of a match, joining and its refusals,
 * winnings breakup and badge dialogs, league details, my leagues, the fantasy points table and
 * live score. Setup goes straight through the HTTP API via call(), TestSupport.post and helpers
 * such as saveTeam and joinFirstTeam, and the same API gives the expected values. Screens are
 * built with start(), which records every controller so tearDown can destroy it. Screens reached
 * by a tap are launched from the recorded intent through next(). The static adapter state read by
 * LeaguesScreen is reset after each test.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import a11.myteam.com.myteam11v1.Adapters.MatchesHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.Dialogs.ConfirmLeagueDialog;
import a11.myteam.com.myteam11v1.Dialogs.GStatusDialog;
import a11.myteam.com.myteam11v1.Dialogs.MStatusDialog;
import a11.myteam.com.myteam11v1.Dialogs.MatchJoinTypeDialog;
import a11.myteam.com.myteam11v1.Dialogs.MyLeaguesJoinMatchDialog;
import a11.myteam.com.myteam11v1.Dialogs.SelectTeamDialog;
import a11.myteam.com.myteam11v1.Dialogs.WinningsBreakUpDialog;
import a11.myteam.com.myteam11v1.Fragments.LiveHomeFragment;
import a11.myteam.com.myteam11v1.Fragments.MatchesHomeFragment;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** The league jobs: leagues of a match, joins and their refusals, breakup, details, my leagues, points, live score. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LeaguesTest {

    /**
     * League leaderboard endpoint; its rows are compared with LeagueDetailsScreen.
     */
    static final String DETAILS = URLHandler.BASE + "/APILeague/GetJoinLeagueDetails";
    /**
     * Four two-digit fields joined by colons, such as "00:05:12:40". It matches a running
     * countdown and not "TIME'S UP!!".
     */
    static final String TIMER = "\\d\\d:\\d\\d:\\d\\d:\\d\\d";

    private Context context;
    private String token, userId;
    /**
     * Every controller built by start() in the current test, so it can be torn down.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The backend must be running before any request made during setup.
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Destroys each activity still recorded; tests that already destroyed one remove it from
        // the list first.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
        MatchesHomeFragmentAdapter.mDataset = null;
        // Some tests set SELECTED_POSITION on purpose, so it goes back to 0 for the next test.
        MatchesHomeFragmentAdapter.SELECTED_POSITION = 0;
    }

    // ---- helpers

    private void session(JSONObject login) throws Exception {
        token = login.getString("Token");
        userId = login.getString("UserId");
    }

    private void seed() throws Exception {
        session(TestSupport.loginSeed(context));
    }

    private void newUser() throws Exception {
        // The remainder keeps n below one billion, so the zero-padded nine digits after "8" always
        // form a ten-digit phone number. For example, n = 42 gives "8000000042". The number is
        // verified before registering.
        long n = System.nanoTime() % 1_000_000_000L;
        String email = "leagues" + n + "@myteam11.test";
        TestSupport.verifyMobile("8" + String.format("%09d", n));
        TestSupport.post(URLHandler.registerUrl, "Username", "League User", "Email", email, "Password", "League@1234",
                "DateOfBirth", "01-2-1990", "phonenumber", "8" + String.format("%09d", n), "IsTerm", "1", "Refercode", "");
        session(TestSupport.login(context, email, "League@1234"));
    }

    /**
     * Every request carries the current session's Token and UserId, followed by the caller's
     * alternating keys and values.
     */
    private JSONObject call(String url, String... kv) {
        List<String> all = new ArrayList<>(Arrays.asList("Token", token, "UserId", userId));
        all.addAll(Arrays.asList(kv));
        return TestSupport.post(url, all.toArray(new String[0]));
    }

    /** Saves a team of the match's first eleven players through the backend (test setup). */
    private void saveTeam(String match) throws Exception {
        JSONArray players = call(URLHandler.playerListUrl, "MatchId", match).getJSONArray("matchPlayerVM");
        JSONArray team = new JSONArray();
        // Captain and vice-captain are players 0 and 1 of the list the backend returns.
        for (int i = 0; i < 11; i++) {
            team.put(new JSONObject().put("PlayerId", players.getJSONObject(i).getInt("PlayerId"))
                    .put("CaptainId", i == 0 ? 1 : 0).put("ViceCaptain", i == 1 ? 1 : 0));
        }
        assertTrue(call(URLHandler.saveSelectedPlayersUrl, "MatchId", match, "PaylerName", team.toString()).getBoolean("Success"));
    }

    /**
     * The user's saved teams for the match.
     */
    private JSONArray teams(String match) throws Exception {
        return call(URLHandler.playersTeamLeagueListUrl, "MatchDetail_ID", match).getJSONArray("UserTeamVM");
    }

    /** An upcoming match where the user has at most n teams, topped up to n. */
    private String matchWithTeams(int n) throws Exception {
        // Tries matches 1, 2 and 3 in order and tops up the first one with at most n teams. For
        // example, with n = 1, if match 1 has 2 teams and match 2 has 0, one team is saved on
        // match 2 and "2" is returned.
        for (String m : new String[]{"1", "2", "3"}) {
            if (teams(m).length() <= n) {
                for (int i = teams(m).length(); i < n; i++) saveTeam(m);
                return m;
            }
        }
        throw new AssertionError("no upcoming match with at most " + n + " teams");
    }

    /** Setup through the backend: the user's first team of the match (saved if none) joins these leagues. */
    private void joinFirstTeam(String email, String password, String match, String... titles) throws Exception {
        // Logs in through loginUrl and overwrites token and userId. Tests that call this
        // afterwards call seed() or newUser() to get their own session back.
        session(TestSupport.post(URLHandler.loginUrl, "Email", email, "Password", password));
        if (teams(match).length() == 0) saveTeam(match);
        String team = teams(match).getJSONObject(0).getString("UserTeamID");
        // Join replies are not checked; tests assert on the results through other reads.
        for (String t : titles) call(URLHandler.joinLeagueUrl, "MatchDetail_ID", match, "TeamId", team, "LeagueId", league(match, t).getString("League_ID"));
    }

    private JSONObject league(String match, String title) throws Exception {
        JSONArray ls = call(URLHandler.matchLeagueUrl, "MatchId", match).getJSONArray("matchLeague");
        // A linear search by exact title; an AssertionError is raised when no league matches.
        for (int i = 0; i < ls.length(); i++) if (ls.getJSONObject(i).getString("League_Title").equals(title)) return ls.getJSONObject(i);
        throw new AssertionError("no league " + title);
    }

    private double balance() throws Exception {
        JSONObject b = call(URLHandler.ammountDetailsUrl).getJSONObject("UserAccountBalanceVM");
        // Winnings minus withdrawals plus wallet. For example, 100 - 20 + 50 = 130, the figure the
        // confirm dialog is expected to show as current balance.
        return b.getDouble("WinningAmount") - b.getDouble("WithdrawalAmount") + b.getDouble("WalletAmount");
    }

    /** The match's row of the home list as the server gives it. */
    private MatchesHomeBean home(String match) throws Exception {
        JSONObject r = call(URLHandler.homeMatchesUrl);
        JSONArray up = r.getJSONArray("Upcoming");
        for (int i = 0; i < up.length(); i++) {
            JSONObject m = up.getJSONObject(i);
            if (m.getString("MatchDetailId").equals(match)) {
                MatchesHomeBean b = new MatchesHomeBean();
                b.setMatchId(match); b.setTeam1Id(m.getString("Team1Id")); b.setTeam2Id(m.getString("Team2Id"));
                b.setTeamName1(m.getString("TeamName1")); b.setTeamName2(m.getString("TeamName2"));
                // The server's CurrentTime becomes the bean's timestamp, so countdowns built from
                // the bean use the server clock.
                b.setStartTime(m.getString("Start_Date")); b.setCurrentTimeStamp(r.getString("CurrentTime"));
                // The bean's teams-joined count is filled from the reply's TotalTeam field.
                b.setLeaguesCount(m.getString("LeaguesCount")); b.setTeamsJoinedCount(m.getString("TotalTeam"));
                return b;
            }
        }
        throw new AssertionError("match " + match + " is not upcoming");
    }

    /**
     * Opens the home screen and taps the match's row on the upcoming (tab 0: view leagues) or live (tab 1: my leagues)
     * list; returns the screen that the tap starts.
     */
    private Intent fromHome(int tab, String match) throws Exception {
        // The match's position in the reply is taken as its row position on screen. If the match
        // is missing, the loop runs off the end of the array and getJSONObject throws.
        JSONArray list = call(URLHandler.homeMatchesUrl).getJSONArray(tab == 0 ? "Upcoming" : "Live");
        int position = 0;
        while (!list.getJSONObject(position).getString("MatchDetailId").equals(match)) position++;
        HomeScreen home = start(HomeScreen.class, new Intent(context, HomeScreen.class));
        // Tabs are added after setup, so selecting one before they exist would return null.
        TestSupport.waitFor(() -> HomeScreen.tabLayout.getTabCount() > tab);
        HomeScreen.tabLayout.getTabAt(tab).select();
        RecyclerView[] rv = new RecyclerView[1];
        // Polls the attached fragments until the one for this tab has created its view and its
        // list.
        TestSupport.waitFor(() -> {
            for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if ((tab == 0 ? MatchesHomeFragment.class : LiveHomeFragment.class).isInstance(f) && f.getView() != null) {
                    rv[0] = (RecyclerView) f.getView().findViewById(tab == 0 ? R.id.recyclerview_upcoming : R.id.recyclerview_home_screen);
                }
            }
            return rv[0] != null;
        });
        // rows() first waits until the adapter holds the whole list, then the row's button2 is
        // tapped.
        rows(rv[0], list.length()).get(position).findViewById(R.id.button2).performClick();
        // peek leaves the intent recorded, so it can still be taken and returned.
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    private LeaguesScreen leaguesScreen(String match) throws Exception {
        return start(LeaguesScreen.class, fromHome(0, match));
    }

    /** LeaguesScreen for b as its row's "view leagues" button opens it, the home list (b first) being the adapter's data. */
    private LeaguesScreen leaguesScreen(MatchesHomeBean b, MatchesHomeBean... others) {
        List<MatchesHomeBean> list = new ArrayList<>(Arrays.asList(others));
        list.add(0, b);
        // The adapter is built and then dropped, so that this list becomes the adapter's data
        // before LeaguesScreen reads it.
        new MatchesHomeFragmentAdapter(list, context);
        return start(LeaguesScreen.class, new Intent(context, LeaguesScreen.class).putExtra("MatchId", b.getMatchId())
                .putExtra("Team1", b.getTeam1Id()).putExtra("Team2", b.getTeam2Id()).putExtra("TeamName1", b.getTeamName1())
                .putExtra("TeamName2", b.getTeamName2()).putExtra("Timer", b.getStartTime())
                .putExtra("CurrentTime", b.getCurrentTimeStamp()).putExtra("leaguesCount", b.getLeaguesCount())
                .putExtra("isTeamCreated", false));
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; recording the controller lets tearDown destroy
        // the activity.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent that 'from' started, which consumes it, checks its target and launches
        // that activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return start(type, i);
    }

    /** The laid-out rows of a RecyclerView once it has at least min items. */
    private static List<View> rows(RecyclerView rv, int min) {
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= min);
        // Laid out at 1000 x 6000 px so that every row of a short list becomes a child. Rows
        // beyond that height would not be returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 6000);
        List<View> r = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) r.add(rv.getChildAt(i));
        return r;
    }

    /**
     * Returns the first row whose view with this id shows exactly this text.
     */
    private static View row(List<View> rows, int id, String text) {
        for (View row : rows) if (text(row, id).equals(text)) return row;
        throw new AssertionError("no row " + text);
    }

    /** The row of the league with this title on a tab of LeaguesScreen (0 Joined, 1 Public). */
    private static View leagueRow(Activity a, int tab, String title) {
        // Pager fragments carry the tag "android:switcher:<pager id>:<position>", which is how the
        // page for a tab is found.
        View page = ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.leagues_viewpager + ":" + tab).getView();
        // The league title is matched against the text of the league_win_amount_text view.
        return row(rows((RecyclerView) page.findViewById(R.id.leagues_recycler_view), 1), R.id.league_win_amount_text, title);
    }

    private static void join(Activity a, String title) {
        // Joining always goes through the Public tab (tab 1).
        leagueRow(a, 1, title).findViewById(R.id.league_join_btn).performClick();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void myTeams(Activity a, int n) {
        // The label shows the count only once the user's teams have loaded, so waiting on it also
        // waits for that load.
        TestSupport.waitFor(() -> text(a, R.id.my_teams_count_text).equals("My Teams(" + n + ")"));
    }

    private static boolean shows(View v, String text) {
        // Searches depth-first for a TextView showing exactly this text.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Only a dialog of this type that is currently showing counts; an older dialog of the same
        // type that was closed does not.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static void toast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- jobs

    @Test
    public void leaguesOfAMatchShowPublicAndJoinedTabsAndMyTeams() throws Exception {
        seed();
        // Topped up to one team, so the panel and the create button below have a known count.
        String m = matchWithTeams(1);
        LeaguesScreen a = leaguesScreen(m);
        assertEquals("LEAGUES", text(a, R.id.toolbar_title));
        assertTrue(text(a, R.id.countdown_timer_text).matches(TIMER));
        JSONObject mega = league(m, "Mega League");
        View row = leagueRow(a, 1, "Mega League");
        assertEquals(mega.getString("League_Fees"), text(row, R.id.join_amt_text));
        int count = call(URLHandler.matchLeagueUrl, "MatchId", m).getJSONArray("matchLeague").length();
        // The Public list holds one row for each league the backend lists for the match.
        assertEquals(count, ((RecyclerView) row.getParent()).getAdapter().getItemCount());
        // the Public page's view made again, as the pager does with a page out of its range, lists each league once
        android.support.v4.app.Fragment page = a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.leagues_viewpager + ":1");
        // The detach and attach commits run immediately, destroying and rebuilding the page's view
        // as the pager does.
        a.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
        RecyclerView again = (RecyclerView) page.getView().findViewById(R.id.leagues_recycler_view);
        rows(again, count);
        // The rebuilt list must not add a second copy of each league.
        assertEquals(count, again.getAdapter().getItemCount());
        int joined = call(URLHandler.matchJoinLeagueUrl, "MatchId", m).getJSONArray("matchLeague").length();
        // The Joined tab label carries the count of the user's joined leagues.
        TestSupport.waitFor(() -> LeaguesScreen.tabLayout.getTabAt(0).getText().toString().equals("Joined (" + joined + ")"));

        myTeams(a, 1);
        a.findViewById(R.id.my_teams_count_text).performClick();
        // With one team, only the first team slot is visible and the create button offers team 2.
        assertEquals(View.VISIBLE, a.findViewById(R.id.sliding_child_layout1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sliding_child_layout2).getVisibility());
        assertEquals("CREATE TEAM 2", text(a, R.id.sliding_child_layout5));
    }

    /** The user leaves the leagues of a match (the screen is destroyed) before its two league fetches fail. */
    @Test
    public void leavingTheLeaguesBeforeTheirFetchesFailIsNoCrash() throws Exception {
        seed();
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger failed = new AtomicInteger();
        // Port 0 takes any free loopback port. Each request blocks until the screen has been left,
        // or 15 s at most, then gets a 500 with no body (-1) and is counted.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", ex -> {
            try {
                left.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(500, -1);
            ex.close();
            failed.incrementAndGet();
        });
        failing.start();
        String leagues = URLHandler.matchLeagueUrl, joined = URLHandler.matchJoinLeagueUrl;
        // Both league fetches of the screen go to the failing server.
        URLHandler.matchLeagueUrl = URLHandler.matchJoinLeagueUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            leaguesScreen("1");
            // Removed from started so tearDown does not destroy it again.
            started.remove(started.size() - 1).pause().stop().destroy();
            left.countDown();
            // Both fetches have failed by now; settle gives their failure handling time to run
            // against the destroyed screen.
            TestSupport.waitFor(() -> failed.get() == 2);
            TestSupport.settle(300);
        } finally {
            URLHandler.matchLeagueUrl = leagues;
            URLHandler.matchJoinLeagueUrl = joined;
            failing.stop(0);
        }
    }

    @Test
    public void joinWithOneTeamTakesTheFeeAndShowsInJoined() throws Exception {
        seed();
        String m = matchWithTeams(1);
        // Chooses whichever of the two leagues the seed has not joined yet, so the test can run
        // again on the same data.
        JSONObject l = league(m, league(m, "Mega League").getInt("Joined") == 0 ? "Mega League" : "Winners Club");
        assertEquals(0, l.getInt("Joined"));
        double before = balance();
        LeaguesScreen a = leaguesScreen(m);
        myTeams(a, 1);
        join(a, l.getString("League_Title"));

        ConfirmLeagueDialog d = dialog(ConfirmLeagueDialog.class);
        assertEquals(l.getString("League_Fees"), text(d.getWindow().getDecorView(), R.id.joining_amt_text));
        // The dialog's balance must equal the one computed from the account endpoint.
        assertEquals(before, Double.parseDouble(text(d.getWindow().getDecorView(), R.id.current_balance_text)), 0.001);
        d.findViewById(R.id.join_btn).performClick();
        toast("League Joined Successfully!");
        assertEquals(before - l.getDouble("League_Fees"), balance(), 0.001);
        // A successful join finishes the screen and starts LeaguesScreen again, where the league
        // appears on the Joined tab.
        assertTrue(a.isFinishing());
        assertEquals("Joined", text(leagueRow(next(a, LeaguesScreen.class), 0, l.getString("League_Title")), R.id.join_amt_text));
    }

    @Test
    public void joinWithASecondTeamGoesThroughSelectTeamDialog() throws Exception {
        seed();
        String m = matchWithTeams(2);
        // Chooses a league where fewer than two teams have joined, so at least one of the two
        // teams can still enter.
        JSONObject l = league(m, league(m, "Mega League").getInt("Joined") < 2 ? "Mega League" : "Winners Club");
        assertTrue(l.getInt("Joined") < 2);
        double before = balance();
        LeaguesScreen a = leaguesScreen(m);
        myTeams(a, 2);
        join(a, l.getString("League_Title"));

        SelectTeamDialog d = dialog(SelectTeamDialog.class);
        // Only two teams exist, so the third slot stays hidden.
        assertEquals(View.GONE, d.findViewById(R.id.team3_check).getVisibility());
        // A team already in the league is shown disabled, so the first enabled team is picked.
        View team = d.findViewById(d.findViewById(R.id.team1_check).isEnabled() ? R.id.team1_check : R.id.team2_check);
        assertTrue(team.isEnabled());
        team.performClick();
        d.findViewById(R.id.winnings_breakup_ok_btn).performClick();
        toast("League Joined Successfully!");
        assertEquals(before - l.getDouble("League_Fees"), balance(), 0.001);
        // The backend counts one more joined team for this league.
        assertEquals(l.getInt("Joined") + 1, league(m, l.getString("League_Title")).getInt("Joined"));
        leagueRow(next(a, LeaguesScreen.class), 0, l.getString("League_Title"));
    }

    /** On a 360 x 640 dp phone the last league's JOIN button and fee scroll fully clear of the floating menu button. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastPublicLeagueScrollsClearOfTheFloatingMenu() throws Exception {
        newUser();
        String m = matchWithTeams(1);
        LeaguesScreen a = leaguesScreen(m);
        myTeams(a, 1);
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.leagues_viewpager + ":1").getView();
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.leagues_recycler_view);
        // This fresh user's match lists four public leagues, so position 3 is the last row.
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        // A very large scroll reaches the end of the list.
        rv.scrollBy(0, 100000);
        TestSupport.settle(100);
        View join = rv.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.league_join_btn);
        FloatingActionMenu menu = (FloatingActionMenu) a.findViewById(R.id.fantasy_points_fab).getParent();
        View button = null;
        // Keeps the menu's FloatingActionButton child that is neither the fantasy points button
        // nor the live score button.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (c instanceof FloatingActionButton && c.getId() != R.id.fantasy_points_fab && c.getId() != R.id.live_score_fab) button = c;
        }
        Rect joinRect = new Rect(), buttonRect = new Rect(), list = new Rect();
        join.getGlobalVisibleRect(joinRect);
        button.getGlobalVisibleRect(buttonRect);
        rv.getGlobalVisibleRect(list);
        // The button must be fully visible (visible height equals its full height), lie inside the
        // list's visible area and not overlap the menu button.
        assertTrue(joinRect + " under " + buttonRect, joinRect.height() == join.getHeight() && joinRect.bottom <= list.bottom
                && !Rect.intersects(joinRect, buttonRect));
        join.performClick();
        dialog(ConfirmLeagueDialog.class);
    }

    @Test
    public void winningsBreakupAndTheMAndCBadgesExplainALeague() throws Exception {
        seed();
        LeaguesScreen a = leaguesScreen("1");
        View mega = leagueRow(a, 1, "Mega League");
        mega.findViewById(R.id.w_status).performClick();
        WinningsBreakUpDialog w = dialog(WinningsBreakUpDialog.class);
        // The expected prize rows come from the backend's breakup for Mega League.
        JSONArray prizes = call(URLHandler.winningBreakUpUrl, "LeagueId", league("1", "Mega League").getString("League_ID"))
                .getJSONArray("LeaugeDetails");
        List<View> rows = rows((RecyclerView) w.findViewById(R.id.winning_break_up_recyclerview), prizes.length());
        assertEquals("Rank 1", text(rows.get(0), R.id.winning_breakup_rank));
        assertEquals(prizes.getJSONObject(0).getString("Amount"), text(rows.get(0), R.id.winning_breakup_amount));
        w.findViewById(R.id.winnings_breakup_ok_btn).performClick();
        assertFalse(w.isShowing());

        mega.findViewById(R.id.m_status).performClick();
        MStatusDialog md = dialog(MStatusDialog.class);
        assertTrue(shows(md.getWindow().getDecorView(), context.getString(R.string.m_status_text)));
        md.findViewById(R.id.imageview_back).performClick();
        assertFalse(md.isShowing());
        mega.findViewById(R.id.c_status).performClick();
        GStatusDialog gd = dialog(GStatusDialog.class);
        assertTrue(shows(gd.getWindow().getDecorView(), context.getString(R.string.g_status_text)));
        gd.findViewById(R.id.imageview_back).performClick();
        assertFalse(gd.isShowing());
        // the practice league has neither flag: its badges open nothing
        leagueRow(a, 1, "Practice Free").findViewById(R.id.m_status).performClick();
        leagueRow(a, 1, "Practice Free").findViewById(R.id.c_status).performClick();
        // The latest dialog is still the G dialog, so neither badge tap opened a new one.
        assertEquals(gd, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leagueDetailsBeforeTheStartShowOnlyOwnTeams() throws Exception {
        String m = "3";
        // The rival and the seed each join Mega League of match 3 with a team.
        joinFirstTeam("rival@myteam11.test", "Rival@1234", m, "Mega League");
        joinFirstTeam(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, m, "Mega League");
        // joinFirstTeam left the seed logged in through loginUrl; seed() logs in again through
        // TestSupport.
        seed();
        String megaId = league(m, "Mega League").getString("League_ID");
        // The backend's leaderboard includes the rival's team, while the screen below, before the
        // start, must list only the user's own teams.
        assertTrue(call(DETAILS, "LeagueId", megaId).getJSONArray("LeaugeDetails").toString().contains("RivalXI"));

        LeaguesScreen a = leaguesScreen(m);
        LeaguesScreen.tabLayout.getTabAt(0).select();
        leagueRow(a, 0, "Mega League").findViewById(R.id.leagues_fragment_recyclerview_layout).performClick();
        LeagueDetailsScreen d = next(a, LeagueDetailsScreen.class);
        List<View> rows = rows((RecyclerView) d.findViewById(R.id.league_details_recyclerview), 1);
        assertEquals("Match Status: Not Started", text(d, R.id.league_details_match_status));
        for (View row : rows) {
            assertEquals("SeedXI", text(row, R.id.league_details_team_name));
            // Before the start, every rank reads 0.
            assertEquals("0", text(row, R.id.league_details_team_rank_text));
        }
        rows.get(0).findViewById(R.id.league_details_item_layout).performClick();
        assertEquals(Best11GraphicalScreen.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        d.findViewById(R.id.league_type).performClick();
        MatchJoinTypeDialog t = dialog(MatchJoinTypeDialog.class);
        assertTrue(shows(t.getWindow().getDecorView(), context.getString(R.string.g_status_text)));
        t.findViewById(R.id.imageview_back).performClick();
        assertFalse(t.isShowing());
        d.findViewById(R.id.dummy_btn).performClick();
        WinningsBreakUpDialog w = dialog(WinningsBreakUpDialog.class);
        // The breakup dialog opened from the details screen lists three prize rows.
        assertEquals(3, rows((RecyclerView) w.findViewById(R.id.winning_break_up_recyclerview), 3).size());
    }

    @Test
    public void myLeaguesOfALiveMatchOpenItsLeaderboard() throws Exception {
        seed();
        // The seed's leagues in live match 4, used as the expected row count.
        JSONArray data = call(URLHandler.BASE + "/APILeague/GetJoinLeagueMatch", "MatchId", "4")
                .getJSONArray("MatchLeauge").getJSONObject(0).getJSONArray("LeaugeData");
        // The seed has joined leagues in match 4, so the live row opens My Leagues.
        MyLeaguesScreen a = start(MyLeaguesScreen.class, fromHome(1, "4"));
        List<View> rows = rows((RecyclerView) a.findViewById(R.id.my_leagues_recyclerview), data.length());
        assertEquals(data.length(), rows.size());
        myTeams(a, 2);
        View mega = row(rows, R.id.my_league_league_name, "Mega League");
        mega.findViewById(R.id.cardview_allcontent).performClick();

        LeagueDetailsScreen d = next(a, LeagueDetailsScreen.class);
        // The league id is read from the row's text, so the leaderboard is the one for this exact
        // row.
        JSONArray board = call(DETAILS, "LeagueId", text(mega, R.id.my_league_leagueid)).getJSONArray("LeaugeDetails");
        List<View> lines = rows((RecyclerView) d.findViewById(R.id.league_details_recyclerview), board.length());
        assertEquals("Match Status: In Progress", text(d, R.id.league_details_match_status));
        assertEquals(board.length(), lines.size());
        // the other users' teams show once the match started
        row(lines, R.id.league_details_team_name, "RivalXI").findViewById(R.id.league_details_item_layout).performClick();
        // Tapping a rival's row opens that team with its name as extra.
        assertEquals("RivalXI", shadowOf(d).getNextStartedActivity().getStringExtra("TeamName"));
    }

    @Test
    public void playTheNextMatchWhenNoLeagueWasJoined() throws Exception {
        newUser();
        // the live match with no league joined offers the next match, the first upcoming one
        MatchesHomeBean next = home("1");
        // A new user has joined nothing in live match 4, so its row opens the join-match screen
        // instead.
        MyLeaguesJoinMatchScreen a = start(MyLeaguesJoinMatchScreen.class, fromHome(1, "4"));
        MyLeaguesJoinMatchDialog d = dialog(MyLeaguesJoinMatchDialog.class);
        assertEquals("IND", text(d.getWindow().getDecorView(), R.id.popup_team1_name));
        assertEquals("AUS", text(d.getWindow().getDecorView(), R.id.popup_team2_name));
        TestSupport.waitFor(() -> text(d.getWindow().getDecorView(), R.id.popup_play_timer).matches(TIMER));
        d.findViewById(R.id.popup_play_now_btn).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTeamScreen.class.getName(), create.getComponent().getClassName());
        assertEquals(next.getTeam1Id(), create.getStringExtra("Team1"));
        // Team1 and leaguesCount are those of match 1, the first upcoming match.
        assertEquals("1", create.getStringExtra("leaguesCount"));
        // Choosing to play now finishes the join-match screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void fantasyPointsTableAgreesWithTheBackendsCaptainAndViceCaptain() throws Exception {
        seed();
        LeaguesScreen a = leaguesScreen("1");
        a.findViewById(R.id.fantasy_points_fab).performClick();
        FantasyPointSystemScreen f = next(a, FantasyPointSystemScreen.class);
        ViewGroup table = (ViewGroup) f.findViewById(R.id.fantasy_points_table);
        // The table has a header row plus one row per entry of the string array, which is why rows
        // are collected from index 1.
        assertEquals(f.getResources().getStringArray(R.array.fantasy_points).length + 1, table.getChildCount());
        List<View> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) rows.add(table.getChildAt(i));
        // Multipliers are shown with a trailing x, such as "2x", which is removed before parsing.
        double c = Double.parseDouble(text(row(rows, R.id.fantasy_points_type, "Captain"), R.id.fantasy_points_t20).replace("x", ""));
        double vc = Double.parseDouble(text(row(rows, R.id.fantasy_points_type, "Vice-captain"), R.id.fantasy_points_t20).replace("x", ""));
        // the seed's first team of the live match, as the backend counts its points
        JSONObject preview = call(URLHandler.otherPreviewPlayersUrl, "MatchDetail_ID", "4", "TeamID", "1");
        JSONArray players = preview.getJSONArray("UserTeamVM");
        double sum = 0;
        for (int i = 0; i < players.length(); i++) {
            String role = players.getJSONObject(i).getString("PlayerRole");
            // Each player's points are multiplied by the captain or vice-captain factor, or by 1.
            // For example, 10 (C), 8 (VC) and 5 with c = 2 and vc = 1.5 give 20 + 12 + 5 = 37.
            sum += players.getJSONObject(i).getDouble("Player_Points") * (role.equals("C") ? c : role.equals("VC") ? vc : 1);
        }
        assertEquals(preview.getDouble("Point"), sum, 0.001);
    }

    @Test
    public void liveScoreListsTheMatchesInProgress() throws Exception {
        seed();
        LeaguesScreen a = leaguesScreen("1");
        a.findViewById(R.id.live_score_fab).performClick();
        ListView list = (ListView) next(a, LiveScoreScreen.class).findViewById(R.id.live_score_list);
        JSONArray live = call(URLHandler.homeMatchesUrl).getJSONArray("Live");
        TestSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(live.length(), list.getAdapter().getCount());
        JSONObject m = live.getJSONObject(0);
        // Each item reads "team1 vs team2", a newline, then "tournament: In Progress".
        assertEquals(m.getString("TeamName1") + " vs " + m.getString("TeamName2") + "\n" + m.getString("TName") + ": In Progress",
                list.getAdapter().getItem(0));
    }

    // ---- rules

    @Test
    public void joiningNeedsATeamAndEnoughBalance() throws Exception {
        newUser();
        LeaguesScreen a = leaguesScreen("1");
        // A user with no team is asked to create one; the positive button opens CreateTeamScreen
        // marked as coming from LeaguesScreen.
        join(a, "Mega League");
        dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTeamScreen.class.getName(), create.getComponent().getClassName());
        assertEquals("LeaguesScreen", create.getStringExtra("fromPage"));

        // Once a team is saved, the fresh user's balance is what stops the join.
        saveTeam("1");
        LeaguesScreen b = leaguesScreen("1");
        myTeams(b, 1);
        join(b, "Mega League");
        ConfirmLeagueDialog d = dialog(ConfirmLeagueDialog.class);
        d.findViewById(R.id.join_btn).performClick();
        toast("You don't have sufficient balance!");
        // After the refusal the confirm dialog stays open and the league count is unchanged.
        assertTrue(d.isShowing());
        assertEquals(0, league("1", "Mega League").getInt("Joined"));
    }

    @Test
    public void aLeagueWithoutMIsJoinedOnce() throws Exception {
        newUser();
        saveTeam("1");
        LeaguesScreen a = leaguesScreen("1");
        myTeams(a, 1);
        join(a, "Practice Free");
        dialog(ConfirmLeagueDialog.class).findViewById(R.id.join_btn).performClick();
        toast("League Joined Successfully!");
        LeaguesScreen b = next(a, LeaguesScreen.class);
        myTeams(b, 1);
        // The same single team cannot join this league a second time.
        join(b, "Practice Free");
        toast("You can't join this league multiple times!");

        saveTeam("1");
        LeaguesScreen c = leaguesScreen("1");
        myTeams(c, 2);
        join(c, "Practice Free");
        SelectTeamDialog d = dialog(SelectTeamDialog.class);
        // With a second team, the team already in the league is disabled. Choosing the other team
        // is still refused, so the league keeps one entry for this user.
        assertFalse(d.findViewById(R.id.team1_check).isEnabled());
        d.findViewById(R.id.team2_check).performClick();
        d.findViewById(R.id.winnings_breakup_ok_btn).performClick();
        toast("You can only join this league once.");
        assertEquals(1, league("1", "Practice Free").getInt("Joined"));
    }

    @Test
    public void aFullLeagueIsRefusedAndTheBarShowsTheJoinedShare() throws Exception {
        // the head-to-head league of match 2 takes two teams: one of the seed, one of the rival
        joinFirstTeam(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD, "2", "Head to Head", "Mega League");
        joinFirstTeam("rival@myteam11.test", "Rival@1234", "2", "Head to Head");
        // A new user, who can only be refused by the full league.
        newUser();
        int megaJoined = league("2", "Mega League").getInt("NumberOfJoined");
        LeaguesScreen a = leaguesScreen("2");
        View h2h = leagueRow(a, 1, "Head to Head");
        // A full league shows "2/ 2" and a full bar.
        assertEquals("2/ 2", text(h2h, R.id.progress_text));
        assertEquals(100, ((ProgressBar) h2h.findViewById(R.id.league_team_progress)).getProgress());
        ProgressBar bar = (ProgressBar) leagueRow(a, 1, "Mega League").findViewById(R.id.league_team_progress);
        assertEquals(100, bar.getMax());
        // The bar is the joined share of 20, rounded. For example, 3 joined gives round(300 / 20)
        // = 15.
        assertEquals(Math.round(megaJoined * 100f / 20), bar.getProgress());
        assertTrue(bar.getProgress() > 0);

        h2h.findViewById(R.id.league_join_btn).performClick();
        toast("League already full.");
    }

    @Test
    public void theCountdownAndTimeUpAreThoseOfTheScreensOwnMatch() throws Exception {
        newUser();
        // the home list as fetched 30 minutes before match 1's start: its countdown is over, match 2's is not
        MatchesHomeBean one = home("1"), two = home("2");
        SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // 1_800_000 ms is 30 minutes before match 1's start, which is inside match 1's final hour
        // and past its countdown.
        String late = f.format(new java.util.Date(f.parse(one.getStartTime()).getTime() - 1_800_000));
        one.setCurrentTimeStamp(late);
        two.setCurrentTimeStamp(late);
        // each screen is opened with SELECTED_POSITION at the other row, as after a path that does not set it
        MatchesHomeFragmentAdapter.SELECTED_POSITION = 1;
        // Match one is row 0 but SELECTED_POSITION points at row 1, so the screen must use its own
        // match's times.
        LeaguesScreen a = leaguesScreen(one, two);
        TestSupport.waitFor(() -> text(a, R.id.countdown_timer_text).equals("TIME'S UP!!"));
        join(a, "Mega League");
        // Joining after time is up is refused with a toast.
        toast("MATCH TIME'S UP!! ");
        // Screen a is the first activity recorded in this test, so removing index 0 destroys it,
        // and its timer with it, before b opens.
        started.remove(0).pause().stop().destroy();

        LeaguesScreen b = leaguesScreen(two, one);
        assertTrue(text(b, R.id.countdown_timer_text).matches(TIMER));
        // isTimeUp is static; b must leave it false because its match's countdown is still
        // running.
        assertFalse(LeaguesScreen.isTimeUp);
    }

    @Test
    public void myTeamsPanelOffersACreateButtonUpToFourTeams() throws Exception {
        newUser();
        // Three saved teams, so the panel offers a fourth.
        for (int i = 0; i < 3; i++) saveTeam("1");
        MatchesHomeBean next = home("1");
        MyLeaguesJoinMatchScreen a = start(MyLeaguesJoinMatchScreen.class, fromHome(1, "4"));
        // The offer dialog is dismissed so the screen's own panel can be used.
        dialog(MyLeaguesJoinMatchDialog.class).dismiss();
        a.findViewById(R.id.my_teams_count_text).performClick();
        assertEquals("CREATE TEAM 4", text(a, R.id.sliding_child_layout5));
        a.findViewById(R.id.sliding_child_layout5).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        // The create button targets the next upcoming match, match 1.
        assertEquals(next.getTeam1Id(), create.getStringExtra("Team1"));
        assertEquals("1", create.getStringExtra("leaguesCount"));

        // With four teams the create button is hidden and the fourth slot is shown.
        saveTeam("1");
        MyLeaguesJoinMatchScreen b = start(MyLeaguesJoinMatchScreen.class, fromHome(1, "4"));
        dialog(MyLeaguesJoinMatchDialog.class).dismiss();
        b.findViewById(R.id.my_teams_count_text).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.sliding_child_layout4).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.sliding_child_layout5).getVisibility());
    }

    @Test
    public void leaguesOpenedAfterAnEditFromMyLeaguesStillCreateATeamForTheMatch() throws Exception {
        newUser();
        saveTeam("1");
        MatchesHomeBean one = home("1");
        // Makes match 1 the adapter's data, as leaguesScreen(MatchesHomeBean, ...) does.
        new MatchesHomeFragmentAdapter(new ArrayList<>(Arrays.asList(one)), context);
        // what the edit-captain save hands on when the edit began on My Leagues
        LeaguesScreen a = start(LeaguesScreen.class, new Intent(context, LeaguesScreen.class)
                .putExtra("MatchId", "1").putExtra("leaguesCount", "1"));
        myTeams(a, 1);
        // The intent carries only MatchId and leaguesCount, yet the create intent must still have
        // the match's teams and start time.
        a.findViewById(R.id.sliding_child_layout5).performClick();
        Intent create = shadowOf(a).getNextStartedActivity();
        assertEquals(one.getTeam1Id(), create.getStringExtra("Team1"));
        assertEquals(one.getTeam2Id(), create.getStringExtra("Team2"));
        assertEquals(one.getStartTime(), create.getStringExtra("Timer"));
    }
}
