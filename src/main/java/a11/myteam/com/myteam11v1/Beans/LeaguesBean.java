/*
 * Carries one league row, keyed by leagueId and matchId, as text fields plus an int joined and two
 * booleans isM and isC, all reached through accessors with no validation. Every field starts as
 * null, 0 or false until its setter runs.
 */
package a11.myteam.com.myteam11v1.Beans;

public class LeaguesBean {
    private String leagueId;
    private String matchId;
    /**
     * Winners, amounts, member counts, fees and order are held as text, so comparing or adding
     * them needs parsing by the caller; a null or a value such as "1,000" fails a plain
     * Integer.parseInt.
     */
    private String isMultiple, joinedLeagues, leagueTitle, leagueWinners, winningAmount, leagueMembers,
            leagueFees, leagueOrder;
    /**
     * joined is an int, unlike the text joinedLeagues, so it reads 0 when never set rather than
     * null.
     */
    private int joined;
    /**
     * Both flags start false and change only through setM and setC, which write the fields isM and
     * isC.
     */
    private boolean isM, isC;

    public boolean isM() {
        return isM;
    }

    public void setM(boolean m) {
        isM = m;
    }

    public boolean isC() {
        return isC;
    }

    public void setC(boolean c) {
        isC = c;
    }

    public int getJoined() {
        return joined;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    public String getLeagueId() {
        return leagueId;
    }

    public void setLeagueId(String leagueId) {
        this.leagueId = leagueId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    /**
     * Returns the String field as it stands, not a boolean, so callers must compare its text and
     * handle null before setMultiple runs.
     */
    public String isMultiple() {
        return isMultiple;
    }

    public void setMultiple(String multiple) {
        isMultiple = multiple;
    }

    public String getJoinedLeagues() {
        return joinedLeagues;
    }

    public void setJoinedLeagues(String joinedLeagues) {
        this.joinedLeagues = joinedLeagues;
    }

    public String getLeagueTitle() {
        return leagueTitle;
    }

    public void setLeagueTitle(String leagueTitle) {
        this.leagueTitle = leagueTitle;
    }

    public String getLeagueWinners() {
        return leagueWinners;
    }

    public void setLeagueWinners(String leagueWinners) {
        this.leagueWinners = leagueWinners;
    }

    public String getWinningAmount() {
        return winningAmount;
    }

    public void setWinningAmount(String winningAmount) {
        this.winningAmount = winningAmount;
    }

    public String getLeagueMembers() {
        return leagueMembers;
    }

    public void setLeagueMembers(String leagueMembers) {
        this.leagueMembers = leagueMembers;
    }

    public String getLeagueFees() {
        return leagueFees;
    }

    public void setLeagueFees(String leagueFees) {
        this.leagueFees = leagueFees;
    }

    public String getLeagueOrder() {
        return leagueOrder;
    }

    public void setLeagueOrder(String leagueOrder) {
        this.leagueOrder = leagueOrder;
    }
}
