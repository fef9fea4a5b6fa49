// A small working stand-in for the app's backend server, written for this project:
// the /APILeague/... calls (matches, players, user teams, leagues, joining, leaderboards).
package backend;

import backend.Backend.Fail;
import backend.Backend.Req;
import backend.Store.*;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import static backend.Backend.obj;
import static backend.Backend.ok;
import static backend.Store.num;

final class LeagueApi {
    private LeagueApi() {}
    static final int MAX_TEAMS = 4;

    static void register(Backend b) {
        b.route("/APILeague/GetMatches", LeagueApi::matches);
        b.route("/APILeague/GetResultMatches", LeagueApi::results);
        b.route("/APILeague/GetMatchPlayers", LeagueApi::players);
        b.route("/APILeague/SaveTeam", LeagueApi::saveTeam);
        b.route("/APILeague/GetTeam", LeagueApi::getTeam);
        b.route("/APILeague/EditTeam", LeagueApi::editTeam);
        b.route("/APILeague/GetTeamPreview", LeagueApi::preview);
        b.route("/APILeague/GetOtherTeamPreview", LeagueApi::preview);
        b.route("/APILeague/GetUserTeams", LeagueApi::userTeams);
        b.route("/APILeague/GetMatchLeagues", r -> leagues(r, false));
        b.route("/APILeague/GetJoinedLeagues", r -> leagues(r, true));
        b.route("/APILeague/JoinLeague", LeagueApi::join);
        b.route("/APILeague/GetJoinTeamStatus", LeagueApi::joinStatus);
        b.route("/APILeague/GetWinningBreakup", LeagueApi::breakup);
        b.route("/APILeague/GetJoinLeagueDetails", LeagueApi::leaderboard, "Status", "");
        b.route("/APILeague/GetJoinLeagueMatch", LeagueApi::myLeagues);
    }

    static String str(int i) { return Integer.toString(i); }

    // ---- matches
    static JsonObject matchJson(Store s, Match m, User u) {
        return obj("MatchDetailId", str(m.id), "Team1Id", str(m.t1.id), "Team2Id", str(m.t2.id), "TeamName1", m.t1.code,
                "TeamName2", m.t2.code, "TeamFlag1", m.t1.flag, "TeamFlag2", m.t2.flag, "TName", m.tournament,
                "Start_Date", Store.date(m.start), "Match_Status", s.statusText(m), "LeaguesCount", str(m.leagues.size()),
                "TotalTeam", str(s.teamsOf(u, m).size()), "TotalJoinLeauge", Long.toString(s.leaguesJoined(u, m)));
    }

    static JsonObject matches(Req r) {
        User u = r.user();
        List<Match> all = new ArrayList<>(r.s.matches.values());
        all.sort(Comparator.comparingLong(m -> m.start));
        List<JsonObject> upcoming = new ArrayList<>(), live = new ArrayList<>();
        for (Match m : all) {
            if (!r.s.started(m)) upcoming.add(matchJson(r.s, m, u));
            else if (!r.s.completed(m)) live.add(matchJson(r.s, m, u));
        }
        return ok("CurrentTime", Store.date(r.s.now()), "Upcoming", upcoming, "Live", live);
    }

    static JsonObject results(Req r) {
        User u = r.user();
        int min = r.id("min", "min"), max = r.id("max", "max");
        if (min < 0 || max < min) throw new Fail("Invalid range");
        List<Match> done = new ArrayList<>();
        for (Match m : r.s.matches.values()) if (r.s.completed(m)) done.add(m);
        done.sort(Comparator.comparingLong(m -> -m.start));
        List<JsonObject> page = new ArrayList<>();
        for (int i = min; i < Math.min(max, done.size()); i++) page.add(matchJson(r.s, done.get(i), u));
        return ok("match", page);
    }

