/*
 * Read-only holder of one player's name, points, price, team name and status, all kept as strings.
 */
package a11.myteam.com.myteam11v1.Beans;

public class Best11Bean {
    private String playerName, playerPoints, playerPrice, playerTeamName, status;

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerPoints() {
        return playerPoints;
    }

    public String getPlayerPrice() {
        return playerPrice;
    }

    public String getPlayerTeamName() {
        return playerTeamName;
    }

    public String getStatus() {
        return status;
    }
}
