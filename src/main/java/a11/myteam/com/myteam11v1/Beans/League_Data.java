/*
 * Serializable holder of eight String fields, each with a plain getter and setter and no
 * validation, so a whole instance can go through Java object serialization.
 */
package a11.myteam.com.myteam11v1.Beans;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java computes one from the class structure. Adding, removing
 * or retyping a field changes that id, and data written before the change then fails to read back
 * with InvalidClassException.
 */
public class League_Data implements Serializable
{
    private String LeaugeName;
    private String Rank;
    private String Title;
    private String TotalTeam;
    private String LeaugeId;
    private String WinningDetailTitle;
    private String teamId;
    private String team_number;

    public String getLeaugeName() {
        return LeaugeName;
    }

    /**
     * The parameter leaugeName differs from the field LeaugeName only in case, so the bare name on
     * the left is the field; the other capitalised fields are set the same way.
     */
    public void setLeaugeName(String leaugeName) {
        LeaugeName = leaugeName;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTotalTeam() {
        return TotalTeam;
    }

    public void setTotalTeam(String totalTeam) {
        TotalTeam = totalTeam;
    }

    public String getLeaugeId() {
        return LeaugeId;
    }

    public void setLeaugeId(String leaugeId) {
        LeaugeId = leaugeId;
    }

    public String getWinningDetailTitle() {
        return WinningDetailTitle;
    }

    public void setWinningDetailTitle(String winningDetailTitle) {
        WinningDetailTitle = winningDetailTitle;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeam_number() {
        return team_number;
    }

    public void setTeam_number(String team_number) {
        this.team_number = team_number;
    }
}