    // ---- players and teams
    static JsonObject playerJson(Player p) {
        return obj("PlayerId", str(p.id), "PlayerType", p.role, "PlayerName", p.name, "Team_ShortCode", p.team.code,
                "Points", str(p.points), "Credits", num(p.credits), "PlayerTypeImg", "", "TeamId", str(p.team.id),
                "Team_Image", p.team.flag, "PlayerTypeId", str(Arrays.asList(Store.ROLES).indexOf(p.role) + 1));
    }
    static List<Player> playersOf(Match m) {
        List<Player> all = new ArrayList<>(m.t1.players);
        all.addAll(m.t2.players);
        return all;
    }

    static JsonObject players(Req r) {
        r.user();
        Match m = r.match("MatchId");
        for (String k : new String[]{"Team1", "Team2"}) {
            String t = r.str(k);
            if (!t.isEmpty() && !t.equals(str(m.t1.id)) && !t.equals(str(m.t2.id))) throw new Fail("Team " + t + " does not play this match");
        }
        List<JsonObject> list = new ArrayList<>();
        for (Player p : playersOf(m)) list.add(playerJson(p));
        return ok("matchPlayerVM", list);
    }

    /** Reads PaylerName: exactly 11 different players of the match, one captain, one other vice-captain. */
    static void fill(Req r, UserTeam t) {
        JsonArray rows;
        try { rows = JsonParser.parseString(r.need("Players", "PaylerName")).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Fail("Players list is not valid"); }
        List<Player> picked = new ArrayList<>(), allowed = playersOf(t.match);
        Player captain = null, vice = null;
        try {
            for (JsonElement e : rows) {
                JsonObject o = e.getAsJsonObject();
                Player p = r.s.players.get(o.get("PlayerId").getAsInt());
                if (p == null || !allowed.contains(p)) throw new Fail("A player is not part of this match");
                for (String k : new String[]{"MatchDetailId", "MatchScheduleId"})
                    if (o.has(k) && o.get(k).getAsInt() != 0 && o.get(k).getAsInt() != t.match.id) throw new Fail("Players are of another match");
                if (picked.contains(p)) throw new Fail("A player is picked twice");
                picked.add(p);
                if (o.has("CaptainId") && o.get("CaptainId").getAsInt() == 1) {
                    if (captain != null) throw new Fail("Only one captain allowed");
                    captain = p;
                }
                if (o.has("ViceCaptain") && o.get("ViceCaptain").getAsInt() == 1) {
                    if (vice != null) throw new Fail("Only one vice-captain allowed");
                    vice = p;
                }
            }
        } catch (IllegalStateException | UnsupportedOperationException | NumberFormatException | NullPointerException e) {
            throw new Fail("Players list is not valid");
        }
        if (picked.size() != 11) throw new Fail("Select 11 Players!");
        if (captain == null || vice == null) throw new Fail("Please select Captain & Vice-Captain!");
        if (captain == vice) throw new Fail("Captain & Vice-Captain can't be same!");
        t.players = picked; t.captain = captain; t.vice = vice;
    }

    static JsonObject saveTeam(Req r) {
        User u = r.user();
        Match m = r.match("MatchId", "MatchDetail_ID");
        if (r.s.started(m)) throw new Fail("The match has already started");
        List<UserTeam> mine = r.s.teamsOf(u, m);
        if (mine.size() >= MAX_TEAMS) throw new Fail("You can't create more than 4 teams!");
        UserTeam t = new UserTeam();
        t.user = u; t.match = m; t.no = mine.size() + 1;
        fill(r, t);
        t.id = ++r.s.nextTeam;
        r.s.userTeams.put(t.id, t);
        return ok("Message", "Players saved successfully!", "TeamId", str(t.id), "TeamNumber", str(t.no));
    }

    static UserTeam ownTeam(Req r, User u) {
        UserTeam t = r.team();
        if (t.user != u) throw new Fail("This team is not yours");
        String m = r.str("MatchId", "MatchDetail_ID");
        if (!m.isEmpty() && !m.equals(str(t.match.id))) throw new Fail("This team is of another match");
        return t;
    }

    static JsonObject getTeam(Req r) {
        UserTeam t = ownTeam(r, r.user());
        List<JsonObject> list = new ArrayList<>();
        for (Player p : playersOf(t.match)) {
            JsonObject o = playerJson(p);
            o.addProperty("isSelected", Boolean.toString(t.players.contains(p)));
            o.addProperty("PlayerRole", role(t, p));
            list.add(o);
        }
        return ok("matchPlayerVM", list, "TeamNumber", str(t.no));
    }
    static String role(UserTeam t, Player p) { return p == t.captain ? "C" : p == t.vice ? "VC" : ""; }

