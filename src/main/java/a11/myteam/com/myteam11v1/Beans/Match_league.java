/*
 * Serializable holder of seven String fields, each read and written through plain accessors with
 * no checks, so a whole instance can go through Java object serialization.
 */
package a11.myteam.com.myteam11v1.Beans;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields alters the computed id, and copies
 * stored or sent before that change no longer deserialize.
 */
public class Match_league implements Serializable
{
    private String MatchId;
    private String Status;
    private String MatchName;
    private String LiveScore;
    private String FullScorecard;
    private String PointSystem;

    public String getPointSystem() {
        return PointSystem;
    }

    public void setPointSystem(String pointSystem) {
        PointSystem = pointSystem;
    }

    /**
     * Although it is declared between methods, JoinLeauge is an ordinary instance field; its
     * position changes neither behaviour nor serialization.
     */
    private String JoinLeauge;

    public String getFullScorecard() {
        return FullScorecard;
    }

    public void setFullScorecard(String fullScorecard) {
        FullScorecard = fullScorecard;
    }

    public String getLiveScore() {
        return LiveScore;
    }

    public void setLiveScore(String liveScore) {
        LiveScore = liveScore;
    }

    public String getJoinLeauge() {
        return JoinLeauge;
    }

    public void setJoinLeauge(String joinLeauge) {
        JoinLeauge = joinLeauge;
    }

    public String getMatchId() {
        return MatchId;
    }

    public void setMatchId(String matchId) {
        MatchId = matchId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMatchName() {
        return MatchName;
    }

    public void setMatchName(String matchName) {
        MatchName = matchName;
    }
}
