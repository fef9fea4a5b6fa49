/*
 * Pairs a match detail id with a team id, both strings with no checks; unset values stay null.
 */
package a11.myteam.com.myteam11v1.Beans;

public class LeaguesTeamBean {
    private String matchDetailId, teamId;

    public String getMatchDetailId() {
        return matchDetailId;
    }

    public void setMatchDetailId(String matchDetailId) {
        this.matchDetailId = matchDetailId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }
}
