// A small working stand-in for the app's backend server, written for this project:
// the in-memory state (teams, players, matches, leagues, users, their teams, league entries,
// transactions) loaded from stubs/backend/data.json, and the game rules computed from it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Store {
    static final long HOUR = 3_600_000L, MATCH_LENGTH = 8 * HOUR; // a match is in progress for 8 hours
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss").withZone(ZoneId.systemDefault());
    static final String[] ROLES = {"WK", "Batsmen", "Bowlers", "All-Rounders"};

    static final class Team { int id; String code, name, flag; final List<Player> players = new ArrayList<>(); }
    static final class Player { int id, points; String name, role; double credits; Team team; }
    static final class Match { int id; Team t1, t2; String tournament; long start; final List<League> leagues = new ArrayList<>(); }
    record Prize(int from, int to, double amount) {}
    static final class League { int id, members, order; String kind, title; double fee; boolean m, c, paid; List<Prize> prizes; Match match; }
    static final class User {
        int id; String name, teamName, email, password, phone, referCode, dob, gender, address, city, state, referredBy = "";
        boolean mobileVerified, emailVerified, panVerified; double wallet, winnings, withdrawn;
        List<Account> accounts = new ArrayList<>();
    }
    static final class Account { int id, docBytes; String number, bank, ifsc, branch, email = "", docType = ""; boolean verified; }
    static final class UserTeam { int id, no; User user; Match match; List<Player> players; Player captain, vice; }
    record Entry(League league, UserTeam team, long time) {}
    record Tx(User user, long time, double credit, double debit, String desc) {}
    record Row(Entry entry, double points, int rank) {}

    final long t0 = System.currentTimeMillis() / 60_000 * 60_000; // server start, to the minute
    final SecureRandom random = new SecureRandom();
    final Map<Integer, Player> players = new HashMap<>();
    final Map<Integer, Team> teams = new HashMap<>();
    final Map<Integer, Match> matches = new LinkedHashMap<>();
    final Map<Integer, League> leagues = new HashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, UserTeam> userTeams = new LinkedHashMap<>();
    final List<Entry> entries = new ArrayList<>();
    final List<Tx> txs = new ArrayList<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> mobileOtps = new HashMap<>();    // mobile -> last code sent
    final Map<Integer, String> resetOtps = new HashMap<>();    // user id -> pending reset code
    final Set<String> verifiedMobiles = new HashSet<>();      // mobiles proven by their code, for one sign-up
    final List<int[]> feedback = new ArrayList<>();           // {user id, rating}
    int nextUser, nextTeam, nextAccount;

    Store(Path file) {
        JsonObject d;
        try { d = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject(); }
        catch (IOException e) { throw new UncheckedIOException("cannot read " + file.toAbsolutePath(), e); }
        for (JsonElement e : d.getAsJsonArray("teams")) {
            JsonObject o = e.getAsJsonObject(); Team t = new Team();
            t.id = o.get("id").getAsInt(); t.code = s(o, "code"); t.name = s(o, "name"); t.flag = s(o, "flag");
            for (JsonElement pe : o.getAsJsonArray("players")) {
                JsonArray a = pe.getAsJsonArray(); Player p = new Player();
                p.id = a.get(0).getAsInt(); p.name = a.get(1).getAsString(); p.role = a.get(2).getAsString();
                p.credits = a.get(3).getAsDouble(); p.points = a.get(4).getAsInt(); p.team = t;
                if (players.put(p.id, p) != null) throw new IllegalStateException("duplicate PlayerId " + p.id);
                t.players.add(p);
            }
            teams.put(t.id, t);
        }
        JsonObject kinds = d.getAsJsonObject("leagueKinds");
        for (JsonElement e : d.getAsJsonArray("matches")) {
            JsonObject o = e.getAsJsonObject(); Match m = new Match();
            m.id = o.get("id").getAsInt(); m.tournament = s(o, "tournament");
            JsonArray ts = o.getAsJsonArray("teams");
            m.t1 = teams.get(ts.get(0).getAsInt()); m.t2 = teams.get(ts.get(1).getAsInt());
            m.start = t0 + Math.round(o.get("hours").getAsDouble() * HOUR);
            for (JsonElement k : o.getAsJsonArray("leagues")) {
                JsonObject ko = kinds.getAsJsonObject(k.getAsString()); League l = new League();
                l.kind = k.getAsString(); l.match = m; l.order = m.leagues.size() + 1; l.id = m.id * 10 + l.order;
                l.title = s(ko, "title"); l.fee = ko.get("fee").getAsDouble(); l.members = ko.get("members").getAsInt();
                l.m = ko.get("m").getAsBoolean(); l.c = ko.get("c").getAsBoolean(); l.prizes = new ArrayList<>();
                for (JsonElement pe : ko.getAsJsonArray("prizes")) {
                    JsonArray a = pe.getAsJsonArray();
                    l.prizes.add(new Prize(a.get(0).getAsInt(), a.get(1).getAsInt(), a.get(2).getAsDouble()));
                }
                m.leagues.add(l);
                if (leagues.put(l.id, l) != null) throw new IllegalStateException("duplicate league id " + l.id);
            }
            matches.put(m.id, m);
        }
        for (User u : new Gson().fromJson(d.get("users"), User[].class)) { // keys = field names
            users.put(u.id, u); nextUser = Math.max(nextUser, u.id);
            for (Account a : u.accounts) nextAccount = Math.max(nextAccount, a.id);
        }
        for (JsonElement e : d.getAsJsonArray("transactions")) {
            JsonArray a = e.getAsJsonArray();
            txs.add(new Tx(users.get(a.get(0).getAsInt()), t0 + Math.round(a.get(1).getAsDouble() * HOUR),
                    a.get(2).getAsDouble(), a.get(3).getAsDouble(), a.get(4).getAsString()));
        }
        for (JsonElement e : d.getAsJsonArray("userTeams")) {
            JsonObject o = e.getAsJsonObject(); UserTeam t = new UserTeam();
            t.id = o.get("id").getAsInt(); t.user = users.get(o.get("user").getAsInt()); t.match = matches.get(o.get("match").getAsInt());
            t.players = new ArrayList<>();
            for (JsonElement p : o.getAsJsonArray("players")) t.players.add(players.get(p.getAsInt()));
            t.captain = players.get(o.get("captain").getAsInt()); t.vice = players.get(o.get("vice").getAsInt());
            t.no = teamsOf(t.user, t.match).size() + 1;
            userTeams.put(t.id, t); nextTeam = Math.max(nextTeam, t.id);
            for (JsonElement j : o.getAsJsonArray("joins")) { // seed joins, paid before the seed balances
                League l = t.match.leagues.stream().filter(x -> x.kind.equals(j.getAsString())).findFirst().orElseThrow();
                entries.add(new Entry(l, t, t.match.start - 2 * HOUR));
                txs.add(new Tx(t.user, t.match.start - 2 * HOUR, 0, l.fee, joinText(l)));
            }
        }
    }

    private static String s(JsonObject o, String k) { return o.get(k).getAsString(); }

    // ---- time and status
    long now() { return System.currentTimeMillis(); }
    boolean started(Match m) { return now() >= m.start; }
    boolean completed(Match m) { return now() >= m.start + MATCH_LENGTH; }
    String statusText(Match m) { return completed(m) ? "Completed" : started(m) ? "In Progress" : "Not Started"; }
    String statusCode(Match m) { return completed(m) ? "completed" : started(m) ? "inprogress" : "notstarted"; }
    static String date(long ms) { return DATE.format(Instant.ofEpochMilli(ms)); }
    static String matchName(Match m) { return m.t1.code + " vs " + m.t2.code; }
    static String joinText(League l) { return "Joined " + l.title + " (" + matchName(l.match) + ")"; }

    /** Amount as text: "120" for whole amounts, else with up to two decimals ("12.5"). */
    static String num(double d) {
        double r = Math.round(d * 100) / 100.0;
        return r == Math.rint(r) ? Long.toString((long) r) : Double.toString(r);
    }

    // ---- users
    String newToken(User u) {
        String t = new java.math.BigInteger(128, random).toString(16);
        tokens.put(t, u.id);
        return t;
    }
    String newOtp() { return Integer.toString(1000 + random.nextInt(9000)); }
    User byLogin(String emailOrPhone) {
        for (User u : users.values())
            if (u.email.equalsIgnoreCase(emailOrPhone) || u.phone.equals(emailOrPhone)) return u;
        return null;
    }
    boolean byRefer(String code) { return users.values().stream().anyMatch(u -> u.referCode.equalsIgnoreCase(code)); }
    double available(User u) { return u.wallet + u.winnings - u.withdrawn; }

    // ---- teams, leagues, points
    List<UserTeam> teamsOf(User u, Match m) {
        List<UserTeam> r = new ArrayList<>();
        for (UserTeam t : userTeams.values()) if (t.user == u && t.match == m) r.add(t);
        r.sort(Comparator.comparingInt(t -> t.no));
        return r;
    }
    List<Entry> entriesOf(League l) {
        List<Entry> r = new ArrayList<>();
        for (Entry e : entries) if (e.league() == l) r.add(e);
        return r;
    }
    long joinedBy(User u, League l) { return entries.stream().filter(e -> e.league() == l && e.team().user == u).count(); }
    long leaguesJoined(User u, Match m) {
        return entries.stream().filter(e -> e.team().user == u && e.league().match == m).map(Entry::league).distinct().count();
    }

    /** A team's points: sum of its players' points, captain x2, vice-captain x1.5; 0 before the match starts. */
    double points(UserTeam t) {
        if (!started(t.match)) return 0;
        double sum = 0;
        for (Player p : t.players) sum += p.points * (p == t.captain ? 2 : p == t.vice ? 1.5 : 1);
        return sum;
    }

    /** Entries of a league by points, highest first; equal points share a rank (1, 1, 3, ...). */
    List<Row> leaderboard(League l) {
        List<Entry> es = entriesOf(l);
        es.sort(Comparator.comparingDouble((Entry e) -> -points(e.team())).thenComparingInt(e -> e.team().id));
        List<Row> rows = new ArrayList<>();
        for (int i = 0; i < es.size(); i++) {
            double p = points(es.get(i).team());
            int rank = i > 0 && rows.get(i - 1).points() == p ? rows.get(i - 1).rank() : i + 1;
            rows.add(new Row(es.get(i), p, rank));
        }
        return rows;
    }
    /** Once a match is completed, each of its leagues pays its breakup once, by the leaderboard's ranks, to the
     *  winnings and the history (dated at the match's end). Tied entries share a rank, so each gets that rank's prize. */
    void payOut() {
        for (Match m : matches.values()) for (League l : m.leagues) {
            if (l.paid || !completed(m)) continue;
            l.paid = true;
            for (Row row : leaderboard(l)) {
                double won = prize(l, row.rank());
                if (won <= 0) continue;
                User u = row.entry().team().user;
                u.winnings += won;
                txs.add(new Tx(u, m.start + MATCH_LENGTH, won, 0, "Won " + num(won) + " in " + l.title + " (" + matchName(m) + ")"));
            }
        }
    }
    static double prize(League l, int rank) {
        for (Prize p : l.prizes) if (rank >= p.from() && rank <= p.to()) return p.amount();
        return 0;
    }
    static int winners(League l) { return l.prizes.stream().mapToInt(Prize::to).max().orElse(0); }
    static double prizePool(League l) { return l.prizes.stream().mapToDouble(p -> (p.to() - p.from() + 1) * p.amount()).sum(); }
}