    static JsonObject editTeam(Req r) {
        UserTeam t = ownTeam(r, r.user());
        if (r.s.started(t.match)) throw new Fail("The match has already started");
        fill(r, t);
        return ok("Message", "Players saved successfully!", "TeamId", str(t.id));
    }

    /** A team on the field: the user's own team any time, another user's once the match started. */
    static JsonObject preview(Req r) {
        User u = r.user();
        UserTeam t = r.team();
        String m = r.str("MatchDetail_ID", "MatchId");
        if (!m.isEmpty() && !m.equals(str(t.match.id))) throw new Fail("This team is of another match");
        if (t.user != u && !r.s.started(t.match)) throw new Fail("You cant see another players until match starts.");
        List<JsonObject> list = new ArrayList<>();
        for (Player p : t.players) {
            String[] w = p.name.split(" ", 2);
            list.add(obj("PlayerId", str(p.id), "Player_ShortName", w.length > 1 ? w[0].charAt(0) + " " + w[1] : p.name,
                    "Player_Points", str(p.points), "Player_Category", p.role, "PlayerRole", role(t, p), "Team_ShortCode", p.team.code));
        }
        return ok("UserTeamVM", list, "TeamName", t.user.teamName, "TeamNumber", str(t.no), "Point", num(r.s.points(t)));
    }

    static JsonObject userTeams(Req r) {
        User u = r.user();
        Match m = r.match("MatchDetail_ID", "MatchId");
        List<JsonObject> list = new ArrayList<>();
        for (UserTeam t : r.s.teamsOf(u, m)) list.add(obj("MatchDetailId", str(m.id), "UserTeamID", str(t.id), "TeamNumber", str(t.no)));
        return ok("UserTeamVM", list);
    }

    // ---- leagues
    static JsonObject leagueJson(Store s, League l, User u) {
        return obj("League_ID", str(l.id), "MatchDetail_ID", str(l.match.id), "NumberOfJoined", str(s.entriesOf(l).size()),
                "League_Title", l.title, "League_NoofWinners", str(Store.winners(l)), "League_WiningAmount", num(Store.prizePool(l)),
                "League_NoofMembers", str(l.members), "League_Fees", num(l.fee), "League_IsMultiple", Boolean.toString(l.m),
                "League_Order", str(l.order), "M", l.m, "C", l.c, "Joined", (int) s.joinedBy(u, l));
    }

    static JsonObject leagues(Req r, boolean joinedOnly) {
        User u = r.user();
        Match m = r.match("MatchId", "MatchDetail_ID");
        List<JsonObject> list = new ArrayList<>();
        for (League l : m.leagues) if (!joinedOnly || r.s.joinedBy(u, l) > 0) list.add(leagueJson(r.s, l, u));
        return ok("matchLeague", list);
    }

    /** Why this team can't join the league now, or null if it can. */
    static String refusal(Store s, League l, UserTeam t) {
        if (s.started(l.match)) return "The match has already started";
        for (Entry e : s.entriesOf(l)) if (e.team() == t) return "This team has already joined this league";
        if (!l.m && s.joinedBy(t.user, l) > 0) return "You can only join this league once.";
        if (s.entriesOf(l).size() >= l.members) return "League already full.";
        return null;
    }

    static JsonObject join(Req r) {
        User u = r.user();
        League l = r.league();
        String m = r.str("MatchDetail_ID", "MatchId");
        if (!m.isEmpty() && !m.equals(str(l.match.id))) throw new Fail("This league is of another match");
        UserTeam t = r.team();
        if (t.user != u) throw new Fail("This team is not yours");
        if (t.match != l.match) throw new Fail("This team is of another match");
        String why = refusal(r.s, l, t);
        if (why != null) throw new Fail(why);
        if (l.fee > r.s.available(u)) throw new Fail("You don't have sufficient balance!");
        // the fee comes from the wallet (added cash) first, the rest from the winnings still available
        double fromWallet = Math.min(l.fee, u.wallet);
        u.wallet -= fromWallet;
        u.winnings -= l.fee - fromWallet;
        r.s.entries.add(new Entry(l, t, r.s.now()));
        r.s.txs.add(new Tx(u, r.s.now(), 0, l.fee, Store.joinText(l)));
        return ok("ErrorMessage", "null", "Message", "League Joined Successfully!");
    }

