/*
 * Holds a join result's team id, message, show value and team number as strings; only show has a
 * getter.
 */
package a11.myteam.com.myteam11v1.Beans;

public class JoinTeamStatusBean {
    private String teamId, message, show, treamNumber;

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public void setTreamNumber(String treamNumber) {
        this.treamNumber = treamNumber;
    }
}
