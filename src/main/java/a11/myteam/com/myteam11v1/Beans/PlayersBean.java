/*
 * Holds one player's text details plus per-instance selected, captain and vice-captain flags, and
 * tracks four role counts in static fields shared by every instance. Callers add to a role count
 * when a player is picked and remove from it when the player is dropped, read the totals through
 * any instance, and call initToZero to start a fresh count. The per-player setters never touch the
 * counts, so the flags and the counts stay in step only through the caller.
 */
package a11.myteam.com.myteam11v1.Beans;

public class PlayersBean {

    private String playerId;
    private String teamId;
    private String PlayerType;
    private String PlayerName;
    private String Team_ShortCode;
    /**
     * Points and Credits are text, so totalling the credits of a selection needs the caller to
     * parse each value.
     */
    private String Points;
    private String Credits;
    private String playerTypeId;
    private String playerTeamImgUrl;
    private String playerTypeImgUrl;
    private String PlayerRole;
    // Role counters are static, so they are shared by all players of the current selection.
    private static int batsmenCount = 0;
    private static int bowlerCount = 0;
    private static int wkCount = 0;
    private static int allRounderCount = 0;
    private boolean isSelected;
    /**
     * Captain and vice-captain are independent per-player flags; keeping one of each per team, and
     * never both on one player, is left to the caller.
     */
    private boolean isCaptain, isViceCaptain;

    public boolean isCaptain() {
        return isCaptain;
    }

    public void setCaptain(boolean captain) {
        isCaptain = captain;
    }

    public boolean isViceCaptain() {
        return isViceCaptain;
    }

    public void setViceCaptain(boolean viceCaptain) {
        isViceCaptain = viceCaptain;
    }

    /**
     * The role counts are shared: every instance returns the same value.
     */
    public int getBatsmenCount() {
        return batsmenCount;
    }

    /**
     * Each add needs exactly one matching remove when the player is deselected, or the shared
     * count drifts.
     */
    public void addBatsmenCount() {
        PlayersBean.batsmenCount++;
    }
    /**
     * There is no lower bound: calling this with the count at 0 leaves it at -1, and every
     * instance then reports -1 until enough adds or initToZero.
     */
    public void removeBatsmenCount() {
        PlayersBean.batsmenCount--;
    }
    /**
     * Follows the same shared rule as the batsmen count: each removal must match an earlier
     * addBowlerCount.
     */
    public void removeBowlersCount() {
        PlayersBean.bowlerCount--;
    }
    public void removeAllRounderCount() {
        PlayersBean.allRounderCount--;
    }
    public void removeWKCount() {
        PlayersBean.wkCount--;
    }

    /**
     * Example: addBowlerCount called on two different players, then removeBowlersCount on either,
     * leaves getBowlerCount at 1 on every instance, including one that was never selected.
     */
    public int getBowlerCount() {
        return bowlerCount;
    }

    public void addBowlerCount() {
        PlayersBean.bowlerCount++;
    }

    /**
     * Static, so it runs without an instance. It zeroes all four counts together; without it the
     * counts carry over from whatever selection ran before, because static fields live as long as
     * the class stays loaded.
     */
    public static void initToZero()
    {
        PlayersBean.batsmenCount = 0;
        PlayersBean.bowlerCount = 0;
        PlayersBean.wkCount = 0;
        PlayersBean.allRounderCount = 0;
    }

    public int getWkCount() {
        return wkCount;
    }

    public void addWkCount() {
        PlayersBean.wkCount++;
    }

    public int getAllRounderCount() {
        return allRounderCount;
    }

    public void addAllRounderCount() {
        PlayersBean.allRounderCount++;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Only flips this player's flag and leaves the static counts alone, so selecting a player
     * needs both setSelected and the matching add call.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getPlayerTypeId() {
        return playerTypeId;
    }

    public void setPlayerTypeId(String playerTypeId) {
        this.playerTypeId = playerTypeId;
    }

    public String getPlayerTeamImgUrl() {
        return playerTeamImgUrl;
    }

    public void setPlayerTeamImgUrl(String playerTeamImgUrl) {
        this.playerTeamImgUrl = playerTeamImgUrl;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerType() {
        return PlayerType;
    }

    public void setPlayerType(String playerType) {
        PlayerType = playerType;
    }

    public String getPlayerName() {
        return PlayerName;
    }

    public void setPlayerName(String playerName) {
        PlayerName = playerName;
    }

    public String getTeam_ShortCode() {
        return Team_ShortCode;
    }

    public void setTeam_ShortCode(String team_ShortCode) {
        Team_ShortCode = team_ShortCode;
    }

    public String getPoints() {
        return Points;
    }

    public void setPoints(String points) {
        Points = points;
    }

    public String getCredits() {
        return Credits;
    }

    public void setCredits(String credits) {
        Credits = credits;
    }

    public String getPlayerTypeImgUrl() {
        return playerTypeImgUrl;
    }

    public void setPlayerTypeImgUrl(String playerTypeImgUrl) {
        this.playerTypeImgUrl = playerTypeImgUrl;
    }

    public String getPlayerRole() {
        return PlayerRole;
    }

    public void setPlayerRole(String playerRole) {
        PlayerRole = playerRole;
    }
}
