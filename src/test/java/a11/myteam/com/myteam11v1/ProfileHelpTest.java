/*
 * Drives the profile screen, the change-password dialog, the home-menu feedback dialog and the FAQ
 * help pages through Robolectric, and checks each result both on screen and against the backend.
 * Tests reach the backend through TestSupport.post, which returns the JSON reply, and they log in
 * either a fresh user from newUser or the seed account, so the app's "mypref" token belongs to
 * that user. Screens are built with Robolectric.buildActivity, and dialogs are fetched as
 * ShadowDialog's latest dialog right after the click that opens them. Because replies arrive
 * asynchronously, TestSupport.waitFor and settle are used before reading toasts or fields.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import a11.myteam.com.myteam11v1.Beans.NavigationBean;
import a11.myteam.com.myteam11v1.Dialogs.ChangePasswordDialog;
import a11.myteam.com.myteam11v1.Dialogs.FeedbackDialog;
import a11.myteam.com.myteam11v1.Utilities.PrefManager;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** Profile, change password, feedback and the help pages (J6, J7, J16-J18). */
@RunWith(RobolectricTestRunner.class)
public class ProfileHelpTest {

    /**
     * Password for users made by newUser; changedPasswordLogsIn later checks that it no longer
     * logs in.
     */
    private static final String PASSWORD = "Prof@1234";
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test can post to the URLHandler endpoints straight away.
        TestSupport.startBackend();
    }

    /** Registers and logs in a new user born on 15 July 1990 (stored as "07-15-1990"); returns the e-mail. */
    private String newUser() {
        long n = System.nanoTime() % 1_000_000_000L;
        String email = "prof" + n + "@myteam11.test";
        // The phone goes through TestSupport.verifyMobile before the register post, so the account
        // is created with that number.
        TestSupport.verifyMobile("7" + String.format("%09d", n));
        TestSupport.post(URLHandler.registerUrl, "Username", "Prof User", "Email", email, "Password", PASSWORD,
                "DateOfBirth", "07-15-1990", "phonenumber", "7" + String.format("%09d", n), "IsTerm", "1", "Refercode", "");
        // Login stores the session in the app's preferences, which profile() and the screens read
        // back.
        TestSupport.login(context, email, PASSWORD);
        return email;
    }

    private static void type(Object screen, int id, String text) {
        // Accepts either an Activity or a Dialog because both kinds of screen are filled in. Any
        // other object throws ClassCastException, and so does a view that is not an EditText.
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((EditText) view).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static MyProfileScreen openProfile() {
        MyProfileScreen screen = Robolectric.buildActivity(MyProfileScreen.class).setup().get();
        // The team name field is filled only after the profile reply arrives, so a non-empty value
        // shows that the load has finished.
        TestSupport.waitFor(() -> text(screen, R.id.profile_team_name).length() > 0);
        return screen;
    }

    private static ChangePasswordDialog openChangePassword(MyProfileScreen screen) {
        screen.findViewById(R.id.change_password_btn).performClick();
        // The click shows the dialog synchronously, so the latest dialog is the one just opened.
        return (ChangePasswordDialog) ShadowDialog.getLatestDialog();
    }

    private JSONObject profile() throws Exception {
        PrefManager p = new PrefManager(context);
        // Reads the stored profile back from the server with the current token and user id, so
        // tests can check what was actually saved rather than what the screen shows.
        return TestSupport.post(URLHandler.myProfileUrl, "Token", p.getToken(), "userId", p.getUserId()).getJSONObject("profile");
    }

    @Test
    public void profileLoadsOpensTheDatePickerOnTheStoredDateAndSaves() throws Exception {
        String email = newUser();
        MyProfileScreen screen = openProfile();
        assertEquals("Prof User", text(screen, R.id.profile_name));
        assertEquals(email, text(screen, R.id.profile_email));
        // Registration stored "07-15-1990", and the screen shows it unchanged.
        assertEquals("07-15-1990", text(screen, R.id.profile_dob));
        assertEquals("", text(screen, R.id.profile_city));
        // The profile load also copies the team name into preferences, and it starts as the user
        // name.
        assertEquals("Prof User", context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("TeamName", null));

        screen.findViewById(R.id.profile_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker datePicker = picker.getDatePicker();
        assertEquals(1990, datePicker.getYear());
        // DatePicker months are zero-based, so 6 is July, which matches the stored "07".
        assertEquals(6, datePicker.getMonth());
        assertEquals(15, datePicker.getDayOfMonth());
        picker.updateDate(1991, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
        // The new date is written as month + 1 padded to two digits, then the day unpadded:
        // updateDate(1991, 2, 5) gives "03-5-1991".
        assertEquals("03-5-1991", text(screen, R.id.profile_dob));

        type(screen, R.id.profile_team_name, "ProfXI");
        ((RadioButton) screen.findViewById(R.id.female_radio_btn)).setChecked(true);
        type(screen, R.id.profile_address, "1 Hill Road");
        type(screen, R.id.profile_city, "Mumbai");
        type(screen, R.id.profile_state, "Maharashtra");
        screen.findViewById(R.id.update_profile_btn).performClick();
        // A successful update finishes the screen, so waiting for isFinishing waits for the server
        // reply.
        TestSupport.waitFor(screen::isFinishing);
        assertEquals("Updated Successfully!", ShadowToast.getTextOfLatestToast());

        JSONObject saved = profile();
        assertEquals("ProfXI", saved.getString("TeamName"));
        // Saving also updates the cached team name in preferences, not only on the server.
        assertEquals("ProfXI", context.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("TeamName", null));
        assertEquals("03-5-1991", saved.getString("DateOfBirth"));
        assertEquals("F", saved.getString("Gender"));
        assertEquals("Mumbai", saved.getString("City"));
    }

    @Test
    public void profileFieldChecksStopTheUpdate() throws Exception {
        TestSupport.loginSeed(context);
        MyProfileScreen screen = openProfile();
        // Each row holds a field id (kept as a string so ids and texts fit one array), the bad
        // value to type and the toast that must appear.
        String[][] cases = {
                {String.valueOf(R.id.profile_name), "", "Please enter name"},
                {String.valueOf(R.id.profile_phone), "6876543210", "Please enter Valid Mobile Number"},
                {String.valueOf(R.id.profile_phone), "98765", "Please enter atleast 10 Digits"},
                {String.valueOf(R.id.profile_state), "", "Please enter State  "},
        };
        for (String[] c : cases) {
            EditText field = (EditText) screen.findViewById(Integer.parseInt(c[0]));
            // The original value is put back after each case, so exactly one field is invalid per
            // click and the next case is not blocked by an earlier one.
            String before = field.getText().toString();
            field.setText(c[1]);
            screen.findViewById(R.id.update_profile_btn).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            field.setText(before);
        }
        // None of the refused updates reached the server: the screen stays open and the seed team
        // name is unchanged.
        assertFalse(screen.isFinishing());
        assertEquals("SeedXI", profile().getString("TeamName"));
    }

    @Test
    public void afterAFailedProfileLoadUpdateAsksForTheGender() {
        newUser();
        // Replacing the token makes the profile load fail, so the form stays empty and the gender
        // radio buttons stay unchecked.
        context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit().putString("Token", "expired").commit();
        MyProfileScreen screen = Robolectric.buildActivity(MyProfileScreen.class).setup().get();
        // The loading dialog is captured now, because later dialogs replace ShadowDialog's latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !loading.isShowing());
        type(screen, R.id.profile_name, "Prof User");
        type(screen, R.id.profile_team_name, "ProfXI");
        screen.findViewById(R.id.profile_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
        assertEquals("07-15-1990", text(screen, R.id.profile_dob));
        // Name, team name and birth date are filled, so the gender check is the one that stops the
        // update.
        screen.findViewById(R.id.update_profile_btn).performClick();
        assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        String email = newUser();
        JSONObject session = TestSupport.post(URLHandler.loginUrl, "Email", email, "Password", PASSWORD);
        // Marks the new user's mobile as verified with its own session, so the UI login below goes
        // straight to HomeScreen.
        TestSupport.verifyMobile(session.getString("Mobile"), "UserId", session.getString("UserId"), "Token", session.getString("Token"));
        ChangePasswordDialog dialog = openChangePassword(openProfile());
        type(dialog, R.id.old_password_text, PASSWORD);
        type(dialog, R.id.new_password_text, "Secret1");
        type(dialog, R.id.confirm_password_text, "Secret1");
        dialog.findViewById(R.id.save_btn).performClick();
        // The dialog closes only after a successful reply.
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertEquals("User password updated.", ShadowToast.getTextOfLatestToast());

        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_password, "Secret1");
        login.findViewById(R.id.btn_login_scr_login).performClick();
        TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeScreen.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The old password is refused afterwards, so the change really replaced it.
        assertFalse(TestSupport.post(URLHandler.loginUrl, "Email", email, "Password", PASSWORD).getBoolean("Success"));
    }

    @Test
    public void wrongOldPasswordAndCaseDifferentConfirmationChangeNothing() {
        TestSupport.loginSeed(context);
        ChangePasswordDialog dialog = openChangePassword(openProfile());
        type(dialog, R.id.old_password_text, TestSupport.SEED_PASSWORD);
        type(dialog, R.id.new_password_text, "Secret1");
        // The confirmation differs from the new password only in letter case, and the comparison
        // is case-sensitive.
        type(dialog, R.id.confirm_password_text, "secret1");
        dialog.findViewById(R.id.save_btn).performClick();
        assertEquals("Password don't match", ShadowToast.getTextOfLatestToast());
        // refused before any request: no "Changing Password...." progress over the dialog
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The new and confirmation fields still hold "Secret1"/"secret1" here, and only the
        // confirmation is corrected, so the wrong old password is the only fault left.
        type(dialog, R.id.old_password_text, "Wrong@1234");
        type(dialog, R.id.confirm_password_text, "Secret1");
        dialog.findViewById(R.id.save_btn).performClick();
        TestSupport.waitFor(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the dialog open for another try.
        assertTrue(dialog.isShowing());
        TestSupport.loginSeed(context);
    }

    @Test
    public void eachRatingFromTheHomeMenuIsSent() {
        TestSupport.loginSeed(context);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        ListView menu = (ListView) home.findViewById(R.id.nav_list);
        int feedback = 0;
        // Finds the menu position of the "Feedback" entry by its label. If no entry has that name,
        // getItem runs past the end and throws.
        while (!"Feedback".equals(((NavigationBean) menu.getAdapter().getItem(feedback)).name)) {
            feedback++;
        }
        for (int button : new int[]{R.id.button_excellent, R.id.button_avg, R.id.button_poor}) {
            // The dialog is reopened for each rating, because sending a rating closes it.
            shadowOf(menu).performItemClick(feedback);
            FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
            dialog.findViewById(button).performClick();
            TestSupport.waitFor(() -> !dialog.isShowing());
        }
        // Only the last toast is checked. Each earlier send is confirmed by its dialog closing.
        assertEquals("Feedback send Successfully", ShadowToast.getTextOfLatestToast());
    }

    private static String pageText(Activity page) {
        // Expects each help page's layout root to be a ViewGroup whose first child is the TextView
        // holding the page text; any other layout throws ClassCastException.
        ViewGroup content = page.findViewById(android.R.id.content);
        View view = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    private static <T extends Activity> T open(FAQScreen faq, int id, Class<T> page) {
        faq.findViewById(id).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call to open sees only
        // the page its own click started.
        Intent intent = shadowOf(faq).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // The page is built from the captured intent, so any extras the FAQ screen put in it reach
        // the page.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void everyHelpPageOpensWithItsText() throws Exception {
        TestSupport.loginSeed(context);
        FAQScreen faq = Robolectric.buildActivity(FAQScreen.class).setup().get();
        assertEquals("FAQ'S", text(faq, R.id.toolbar_title));

        assertTrue(pageText(open(faq, R.id.about_us_layout, AboutUsScreen.class)).startsWith("This app is a fantasy cricket game."));
        String howToPlay = pageText(open(faq, R.id.how_to_play_layout, HowToPlayScreen.class));
        assertTrue(howToPlay, howToPlay.contains("A team has 11 players and may spend at most 100 credits"));
        assertTrue(howToPlay, howToPlay.contains("1 to 1 wicket-keeper(s), 3 to 5 batsmen, 1 to 3 all-rounders and 3 to 5 bowlers"));
        // The app-version layout opens the terms and conditions page, which is checked by its
        // opening text.
        assertTrue(pageText(open(faq, R.id.app_version_features_layout, TermsConditionsScreen.class)).startsWith("1. You must be 18"));

        AccountVerifyWebview verify = open(faq, R.id.account_verification_layout, AccountVerifyWebview.class);
        WebView web = (WebView) verify.findViewById(R.id.account_verify_webview);
        // The shadow WebView only records the loaded URL and renders nothing, so the asset is read
        // separately below to check its contents.
        assertEquals("file:///android_asset/account_verification.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream in = verify.getAssets().open("account_verification.html")) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page.contains("PAN card") && page.contains("IFSC") && page.contains("one-time password"));
        }

        FantasyPointSystemScreen points = open(faq, R.id.fantasy_points_fab, FantasyPointSystemScreen.class);
        assertTrue(((ViewGroup) points.findViewById(R.id.fantasy_points_table)).getChildCount() > 0);
        LiveScoreScreen live = open(faq, R.id.live_score_fab, LiveScoreScreen.class);
        ListView liveList = (ListView) live.findViewById(R.id.live_score_list);
        // Live scores fill the list asynchronously, so the test waits until the adapter has at
        // least one row.
        TestSupport.waitFor(() -> liveList.getAdapter() != null && liveList.getAdapter().getCount() > 0);
    }
}
