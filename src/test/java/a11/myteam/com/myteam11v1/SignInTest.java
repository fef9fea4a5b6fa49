/*
 * Runs the sign-up and sign-in flows through the real screens and dialogs: registration with
 * mobile OTP, login with remember-me, the first login of an unverified user, forgotten-password
 * reset and the refusals for bad input. Each test starts the backend, builds a fresh user with
 * unique() and newUser where it needs one, types into fields and clicks buttons. It then waits on
 * toasts, dialogs or started activities, because replies arrive asynchronously. Results are
 * checked on screen, in the "mypref" preferences, in RegisterScreen's static fields and by posting
 * to the login URL directly.
 */
package a11.myteam.com.myteam11v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import a11.myteam.com.myteam11v1.Dialogs.ForgetPasswordDialog;
import a11.myteam.com.myteam11v1.Dialogs.ResetPasswordDialog;
import a11.myteam.com.myteam11v1.Dialogs.registerOTPDialog;
import a11.myteam.com.myteam11v1.Utilities.OTPDialog;
import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/** Sign-up and sign-in (J1-J3, J5): RegisterScreen, LoginScreen and their dialogs against the backend. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Password for users made by newUser. The forgot-password test checks it no longer works after
     * the reset.
     */
    private static final String PASSWORD = "Secret@123";

    @Before
    public void backend() {
        // Called before every test, so each test can register and log in users.
        TestSupport.startBackend();
    }

    private static String unique() {
        // Adding 1,000,000,000 and dropping the first character yields exactly nine digits with
        // leading zeros. For example, 42 becomes "1000000042", then "000000042". A leading "8" or
        // "9" then makes a ten-digit phone.
        return Long.toString(System.nanoTime() % 1_000_000_000L + 1_000_000_000L).substring(1);
    }

    /** A user registered at the backend: {email, phone}; the mobile is not yet verified. */
    private static String[] newUser() {
        String id = unique();
        String[] user = {"user" + id + "@myteam11.test", "9" + id};
        // The phone goes through verifyMobile before the register post, yet the comment above and
        // firstLoginOfANewUserVerifiesTheMobileByOtp treat the mobile as unverified until an OTP
        // is entered.
        TestSupport.verifyMobile(user[1]);
        // The registration date "05-7-1990" uses the same month-padded, day-unpadded form that the
        // register screen's date picker produces.
        assertTrue(TestSupport.post(URLHandler.registerUrl, "Email", user[0], "Password", PASSWORD, "DateOfBirth", "05-7-1990",
                "phonenumber", user[1], "Username", "User" + id, "IsTerm", "1", "Refercode", "").optBoolean("Success"));
        return user;
    }

    private static void type(Object screen, int id, String text) {
        // findViewById is generic, so the view is cast to EditText by assignment. Only an Activity
        // or a Dialog may be passed.
        EditText field = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        field.setText(text);
    }

    private static <T extends Dialog> T waitForDialog(Class<T> type) {
        // Checks both the type and isShowing, because a progress dialog may be the latest one
        // while the request runs, and a closed dialog of the right type must not count.
        TestSupport.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static Intent waitForStart(Activity activity) {
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the reference. Later polls cannot lose it, and it is what the caller gets back.
        TestSupport.waitFor(() -> started.updateAndGet(i -> i != null ? i : shadowOf(activity).getNextStartedActivity()) != null);
        return started.get();
    }

    private static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("mypref", Context.MODE_PRIVATE);
    }

    private static LoginScreen login(String email, String password) {
        // Only fills the fields; clicking login is left to the test, so options such as
        // remember-me can be set first.
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        type(screen, R.id.et_login_email, email);
        type(screen, R.id.et_login_password, password);
        return screen;
    }

    @Test
    public void registerVerifiesMobileByOtpThenOpensLogin() throws Exception {
        String id = unique();
        ActivityController<RegisterScreen> controller =
                Robolectric.buildActivity(RegisterScreen.class).setup();
        RegisterScreen screen = controller.get();
        // The terms link opens TermsConditionsScreen, whose text is checked before the form is
        // filled.
        screen.findViewById(R.id.tv_reg_scr_TandC).performClick();
        Intent termsIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TermsConditionsScreen.class.getName(), termsIntent.getComponent().getClassName());
        TermsConditionsScreen termsScreen = Robolectric.buildActivity(TermsConditionsScreen.class, termsIntent).setup().get();
        ViewGroup terms = termsScreen.findViewById(android.R.id.content);
        TextView termsText = (TextView) ((ViewGroup) terms.getChildAt(0)).getChildAt(0);
        assertTrue(termsText.getText().toString().startsWith("1. You must be 18 years or older"));

        type(screen, R.id.et_reg_scr_username, "User" + id);
        type(screen, R.id.et_reg_scr_email, "reg" + id + "@myteam11.test");
        type(screen, R.id.et_reg_scr_phoneNo, "8" + id);
        screen.findViewById(R.id.register_send_otp).performClick();
        registerOTPDialog otpDialog = waitForDialog(registerOTPDialog.class);
        type(otpDialog, R.id.edittext_otp, TestSupport.sentOtp("8" + id));
        otpDialog.findViewById(R.id.button_submit_otp).performClick();
        waitForToast("Verified Successfully!");
        assertFalse(otpDialog.isShowing());
        // After a correct OTP, the send button reads "Verified" and the phone field is locked.
        assertEquals("Verified", ((Button) screen.findViewById(R.id.register_send_otp)).getText().toString());
        assertFalse(screen.findViewById(R.id.et_reg_scr_phoneNo).isEnabled());

        screen.findViewById(R.id.et_reg_scr_DOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (1990, 4, 7) shows as "05-7-1990".
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle(100);
        assertEquals("05-7-1990", ((TextView) screen.findViewById(R.id.et_reg_scr_DOB)).getText().toString());
        type(screen, R.id.et_reg_scr_password, PASSWORD);
        type(screen, R.id.et_reg_scr_confirmpassword, PASSWORD);
        screen.findViewById(R.id.checkBox_register_screen).performClick();
        // the verification holds for the verified number only
        type(screen, R.id.et_reg_scr_phoneNo, "9" + id);
        screen.findViewById(R.id.btn_reg_scr_Register).performClick();
        waitForToast("Verify mobile number first");
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(screen, R.id.et_reg_scr_phoneNo, "8" + id);
        screen.findViewById(R.id.btn_reg_scr_Register).performClick();

        // Success opens LoginScreen with a toast asking for e-mail verification, and the new
        // account can log in at once.
        assertEquals(LoginScreen.class.getName(), waitForStart(screen).getComponent().getClassName());
        assertEquals("Registered successfully. Please check your mail id and verify your email address!", ShadowToast.getTextOfLatestToast());
        JSONObject reply = TestSupport.post(URLHandler.loginUrl, "Email", "reg" + id + "@myteam11.test", "Password", PASSWORD);
        assertTrue(reply.getBoolean("Success"));
        assertEquals("8" + id, reply.getString("Mobile"));
        controller.destroy();
        // isOTPMobileVerified is static and so shared across screens and tests; destroying the
        // activity clears it.
        assertFalse(RegisterScreen.isOTPMobileVerified);
    }

    @Test
    public void seedLoginWithRememberMeGoesHomeAndPrefillsTheNextLogin() {
        LoginScreen screen = login(TestSupport.SEED_EMAIL, TestSupport.SEED_PASSWORD);
        screen.findViewById(R.id.checkbox_remember_me).performClick();
        screen.findViewById(R.id.btn_login_scr_login).performClick();

        assertEquals(HomeScreen.class.getName(), waitForStart(screen).getComponent().getClassName());
        // A successful login finishes the login screen after starting HomeScreen.
        assertTrue(screen.isFinishing());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = prefs(screen);
        assertNotNull(prefs.getString("Token", null));
        // The stored referral code and team name come from the seed account's login reply.
        assertEquals("SEED2024", prefs.getString("refferal_code", null));
        assertEquals("SeedXI", prefs.getString("TeamName", null));
        assertEquals("0", prefs.getString("loginWith", null));
        assertEquals("Normal", prefs.getString("login_with", null));
        assertTrue(prefs.getBoolean("Verify", false));

        LoginScreen next = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals(TestSupport.SEED_EMAIL, ((EditText) next.findViewById(R.id.et_login_email)).getText().toString());
        assertEquals("", ((EditText) next.findViewById(R.id.et_login_password)).getText().toString());
        // Remember-me keeps only the e-mail: the password field starts empty and no password is
        // stored.
        assertNull(prefs(screen).getString(URLHandler.LoginPsw, null));
        assertTrue(((CheckBox) next.findViewById(R.id.checkbox_remember_me)).isChecked());

        // unticked, the next login screen starts empty
        next.findViewById(R.id.checkbox_remember_me).performClick();
        type(next, R.id.et_login_password, TestSupport.SEED_PASSWORD);
        next.findViewById(R.id.btn_login_scr_login).performClick();
        waitForStart(next);
        // With remember-me unticked at login, the next screen starts with neither e-mail nor tick.
        LoginScreen third = Robolectric.buildActivity(LoginScreen.class).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.et_login_email)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.checkbox_remember_me)).isChecked());
    }

    @Test
    public void firstLoginOfANewUserVerifiesTheMobileByOtp() throws Exception {
        String[] user = newUser();
        LoginScreen screen = login(user[0], PASSWORD);
        screen.findViewById(R.id.checkbox_remember_me).performClick();
        screen.findViewById(R.id.btn_login_scr_login).performClick();

        registerOTPDialog otpDialog = waitForDialog(registerOTPDialog.class);
        String otp = TestSupport.sentOtp(user[1]);
        // The wrong code is always different from the one sent: "1001" when the OTP is "1000",
        // otherwise "1000".
        type(otpDialog, R.id.edittext_otp, otp.equals("1000") ? "1001" : "1000");
        otpDialog.findViewById(R.id.button_submit_otp).performClick();
        waitForToast("Wrong OTP");
        assertTrue(otpDialog.isShowing());
        // A wrong OTP keeps the dialog open and starts no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
        type(otpDialog, R.id.edittext_otp, otp);
        otpDialog.findViewById(R.id.button_submit_otp).performClick();

        assertEquals(HomeScreen.class.getName(), waitForStart(screen).getComponent().getClassName());
        // The logged-in e-mail is also kept in LoginScreen's static emailValue.
        assertEquals(user[0], LoginScreen.emailValue);
        assertNotNull(prefs(screen).getString("Token", null));
        assertEquals(user[0], prefs(screen).getString(URLHandler.LoginEmailId, null));
        assertNull(prefs(screen).getString(URLHandler.LoginPsw, null));
        // A correct OTP at first login marks the mobile as verified on the server.
        assertEquals("true", TestSupport.post(URLHandler.loginUrl, "Email", user[0], "Password", PASSWORD).getString("MobileVerify"));
    }

    @Test
    public void forgotPasswordResetsItAndTheNewOneLogsIn() throws Exception {
        String[] user = newUser();
        JSONObject session = TestSupport.post(URLHandler.loginUrl, "Email", user[0], "Password", PASSWORD);
        // The mobile is verified through the session, so the final UI login goes straight to
        // HomeScreen without an OTP dialog.
        TestSupport.verifyMobile(user[1], "UserId", session.getString("UserId"), "Token", session.getString("Token"));
        String newPassword = "Changed@" + unique().substring(0, 4);

        // The login screen is pre-filled with the new password, so the last login click uses it
        // once the reset succeeds.
        LoginScreen screen = login(user[0], newPassword);
        screen.findViewById(R.id.tv_login_forgot_password).performClick();
        ForgetPasswordDialog forget = waitForDialog(ForgetPasswordDialog.class);
        type(forget, R.id.edittext_email_forgotpass, user[0]);
        forget.findViewById(R.id.button_submit_forgotpass).performClick();

        OTPDialog otpDialog = waitForDialog(OTPDialog.class);
        // The OTP is not stored in preferences while the dialog waits for it.
        assertNull(prefs(screen).getString("OTP", null));
        // Here the OTP is looked up by e-mail, since the reset code goes to the address typed into
        // the forget-password dialog.
        String otp = TestSupport.sentOtp(user[0]);
        type(otpDialog, R.id.edittext_otp, otp.equals("1000") ? "1001" : "1000");
        otpDialog.findViewById(R.id.button_submit_otp).performClick();
        // A wrong OTP still leads to the reset dialog, but the server refuses the update and the
        // old password keeps working.
        ResetPasswordDialog wrong = waitForDialog(ResetPasswordDialog.class);
        type(wrong, R.id.new_password_text, newPassword);
        type(wrong, R.id.confirm_password_text, newPassword);
        wrong.findViewById(R.id.save_btn).performClick();
        waitForToast("Unable to update profile details... Try again!");
        assertTrue(TestSupport.post(URLHandler.loginUrl, "Email", user[0], "Password", PASSWORD).getBoolean("Success"));
        // The refused dialog stays open and is cancelled before the flow is restarted from the
        // start.
        wrong.cancel();

        screen.findViewById(R.id.tv_login_forgot_password).performClick();
        forget = waitForDialog(ForgetPasswordDialog.class);
        type(forget, R.id.edittext_email_forgotpass, user[0]);
        forget.findViewById(R.id.button_submit_forgotpass).performClick();
        otpDialog = waitForDialog(OTPDialog.class);
        type(otpDialog, R.id.edittext_otp, TestSupport.sentOtp(user[0]));
        otpDialog.findViewById(R.id.button_submit_otp).performClick();

        ResetPasswordDialog reset = waitForDialog(ResetPasswordDialog.class);
        type(reset, R.id.new_password_text, newPassword);
        type(reset, R.id.confirm_password_text, newPassword);
        reset.findViewById(R.id.save_btn).performClick();
        waitForToast("User password updated.");
        // A successful reset closes its dialog.
        assertFalse(reset.isShowing());

        screen.findViewById(R.id.btn_login_scr_login).performClick();
        assertEquals(HomeScreen.class.getName(), waitForStart(screen).getComponent().getClassName());
        // After the reset, only the new password logs in.
        assertFalse(TestSupport.post(URLHandler.loginUrl, "Email", user[0], "Password", PASSWORD).getBoolean("Success"));
    }

    @Test
    public void wrongOtpLeavesTheMobileUnverifiedAndTheFieldChecksStopRegistration() throws Exception {
        String id = unique();
        RegisterScreen screen = Robolectric.buildActivity(RegisterScreen.class).setup().get();
        // With every field empty, the user name is the first check to fail.
        screen.findViewById(R.id.btn_reg_scr_Register).performClick();
        assertEquals("Please enter user name", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_reg_scr_phoneNo, "12345");
        screen.findViewById(R.id.register_send_otp).performClick();
        assertEquals("Enter correct mobile number", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_reg_scr_phoneNo, "7" + id);
        screen.findViewById(R.id.register_send_otp).performClick();
        registerOTPDialog otpDialog = waitForDialog(registerOTPDialog.class);
        // Submitting an empty OTP is refused before any request is made.
        otpDialog.findViewById(R.id.button_submit_otp).performClick();
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        type(otpDialog, R.id.edittext_otp, TestSupport.sentOtp("7" + id).equals("1000") ? "1001" : "1000");
        otpDialog.findViewById(R.id.button_submit_otp).performClick();
        waitForToast("Wrong OTP");
        // A wrong OTP leaves the static verified flag false.
        assertFalse(RegisterScreen.isOTPMobileVerified);
        otpDialog.dismiss();

        type(screen, R.id.et_reg_scr_username, "User" + id);
        type(screen, R.id.et_reg_scr_email, "unverified" + id + "@myteam11.test");
        ((TextView) screen.findViewById(R.id.et_reg_scr_DOB)).setText("05-7-1990");
        type(screen, R.id.et_reg_scr_password, PASSWORD);
        type(screen, R.id.et_reg_scr_confirmpassword, PASSWORD);
        screen.findViewById(R.id.checkBox_register_screen).performClick();
        screen.findViewById(R.id.btn_reg_scr_Register).performClick();
        assertEquals("Verify mobile number first", ShadowToast.getTextOfLatestToast());
        // Waits so that a delayed start or request would show up; then no screen opens and no
        // account exists.
        TestSupport.settle(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(TestSupport.post(URLHandler.loginUrl, "Email", "unverified" + id + "@myteam11.test", "Password", PASSWORD)
                .getBoolean("Success"));
    }

    @Test
    public void wrongPasswordIsRefusedByTheBackend() {
        LoginScreen screen = login(TestSupport.SEED_EMAIL, "Wrong@1234");
        screen.findViewById(R.id.btn_login_scr_login).performClick();

        waitForToast("Invalid email or password");
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // A refused login stores no token.
        assertNull(prefs(screen).getString("Token", null));
    }
}
