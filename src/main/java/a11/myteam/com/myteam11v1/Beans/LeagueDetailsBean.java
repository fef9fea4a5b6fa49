/*
 * Carries one team entry as fields read and written through accessors with no validation: an int
 * id plus text for teamName, teamPostion, teamPoints, teamRank and team_id.
 */
package a11.myteam.com.myteam11v1.Beans;

public class LeagueDetailsBean {
    private int id;
    /**
     * Points and rank are text, so sorting or summing them needs the caller to parse them, and
     * null or non-numeric values pass through unchanged.
     */
    private String teamName, teamPostion, teamPoints, teamRank, team_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamPostion() {
        return teamPostion;
    }

    public void setTeamPostion(String teamPostion) {
        this.teamPostion = teamPostion;
    }

    public String getTeamPoints() {
        return teamPoints;
    }

    public void setTeamPoints(String teamPoints) {
        this.teamPoints = teamPoints;
    }

    public String getTeamRank() {
        return teamRank;
    }

    public void setTeamRank(String teamRank) {
        this.teamRank = teamRank;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }
}
