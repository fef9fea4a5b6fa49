package a11.myteam.com.myteam11v1;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import a11.myteam.com.myteam11v1.Utilities.URLHandler;

/**
 * Shared by the tests: the backend stand-in on URLHandler's port, waiting for Volley's replies, and a
 * seed login that stores the session the way the app's login does.
 */
public final class TestSupport {

    public static final String SEED_EMAIL = "seed@myteam11.test";
    public static final String SEED_PASSWORD = "Seed@1234";

    private TestSupport() {
    }

    /** Starts the backend once per JVM (Robolectric may load this class more than once). */
    public static synchronized void startBackend() {
        if (System.getProperty("test.backend.started") != null) {
            return;
        }
        backend.Backend.start(Integer.parseInt(URLHandler.BASE.substring(URLHandler.BASE.lastIndexOf(':') + 1)));
        System.setProperty("test.backend.started", "true");
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending replies arrive for a while, for checks that nothing changed. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** POSTs a form to the backend and returns the JSON reply. */
    public static JSONObject post(String url, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(URLEncoder.encode(keyValues[i], "UTF-8")).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8")).append('&');
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(bytes);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The last code the backend sent to this mobile or e-mail, read from its outbox file. */
    public static String sentOtp(String to) {
        try {
            String code = null;
            for (String line : Files.readAllLines(Path.of(System.getProperty("backend.outbox", "target/backend-outbox.txt")))) {
                if (line.startsWith(to + " ")) {
                    code = line.substring(to.length() + 1);
                }
            }
            return code;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Proves a mobile by its code: before a sign-up, or with a session's UserId and Token for that account. */
    public static void verifyMobile(String mobile, String... session) {
        startBackend();
        post(URLHandler.registerSendOtpUrl, "Mobile", mobile);
        String[] form = Arrays.copyOf(new String[] {"Mobile", mobile, "OTP", sentOtp(mobile)}, 4 + session.length);
        System.arraycopy(session, 0, form, 4, session.length);
        post(URLHandler.BASE + "/Accounts/VerifyOTP", form);
    }

    /** Logs in through the backend and stores the session as the app's login does. */
    public static JSONObject login(Context context, String email, String password) {
        startBackend();
        JSONObject reply = post(URLHandler.loginUrl, "Email", email, "Password", password);
        try {
            if (!reply.getBoolean("Success")) {
                throw new AssertionError("login refused: " + reply);
            }
            context.getSharedPreferences("mypref", Context.MODE_PRIVATE).edit()
                    .putString("Token", reply.getString("Token"))
                    .putString("UserId", reply.getString("UserId"))
                    .putString("refferal_code", reply.getString("ReferCode"))
                    .putString("TeamName", reply.getString("TeamName"))
                    .putString("loginWith", "0")
                    .putString("login_with", "Normal")
                    .putBoolean("Verify", reply.getBoolean("Verify"))
                    .commit();
            return reply;
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
    }

    public static JSONObject loginSeed(Context context) {
        return login(context, SEED_EMAIL, SEED_PASSWORD);
    }
}
