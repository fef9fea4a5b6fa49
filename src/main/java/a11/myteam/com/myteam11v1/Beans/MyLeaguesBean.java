/*
 * String holder for one league the user is in: rank, league id, winning state, winning title, and
 * the team's id and name. Every value is kept as text, so a rank of "1" stays a string and any
 * number handling falls to the caller. Unset fields are null.
 */
package a11.myteam.com.myteam11v1.Beans;

public class MyLeaguesBean {
    private String leagueRank, leaugeId, leagueWinningStat, winning_Detail_Title, team_id, teamname;

    public String getLeagueRank() {
        return leagueRank;
    }

    public void setLeagueRank(String leagueRank) {
        this.leagueRank = leagueRank;
    }

    public String getLeaugeId() {
        return leaugeId;
    }

    public void setLeaugeId(String leaugeId) {
        this.leaugeId = leaugeId;
    }

    public String getLeagueWinningStat() {
        return leagueWinningStat;
    }

    public void setLeagueWinningStat(String leagueWinningStat) {
        this.leagueWinningStat = leagueWinningStat;
    }

    public String getWinning_Detail_Title() {
        return winning_Detail_Title;
    }

    public void setWinning_Detail_Title(String winning_Detail_Title) {
        this.winning_Detail_Title = winning_Detail_Title;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeamname() {
        return teamname;
    }

    public void setTeamname(String teamname) {
        this.teamname = teamname;
    }
}
