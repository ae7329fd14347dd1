// Part of the backend replacement (see Backend): the endpoints of the Activity screen: the points summary, the
// campaign app install history (the installs OfferRoutes records), and the level-1/2 referral lists.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class ActivityRoutes {

    /** The shares of a user's earnings credited to his referrer (level 1) and to the referrer's referrer (level 2). */
    static final double[] RATES = {0.10, 0.05};

    /** Credits points the account earned (from a campaign app, or with game from a game) and its referrers' shares
     *  (their level1Points / level2Points): the way every route that credits earnings should credit them. */
    static void credit(Store s, Account a, double points, boolean game) {
        synchronized (s) {
            if (game) a.gamePoints += points; else a.appPoints += points;
            if (a.referrer != null) {
                a.referrer.level1Points += points * RATES[0];
                if (a.referrer.referrer != null) a.referrer.referrer.level2Points += points * RATES[1];
            }
        }
    }

    private static String points(double p) {
        return String.format(Locale.US, "%.2f", p);
    }

    /** The account's level-1 (level 1) or level-2 (level 2) referrals, newest first. */
    private static List<Account> referrals(Store s, Account a, int level) {
        List<Account> out = new ArrayList<Account>();
        for (Account r : s.accounts()) {
            Account up = level == 1 ? r.referrer : r.referrer == null ? null : r.referrer.referrer;
            if (up == a) out.add(0, r);
        }
        return out;
    }

    /** One page of list (pages counted from 1), or 400 when page or limit is no positive number. */
    private static Backend.Reply page(Backend.Call c, List<JSONObject> list) throws Exception {
        int page, limit;
        try {
            page = Integer.parseInt(c.param("page"));
            limit = Integer.parseInt(c.param("limit"));
        } catch (NumberFormatException e) {
            return error(400, "The page and the limit must be numbers.");
        }
        if (page < 1 || limit < 1) return error(400, "The page and the limit must be at least 1.");
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * limit; i < list.size() && i < page * limit; i++) out.put(list.get(i));
        return ok(out);
    }

    static void register(final Backend b) {
        final Store s = b.store;

        // The points summary: the user's own points by source and his referral points, and what his level-1 and
        // level-2 referrals have earned (app, game) and how many of them earn.
        b.route("GET", "/user/total/points", true, c -> {
            synchronized (s) {
                Account a = c.account;
                double[] sums = new double[4];
                int[] active = new int[2];
                for (int level = 1; level <= 2; level++) {
                    for (Account r : referrals(s, a, level)) {
                        sums[(level - 1) * 2] += r.appPoints;
                        sums[(level - 1) * 2 + 1] += r.gamePoints;
                        if (r.userPoints() > 0) active[level - 1]++;
                    }
                }
                return ok(obj("user_points", points(a.userPoints()), "app_points", points(a.appPoints),
                        "game_points", points(a.gamePoints), "lckscreen_points", points(a.lockScreenPoints),
                        "level1_points", points(a.level1Points), "level2_points", points(a.level2Points),
                        "app_points_level1", points(sums[0]), "game_level1_points", points(sums[1]),
                        "level1_active_users", active[0], "app_points_level2", points(sums[2]),
                        "game_level2_points", points(sums[3]), "level2_active_users", active[1]));
            }
        });

        // The user's campaign app installs, newest first.
        b.route("GET", "/user/campaign/app/install/history/page/{page}/limit/{limit}", true, c -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            synchronized (s) {
                for (JSONObject install : c.account.installs) list.add(0, new JSONObject(install.toString()));
            }
            return page(c, list);
        });

        // The users who signed up with the user's referral code (level 1) or with a level-1 referral's code (level 2),
        // newest first: sign-up date, name, the points they have earned, and whether they earn yet.
        b.route("GET", "/user/referrals/level/{level}/campaign/app/install/history/page/{page}/limit/{limit}", true, c -> {
            int level = "1".equals(c.param("level")) ? 1 : "2".equals(c.param("level")) ? 2 : 0;
            if (level == 0) return error(404, "There is no referral level " + c.param("level") + ".");
            List<JSONObject> list = new ArrayList<JSONObject>();
            synchronized (s) {
                for (Account r : referrals(s, c.account, level)) {
                    list.add(obj("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(r.created)),
                            "name", (r.firstname + " " + r.lastname).trim(), "points", points(r.userPoints()),
                            "status", r.userPoints() > 0 ? "ACTIVE" : "INACTIVE"));
                }
            }
            return page(c, list);
        });
    }
}