    static JsonObject joinStatus(Req r) {
        User u = r.user();
        League l = r.league();
        Match m = r.str("MatchId", "MatchDetail_ID").isEmpty() ? l.match : r.match("MatchId", "MatchDetail_ID");
        if (m != l.match) throw new Fail("This league is of another match");
        List<JsonObject> list = new ArrayList<>();
        for (UserTeam t : r.s.teamsOf(u, m)) {
            String why = refusal(r.s, l, t);
            list.add(obj("TeamID", str(t.id), "Message", why == null ? "Team " + t.no + " can join" : why,
                    "show", Boolean.toString(why == null), "TeamNumber", str(t.no)));
        }
        return ok("jointeam", list);
    }

    static JsonObject breakup(Req r) {
        r.user();
        League l = r.league();
        List<JsonObject> list = new ArrayList<>();
        for (Prize p : l.prizes)
            list.add(obj("Title", p.from() == p.to() ? "Rank " + p.from() : "Rank " + p.from() + "-" + p.to(), "Amount", num(p.amount())));
        return ok("LeaugeDetails", list);
    }

    static JsonObject leaderboard(Req r) {
        r.user();
        League l = r.league();
        List<JsonObject> list = new ArrayList<>();
        for (Row row : r.s.leaderboard(l)) {
            UserTeam t = row.entry().team();
            list.add(obj("TeamName", t.user.teamName, "Point", num(row.points()), "Rank", r.s.started(l.match) ? str(row.rank()) : "0",
                    "TeamNumber", str(t.no), "TeamID", str(t.id)));
        }
        return ok("Status", r.s.statusCode(l.match), "LeaugeDetails", list);
    }

    /** The user's joined leagues per match: one match if MatchId is sent, else every match with a join. */
    static JsonObject myLeagues(Req r) {
        User u = r.user();
        List<Match> ms = new ArrayList<>();
        if (!r.str("MatchId", "MatchDetail_ID").isEmpty()) ms.add(r.match("MatchId", "MatchDetail_ID"));
        else { // in progress first, then upcoming by start, then completed, most recent first
            ms.addAll(r.s.matches.values());
            ms.sort(Comparator.comparingInt((Match m) -> r.s.completed(m) ? 2 : r.s.started(m) ? 0 : 1)
                    .thenComparingLong((Match m) -> r.s.completed(m) ? -m.start : m.start));
        }
        List<JsonObject> out = new ArrayList<>();
        for (Match m : ms) {
            List<JsonObject> rows = new ArrayList<>();
            for (League l : m.leagues) {
                for (Row row : r.s.leaderboard(l)) {
                    UserTeam t = row.entry().team();
                    if (t.user != u) continue;
                    double won = Store.prize(l, row.rank());
                    String state = !r.s.started(m) ? "Match not started" : won <= 0 ? "Not in winning zone"
                            : (r.s.completed(m) ? "Won " : "Winning ") + num(won);
                    double pool = Store.prizePool(l);
                    rows.add(obj("Title", pool > 0 ? "Win " + num(pool) : "Practice", "WinningTitle", state,
                            "Rank", r.s.started(m) ? str(row.rank()) : "0", "LeaugeId", str(l.id), "WinningDetailTitle", l.title,
                            "TeamId", str(t.id), "TeamNo", str(t.no)));
                }
            }
            if (!rows.isEmpty())
                out.add(obj("MatchName", Store.matchName(m), "MatchId", str(m.id), "Status", r.s.statusText(m),
                        "TeamName", u.teamName, "LeaugeData", rows));
        }
        return ok("MatchLeauge", out);
    }
}
