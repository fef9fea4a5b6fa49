/*
 * Holds the team-composition rules and the in-progress selection as mutable statics, read by
 * screens such as HowToPlayScreen; an instance only wraps a Context to hide the soft keyboard.
 */
package a11.myteam.com.myteam11v1.Utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import a11.myteam.com.myteam11v1.Beans.PlayersBean;
import a11.myteam.com.myteam11v1.Beans.SelectedPlayersJsonBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Team rules and the team being built, shared by the create and edit screens.
 */
public class Constant {

    public static int totalPlayers = 11;
    public static int totalCredits = 100;

    /**
     * The role ranges fit an 11-player team: the minima sum to 1+3+3+1 = 8 and the maxima to
     * 1+5+5+3 = 14, and equal keeper bounds mean exactly one keeper.
     */
    public static int maxWk = 1;
    public static int minWk = 1;
    public static int maxBat = 5;
    public static int minBat = 3;
    public static int maxBowler = 5;
    public static int minBowler = 3;
    public static int maxAR = 3;
    public static int minAR = 1;

    // the picked players and their JSON rows, index-parallel
    public static List<PlayersBean> selectedPlayers = new ArrayList<>();
    public static List<SelectedPlayersJsonBean> jsonBean = new ArrayList<>();
    /**
     * Per-role counts of the current picks, all starting at zero.
     */
    public static int selectedWK = 0;
    public static int selectedBatsmen = 0;
    public static int selectedBowler = 0;
    public static int selectedAR = 0;

    // home tab to return to
    public static int tabPosition = 0;
    public static boolean verifymobile = false;

    private Context context;

    public Constant(Context context) {
        this.context = context;
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects which window's keyboard to close, and flag 0 sets no
        // extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
