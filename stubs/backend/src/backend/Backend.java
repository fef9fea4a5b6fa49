// A small working stand-in for the app's backend server, written for this project: form-encoded
// POSTs in, JSON objects out, all state in memory (seeded from stubs/backend/data.json).
//
// Seed users (also listed in data.json):
//   seed@myteam11.test  / Seed@1234   phone 9876543210, team "SeedXI", referral SEED2024
//   rival@myteam11.test / Rival@1234  phone 9876543211, team "RivalXI", referral RIVAL024
//   small@myteam11.test / Small@1234 (winnings 300), pending@myteam11.test / Pending@1234
//   (winnings 600, one bank account not yet verified): for the withdraw rules
// Start: java -cp gson-2.8.9.jar:<classes> backend.Backend [port]   (default 8089, 127.0.0.1 only;
// run from the repository root so that stubs/backend/data.json is found).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class Backend {
    static final int MAX_BODY = 8 << 20;

    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(8);
    final Store store = new Store(Path.of("stubs/backend/data.json"));
    private final Map<String, Function<Req, JsonObject>> routes = new HashMap<>();
    private final Map<String, JsonObject> failKeys = new HashMap<>(); // keys the app reads even on failure

    private Backend(int port) throws IOException {
        AccountApi.register(this);
        LeagueApi.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(pool);
        server.start();
    }

    public static Backend start(int port) {
        try { return new Backend(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("backend listening on http://127.0.0.1:" + port);
    }

    void route(String path, Function<Req, JsonObject> handler, Object... keysOnFailure) {
        routes.put(path, handler);
        if (keysOnFailure.length > 0) failKeys.put(path, obj(keysOnFailure));
    }

    private void handle(HttpExchange ex) {
        String path = "";
        JsonObject out;
        try {
            URI uri = ex.getRequestURI();
            // "//APILeague/X" parses as a URI with authority "APILeague": rebuild the path from the raw text
            String raw = uri.getScheme() != null ? uri.getRawPath() : uri.toString().replaceFirst("[?#].*$", "");
            path = raw.replaceAll("/{2,}", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> params = new HashMap<>();
            form(uri.getRawQuery(), params);
            try (InputStream in = ex.getRequestBody()) {
                byte[] body = in.readNBytes(MAX_BODY + 1);
                if (body.length > MAX_BODY) {
                    byte[] buf = new byte[1 << 16]; // read (bounded) what is left so the client gets the reply
                    for (long left = 8L * MAX_BODY, k; left > 0 && (k = in.read(buf)) > 0; ) left -= k;
                    throw new Fail("Request too large");
                }
                form(new String(body, StandardCharsets.UTF_8), params);
            }
            Function<Req, JsonObject> h = routes.get(path);
            if (h == null) throw new Fail("Unknown path " + path);
            synchronized (store) { store.payOut(); out = h.apply(new Req(store, params)); } // prizes of newly completed matches first
        } catch (Fail f) {
            out = failure(path, f.getMessage());
        } catch (Throwable t) {
            out = failure(path, "Server error: " + t);
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        try (OutputStream os = ex.getResponseBody()) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            os.write(bytes);
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private JsonObject failure(String path, String message) {
        JsonObject o = failKeys.containsKey(path) ? failKeys.get(path).deepCopy() : new JsonObject();
        o.addProperty("Success", false);
        o.addProperty("ErrorMessage", message);
        o.addProperty("Message", message);
        return o;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                throw new Fail("Malformed form parameters");
            }
        }
    }

    // ---- JSON helpers
    /** A JSON object from key/value pairs; values: String, Boolean, Integer/Long, JsonElement, Collection, null. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }
    static JsonObject ok(Object... kv) {
        JsonObject o = obj("Success", true, "ErrorMessage", "", "Message", "");
        JsonObject rest = obj(kv);
        for (Map.Entry<String, JsonElement> e : rest.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }
    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement j) return j;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof Integer || v instanceof Long) return new JsonPrimitive((Number) v);
        if (v instanceof Collection<?> c) { JsonArray a = new JsonArray(); for (Object x : c) a.add(json(x)); return a; }
        throw new IllegalArgumentException("no JSON for " + v.getClass());
    }

    /** A request that cannot be served: answered with Success false and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message, null, false, false); }
    }

    /** The form parameters of one request, with the checks every handler needs. */
    static final class Req {
        final Store s;
        final Map<String, String> p;
        Req(Store s, Map<String, String> p) { this.s = s; this.p = p; }

        /** First present value among the keys (callers disagree on key names), trimmed; "" if none. */
        String str(String... keys) {
            for (String k : keys) if (p.containsKey(k)) return p.get(k).trim();
            return "";
        }
        String need(String what, String... keys) {
            String v = str(keys);
            if (v.isEmpty()) throw new Fail(what + " is required");
            return v;
        }
        int id(String what, String... keys) {
            String v = need(what, keys);
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fail("Invalid " + what); }
        }
        double amount(String what, String... keys) {
            double d;
            try { d = Double.parseDouble(need(what, keys)); } catch (NumberFormatException e) { throw new Fail("Invalid " + what); }
            if (!(d > 0) || Double.isInfinite(d)) throw new Fail(what + " must be more than 0");
            return Math.round(d * 100) / 100.0;
        }
        /** The user of the Token; if a user id is sent too, it must be the token's user. */
        Store.User user() {
            Integer uid = s.tokens.get(need("Token", "Token"));
            if (uid == null) throw new Fail("Session expired, please log in again");
            String sent = str("UserId", "userId");
            if (!sent.isEmpty() && !sent.equals(uid.toString())) throw new Fail("Token does not belong to this user");
            return s.users.get(uid);
        }
        Store.Match match(String... keys) {
            Store.Match m = s.matches.get(id("MatchId", keys));
            if (m == null) throw new Fail("Unknown match");
            return m;
        }
        Store.League league() {
            Store.League l = s.leagues.get(id("LeagueId", "LeagueId", "LeaugeId"));
            if (l == null) throw new Fail("Unknown league");
            return l;
        }
        Store.UserTeam team() {
            Store.UserTeam t = s.userTeams.get(id("TeamId", "TeamId", "TeamID"));
            if (t == null) throw new Fail("Unknown team");
            return t;
        }
    }
}
