/*
 * Drives the team screens under Robolectric against the local backend that TestSupport starts,
 * with a freshly registered and logged-in user for each test. Teams are either picked through the
 * create or edit screens or saved straight to the server and then opened from the leagues screen's
 * My Teams panel. Screens are started through controllers kept in a list, so recreate, close and
 * tearDown can find them again. The tests check toasts, label texts, the next started intent and
 * the server's own record of a saved team, read back by team(). setUp must run first, because
 * every helper reads the stored Token and UserId.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import a11.myteam.com.myteam11v1.Fragments.MatchesHomeFragment;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** The team jobs: pick 11, choose captain and vice-captain, save; edit; preview; the My Teams panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp") // tall enough for every player row of a match
public class TeamsTest {

    /** A valid team of match 1 (IND v AUS), in the order it is picked: 1 WK, 3 BAT, 5 BWL, 2 AR, 93 credits. */
    static final String[] ELEVEN = {"Alex Carey", "Suryakumar Yadav", "Marnus Labuschagne", "Shubman Gill",
            "Mohammed Siraj", "Kuldeep Yadav", "Adam Zampa", "Mohammed Shami", "Josh Hazlewood", "Ravindra Jadeja",
            "Mitchell Marsh"};
    /** The same team by player id. */
    static final int[] ELEVEN_IDS = {201, 105, 205, 104, 111, 110, 211, 109, 210, 107, 207};

    /**
     * The application context, used to build intents and PrefManager instances.
     */
    private Context context;
    /**
     * Every controller started through start(), in start order; close removes one, recreate looks
     * one up by its activity, and tearDown destroys whatever is left.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // The application Robolectric builds for this test, so the preferences written by login
        // below belong to it.
        context = RuntimeEnvironment.getApplication();
        // Safe to call in every test, since startBackend returns at once after its first run in
        // the JVM.
        TestSupport.startBackend();
        long n = System.nanoTime() % 1_000_000_000L;
        String email = "teams" + n + "@myteam11.test";
        // The mobile is proved before the registration post, which verifyMobile supports when no
        // session is passed.
        TestSupport.verifyMobile("9" + String.format("%09d", n));
        TestSupport.post(URLHandler.registerUrl, "Username", "Team User", "Email", email, "Password", "Team@1234",
                "DateOfBirth", "01-2-1990", "phonenumber", "9" + String.format("%09d", n), "IsTerm", "1", "Refercode", "");
        // login fails the test if the server refuses, and otherwise stores Token and UserId in the
        // "mypref" preferences, which the helpers below read back through PrefManager.
        TestSupport.login(context, email, "Team@1234");
    }

    /**
     * Controllers that close() already destroyed were removed from the list, so nothing is
     * destroyed twice.
     */
    @After
    public void tearDown() {
        // The screens' onDestroy clears the shared selection for the next test, as it does in the app.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    // ---- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist on return.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Recorded so tearDown destroys it and close and recreate can find it.
        started.add(c);
        return c.get();
    }

    /** Recreates a screen from its saved state, as turning the device does: the new screen. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T recreate(T a) {
        // Matches by identity; an activity not started through start() cannot be recreated here.
        for (ActivityController<?> c : started) {
            // The controller stays in the list and now holds the rebuilt activity, so tearDown
            // destroys the new instance rather than the old one.
            if (c.get() == a) return (T) c.recreate().get();
        }
        throw new AssertionError("not started");
    }

    /** Destroys and rebuilds the view of a page, as a pager does with a page it let go, and lays it out. */
    private static void rebuildView(FragmentActivity a, int pagerId, int page) {
        // This is the tag FragmentPagerAdapter gives its pages, so the page fragment is found
        // without a reference to the adapter.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + page);
        // Detaching destroys the fragment's view while keeping the fragment; commitNow runs each
        // step at once so the attach sees the detach done.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        // Measuring and laying out the whole window at its current size gives the new list its
        // rows before any tap looks for them.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** Destroys a screen as leaving it does, so the next one starts from an empty selection. */
    private void close(Activity a) {
        // Removing inside the for-each and returning at once avoids iterating on after the change;
        // an activity not in the list is left alone.
        for (ActivityController<?> c : started) {
            if (c.get() == a) {
                c.pause().stop().destroy();
                started.remove(c);
                return;
            }
        }
    }

    /** The extras the home screen's upcoming row puts for a match, from the server's match list. */
    private Intent match(Class<?> type, String matchId) throws Exception {
        PrefManager p = new PrefManager(context);
        // The home list is fetched with the stored session, as the home screen fetches it.
        JSONArray up = TestSupport.post(URLHandler.homeMatchesUrl, "Token", p.getToken(), "UserId", p.getUserId())
                .getJSONArray("Upcoming");
        for (int i = 0; i < up.length(); i++) {
            JSONObject m = up.getJSONObject(i);
            // Takes the first upcoming match whose MatchDetailId equals matchId, and copies the
            // fields that the home row passes as extras.
            if (m.getString("MatchDetailId").equals(matchId)) {
                return new Intent(context, type).putExtra("MatchId", matchId).putExtra("Team1", m.getString("Team1Id"))
                        .putExtra("Team2", m.getString("Team2Id")).putExtra("TeamName1", m.getString("TeamName1"))
                        .putExtra("TeamName2", m.getString("TeamName2")).putExtra("Timer", m.getString("Start_Date"))
                        .putExtra("leaguesCount", m.getString("LeaguesCount"));
            }
        }
        // Tests rely on the server listing the match as upcoming; any other match id ends the test
        // here.
        throw new AssertionError("match " + matchId + " is not upcoming");
    }

    /** Taps the rows of these players on the given page of the screen's pager, laying the list out before each tap. */
    private static void tap(Activity a, int pagerId, int page, int nameId, String... names) {
        for (String name : names) {
            // The page is looked up again for each name, so a list rebuilt by the previous tap is
            // still found.
            RecyclerView rv = (RecyclerView) ((FragmentActivity) a).getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + pagerId + ":" + page).getView();
            // Measuring and laying out before each tap makes the children reflect the selection
            // and counters changed by the previous tap.
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View row = null;
            // Only rows currently attached are searched, which is why the screen is configured
            // tall enough to hold every row; if two rows share a name, the last one wins.
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (name.equals(((TextView) rv.getChildAt(i).findViewById(nameId)).getText().toString())) row = rv.getChildAt(i);
            }
            // A missing row fails here with the player's name rather than with a null pointer at
            // the click.
            assertNotNull("no row for " + name, row);
            row.performClick();
            // Runs the work the click posted to the main looper (toasts, counter updates) before
            // the next name or the test's next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void pick(Activity a, String... names) {
        // Every pick in these tests goes through page 0 of the create pager, whatever roles the
        // names hold.
        tap(a, R.id.create_team_viewpager, 0, R.id.best11_player_name, names);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T loaded(T screen) {
        // Polls until the screen's TabLayout has five tabs, which these tests wait for before any
        // pick; waitFor fails after 15 s.
        TestSupport.waitFor(() -> ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tabs)).getTabCount() == 5);
        return screen;
    }

    private CreateTeamScreen createScreen(String matchId) throws Exception {
        return loaded(start(CreateTeamScreen.class, match(CreateTeamScreen.class, matchId)));
    }

    /** Saves a team straight to the server; returns its id. */
    private String saveTeam(String matchId, int[] ids, int captain, int vice) throws Exception {
        // One row per player id; the flag is 1 only on the row whose id equals captain or vice.
        // For captain 104 and vice 211, row 104 gets CaptainId 1 and ViceCaptain 0, and row 211
        // gets the reverse.
        JSONArray rows = new JSONArray();
        for (int id : ids) {
            rows.put(new JSONObject().put("PlayerId", id).put("CaptainId", id == captain ? 1 : 0)
                    .put("ViceCaptain", id == vice ? 1 : 0));
        }
        PrefManager p = new PrefManager(context);
        // The form key "PaylerName" carries the JSON array as a string; the reply's TeamId is what
        // later screens receive as the "TeamID" extra.
        return TestSupport.post(URLHandler.saveSelectedPlayersUrl, "Token", p.getToken(), "MatchId", matchId,
                "UserId", p.getUserId(), "PaylerName", rows.toString()).getString("TeamId");
    }

    /** The saved team as the server holds it: "id" per player, with "C" or "VC" appended. */
    private String team(String teamId) throws Exception {
        // The match id sent is always "1", and every team this helper reads back in these tests
        // belongs to match 1.
        JSONArray players = TestSupport.post(URLHandler.otherPreviewPlayersUrl, "Token", new PrefManager(context).getToken(),
                "MatchDetail_ID", "1", "TeamID", teamId).getJSONArray("UserTeamVM");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < players.length(); i++) {
            // Each player becomes its PlayerId followed at once by its PlayerRole, so a captain
            // reads "104C", a vice-captain "211VC", and a player whose role adds nothing reads
            // just "105"; the order is the server's.
            b.append(players.getJSONObject(i).getString("PlayerId")).append(players.getJSONObject(i).getString("PlayerRole")).append(' ');
        }
        // trim drops the space left after the last player.
        return b.toString().trim();
    }

    /** Picks ELEVEN on a new create screen and saves: the captain screen it opens. */
    private ChooseCaptainScreen chooseCaptainScreen() throws Exception {
        CreateTeamScreen create = createScreen("1");
        // The pick order follows ELEVEN, which is also the order the server returns the players in
        // the first test.
        pick(create, ELEVEN);
        create.findViewById(R.id.create_team_save_btn).performClick();
        // Robolectric only records the intent the save button fires, so the captain screen is
        // started from it by hand.
        return start(ChooseCaptainScreen.class, shadowOf(create).getNextStartedActivity());
    }

    /** Opens the My Teams panel of match 1's leagues screen, taps a view of it: the screen that opens. */
    private Intent fromMyTeams(int teams, int viewId) throws Exception {
        LeaguesScreen leagues = start(LeaguesScreen.class, match(LeaguesScreen.class, "1"));
        // The label shows the count only once the server's team list has arrived, so this wait
        // also makes sure the panel has its rows.
        TestSupport.waitFor(() -> text(leagues, R.id.my_teams_count_text).equals("My Teams(" + teams + ")"));
        leagues.findViewById(R.id.my_teams_count_text).performClick();
        // The panel opens from the label click, and the given view is tapped inside it; the intent
        // it fires is returned without starting its screen.
        leagues.findViewById(viewId).performClick();
        return shadowOf(leagues).getNextStartedActivity();
    }

    private static void chooseCaptain(Activity a, int page, String name) {
        // On the choose-captain pager, page 0 picks the captain and page 1 the vice-captain, as
        // the tests use it.
        tap(a, R.id.choose_captain_viewpager, page, R.id.choose_captain_player_name, name);
    }

    // ---- jobs

    @Test
    public void createTeamWithCaptainAndViceCaptain() throws Exception {
        // Starts from the home screen so the create screen gets its extras from a real upcoming
        // row.
        HomeScreen home = start(HomeScreen.class, new Intent(context, HomeScreen.class));
        // A one-slot array lets the lambda below hand back the list it finds.
        RecyclerView[] upcoming = new RecyclerView[1];
        // The fragment's view exists only after the home screen has loaded its pages, so the
        // fragments are searched again on each poll until the upcoming list has rows.
        TestSupport.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof MatchesHomeFragment && f.getView() != null) upcoming[0] = f.getView().findViewById(R.id.recyclerview_upcoming);
            }
            return upcoming[0] != null && upcoming[0].getChildCount() > 0;
        });
        View first = upcoming[0].getChildAt(0); // match 1, the next to start
        assertEquals("IND", ((TextView) first.findViewById(R.id.cardview_FirstTeamName)).getText().toString());
        first.findViewById(R.id.button1).performClick();
        CreateTeamScreen create = loaded(start(CreateTeamScreen.class, shadowOf(home).getNextStartedActivity()));
        // Four two-digit groups separated by colons, once the countdown has started from the
        // "Timer" extra.
        TestSupport.waitFor(() -> text(create, R.id.create_team_timer_text).matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
        pick(create, ELEVEN);
        assertEquals("11/11", text(create, R.id.create_team_selected));
        // The eleven cost 93 credits, so 100 − 93 leaves 7.0.
        assertEquals("7.0/100", text(create, R.id.create_team_credits));
        // A twelfth pick is refused with its toast and leaves the count at 11/11.
        pick(create, "Steve Smith");
        assertEquals("Max 11 Players Allowed", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.create_team_save_btn).performClick();
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(ChooseCaptainScreen.class.getName(), next.getComponent().getClassName());
        // turned, then the captain page's view rebuilt: the lists and the match come back with them
        ChooseCaptainScreen choose = recreate(start(ChooseCaptainScreen.class, next));
        rebuildView(choose, R.id.choose_captain_viewpager, 0);
        chooseCaptain(choose, 0, "Shubman Gill");
        // Choosing a captain moves the static tab layout to the vice-captain page by itself.
        assertEquals(1, ChooseCaptainScreen.tabLayout.getSelectedTabPosition());
        chooseCaptain(choose, 1, "Adam Zampa");
        assertEquals("Shubman Gill", text(choose, R.id.choose_captain_captain_text));
        assertEquals("Adam Zampa", text(choose, R.id.choose_captain_vc_text));
        choose.findViewById(R.id.choose_captain_save_btn).performClick();
        // The save goes to the server, so the test waits for the success toast rather than
        // checking at once.
        TestSupport.waitFor(() -> "Players saved successfully!".equals(ShadowToast.getTextOfLatestToast()));
        Intent leagues = shadowOf(choose).getNextStartedActivity();
        assertEquals(LeaguesScreen.class.getName(), leagues.getComponent().getClassName());
        // The leagues screen gets the match's teams passed on from the intent the captain screen
        // was started with.
        assertEquals(next.getStringExtra("Team1"), leagues.getStringExtra("Team1"));
        // Both the captain screen and the create screen behind it finish once the team is saved.
        assertTrue(choose.isFinishing() && create.isFinishing());

        PrefManager p = new PrefManager(context);
        // The user is new, so the team just saved must be the only one on the server.
        JSONArray teams = TestSupport.post(URLHandler.playersTeamLeagueListUrl, "Token", p.getToken(),
                "MatchDetail_ID", "1", "UserId", p.getUserId()).getJSONArray("UserTeamVM");
        assertEquals(1, teams.length());
        // Gill (104) carries C and Zampa (211) carries VC, in pick order.
        assertEquals("201 105 205 104C 111 110 211VC 109 210 107 207", team(teams.getJSONObject(0).getString("UserTeamID")));
    }

    @Test
    public void myTeamsPanelOpensPreviewAndEditForEachOfFourTeams() throws Exception {
        String[] ids = new String[4];
        // Team i gets ELEVEN_IDS[i] as captain and ELEVEN_IDS[i + 1] as vice-captain; i runs up to
        // 3, so index 4 is the last one read and captain and vice always differ.
        for (int i = 0; i < 4; i++) ids[i] = saveTeam("1", ELEVEN_IDS, ELEVEN_IDS[i], ELEVEN_IDS[i + 1]);
        LeaguesScreen leagues = start(LeaguesScreen.class, match(LeaguesScreen.class, "1"));
        TestSupport.waitFor(() -> text(leagues, R.id.my_teams_count_text).equals("My Teams(4)"));
        leagues.findViewById(R.id.my_teams_count_text).performClick();
        // Slot i of the panel has its own row, preview and edit views, filled in the order the
        // teams were saved.
        int[] rows = {R.id.sliding_child_layout1, R.id.sliding_child_layout2, R.id.sliding_child_layout3, R.id.sliding_child_layout4};
        int[] previews = {R.id.preview_text, R.id.preview_text2, R.id.preview_text3, R.id.preview_text4};
        int[] edits = {R.id.edit_text, R.id.edit_text2, R.id.edit_text3, R.id.edit_text4};
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, leagues.findViewById(rows[i]).getVisibility());
            leagues.findViewById(previews[i]).performClick();
            // Each getNextStartedActivity call removes the intent it returns, so the edit intent
            // read next is the edit tap's and not the preview's.
            Intent preview = shadowOf(leagues).getNextStartedActivity();
            assertEquals(Best11GraphicalScreen.class.getName(), preview.getComponent().getClassName());
            assertEquals(ids[i], preview.getStringExtra("TeamID"));
            leagues.findViewById(edits[i]).performClick();
            Intent edit = shadowOf(leagues).getNextStartedActivity();
            assertEquals(EditPlayersScreen.class.getName(), edit.getComponent().getClassName());
            assertEquals(ids[i], edit.getStringExtra("TeamID"));
            assertEquals("IND", edit.getStringExtra("TeamName1"));
        }
        // no fifth team
        assertEquals(View.GONE, leagues.findViewById(R.id.sliding_child_layout5).getVisibility());
    }

    @Test
    public void editSavedTeam() throws Exception {
        // Captain Gill (104) and vice Zampa (211), so the edit path has saved choices to bring
        // back.
        String id = saveTeam("1", ELEVEN_IDS, 104, 211);
        EditPlayersScreen edit = loaded(start(EditPlayersScreen.class, fromMyTeams(1, R.id.edit_text)));
        assertEquals("11/11", text(edit, R.id.create_team_selected));
        // The edit screen starts from the saved team, with the same 7.0 credits left as the create
        // path.
        assertEquals("7.0/100", text(edit, R.id.create_team_credits));
        TestSupport.waitFor(() -> text(edit, R.id.timer).matches("\\d\\d:\\d\\d:\\d\\d:\\d\\d"));
        // Tapping a picked player drops him, leaving 10 of 11, so the save right after is refused.
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Mitchell Marsh");
        edit.findViewById(R.id.create_team_save_btn).performClick();
        assertEquals("Select 11 Players!", ShadowToast.getTextOfLatestToast());
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Glenn Maxwell");
        // From 7.0 to 6.5: Maxwell costs 0.5 credits more than Marsh, whom he replaces as an
        // all-rounder.
        assertEquals("6.5/100", text(edit, R.id.create_team_credits));
        edit.findViewById(R.id.create_team_save_btn).performClick();
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditTeamChooseCaptainScreen.class.getName(), next.getComponent().getClassName());

        // turned and rebuilt as on the create path: the saved choices and the team id come back
        EditTeamChooseCaptainScreen choose = recreate(start(EditTeamChooseCaptainScreen.class, next));
        rebuildView(choose, R.id.choose_captain_viewpager, 0);
        assertEquals("Shubman Gill", text(choose, R.id.choose_captain_captain_text));
        assertEquals("Adam Zampa", text(choose, R.id.choose_captain_vc_text));
        // Choosing a new captain on page 0 replaces Gill in the captain label.
        tap(choose, R.id.choose_captain_viewpager, 0, R.id.choose_captain_player_name, "Glenn Maxwell");
        assertEquals("Glenn Maxwell", text(choose, R.id.choose_captain_captain_text));
        choose.findViewById(R.id.choose_captain_save_btn).performClick();
        TestSupport.waitFor(() -> "Players saved successfully!".equals(ShadowToast.getTextOfLatestToast()));
        Intent leagues = shadowOf(choose).getNextStartedActivity();
        assertEquals(LeaguesScreen.class.getName(), leagues.getComponent().getClassName());
        // its CREATE TEAM needs the match's teams
        assertEquals(match(LeaguesScreen.class, "1").getStringExtra("Team1"), leagues.getStringExtra("Team1"));
        assertTrue(choose.isFinishing() && edit.isFinishing());
        // Gill (104) has lost the captaincy to Maxwell (206), and Zampa (211) keeps VC; the
        // players read back in the order the server returns them, with 206 last.
        assertEquals("104 105 107 109 110 111 201 205 210 211VC 206C", team(id));
    }

    @Test
    public void previewShowsTheSavedTeamOnTheField() throws Exception {
        // Captain Carey (201), the only keeper, and vice-captain Jadeja (107), an all-rounder.
        saveTeam("1", ELEVEN_IDS, 201, 107);
        Best11GraphicalScreen preview = start(Best11GraphicalScreen.class, fromMyTeams(1, R.id.preview_text));
        TestSupport.waitFor(() -> preview.findViewById(R.id.wk_name).getVisibility() == View.VISIBLE);
        // Labels show an initial, the surname and a number in brackets.
        assertEquals("A Carey (44)", text(preview, R.id.wk_name));
        assertEquals(Color.GREEN, ((ColorDrawable) preview.findViewById(R.id.wk_name).getBackground()).getColor());
        // Index 3 of getCompoundDrawables is the bottom drawable.
        assertNotNull(((TextView) preview.findViewById(R.id.wk_name)).getCompoundDrawables()[3]);
        assertEquals("R Jadeja(60)", text(preview, R.id.text_fielder1));
        // The vice-captain's label is gray, against the captain's green.
        assertEquals(Color.GRAY, ((ColorDrawable) preview.findViewById(R.id.text_fielder1).getBackground()).getColor());
        assertEquals("M Marsh(57)", text(preview, R.id.text_fielder2));
        String[] bowlers = {"M Siraj(41)", "K Yadav(47)", "A Zampa(46)", "M Shami(52)", "J Hazlewood(48)"};
        int[] bowlerIds = {R.id.text_bowler1, R.id.text_bowler2, R.id.text_bowler3, R.id.text_bowler4, R.id.text_bowler5};
        // Bowler slots fill in the order of the saved team.
        for (int i = 0; i < 5; i++) assertEquals(bowlers[i], text(preview, bowlerIds[i]));
        // With two all-rounders, the third fielder slot is hidden but still takes its space
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.text_fielder3).getVisibility());
    }

    // ---- rules

    @Test
    public void roleLimitsRefusePicksWithTheirMessages() throws Exception {
        CreateTeamScreen create = createScreen("1");
        // Pant is refused as a second keeper.
        pick(create, "Alex Carey", "Rishabh Pant");
        assertEquals("Max 1 Wicket Keeper Allowed", ShadowToast.getTextOfLatestToast());
        // Five batsmen are accepted and Rohit, a sixth, is refused, so the count is 1 keeper + 5
        // batsmen = 6.
        pick(create, "Suryakumar Yadav", "Marnus Labuschagne", "Shubman Gill", "Steve Smith", "Travis Head", "Rohit Sharma");
        assertEquals("Max 5 Batsmen Allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("6/11", text(create, R.id.create_team_selected));
        pick(create, "Steve Smith", "Travis Head"); // deselect: 3 batsmen
        // With 4 picked (1 keeper, 3 batsmen), three all-rounders are accepted and Maxwell, a
        // fourth, is refused.
        pick(create, "Ravindra Jadeja", "Mitchell Marsh", "Hardik Pandya", "Glenn Maxwell");
        assertEquals("Max 3 All-Rounders Allowed", ShadowToast.getTextOfLatestToast());
        // 7 picked: a 5th batsman would leave no room for the 3 bowlers still needed
        pick(create, "Steve Smith", "Travis Head");
        assertEquals("You need to have atleast 3 Bowlers!", ShadowToast.getTextOfLatestToast());
        assertEquals("8/11", text(create, R.id.create_team_selected));
        // Dropping these brings the team to 5: 1 keeper, 3 batsmen, 1 all-rounder.
        pick(create, "Steve Smith", "Mitchell Marsh", "Hardik Pandya"); // deselect: 3 batsmen, 1 all-rounder
        // Five bowlers take it to 10, and Cummins, a sixth, is refused.
        pick(create, "Mohammed Siraj", "Kuldeep Yadav", "Adam Zampa", "Mohammed Shami", "Josh Hazlewood", "Pat Cummins");
        assertEquals("Max 5 Bowler Allowed", ShadowToast.getTextOfLatestToast());
        assertEquals("10/11", text(create, R.id.create_team_selected));
        create.findViewById(R.id.create_team_save_btn).performClick();
        assertEquals("Select 11 Players!", ShadowToast.getTextOfLatestToast());
        // The refused save starts no screen.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void editRefusesAnAllRounderWhileBatsmenAreShort() throws Exception {
        String id = saveTeam("1", ELEVEN_IDS, 104, 211);
        EditPlayersScreen edit = loaded(start(EditPlayersScreen.class, match(EditPlayersScreen.class, "1").putExtra("TeamID", id)));
        // the keeper out, a 4th batsman refused for want of a keeper, the keeper back
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Alex Carey", "Steve Smith", "Alex Carey");
        // After the round trip the keeper is back, so the team is whole again at 11.
        assertEquals("11/11", text(edit, R.id.create_team_selected));
        // 2 batsmen left: the last slot is a batsman's
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Shubman Gill", "Glenn Maxwell");
        assertEquals("You need to have atleast 3 Batsmen!", ShadowToast.getTextOfLatestToast());
        assertEquals("10/11", text(edit, R.id.create_team_selected));
    }

    @Test
    public void insufficientCreditsRefusesThePick() throws Exception {
        CreateTeamScreen create = createScreen("1");
        // The ten picks cost 96 credits, so 100 − 96 leaves 4.0.
        pick(create, "Rishabh Pant", "Virat Kohli", "Rohit Sharma", "David Warner", "Travis Head", "Steve Smith",
                "Hardik Pandya", "Glenn Maxwell", "Jasprit Bumrah", "Pat Cummins");
        assertEquals("4.0/100", text(create, R.id.create_team_credits));
        // Starc costs more than the 4.0 left, so the pick is refused and the count stays at 10.
        pick(create, "Mitchell Starc");
        assertEquals("Insufficient Credits", ShadowToast.getTextOfLatestToast());
        assertEquals("10/11", text(create, R.id.create_team_selected));
    }

    @Test
    public void atMostSevenPlayersFromOneTeamOnCreateAndEdit() throws Exception {
        // match 2, ENG v PAK: TeamName1 is ENG
        CreateTeamScreen create = createScreen("2");
        // Seven ENG players are accepted and Moeen Ali, an eighth, is refused.
        pick(create, "Jos Buttler", "Dawid Malan", "Harry Brook", "Jonny Bairstow", "Reece Topley", "Chris Woakes", "Mark Wood",
                "Moeen Ali");
        assertEquals("You can select max 7 players from one team", ShadowToast.getTextOfLatestToast());
        assertEquals("7/11", text(create, R.id.create_team_selected));
        // A PAK pick is still accepted, which shows the limit applies per team and not to the
        // whole selection.
        pick(create, "Shadab Khan");
        assertEquals("8/11", text(create, R.id.create_team_selected));
        // Destroying the create screen clears the shared selection before the edit screen starts.
        close(create);

        // a saved team with 7 from ENG and 4 from PAK: swapping a PAK bowler for an ENG one is refused
        String id = saveTeam("2", new int[]{301, 305, 304, 307, 311, 310, 308, 405, 411, 409, 406}, 301, 406);
        EditPlayersScreen edit = loaded(start(EditPlayersScreen.class, match(EditPlayersScreen.class, "2").putExtra("TeamID", id)));
        // Dropping Hasan Ali leaves 10, and Adil Rashid from ENG would make eight from one team.
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Hasan Ali", "Adil Rashid");
        assertEquals("You can select max 7 players from one team", ShadowToast.getTextOfLatestToast());
        assertEquals("10/11", text(edit, R.id.create_team_selected));
        // Naseem Shah from PAK fills the slot and brings the team back to 11.
        tap(edit, R.id.create_team_viewpager, 0, R.id.best11_player_name, "Naseem Shah");
        assertEquals("11/11", text(edit, R.id.create_team_selected));
    }

    @Test
    public void captainChoicesAreCheckedAndResetForTheNextTeam() throws Exception {
        ChooseCaptainScreen choose = chooseCaptainScreen();
        // Each empty case has its own toast: neither choice, then the vice-captain alone.
        choose.findViewById(R.id.choose_captain_save_btn).performClick();
        assertEquals("Please select Captain & Vice-Captain!", ShadowToast.getTextOfLatestToast());
        chooseCaptain(choose, 0, "Shubman Gill");
        choose.findViewById(R.id.choose_captain_save_btn).performClick();
        assertEquals("Please select Vice-Captain!", ShadowToast.getTextOfLatestToast());
        // Choosing the captain again as vice-captain is refused, and the vice label stays empty.
        chooseCaptain(choose, 1, "Shubman Gill");
        assertEquals("Captain & Vice-Captain can't be same!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(choose, R.id.choose_captain_vc_text));
        chooseCaptain(choose, 1, "Adam Zampa");
        assertEquals("Adam Zampa", text(choose, R.id.choose_captain_vc_text));

        // the next team's captain screen starts with no choice
        ChooseCaptainScreen next = start(ChooseCaptainScreen.class, choose.getIntent());
        assertEquals("", text(next, R.id.choose_captain_captain_text));
        next.findViewById(R.id.choose_captain_save_btn).performClick();
        assertEquals("Please select Captain & Vice-Captain!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewSlotsForThreeAndFiveBatsmen() throws Exception {
        String three = saveTeam("1", ELEVEN_IDS, 104, 211);
        // Five batsmen (105, 205, 104, 204, 203) and only one all-rounder (107); captain 203 and
        // vice 104.
        String five = saveTeam("1", new int[]{201, 105, 205, 104, 204, 203, 107, 111, 110, 211, 109}, 203, 104);
        // Each screen gets its own copy of this base intent, so the two TeamID extras do not
        // overwrite each other.
        Intent intent = new Intent(context, Best11GraphicalScreen.class).putExtra("MatchId", "1");
        Best11GraphicalScreen a = start(Best11GraphicalScreen.class, new Intent(intent).putExtra("TeamID", three));
        Best11GraphicalScreen b = start(Best11GraphicalScreen.class, new Intent(intent).putExtra("TeamID", five));
        // Both previews load at once and are checked side by side.
        TestSupport.waitFor(() -> a.findViewById(R.id.wk_name).getVisibility() == View.VISIBLE
                && b.findViewById(R.id.wk_name).getVisibility() == View.VISIBLE);

        int[] texts = {R.id.text_batsman1, R.id.text_batsman2, R.id.text_batsman3, R.id.text_batsman4, R.id.text_batsman5};
        int[] images = {R.id.img_batsman1, R.id.img_batsman2, R.id.img_batsman3, R.id.img_batsman4, R.id.img_batsman5};
        String[] names = {"S Yadav(55)", "M Labuschagne(50)", "S Gill(62)", "S Smith(63)", "T Head(69)"};
        for (int i = 0; i < 5; i++) {
            // each label sits in the column of its own slot's image
            assertNotNull(((ViewGroup) b.findViewById(texts[i]).getParent()).findViewById(images[i]));
            assertEquals(names[i], text(b, texts[i]));
            // The three-batsman team hides slots 4 and 5 as INVISIBLE, text and image alike, and
            // fills slots 1 to 3 as the five-batsman team does.
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, a.findViewById(texts[i]).getVisibility());
            assertEquals(i < 3 ? View.VISIBLE : View.INVISIBLE, a.findViewById(images[i]).getVisibility());
            if (i < 3) assertEquals(names[i], text(a, texts[i]));
        }
        // captain on batsman 3 of the first, vice-captain on batsman 3 and captain on batsman 5 of the second
        assertEquals(Color.GREEN, ((ColorDrawable) a.findViewById(R.id.text_batsman3).getBackground()).getColor());
        TextView vc = (TextView) b.findViewById(R.id.text_batsman3);
        // In the second team, Gill (vice 104) is batsman 3 again and gets the vice-captain's gray
        // plus a left drawable (index 0).
        assertEquals(Color.GRAY, ((ColorDrawable) vc.getBackground()).getColor());
        assertNotNull(vc.getCompoundDrawables()[0]);
        // The second team's captain, 203, is batsman 5.
        assertEquals(Color.GREEN, ((ColorDrawable) b.findViewById(R.id.text_batsman5).getBackground()).getColor());
        assertEquals("M Shami(52)", text(b, R.id.text_bowler4));
        // Index 2 is the right drawable, which Shami's label in the second team does not carry.
        assertNull(((TextView) b.findViewById(R.id.text_bowler4)).getCompoundDrawables()[2]);
    }
}
