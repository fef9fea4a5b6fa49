/*
 * Holds the server endpoint addresses as static strings, each made of the base address plus a
 * fixed path, grouped into account, league and withdraw services, followed by preference key
 * names.
 */
package a11.myteam.com.myteam11v1.Utilities;

/**
 * Server addresses. Every call goes to one base URL, taken from the system property
 * "urlhandler.base" (default: the backend on this machine).
 */
public class URLHandler {

    /**
     * Read once when the class is first used, so the property must be set before any code touches
     * URLHandler.
     */
    public static String BASE = System.getProperty("urlhandler.base", "http://127.0.0.1:8089");

    /**
     * These strings are joined when the class initializes. Assigning BASE later changes only
     * addresses built from BASE at call time, such as BankVerify's AccountInformation request, and
     * not these fields.
     */
    public static String registerSendOtpUrl = BASE + "/Accounts/SendOTP";
    public static String registerUrl = BASE + "/Accounts/Register";
    public static String loginUrl = BASE + "/Accounts/Login";
    public static String myProfileUrl = BASE + "/Accounts/GetProfile";
    public static String updateprofileUrl = BASE + "/Accounts/UpdateProfile";
    public static String changePassUrl = BASE + "/Accounts/ChangePassword";

    public static String homeMatchesUrl = BASE + "/APILeague/GetMatches";
    public static String resultMatchesUrl = BASE + "/APILeague/GetResultMatches";
    public static String playerListUrl = BASE + "/APILeague/GetMatchPlayers";
    public static String saveSelectedPlayersUrl = BASE + "/APILeague/SaveTeam";
    public static String editTeamUrl = BASE + "/APILeague/GetTeam";
    public static String editSelectedPlayersUrl = BASE + "/APILeague/EditTeam";
    public static String previewPlayersUrl = BASE + "/APILeague/GetTeamPreview";
    public static String otherPreviewPlayersUrl = BASE + "/APILeague/GetOtherTeamPreview";
    public static String playersTeamLeagueListUrl = BASE + "/APILeague/GetUserTeams";
    public static String matchLeagueUrl = BASE + "/APILeague/GetMatchLeagues";
    public static String matchJoinLeagueUrl = BASE + "/APILeague/GetJoinedLeagues";
    public static String joinLeagueUrl = BASE + "/APILeague/JoinLeague";
    public static String joinedTeamStatusUrl = BASE + "/APILeague/GetJoinTeamStatus";
    public static String winningBreakUpUrl = BASE + "/APILeague/GetWinningBreakup";

    /**
     * The /APIWithDraw endpoints; the tests read the balance from ammountDetailsUrl with Token,
     * UserId and AppVersion.
     */
    public static String ammountDetailsUrl = BASE + "/APIWithDraw/AccountDetails";
    public static String transactionHistoryUrl = BASE + "/APIWithDraw/TransactionHistory";
    public static String addCashUrl = BASE + "/APIWithDraw/AddCash";

    // SharedPreferences keys for "remember me" on the login screen
    public static String LoginEmailId = "LoginEmailId";
    public static String LoginPsw = "LoginPsw";
    public static String LoginReminder = "LoginReminder";
}
