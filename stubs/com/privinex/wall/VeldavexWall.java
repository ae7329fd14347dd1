// A plain stand-in of the veldavex offer-wall service (the server of com.veldavex.sdk's loaders) for this machine:
// an in-memory HTTP server on a free local port that keeps the registered apps, a small seeded offer list with
// each offer's survey, users' credits, logged events and missing-credit reports. UrlBuilder is pointed at it by the
// system property veldavex.api.base (set to what start() returns). A user's answer to an offer (the offer response
// call) credits that offer once; the credits call hands out what was earned since the last call.
package com.privinex.wall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VeldavexWall {

    /** An offer: its credits and the survey the user answers to earn them. */
    public static class Offer {
        public final long id;
        public final String title;
        public final double credits;
        public final String[][] questions;

        Offer(long id, String title, double credits, String[]... questions) {
            this.id = id;
            this.title = title;
            this.credits = credits;
            this.questions = questions;
        }
    }

    /** App id → secret key of the publishers' apps the service knows. */
    public final Map<String, String> apps = new HashMap<String, String>();
    public final Map<Long, Offer> offers = new LinkedHashMap<Long, Offer>();
    /** Offers credited per "appId/userId". */
    public final Map<String, List<Offer>> credited = new HashMap<String, List<Offer>>();
    /** Credits handed out by the credits call so far, per "appId/userId". */
    public final Map<String, Double> collected = new HashMap<String, Double>();
    /** Posted events and missing-credit reports, as their form fields (a report's photos as "photos" = count). */
    public final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    public final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
    /** Paths and queries of every GET received, in order. */
    public final List<String> requests = new ArrayList<String>();

    private HttpServer server;
    private ExecutorService executor;

    public VeldavexWall() {
        add(new Offer(11, "Daily quiz", 50, new String[]{"q1", "How often do you play quizzes?", "Daily", "Weekly", "Never"}));
        add(new Offer(12, "Coffee survey", 120, new String[]{"q1", "Do you drink coffee?", "Yes", "No"},
                new String[]{"q2", "Where do you buy it?", "Cafe", "Supermarket", "Online"}));
        add(new Offer(13, "Streaming trial", 300, new String[]{"q1", "Which device do you watch on?", "TV", "Phone", "Laptop"}));
    }

    private void add(Offer offer) {
        offers.put(offer.id, offer);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123. */
    public String start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized List<Offer> credited(String appId, String userId) {
        return credited.computeIfAbsent(appId + "/" + userId, k -> new ArrayList<Offer>());
    }

    // ---------------------------------------------------------------- calls

    private static final Pattern SURVEY = Pattern.compile("/survey/(\\d+)");
    private static final Pattern RESPONSE = Pattern.compile("/offer/(\\d+)/response");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}");

    private synchronized void serve(HttpExchange ex) {
        Object[] reply;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            Map<String, String> q = method.equals("POST")
                    ? multipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes())
                    : PrivinexWall.query(ex.getRequestURI().getRawQuery());
            if (method.equals("GET")) {
                requests.add(ex.getRequestURI().toString());
            }
            Matcher m;
            String refused = method.equals("GET") && !path.equals("/status") ? checkUser(q) : null;
            if (refused != null) {
                reply = new Object[]{403, error(refused)};
            } else if (path.equals("/status") && method.equals("GET")) {
                reply = status(q);
            } else if (path.equals("/credits") && method.equals("GET")) {
                reply = credits(q);
            } else if ((m = SURVEY.matcher(path)).matches() && method.equals("GET")) {
                reply = survey(Long.parseLong(m.group(1)));
            } else if (path.equals("/questionnaire") && method.equals("GET")) {
                reply = questionnaire();
            } else if ((m = RESPONSE.matcher(path)).matches() && method.equals("GET")) {
                reply = response(Long.parseLong(m.group(1)), q);
            } else if (path.equals("/event") && method.equals("POST")) {
                reply = event(q);
            } else if (path.equals("/missing-form") && method.equals("POST")) {
                reply = report(q);
            } else if (path.equals("/offerwall") && method.equals("GET")) {
                reply = wall(q);
                type = "text/html; charset=utf-8";
            } else {
                reply = new Object[]{404, error("No such endpoint: " + method + " " + path)};
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Object[]{500, error(String.valueOf(e))};
        }
        try {
            byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders((Integer) reply[0], bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ex.close();
    }

    /** null when app_id names a known app and user_id is given, else why not. */
    private String checkUser(Map<String, String> q) {
        if (!apps.containsKey(q.get("app_id"))) {
            return "Unknown app";
        }
        String user = q.get("user_id");
        return user == null || user.isEmpty() || user.equals("null") ? "user_id is required" : null;
    }

    private Object[] status(Map<String, String> q) throws Exception {
        String secret = apps.get(q.get("app_id"));
        if (secret == null || !secret.equals(q.get("secret_key"))) {
            return new Object[]{403, error("Invalid app id or secret key")};
        }
        return new Object[]{200, new JSONObject().put("status", offers.isEmpty() ? "no_offers" : "active").toString()};
    }

    /** What the user earned since the last call, and in all. */
    private Object[] credits(Map<String, String> q) throws Exception {
        String key = q.get("app_id") + "/" + q.get("user_id");
        double total = 0;
        for (Offer offer : credited(q.get("app_id"), q.get("user_id"))) {
            total += offer.credits;
        }
        double before = collected.containsKey(key) ? collected.get(key) : 0;
        collected.put(key, total);
        return new Object[]{200, new JSONObject().put("credits", total - before).put("total_credits", total).toString()};
    }

    private Object[] survey(long offerId) throws Exception {
        Offer offer = offers.get(offerId);
        if (offer == null) {
            return new Object[]{404, error("No such offer")};
        }
        return new Object[]{200, new JSONObject().put("redirect_url", "https://advertiser.example/offers/" + offer.id)
                .put("questions", questions(offer.questions)).toString()};
    }

    /** The profile questionnaire: the first question of every offer's survey. */
    private Object[] questionnaire() throws Exception {
        List<String[]> first = new ArrayList<String[]>();
        for (Offer offer : offers.values()) {
            String[] q = offer.questions[0].clone();
            q[0] = offer.id + "-" + q[0];
            first.add(q);
        }
        return new Object[]{200, new JSONObject().put("questions", questions(first.toArray(new String[0][]))).toString()};
    }

    /** The user's answer to an offer: credits it once. */
    private Object[] response(long offerId, Map<String, String> q) throws Exception {
        Offer offer = offers.get(offerId);
        if (offer == null) {
            return new Object[]{404, error("No such offer")};
        }
        List<Offer> done = credited(q.get("app_id"), q.get("user_id"));
        boolean first = !done.contains(offer);
        if (first) {
            done.add(offer);
        }
        return new Object[]{200, new JSONObject().put("status", first ? "credited" : "already_credited")
                .put("credits", first ? offer.credits : 0).toString()};
    }

    private Object[] event(Map<String, String> f) throws Exception {
        String missing = missing(f, "offer_id", "app_id", "pub_id", "pub_user_id", "event_name");
        if (missing != null || !apps.containsKey(f.get("app_id")) || !offers.containsKey(Long.parseLong(f.get("offer_id")))) {
            return new Object[]{400, error(missing != null ? missing + " is required" : "Unknown app or offer")};
        }
        events.add(f);
        return new Object[]{200, error("Event " + f.get("event_name") + " logged")};
    }

    private Object[] report(Map<String, String> f) throws Exception {
        String missing = missing(f, "wU", "app_id", "offer_id", "username", "email", "description");
        if (missing != null) {
            return new Object[]{400, error(missing + " is required")};
        }
        if (!apps.containsKey(f.get("app_id")) || !offers.containsKey(Long.parseLong(f.get("offer_id")))
                || !EMAIL.matcher(f.get("email")).matches()) {
            return new Object[]{400, error("Unknown app or offer, or an invalid email")};
        }
        reports.add(f);
        return new Object[]{200, error("Thank you, report " + reports.size() + " was received with "
                + f.get("photos") + " photo(s)")};
    }

    /** The wall page: the offers the user has not been credited for yet. */
    private Object[] wall(Map<String, String> q) {
        StringBuilder page = new StringBuilder("<html><body><h1>Offers</h1><ul>");
        List<Offer> done = credited(q.get("app_id"), q.get("user_id"));
        for (Offer offer : offers.values()) {
            if (!done.contains(offer)) {
                page.append("<li><a href=\"/survey/").append(offer.id).append("\">").append(offer.title)
                        .append("</a> ").append((long) offer.credits).append("</li>");
            }
        }
        return new Object[]{200, page.append("</ul></body></html>").toString()};
    }

    // ---------------------------------------------------------------- helpers

    private static JSONArray questions(String[][] questions) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] q : questions) {
            JSONArray answers = new JSONArray();
            for (int i = 2; i < q.length; i++) {
                answers.put(q[i]);
            }
            list.put(new JSONObject().put("id", q[0]).put("question", q[1]).put("answers", answers));
        }
        return list;
    }

    private static String missing(Map<String, String> f, String... keys) {
        for (String key : keys) {
            if (f.get(key) == null || f.get(key).trim().isEmpty() || f.get(key).equals("null")) {
                return key;
            }
        }
        return null;
    }

    /** The error_desc reply both form posts read (as the success text when the status is 200). */
    private static String error(String message) {
        return new JSONObject(java.util.Collections.singletonMap("error_desc", message)).toString();
    }

    /** The text fields of a multipart/form-data body; file parts are counted in "photos". */
    private static Map<String, String> multipart(String contentType, byte[] body) {
        Map<String, String> fields = new HashMap<String, String>();
        int photos = 0;
        Matcher b = Pattern.compile("boundary=(.+)").matcher(contentType == null ? "" : contentType);
        if (b.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + Pattern.quote(b.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                if (split < 0 || !name.find()) {
                    continue;
                }
                String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                if (part.substring(0, split).contains("filename=")) {
                    photos += value.length() > 0 ? 1 : 0;
                } else {
                    fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
        fields.put("photos", String.valueOf(photos));
        return fields;
    }
}
