/*
 * Wraps the private "mypref" preferences with typed setters and getters for login state, user id,
 * token, team name and balance. Every setter writes with apply(), so later reads see the value at
 * once while it is saved in the background.
 */
package a11.myteam.com.myteam11v1.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's session in the "mypref" file, under the keys the screens also read directly.
 */
public class PrefManager {

    private static final String PREF_NAME = "mypref";
    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        pref.edit().putBoolean("IsLoggedIn", isLoggedIn).apply();
    }

    public void setUserId(String userId) {
        pref.edit().putString("UserId", userId).apply();
    }

    public String getUserId() {
        // Null until a user id has been set, and then sent as-is in request parameters such as
        // BankVerify's.
        return pref.getString("UserId", null);
    }

    public void setUserToken(String token) {
        pref.edit().putString("Token", token).apply();
    }

    public String getToken() {
        return pref.getString("Token", null);
    }

    public String getTeamName() {
        return pref.getString("TeamName", "");
    }

    public void setUserAmount(String amount) {
        pref.edit().putString("UserAmount", amount).apply();
    }

    public String getUserAmt() {
        // Returns "0", not null, when no balance has been stored.
        return pref.getString("UserAmount", "0");
    }
}
