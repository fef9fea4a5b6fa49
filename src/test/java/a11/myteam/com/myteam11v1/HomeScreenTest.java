/*
 * Robolectric tests drive HomeScreen through its upcoming, live and completed tabs, the header
 * pager and the navigation menu. Each test logs in, reads the same endpoint the screen reads
 * through TestSupport.post, and opens the screen with open(). It then compares the rows found by
 * rows() and row() with that JSON, and the intent each tap starts with the matching JSON fields.
 * Static fields shared with app code (Constant.tabPosition, MatchesHomeFragmentAdapter.mDataset,
 * ResultHomeFragment.rv, HomeScreen.tabLayout) outlive each activity, so setUp clears them.
 * Countdowns are driven by advancing the main looper with idleFor.
 */
package a11.myteam.com.myteam11v1;

import static a11.myteam.com.myteam11v1.TestSupport.loginSeed;
import static a11.myteam.com.myteam11v1.TestSupport.post;
import static a11.myteam.com.myteam11v1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import a11.myteam.com.myteam11v1.Adapters.MatchesHomeFragmentAdapter;
import a11.myteam.com.myteam11v1.Beans.MatchesHomeBean;
import a11.myteam.com.myteam11v1.Beans.NavigationBean;
import a11.myteam.com.myteam11v1.Dialogs.FeedbackDialog;
import a11.myteam.com.myteam11v1.Fragments.HeaderViewPagerFragment;
import a11.myteam.com.myteam11v1.Fragments.LiveHomeFragment;
import a11.myteam.com.myteam11v1.Fragments.MatchesHomeFragment;
import a11.myteam.com.myteam11v1.Fragments.ResultHomeFragment;
import a11.myteam.com.myteam11v1.Utilities.Constant;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** The home screen against the backend stand-in: the three match tabs, the header pager and the menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Joined-leagues endpoint. With a match id it yields that match's leagues. The header test
     * posts it with an empty MatchId and expects one header page for each entry of the reply.
     */
    private static final String MY_LEAGUES_URL = URLHandler.BASE + "/APILeague/GetJoinLeagueMatch";
    private Context app;
    /**
     * Filled by session() from the login reply and sent with every direct request.
     */
    private String token, userId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These statics are written by the screen and read by the assertions, so values from an
        // earlier test must not leak in. Clearing ResultHomeFragment.rv also lets open() wait for
        // the new completed list rather than see an old one.
        Constant.tabPosition = 0;
        MatchesHomeFragmentAdapter.mDataset = null;
        ResultHomeFragment.rv = null;
    }

    private void session(JSONObject login) throws Exception {
        token = login.getString("Token");
        userId = login.getString("UserId");
    }

    /**
     * The upcoming list, the completed list and the header pager all fill in asynchronously.
     * Assertions made straight after setup() would race those loads, so this waits for all three
     * before returning the controller.
     */
    private ActivityController<HomeScreen> open() {
        ActivityController<HomeScreen> controller = Robolectric.buildActivity(HomeScreen.class).setup();
        HomeScreen home = controller.get();
        waitFor(() -> rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming) != null
                && ResultHomeFragment.rv != null && ResultHomeFragment.rv.getChildCount() > 0
                && ((ViewPager) home.findViewById(R.id.headerViewPager)).getAdapter() != null);
        return controller;
    }

    /**
     * Takes the first fragment of the given class that has a view. It returns null both when there
     * is no such fragment and when its list has no laid-out children yet, so callers can use it
     * directly as a waitFor condition.
     */
    private static RecyclerView rows(HomeScreen home, Class<?> fragmentClass, int id) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && f.getView() != null) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(id);
                return rv.getChildCount() > 0 ? rv : null;
            }
        }
        return null;
    }

    /**
     * findViewHolderForAdapterPosition only finds holders that are laid out. Scrolling alone waits
     * for a frame, so this forces a measure and layout at the list's current size before looking
     * up the holder. Without that step the call returns null and itemView throws.
     */
    private static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Some taps start their activity only after a network reply, so this polls for it. The
     * one-slot array carries the intent out of the lambda.
     */
    private static Intent started(HomeScreen home) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void upcomingRowsCountDownAndOpenCreateTeamAndLeagues() throws Exception {
        session(loginSeed(app));
        // The same home reply the screen receives, used as the expected rows.
        JSONObject reply = post(URLHandler.homeMatchesUrl, "Token", token, "UserId", userId);
        JSONArray upcoming = reply.getJSONArray("Upcoming");
        HomeScreen home = open().get();
        RecyclerView rv = rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming);
        assertEquals(upcoming.length(), rv.getAdapter().getItemCount());

        JSONObject first = upcoming.getJSONObject(0);
        View row = row(rv, 0);
        assertEquals(first.getString("TeamName1"), text(row, R.id.cardview_FirstTeamName));
        assertEquals(first.getString("TName"), text(row, R.id.tournament_name));
        // counts down to an hour before the start, from the server's time
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // The timer ends one hour before the start and counts from the server's clock, not the
        // device's. For example, Start_Date 10:00:00 and server time 07:30:00 give 9000 - 3600 =
        // 5400 s, which shows as 00:01:30:00.
        long left = format.parse(first.getString("Start_Date")).getTime()
                - format.parse(MatchesHomeFragmentAdapter.mDataset.get(0).getCurrentTimeStamp()).getTime()
                - TimeUnit.HOURS.toMillis(1);
        long shown = seconds(text(row, R.id.match_timer));
        // One second of slack, since the row may already have ticked between binding and reading.
        assertTrue(Math.abs(left / 1000 - shown) <= 1);
        // Advancing the main looper by two seconds should run exactly two ticks of the row's
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown - 2, seconds(text(row, R.id.match_timer)));

        row.findViewById(R.id.button1).performClick();
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateTeamScreen.class.getName(), create.getComponent().getClassName());
        assertEquals(first.getString("MatchDetailId"), create.getStringExtra("MatchId"));
        assertEquals(first.getString("Team2Id"), create.getStringExtra("Team2"));
        assertEquals(first.getString("LeaguesCount"), create.getStringExtra("leaguesCount"));
        assertEquals(first.getString("Start_Date"), create.getStringExtra("Timer"));

        // Row 1 is used so that SELECTED_POSITION can be told apart from its reset value of 0.
        row(rv, 1).findViewById(R.id.button2).performClick();
        Intent leagues = shadowOf(home).getNextStartedActivity();
        assertEquals(LeaguesScreen.class.getName(), leagues.getComponent().getClassName());
        assertEquals(upcoming.getJSONObject(1).getString("MatchDetailId"), leagues.getStringExtra("MatchId"));
        assertEquals(1, MatchesHomeFragmentAdapter.SELECTED_POSITION);
        // Clicking and laying out rows must not add entries to the shared dataset.
        assertEquals(upcoming.length(), MatchesHomeFragmentAdapter.mDataset.size());
    }

    @Test
    public void countdownsStopWithTheListThatShowedThem() throws Exception {
        loginSeed(app);
        ActivityController<HomeScreen> controller = open();
        HomeScreen home = controller.get();
        TextView before = (TextView) row(rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming), 0).findViewById(R.id.match_timer);
        // coming back to home lays the lists out anew
        MatchesHomeBean match = MatchesHomeFragmentAdapter.mDataset.get(0);
        controller.pause().resume();
        waitFor(() -> MatchesHomeFragmentAdapter.mDataset.get(0) != match);
        waitFor(() -> rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming) != null);
        // The row is looked up again after the reload, so this TextView belongs to the freshly
        // bound list.
        TextView after = (TextView) row(rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming), 0).findViewById(R.id.match_timer);
        String old = before.getText().toString();
        long shown = seconds(after.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The timer of the replaced list must freeze while the new one keeps ticking.
        assertEquals(old, before.getText().toString());
        assertEquals(shown - 2, seconds(after.getText().toString()));

        // Once the activity is destroyed, even the current list's timer must stop changing.
        controller.pause().stop().destroy();
        String last = after.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(last, after.getText().toString());
    }

    /** "days:hours:minutes:seconds" in seconds. */
    private static long seconds(String countdown) {
        String[] part = countdown.split(":");
        // Exactly four fields are required, so "TIME'S UP!!" or any other form fails here instead
        // of being half parsed.
        assertEquals(4, part.length);
        // For example, "01:02:03:04" gives ((1*24+2)*60+3)*60+4 = 93784 seconds.
        return ((Long.parseLong(part[0]) * 24 + Long.parseLong(part[1])) * 60 + Long.parseLong(part[2])) * 60 + Long.parseLong(part[3]);
    }

    @Test
    public void liveRowOpensMyLeaguesOfThatMatch() throws Exception {
        session(loginSeed(app));
        JSONArray live = post(URLHandler.homeMatchesUrl, "Token", token, "UserId", userId).getJSONArray("Live");
        HomeScreen home = open().get();
        // Tab 1 is the live list.
        HomeScreen.tabLayout.getTabAt(1).select();
        RecyclerView rv = rows(home, LiveHomeFragment.class, R.id.recyclerview_home_screen);
        assertEquals(live.length(), rv.getAdapter().getItemCount());

        JSONObject match = live.getJSONObject(0);
        View row = row(rv, 0);
        assertEquals("In progress", text(row, R.id.cardview_live_Status));
        assertEquals(match.getString("TotalJoinLeauge"), text(row, R.id.leagues_joined_count_text));
        row.findViewById(R.id.button2).performClick();
        // The tap records the live tab so that returning to home reselects it.
        assertEquals(1, Constant.tabPosition);

        // started() is used because this intent is started only after the my-leagues request
        // answers.
        Intent intent = started(home);
        assertEquals(MyLeaguesScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(match.getString("MatchDetailId"), intent.getStringExtra("Match_id"));
        // The extras must match the first entry of the joined-leagues reply for this match.
        JSONObject mine = post(MY_LEAGUES_URL, "Token", token, "userId", userId, "MatchId", match.getString("MatchDetailId"))
                .getJSONArray("MatchLeauge").getJSONObject(0);
        assertEquals(mine.getString("MatchName"), intent.getStringExtra("teamNames"));
        assertEquals(mine.getJSONArray("LeaugeData").length(), new JSONArray(intent.getStringExtra("ListValues")).length());
    }

    @Test
    public void completedListPagesOnAndOffersTheNextMatchWhereNoLeagueWasJoined() throws Exception {
        session(loginSeed(app));
        // A wide min/max range fetches every completed match at once, giving the total the paged
        // list should reach.
        JSONArray all = post(URLHandler.resultMatchesUrl, "Token", token, "min", "0", "max", "100").getJSONArray("match");
        JSONObject next = post(URLHandler.homeMatchesUrl, "Token", token, "UserId", userId).getJSONArray("Upcoming").getJSONObject(0);
        // There must be more than one page of 10, or the paging under test never happens.
        assertTrue(all.length() > 10);
        HomeScreen home = open().get();
        HomeScreen.tabLayout.getTabAt(2).select();
        RecyclerView rv = ResultHomeFragment.rv;
        assertEquals(10, rv.getAdapter().getItemCount());

        // Showing the last row of the first page makes the list request the next pages until all
        // results are loaded.
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == all.length());
        int last = all.length() - 1;
        assertEquals(all.getJSONObject(last).getString("TeamName1"), text(row(rv, last), R.id.cardview_FirstTeamName));

        // Finds the first completed match the user joined no league in. If there is none,
        // getJSONObject throws at the end of the array.
        int free = 0;
        while (!all.getJSONObject(free).getString("TotalJoinLeauge").equals("0")) {
            free++;
        }
        View row = row(rv, free);
        assertEquals("Completed", text(row, R.id.cardview_result_Status));
        // On such a row, button1 offers the next match. MainMatchId is the completed match, while
        // MatchId and Timer come from the first upcoming match.
        row.findViewById(R.id.button1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyLeaguesJoinMatchScreen.class.getName(), intent.getComponent().getClassName());
        assertEquals(all.getJSONObject(free).getString("MatchDetailId"), intent.getStringExtra("MainMatchId"));
        assertEquals(next.getString("MatchDetailId"), intent.getStringExtra("MatchId"));
        assertEquals(next.getString("Start_Date"), intent.getStringExtra("Timer"));
        assertEquals(2, Constant.tabPosition);
    }

    @Test
    public void listsStayAndCompletedPagesOnAfterTheScreenTurns() throws Exception {
        session(loginSeed(app));
        JSONArray all = post(URLHandler.resultMatchesUrl, "Token", token, "min", "0", "max", "100").getJSONArray("match");
        JSONObject next = post(URLHandler.homeMatchesUrl, "Token", token, "UserId", userId).getJSONArray("Upcoming").getJSONObject(0);
        ActivityController<HomeScreen> controller = open();
        // Cleared so the wait below sees the recreated fragment's list, not the one from before
        // recreate().
        ResultHomeFragment.rv = null;
        // recreate() takes the activity through a configuration change, as a screen rotation does.
        controller.recreate();
        HomeScreen home = controller.get();
        waitFor(() -> rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming) != null
                && ResultHomeFragment.rv != null && ResultHomeFragment.rv.getChildCount() > 0);
        HomeScreen.tabLayout.getTabAt(2).select();
        RecyclerView rv = ResultHomeFragment.rv;
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == all.length());

        int free = 0;
        while (!all.getJSONObject(free).getString("TotalJoinLeauge").equals("0")) {
            free++;
        }
        row(rv, free).findViewById(R.id.button1).performClick();
        // After the restart, the next-match data used by the completed rows must still be
        // available.
        assertEquals(next.getString("MatchDetailId"), shadowOf(home).getNextStartedActivity().getStringExtra("MatchId"));
    }

    @Test
    public void leavingWhileMoreResultsLoadSurvivesTheirFailure() throws Exception {
        loginSeed(app);
        ActivityController<HomeScreen> controller = open();
        HomeScreen.tabLayout.getTabAt(2).select();
        // Kept so the static URL, shared by every test, is restored in finally.
        String url = URLHandler.resultMatchesUrl;
        // a server that takes the request for the next page and never answers
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            URLHandler.resultMatchesUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/APILeague/GetResultMatches";
            // Laying out row 9 of the completed list triggers the next-page request, and the
            // screen shows its wait dialog.
            row(ResultHomeFragment.rv, 9);
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            controller.pause().stop().destroy();
            // The dialog must go away when the request fails, even though the activity is already
            // destroyed.
            waitFor(() -> !wait.isShowing());
        } finally {
            URLHandler.resultMatchesUrl = url;
        }
        // The failure still reaches the user as a toast starting with "Error".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
    }

    @Test
    public void headerShowsReferCardThenMyLeaguesOfEachJoinedMatch() throws Exception {
        session(loginSeed(app));
        JSONArray joined = post(MY_LEAGUES_URL, "Token", token, "userId", userId, "MatchId", "").getJSONArray("MatchLeauge");
        HomeScreen home = open().get();
        ViewPager header = (ViewPager) home.findViewById(R.id.headerViewPager);
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) header.getAdapter();
        // Page 0 is the referral card, followed by one page for each joined match.
        assertEquals(joined.length() + 1, pages.getCount());

        pages.getItem(0).getView().findViewById(R.id.linearlayout_refer).performClick();
        assertEquals(ReferalScreen.class.getName(), started(home).getComponent().getClassName());

        JSONObject first = joined.getJSONObject(0);
        JSONArray leagues = first.getJSONArray("LeaugeData");
        View page = ((HeaderViewPagerFragment) pages.getItem(1)).getView();
        assertEquals("My Leagues (" + leagues.length() + ")", text(page, R.id.text_leagues_count));
        assertEquals(first.getString("MatchName"), text(page, R.id.team_name));
        assertEquals(leagues.getJSONObject(0).getString("Rank"), text(page, R.id.rank));
        page.findViewById(R.id.cardview_seeall).performClick();
        Intent intent = started(home);
        assertEquals(MyLeaguesScreen.class.getName(), intent.getComponent().getClassName());
        // Here the match id comes from the reply's MatchId field, not MatchDetailId as in the
        // live-row test.
        assertEquals(first.getString("MatchId"), intent.getStringExtra("Match_id"));
        assertEquals(first.getString("MatchName"), intent.getStringExtra("teamNames"));
        assertEquals(leagues.length(), new JSONArray(intent.getStringExtra("ListValues")).length());
    }

    @Test
    public void menuItemsOpenAccountProfileFaqAndFeedback() {
        loginSeed(app);
        // Built without open() because the menu needs no list data.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.nav_list);
        String[] names = {"My Account", "My Profile", "FAQ", "Feedback"};
        // There are only three screens for four menu names. The fourth item, Feedback, opens a
        // dialog instead of an activity, which is why the check below stops at screens.length.
        Class<?>[] screens = {MyAccountScreen.class, MyProfileScreen.class, FAQScreen.class};
        assertEquals(names.length, menu.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((NavigationBean) menu.getAdapter().getItem(i)).name);
            shadowOf(menu).performItemClick(i);
            if (i < screens.length) {
                assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            }
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowWithinAnHourOfItsStartRefusesNewTeamsAndLeagues() throws Exception {
        loginSeed(app);
        HomeScreen home = open().get();
        RecyclerView rv = rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming);
        // the server's clock half an hour before the first match starts
        MatchesHomeBean first = MatchesHomeFragmentAdapter.mDataset.get(0);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Sets the stored server time to 30 minutes before the start. That is inside the final
        // hour, where the countdown already reads as over.
        first.setCurrentTimeStamp(format.format(new Date(format.parse(first.getStartTime()).getTime() - TimeUnit.MINUTES.toMillis(30))));
        // The row is rebound and the looper idled so the changed bean is displayed before it is
        // read.
        rv.getAdapter().notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();

        View row = row(rv, 0);
        assertEquals("TIME'S UP!!", text(row, R.id.match_timer));
        row.findViewById(R.id.button1).performClick();
        assertEquals("You can't create team at this moment.", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.button2).performClick();
        assertEquals("You can't join any leagues at this moment.", ShadowToast.getTextOfLatestToast());
        // Both refusals only show toasts; no activity may be started.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void returningSelectsTheSavedTabAndReloadsTheCounts() throws Exception {
        // The last nine digits of nanoTime after a leading 9 give a ten-digit phone number. The
        // email is derived from it, so every run registers a user that does not exist yet.
        String nanos = String.valueOf(System.nanoTime());
        String phone = "9" + nanos.substring(nanos.length() - 9);
        String email = "home" + phone + "@myteam11.test";
        TestSupport.verifyMobile(phone);
        post(URLHandler.registerUrl, "Username", "Home" + phone, "Email", email, "Password", "Home@123",
                "phonenumber", phone, "DateOfBirth", "1-1-1990", "IsTerm", "1");
        session(TestSupport.login(app, email, "Home@123"));
        ActivityController<HomeScreen> controller = open();
        HomeScreen home = controller.get();
        HomeScreen.tabLayout.getTabAt(2).select();
        // A fresh user has joined no completed league, so button1 opens the next-match screen and
        // records tab 2.
        row(ResultHomeFragment.rv, 0).findViewById(R.id.button1).performClick();
        assertEquals(2, Constant.tabPosition);

        // meanwhile a team is saved for the first upcoming match
        MatchesHomeBean match = MatchesHomeFragmentAdapter.mDataset.get(0);
        // The fresh user starts with no team for this match.
        assertEquals("0", match.getTeamsJoinedCount());
        JSONArray players = post(URLHandler.playerListUrl, "Token", token, "MatchId", match.getMatchId(),
                "Team1", match.getTeam1Id(), "Team2", match.getTeam2Id()).getJSONArray("matchPlayerVM");
        JSONArray team = new JSONArray();
        // Takes the first eleven players listed; player 0 is marked captain and player 1
        // vice-captain.
        for (int i = 0; i < 11; i++) {
            team.put(new JSONObject().put("PlayerId", players.getJSONObject(i).getInt("PlayerId"))
                    .put("CaptainId", i == 0 ? 1 : 0).put("ViceCaptain", i == 1 ? 1 : 0));
        }
        assertTrue(post(URLHandler.saveSelectedPlayersUrl, "Token", token, "UserId", userId, "MatchId", match.getMatchId(),
                "PaylerName", team.toString()).getBoolean("Success"));

        // Resuming makes the screen reload the home lists; the wait below detects the replaced
        // dataset.
        controller.pause().resume();
        waitFor(() -> MatchesHomeFragmentAdapter.mDataset.get(0) != match);
        waitFor(() -> rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming) != null);
        // The saved Constant.tabPosition must select the completed tab again.
        assertEquals(2, HomeScreen.tabLayout.getSelectedTabPosition());
        View row = row(rows(home, MatchesHomeFragment.class, R.id.recyclerview_upcoming), 0);
        // The reloaded row shows the team saved while the screen was paused.
        assertEquals("1", text(row, R.id.teams_count_text));
    }
}
