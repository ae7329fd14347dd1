// Part of the backend replacement (see Backend): the endpoints of the home screen: the overview (level, daily
// bonus, lock-screen earnings), its messages, referral code and rating, and the profile photo of the drawer.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class HomeRoutes {

    /** Points of the five days of a daily-bonus streak. */
    static final double[] BONUS = {5, 10, 15, 20, 30};
    static final int MAX_LEVEL = 100;

    /** What the server keeps per account for these screens. */
    private static class Home {
        /** null (never asked), "0" (no thanks), "1" (entered a code), "2" (later). */
        String referralChoice;
        /** The last rating 1-5 the user gave, or null. */
        Integer rating;
        /** Days claimed in the current five-day cycle, the day of the last claim, and the cycle number. */
        int streak, cycle;
        LocalDate lastClaim;
        int photos;
    }

    private static final Map<Account, Home> HOMES = new WeakHashMap<Account, Home>();
    /** Messages the operators sent to every user of a store, newest first: {title, message, updated_at}. */
    private static final Map<Store, List<JSONObject>> MESSAGES = new WeakHashMap<Store, List<JSONObject>>();

    private static Home home(Account a) {
        synchronized (HOMES) {
            return HOMES.computeIfAbsent(a, k -> new Home());
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Sends a message to every user of the backend's store (the overview shows the newest). */
    public static void broadcast(Backend b, String title, String message) {
        synchronized (MESSAGES) {
            MESSAGES.computeIfAbsent(b.store, k -> new ArrayList<JSONObject>()).add(0, obj("title", title, "message", message, "updated_at", time(System.currentTimeMillis())));
        }
    }

    /** The points from which a level starts: 10 × level². */
    static double levelPoints(int level) {
        return 10.0 * level * level;
    }

    static int level(double totalPoints) {
        return Math.min(MAX_LEVEL, (int) Math.floor(Math.sqrt(Math.max(0, totalPoints) / 10.0)));
    }

    /** Days of the current cycle claimed so far, as of today: 0 once a day was missed or after a full cycle. */
    private static int streak(Home h, LocalDate today) {
        if (h.lastClaim == null) return 0;
        if (h.lastClaim.equals(today)) return h.streak;
        return h.lastClaim.equals(today.minusDays(1)) && h.streak < BONUS.length ? h.streak : 0;
    }

    /** Time until the next day starts, as "HH:mm:ss". */
    private static String untilTomorrow() {
        long s = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).getSeconds();
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    private static String points(double p) {
        return String.format(Locale.US, "%.2f", p);
    }

    static void register(final Backend b) {
        final Store s = b.store;

        // The overview: level and its points, lock-screen earnings, the daily-bonus row, referral and rating state.
        b.route("GET", "/user/points/bonus/history", true, c -> {
            synchronized (s) {
                Account a = c.account;
                Home h = home(a);
                double total = a.pointsLeft() + a.withdrawn;
                int level = level(total);
                LocalDate today = LocalDate.now();
                boolean claimedToday = today.equals(h.lastClaim);
                int streak = streak(h, today), cycle = streak == 0 && !claimedToday ? h.cycle + 1 : h.cycle;
                JSONArray days = new JSONArray();
                for (int d = 1; d <= BONUS.length; d++) {
                    JSONObject day = obj("id", String.valueOf((cycle - 1) * BONUS.length + d), "day", d, "points", BONUS[d - 1],
                            "is_claimed", d <= streak ? "1" : d == streak + 1 && !claimedToday ? "0" : null,
                            "is_today", d == (claimedToday ? streak : streak + 1));
                    if (claimedToday && d == streak + 1) day.put("time_left", untilTomorrow());
                    days.put(day);
                }
                String choice = a.referrer != null ? "1" : h.referralChoice;
                return ok(obj("user_points", a.userPoints(), "referral_choice", choice, "user_rating", h.rating,
                        "points_withdrawn", a.withdrawn, "is_referral", a.referrer != null ? "1" : "0",
                        "current_level", level, "previous_level", Math.max(0, level - 1), "next_level", Math.min(MAX_LEVEL, level + 1),
                        "user_total_points", total, "current_level_points", levelPoints(level),
                        "previous_level_points", levelPoints(Math.max(0, level - 1)), "next_level_points", levelPoints(level + 1),
                        "lock_screen_points", ServiceRoutes.unlockSummary(a), "daily_bonus", days));
            }
        });

        // Claims a day of the daily bonus: only today's unclaimed day, once a day.
        b.route("GET", "/user/points/bonus/daily/withdraw/{id}", true, c -> {
            synchronized (s) {
                Account a = c.account;
                Home h = home(a);
                LocalDate today = LocalDate.now();
                if (today.equals(h.lastClaim)) {
                    return error(400, "You already claimed today's bonus. Come back in " + untilTomorrow() + ".");
                }
                int streak = streak(h, today), cycle = streak == 0 ? h.cycle + 1 : h.cycle;
                if (!String.valueOf((cycle - 1) * BONUS.length + streak + 1).equals(c.param("id"))) {
                    return error(400, "This bonus can't be claimed today.");
                }
                double points = BONUS[streak];
                ActivityRoutes.credit(s, a, points, true);
                h.cycle = cycle;
                h.streak = streak + 1;
                h.lastClaim = today;
                return ok(obj("message", "You got " + points(points) + " bonus points for day " + h.streak + ".",
                        "points_left", points(a.pointsLeft()), "bouns_time_left", untilTomorrow()));
            }
        });

        // The user's messages, newest first: the operators' messages and the welcome message of his sign-up.
        b.route("GET", "/user/messages", true, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            synchronized (MESSAGES) {
                if (MESSAGES.containsKey(s)) list.addAll(MESSAGES.get(s));
            }
            list.add(obj("title", "Welcome", "message", "Welcome, " + c.account.firstname
                    + "! Earn points with offers, games and the lock screen, and redeem them for rewards.",
                    "updated_at", time(c.account.created)));
            list.sort((m, n) -> n.optString("updated_at").compareTo(m.optString("updated_at")));
            return ok(new JSONArray(list));
        });

        // A rating of the app, 1-5; 0 means the user put it off.
        b.route("GET", "/user/points/playstore/ratings/{rating}", true, c -> {
            int rating;
            try {
                rating = Integer.parseInt(c.param("rating"));
            } catch (NumberFormatException e) {
                rating = -1;
            }
            if (rating < 0 || rating > 5) return error(400, "The rating must be a number from 0 to 5.");
            synchronized (s) {
                if (rating > 0) home(c.account).rating = rating;
            }
            return ok(obj("message", rating > 0 ? "Thank you for your rating." : "You can rate the app later."));
        });

        // The referral code of the user who invited this one; "0" = no thanks, "2" = ask later.
        b.route("POST", "/user/referrals", true, c -> {
            String code = c.json().optString("referral_code").trim();
            synchronized (s) {
                Account a = c.account;
                if (code.equals("0") || code.equals("2")) {
                    home(a).referralChoice = code;
                    return ok(obj("message", "Your choice has been saved."));
                }
                if (a.referrer != null) return error(400, "You have already entered a referral code.");
                Account r = s.accountByReferralCode(code);
                if (r == null) return error(400, "The referral code " + code + " is not valid.");
                for (Account up = r; up != null; up = up.referrer) {
                    if (up == a) return error(400, "You can't use your own referral code or one of your team's.");
                }
                a.referrer = r;
                home(a).referralChoice = "1";
                return ok(obj("message", "The referral code has been accepted."));
            }
        });

        // The profile photo: a multipart/form-data upload with the file in the part "image".
        b.route("POST", "/user/photo", true, c -> {
            String type = c.headers.getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            String image = null;
            if (at >= 0) {
                for (String part : c.body.split("--" + type.substring(at + 9).trim())) {
                    int head = part.indexOf("\r\n\r\n");
                    if (head > 0 && part.substring(0, head).contains("name=\"image\"")) {
                        image = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
                    }
                }
            }
            if (image == null || image.isEmpty()) return error(400, "Please choose a picture to upload.");
            synchronized (s) {
                Account a = c.account;
                a.profilePic = b.baseUrl + "/uploads/profile/" + a.id + "-" + (++home(a).photos) + ".jpg";
                return ok(obj("message", "Your profile picture has been updated.", "profile_pic", a.profilePic));
            }
        });
    }
}
