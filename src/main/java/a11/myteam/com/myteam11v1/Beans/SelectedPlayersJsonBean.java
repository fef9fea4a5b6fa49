/*
 * Holds six int ids as public fields, each also reachable through a getter and setter, so writing
 * a field directly and calling its setter have the same effect.
 */
package a11.myteam.com.myteam11v1.Beans;

public class SelectedPlayersJsonBean {
    /**
     * Unset fields read as 0, so an unset id cannot be told apart from a real id of 0.
     */
    public int CaptainId, ViceCaptain, UserTeamNo, PlayerId, MatchDetailId, MatchScheduleId;

    public int getMatchDetailId() {
        return MatchDetailId;
    }

    public void setMatchDetailId(int matchDetailId) {
        MatchDetailId = matchDetailId;
    }

    public int getMatchScheduleId() {
        return MatchScheduleId;
    }

    public void setMatchScheduleId(int matchScheduleId) {
        MatchScheduleId = matchScheduleId;
    }

    public int getCaptainId() {
        return CaptainId;
    }

    public void setCaptainId(int captainId) {
        CaptainId = captainId;
    }

    public int getViceCaptain() {
        return ViceCaptain;
    }

    /**
     * Takes an int id, unlike PlayersBean.setViceCaptain, which takes a boolean flag.
     */
    public void setViceCaptain(int viceCaptain) {
        ViceCaptain = viceCaptain;
    }

    public int getUserTeamNo() {
        return UserTeamNo;
    }

    public void setUserTeamNo(int userTeamNo) {
        UserTeamNo = userTeamNo;
    }

    public int getPlayerId() {
        return PlayerId;
    }

    public void setPlayerId(int playerId) {
        PlayerId = playerId;
    }
}
