/*
 * Carries one match entry as fourteen String fields, each with a plain getter and setter and no
 * validation. Unlike League_Data and Match_league it does not implement Serializable, so it cannot
 * go through Java object serialization as it is. Times, ids and counts are all text, and every
 * field stays null until it is set.
 */
package a11.myteam.com.myteam11v1.Beans;

public class MatchesHomeBean {
    /**
     * currentTimeStamp and startTime are both text, so working out the time left or ordering
     * matches needs the caller to parse them into comparable numbers first.
     */
    private String currentTimeStamp;
    /**
     * Each team's id, name and image URL sit in separate fields (team1Id, teamName1 and
     * teamName1Url, and the same set for team 2). Nothing ties them together, so the caller must
     * set both sides consistently.
     */
    private String team1Id, team2Id, matchId, teamName1, teamName2, tournamentName, startTime, teamName1Url;
    private String teamName2Url;
    /**
     * Counts are text: "0", "" and null are three distinct values here, and raising a count means
     * parsing it, adding and storing the string again.
     */
    private String leaguesCount, leaguesJoinedCount, teamsJoinedCount;
    /**
     * Any string is accepted as status; no set of allowed values is checked.
     */
    private String status;

    public String getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(String currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public String getLeaguesCount() {
        return leaguesCount;
    }

    public void setLeaguesCount(String leaguesCount) {
        this.leaguesCount = leaguesCount;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getLeaguesJoinedCount() {
        return leaguesJoinedCount;
    }

    public void setLeaguesJoinedCount(String leaguesJoinedCount) {
        this.leaguesJoinedCount = leaguesJoinedCount;
    }

    public String getTeamsJoinedCount() {
        return teamsJoinedCount;
    }

    public void setTeamsJoinedCount(String teamsJoinedCount) {
        this.teamsJoinedCount = teamsJoinedCount;
    }

    public String getTeam1Id() {
        return team1Id;
    }

    public void setTeam1Id(String team1Id) {
        this.team1Id = team1Id;
    }

    public String getTeam2Id() {
        return team2Id;
    }

    public void setTeam2Id(String team2Id) {
        this.team2Id = team2Id;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public void setTeamName1(String teamName1) {
        this.teamName1 = teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public void setTeamName2(String teamName2) {
        this.teamName2 = teamName2;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeamName1Url() {
        return teamName1Url;
    }

    public void setTeamName1Url(String teamName1Url) {
        this.teamName1Url = teamName1Url;
    }

    public String getTeamName2Url() {
        return teamName2Url;
    }

    public void setTeamName2Url(String teamName2Url) {
        this.teamName2Url = teamName2Url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
