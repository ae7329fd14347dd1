// A small working replacement of the app's backend (https://www.rewardhub.example/api/v2) for this machine:
// an in-memory HTTP server on a free local port. ApiClient is pointed at it by the system property
// uento.api.base (set by whoever starts it to the URL start() returns). Each XxxRoutes file of this package adds
// the endpoints of one part of the app in its register(Backend).
package com.nordato.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    public static final String PREFIX = "/api/v2";

    public final Store store = new Store();
    private final List<Route> routes = new ArrayList<Route>();
    private HttpServer server;
    private ExecutorService executor;
    /** http://127.0.0.1:PORT once started. */
    public String baseUrl;

    public Backend() {
        AccountRoutes.register(this);
        ActivityRoutes.register(this);
        OfferRoutes.register(this);
        RewardRoutes.register(this);
        ServiceRoutes.register(this);
        GameRoutes.register(this);
        ScratchRoutes.register(this);
        HomeRoutes.register(this);
    }

    /** Starts the server on a free port of 127.0.0.1 and returns its base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs the server until the process is killed; prints the base URL to pass as -Duento.api.base. */
    public static void main(String[] args) throws Exception {
        System.out.println(new Backend().start());
    }

    // ---------------------------------------------------------------- routing

    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /**
     * Adds an endpoint. path is relative to /api/v2; {name} matches one path segment (possibly empty), read
     * back with call.param("name"). With auth, calls without valid credentials get 401 and the handler sees
     * call.account set.
     */
    public void route(String method, String path, boolean auth, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]*)")), auth, handler));
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, Pattern pattern, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.auth = auth;
            this.handler = handler;
        }
    }

    private void serve(HttpExchange ex) {
        Reply reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            reply = error(404, "No such endpoint: " + ex.getRequestMethod() + " " + path);
            if (path.startsWith(PREFIX)) {
                for (Route r : routes) {
                    Matcher m = r.pattern.matcher(path.substring(PREFIX.length()));
                    if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                        Call call = new Call(ex, m, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                        call.account = authenticate(call.headers);
                        reply = r.auth && call.account == null ? error(401, "Authentication failed.") : r.handler.handle(call);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            reply = error(400, "Invalid JSON: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = error(500, String.valueOf(e));
        }
        try {
            byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.status, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }

    /** The account named by `Authorization: Basic b64(email:password)` or by the `auth-type: facebook` + `access-token` pair, else null. */
    public Account authenticate(Headers h) {
        String[] basic = basicCredentials(h);
        if (basic != null) {
            Account a = store.account(basic[0]);
            return a != null && a.password != null && a.password.equals(basic[1]) ? a : null;
        }
        if ("facebook".equals(h.getFirst("auth-type"))) {
            return store.facebookAccount(h.getFirst("access-token"), false);
        }
        return null;
    }

    /** {email, password} of a Basic Authorization header (password null when the header holds no ':'), else null. */
    public static String[] basicCredentials(Headers h) {
        String auth = h.getFirst("Authorization");
        if (auth == null || !auth.startsWith("Basic ")) {
            return null;
        }
        String text = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = text.indexOf(':');
        return colon < 0 ? new String[]{text, null} : new String[]{text.substring(0, colon), text.substring(colon + 1)};
    }

    /** One request: path parameters, query, headers, body, and the authenticated account (or null). */
    public static class Call {
        public final String method;
        public final Headers headers;
        public final String body;
        public final Map<String, String> query = new HashMap<String, String>();
        public Account account;
        private final Matcher matcher;

        Call(HttpExchange ex, Matcher matcher, String body) throws Exception {
            this.method = ex.getRequestMethod();
            this.headers = ex.getRequestHeaders();
            this.matcher = matcher;
            this.body = body;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }

        public String param(String name) throws Exception {
            return URLDecoder.decode(matcher.group(name), "UTF-8");
        }

        /** The body as a JSON object ({} when empty). */
        public JSONObject json() throws JSONException {
            return new JSONObject(body.trim().isEmpty() ? "{}" : body);
        }

        /** The body as a JSON array. */
        public JSONArray jsonArray() throws JSONException {
            return new JSONArray(body);
        }
    }

    // ---------------------------------------------------------------- replies

    public static class Reply {
        public final int status;
        public final String body;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    public static Reply ok(Object json) {
        return new Reply(200, json.toString());
    }

    /** An error reply {"message": text}: the key every screen reads the server's error text from. */
    public static Reply error(int status, String message) {
        return new Reply(status, obj("message", message).toString());
    }

    /** A JSON object of key/value pairs: obj("a", 1, "b", "x"). null values become JSON null. */
    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keyValues.length; i += 2) {
                o.put((String) keyValues[i], keyValues[i + 1] == null ? JSONObject.NULL : keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    // ---------------------------------------------------------------- store

    /** An account of the store. Points are kept per source; the balance is what was earned less what was withdrawn. */
    public static class Account {
        public final int id;
        public String email;
        public String password;
        public String facebookToken;
        public String firstname = "", middlename = "", lastname = "";
        public final String referralCode;
        public Account referrer;
        public double appPoints, gamePoints, lockScreenPoints, level1Points, level2Points, withdrawn;
        public String verifiedAt;
        public String resetToken;
        public String profilePic;
        public JSONArray deviceAccounts = new JSONArray();
        /** Sign-up time (ms); the referral lists show it. */
        public final long created = System.currentTimeMillis();
        /** Campaign app installs, oldest first, each with the keys the install history sends: id (unique in the store), campaign_id, package_name, app_name, image_url, points, status (INSTALLING|INSTALLED|DONE|FAILED|UNINSTALLED), install_date ("yyyy-MM-dd HH:mm:ss"), last_run_at (JSON null until the first run). */
        public final List<JSONObject> installs = new ArrayList<JSONObject>();
        /** Set by GET /user/disable/payment (a cheat tool was found): the account may no longer redeem or withdraw. */
        public boolean paymentDisabled;

        Account(int id, String referralCode) {
            this.id = id;
            this.referralCode = referralCode;
        }

        /** Points the user earned himself (apps, games, lock screen). */
        public double userPoints() {
            return appPoints + gamePoints + lockScreenPoints;
        }

        /** The balance that can still be spent. */
        public double pointsLeft() {
            return userPoints() + level1Points + level2Points - withdrawn;
        }

        /** Splits "first [middle...] [last]" into the three name fields. */
        public void setName(String name) {
            String[] parts = name.trim().split("\\s+");
            firstname = parts[0];
            lastname = parts.length > 1 ? parts[parts.length - 1] : "";
            middlename = "";
            for (int i = 1; i < parts.length - 1; i++) {
                middlename += (i > 1 ? " " : "") + parts[i];
            }
        }

        /** The user record as GET /user, GET /login/fb and POST /user/register send it. */
        public JSONObject toJson(String baseUrl) {
            return obj("user_id", id, "email", email == null ? "" : email, "firstname", firstname, "middlename", middlename,
                    "lastname", lastname, "profile", obj("firstname", firstname, "middlename", middlename, "lastname", lastname),
                    "referral_code", referralCode, "user_points", userPoints(), "level_1_points", level1Points,
                    "level_2_points", level2Points, "points_left", pointsLeft(), "ref_user_points", pointsLeft(),
                    "verified_at", verifiedAt, "profile_pic", profilePic != null ? profilePic : baseUrl + "/uploads/demo.png");
        }
    }

    /** The in-memory data: accounts by email and by sign-in token, and the settings the endpoints answer with. */
    public static class Store {
        private final List<Account> accounts = new ArrayList<Account>();
        private final Random random = new Random();
        /** The app version GET /app/version reports (the manifest's versionName means "up to date"). */
        public String appVersion = "1.0";
        /** The campaigns (app-install offers) the user is offered, as the client reads them. */
        public final List<JSONObject> campaigns = new ArrayList<JSONObject>();
        /** The on/off switches GET /user/proxycheck sends in offerwall_status, "1" = on (OfferRoutes sets them all on). */
        public final Map<String, String> offerwallStatus = new java.util.LinkedHashMap<String, String>();

        /** Creates an account that signs in with email and password. name is "first [middle] [last]". */
        public synchronized Account createAccount(String email, String password, String name) {
            Account a = newAccount();
            a.email = email;
            a.password = password;
            a.setName(name);
            return a;
        }

        /** Sets the account's balance: all of it earned as app points, nothing withdrawn. */
        public synchronized void setPoints(String email, double points) {
            Account a = account(email);
            a.appPoints = points;
            a.gamePoints = a.lockScreenPoints = a.level1Points = a.level2Points = a.withdrawn = 0;
        }

        public synchronized Account account(String email) {
            for (Account a : accounts) {
                if (a.email != null && a.email.equalsIgnoreCase(email)) {
                    return a;
                }
            }
            return null;
        }

        public synchronized Account accountById(int id) {
            for (Account a : accounts) {
                if (a.id == id) {
                    return a;
                }
            }
            return null;
        }

        public synchronized Account accountByReferralCode(String code) {
            for (Account a : accounts) {
                if (a.referralCode.equalsIgnoreCase(code)) {
                    return a;
                }
            }
            return null;
        }

        /** The account signed in with this Facebook access token; with create, a new one when there is none. */
        public synchronized Account facebookAccount(String token, boolean create) {
            if (token == null || token.isEmpty()) {
                return null;
            }
            for (Account a : accounts) {
                if (token.equals(a.facebookToken)) {
                    return a;
                }
            }
            if (!create) {
                return null;
            }
            Account a = newAccount();
            a.facebookToken = token;
            a.setName("user " + a.id);
            return a;
        }

        public synchronized List<Account> accounts() {
            return new ArrayList<Account>(accounts);
        }

        public synchronized String newToken() {
            return String.valueOf(100000 + random.nextInt(900000));
        }

        private Account newAccount() {
            int id = accounts.size() + 1;
            String code;
            do {
                code = Integer.toString(36 * 36 * 36 * 36 + random.nextInt(35 * 36 * 36 * 36 * 36), 36).toUpperCase();
            } while (accountByReferralCode(code) != null);
            Account a = new Account(id, code);
            accounts.add(a);
            return a;
        }
    }
}
