// Part of the backend replacement (see Backend): the endpoints of the lock screen and the background services.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class ServiceRoutes {

    /** Points one unlock of the lock screen earns; one unlock a minute at most is credited. */
    static final double UNLOCK_POINTS = 1;
    static final long UNLOCK_COOLDOWN_MS = 60 * 1000;

    /** Each account's credited unlocks: {time in ms, points}. */
    private static final Map<Account, List<double[]>> unlocks = new WeakHashMap<Account, List<double[]>>();

    static void register(final Backend b) {
        final Store s = b.store;

        // The retention check of an install whose app is still on the device: an install kept for its campaign's
        // retention period is done and its points are credited (once; a run after the period does the same).
        b.route("PUT", "/user/campaign/app/install/{id}", true, c -> {
            synchronized (s) {
                JSONObject i = install(c.account, c.param("id"));
                if (i == null) {
                    return error(404, "No install " + c.param("id") + " of this user.");
                }
                String status = i.getString("status");
                if (status.equals("INSTALLING") || status.equals("INSTALLED")) {
                    Date installed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(i.getString("install_date"));
                    boolean kept = System.currentTimeMillis() - installed.getTime() >= i.optInt("retention_period") * 86400000L;
                    i.put("status", kept ? "DONE" : "INSTALLED");
                    if (kept) {
                        ActivityRoutes.credit(s, c.account, i.optDouble("points"), false);
                    }
                }
                return ok(obj("id", i.get("id"), "status", i.getString("status"), "last_run_at", i.get("last_run_at"),
                        "points_left", c.account.pointsLeft()));
            }
        });

        // The app of an install was removed from the device.
        b.route("PUT", "/user/campaign/app/install/{id}/uninstall", true, c -> {
            synchronized (s) {
                JSONObject i = install(c.account, c.param("id"));
                if (i == null) {
                    return error(404, "No install " + c.param("id") + " of this user.");
                }
                i.put("status", "UNINSTALLED");
                return ok(obj("id", i.get("id"), "status", "UNINSTALLED", "last_run_at", i.get("last_run_at")));
            }
        });

        // Whether there are campaigns the user has not installed yet (200, with them) or none (404).
        b.route("GET", "/user/campaign/notify", true, c -> {
            synchronized (s) {
                JSONArray fresh = new JSONArray();
                for (JSONObject campaign : s.campaigns) {
                    boolean taken = false;
                    for (JSONObject i : c.account.installs) {
                        taken |= i.optString("campaign_id").equals(campaign.optString("id")) && !i.optString("status").equals("UNINSTALLED");
                    }
                    if (!taken) {
                        fresh.put(campaign);
                    }
                }
                return fresh.length() == 0 ? error(404, "No new campaigns.")
                        : ok(obj("campaigns", fresh, "message", fresh.length() + " new apps to install."));
            }
        });

        // A cheat tool was found running on a rooted device: the account's payments are disabled for good.
        b.route("GET", "/user/disable/payment", true, c -> {
            synchronized (s) {
                c.account.paymentDisabled = true;
            }
            return ok(obj("message", "Payments are disabled for this account."));
        });

        // The lock screen was dismissed: credits the unlock (once a minute at most) and reports the unlock earnings.
        b.route("GET", "/lockscreen", true, c -> {
            Account a = c.account;
            synchronized (s) {
                List<double[]> list = unlocks(a);
                long now = System.currentTimeMillis();
                boolean credited = list.isEmpty() || now - (long) list.get(list.size() - 1)[0] >= UNLOCK_COOLDOWN_MS;
                if (credited) {
                    synchronized (unlocks) {
                        list.add(new double[]{now, UNLOCK_POINTS});
                    }
                    a.lockScreenPoints += UNLOCK_POINTS;
                }
                return ok(unlockSummary(a).put("points_left", a.pointsLeft()).put("message",
                        credited ? UNLOCK_POINTS + " points for unlocking." : "Unlock points are credited once a minute."));
            }
        });
    }

    /** The account's credited unlocks, oldest first. */
    static List<double[]> unlocks(Account a) {
        synchronized (unlocks) {
            return unlocks.computeIfAbsent(a, k -> new ArrayList<double[]>());
        }
    }

    /** The account's install of that id, or null. */
    static JSONObject install(Account a, String id) {
        for (JSONObject i : a.installs) {
            if (i.optString("id").equals(id)) {
                return i;
            }
        }
        return null;
    }

    /** The account's unlock earnings today, yesterday and over the last 7 days (today included). */
    public static JSONObject unlockSummary(Account a) {
        double today = 0, yesterday = 0, week = 0;
        LocalDate now = day(System.currentTimeMillis());
        synchronized (unlocks) {
            for (double[] u : unlocks(a)) {
                LocalDate day = day((long) u[0]);
                today += day.equals(now) ? u[1] : 0;
                yesterday += day.equals(now.minusDays(1)) ? u[1] : 0;
                week += day.isAfter(now.minusDays(7)) ? u[1] : 0;
            }
        }
        return obj("unlock_points_today", today, "unlock_points_yesterday", yesterday, "unlock_points_last_7_days", week);
    }

    static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
