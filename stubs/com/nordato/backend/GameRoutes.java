// Part of the backend replacement (see Backend): the endpoints of the spin wheel, the daily prize, Flip Star and the
// daily tap race "money maker". Every outcome is drawn here; every reply carries the new balance.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;
import com.nordato.util.Encryptor;

import org.json.JSONArray;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;

public class GameRoutes {

    /** The key the client encrypts the wheel's bet and the tap count with (Encryptor, Base64). */
    static final String KEY = "";
    /** The wheel's 20 segments of 18 degrees: B blue (pays x5), Y yellow and K black (pay x1). */
    static final String WHEEL = "BYKYKYKYKYBKYKYKYKYK";
    static final double ENTRY_COST = 0.25, DAILY_PRIZE = 50, STAR_POINTS = 2, GESTURE_POINTS = 0.10;
    static final int MAX_ENTRIES = 100, STARS = 5, MAX_TAPS = 600000, BOT_PENALTY = 5000;
    /** Flip Star: the price of 1..5 marked cells. */
    static final double[] FLIP_COST = {0, 0.50, 1.00, 1.50, 2.00, 3.00};
    /** After the race's daily draw at 00:00 UTC the winners are declared for this long. */
    static final Duration DECLARE = Duration.ofMinutes(8);
    static final String BAN_MESSAGE = "You failed the robot check too often: 5000 taps were taken off and you are out of today's race.";

    private static final Map<Backend, Games> GAMES = Collections.synchronizedMap(new WeakHashMap<Backend, Games>());

    /** The games' state of one backend. */
    static class Games {
        final Store store;
        final Random random = new Random();
        long clockOffset;
        final Map<Account, Player> players = new HashMap<Account, Player>();
        /** Race taps and daily prize entries by day, then by account. */
        final Map<LocalDate, Map<Account, Integer>> taps = new TreeMap<LocalDate, Map<Account, Integer>>();
        final Map<LocalDate, Map<Account, Integer>> entries = new TreeMap<LocalDate, Map<Account, Integer>>();
        final Set<LocalDate> settled = new HashSet<LocalDate>();
        /** The daily prize's draws: day → winner. */
        final TreeMap<LocalDate, Account> prizeWinners = new TreeMap<LocalDate, Account>();

        Games(Store store) {
            this.store = store;
        }

        LocalDateTime now() {
            return LocalDateTime.now(ZoneOffset.UTC).plus(Duration.ofMillis(clockOffset));
        }

        LocalDate today() {
            return now().toLocalDate();
        }

        Player player(Account a) {
            return players.computeIfAbsent(a, k -> new Player());
        }

        Map<Account, Integer> day(Map<LocalDate, Map<Account, Integer>> byDay, LocalDate d) {
            return byDay.computeIfAbsent(d, k -> new HashMap<Account, Integer>());
        }

        /** Draws every past day not drawn yet: the race's ranks and prizes, the daily prize's winner. */
        void settle() {
            LocalDate today = today();
            Set<LocalDate> days = new HashSet<LocalDate>(taps.keySet());
            days.addAll(entries.keySet());
            for (LocalDate d : days) {
                if (!d.isBefore(today) || !settled.add(d)) {
                    continue;
                }
                for (Account a : taps.containsKey(d) ? taps.get(d).keySet() : Collections.<Account>emptySet()) {
                    int rank = rank(d, a);
                    if (rank > 0) {
                        player(a).wins.add(new Win(d, rank, racePrize(rank)));
                    }
                }
                Map<Account, Integer> e = entries.get(d);
                if (e != null && !e.isEmpty()) {
                    int total = 0;
                    for (int n : e.values()) total += n;
                    int pick = random.nextInt(total);
                    for (Map.Entry<Account, Integer> x : e.entrySet()) {
                        if ((pick -= x.getValue()) < 0) {
                            prizeWinners.put(d, x.getKey());
                            ActivityRoutes.credit(store, x.getKey(), DAILY_PRIZE, true);
                            break;
                        }
                    }
                }
            }
        }

        /** 1 + the players of that day with more taps; 0 when the account has no taps or is out of the race. */
        int rank(LocalDate d, Account a) {
            Map<Account, Integer> m = taps.get(d);
            Integer mine = m == null ? null : m.get(a);
            if (mine == null || mine <= 0 || player(a).banned.contains(d)) {
                return 0;
            }
            int rank = 1;
            for (Map.Entry<Account, Integer> x : m.entrySet()) {
                if (x.getValue() > mine && !player(x.getKey()).banned.contains(d)) rank++;
            }
            return rank;
        }

        /** The rank a player without taps would have today: after everyone who tapped. */
        int lastRank(LocalDate d) {
            int n = 1;
            if (taps.containsKey(d)) {
                for (int t : taps.get(d).values()) if (t > 0) n++;
            }
            return n;
        }
    }

    static class Player {
        String nonce;
        final List<Win> wins = new ArrayList<Win>();
        final Set<LocalDate> banned = new HashSet<LocalDate>();
    }

    static class Win {
        final LocalDate date;
        final int rank;
        final double points;
        boolean claimed;

        Win(LocalDate date, int rank, double points) {
            this.date = date;
            this.rank = rank;
            this.points = points;
        }
    }

    /** The race's prize for a rank of the day. */
    static double racePrize(int rank) {
        return rank == 1 ? 10 : rank == 2 ? 5 : rank == 3 ? 3 : rank <= 10 ? 1 : rank <= 100 ? 0.5 : 0.1;
    }

    /** Moves the backend's clock (the games' days and draws) forward, e.g. by a day. */
    public static void advanceClock(Backend b, Duration d) {
        synchronized (b.store) {
            GAMES.get(b).clockOffset += d.toMillis();
        }
    }

    /** Today's race taps the server holds for the account. */
    public static int taps(Backend b, Account a) {
        synchronized (b.store) {
            Games g = GAMES.get(b);
            Integer n = g.day(g.taps, g.today()).get(a);
            return n == null ? 0 : n;
        }
    }

    /** The account's daily prize entries of the current draw. */
    public static int entries(Backend b, Account a) {
        synchronized (b.store) {
            Games g = GAMES.get(b);
            Integer n = g.day(g.entries, g.today()).get(a);
            return n == null ? 0 : n;
        }
    }

    static String points(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String hms(Duration d) {
        long s = d.getSeconds();
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** The text the client sent through Encryptor and Base64, or null when it doesn't decode. */
    static String decode(String base64) {
        try {
            return new String(Encryptor.decrypt(KEY, base64), "UTF-8").trim();
        } catch (Exception e) {
            return null;
        }
    }

    static void register(final Backend b) {
        final Store s = b.store;
        final Games g = new Games(s);
        GAMES.put(b, g);

        // ---------------------------------------------------------------- spin wheel

        // Opens a session: the nonce the next bet must carry. Blocked while the balance can't cover the smallest bet.
        b.route("GET", "/spingame", true, c -> {
            synchronized (s) {
                if (c.account.pointsLeft() < 0.10 - 1e-9) {
                    return ok(obj("nounce", "", "is_blocked", "true", "message", "You need at least 0.10 points to spin the wheel."));
                }
                Player p = g.player(c.account);
                p.nonce = Long.toHexString(g.random.nextLong() | Long.MIN_VALUE);
                return ok(obj("nounce", p.nonce, "is_blocked", "false", "message", ""));
            }
        });

        // A bet: user_data = Base64(Encryptor("<flag>:<colour>:<bet>" + nonce)); colour 1 yellow, 2 blue, 3 black.
        // The bet is 0.10 to 50 in steps of 0.10 and no more than the balance; a won bet pays it once (yellow,
        // black) or five times (blue), a lost one costs it. Each reply hands the nonce of the next bet.
        b.route("POST", "/spinGame/pointwin", true, c -> {
            String text = decode(c.json().optString("user_data"));
            synchronized (s) {
                Account a = c.account;
                Player p = g.player(a);
                String nonce = p.nonce;
                if (text == null || nonce == null || !text.endsWith(nonce)) {
                    return error(400, "This bet is not valid. Please open the wheel again.");
                }
                String[] bet = text.substring(0, text.length() - nonce.length()).split(":");
                int colour;
                double amount;
                try {
                    colour = Integer.parseInt(bet[1]);
                    amount = Double.parseDouble(bet[2]);
                } catch (RuntimeException e) {
                    return error(400, "This bet is not valid.");
                }
                if (bet.length != 3 || colour < 1 || colour > 3 || amount < 0.10 - 1e-9 || amount > 50 + 1e-9
                        || Math.abs(amount * 10 - Math.round(amount * 10)) > 1e-6) {
                    return error(400, "Bets are 0.10 to 50 points in steps of 0.10 on yellow, blue or black.");
                }
                if (a.pointsLeft() < amount - 1e-9) {
                    return error(400, "You don't have enough points for this bet.");
                }
                int segment = g.random.nextInt(WHEEL.length());
                boolean won = WHEEL.charAt(segment) == " YBK".charAt(colour);
                if (won) {
                    ActivityRoutes.credit(s, a, amount * (colour == 2 ? 5 : 1), true);
                } else {
                    a.gamePoints -= amount;
                }
                p.nonce = Long.toHexString(g.random.nextLong() | Long.MIN_VALUE);
                return ok(obj("message", "", "angle_pointer", segment * 18 + 9, "winorlose", String.valueOf(won),
                        "user_points", points(a.pointsLeft()), "nounce", p.nonce));
            }
        });

        // ---------------------------------------------------------------- daily prize

        // The current draw (it closes at 00:00 UTC), the user's entries in it and the last draw's winner.
        b.route("GET", "/dailyprize", true, c -> {
            synchronized (s) {
                g.settle();
                LocalDateTime now = g.now();
                Integer mine = g.day(g.entries, now.toLocalDate()).get(c.account);
                Account w = g.prizeWinners.isEmpty() ? null : g.prizeWinners.lastEntry().getValue();
                return ok(obj("time_left", hms(Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay())),
                        "my_entries", String.valueOf(mine == null ? 0 : mine),
                        "last_winner", w == null ? "null" : (w.firstname + " " + w.lastname).trim(),
                        "user_level", w == null ? "null" : String.valueOf(HomeRoutes.level(w.pointsLeft() + w.withdrawn)),
                        "profile_pic", w == null ? "" : w.toJson(b.baseUrl).optString("profile_pic"),
                        "server_date", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
            }
        });

        // Buys entries in the current draw: 0.25 points each, at most 100 per user and draw.
        b.route("POST", "/dailyprize/entry", true, c -> {
            int n;
            try {
                n = Integer.parseInt(c.json().optString("myentries").trim());
            } catch (NumberFormatException e) {
                return error(400, "The number of entries is not valid.");
            }
            synchronized (s) {
                g.settle();
                Account a = c.account;
                Map<Account, Integer> today = g.day(g.entries, g.today());
                int booked = today.containsKey(a) ? today.get(a) : 0;
                if (n < 1 || booked + n > MAX_ENTRIES) {
                    return error(400, "You can have at most " + MAX_ENTRIES + " entries in a draw; you have " + booked + ".");
                }
                if (a.pointsLeft() < n * ENTRY_COST - 1e-9) {
                    return error(400, "You don't have enough points for " + n + " entries.");
                }
                a.gamePoints -= n * ENTRY_COST;
                today.put(a, booked + n);
                return ok(obj("message", "OK", "user_ponits", points(a.pointsLeft()), "my_entries", String.valueOf(booked + n)));
            }
        });

        // The last draw: its winner's id and day, and the caller's balance (the winner's includes the prize).
        b.route("GET", "/dailyprize/gamewinner", true, c -> {
            synchronized (s) {
                g.settle();
                Map.Entry<LocalDate, Account> last = g.prizeWinners.lastEntry();
                return ok(obj("user_id", last == null ? "" : String.valueOf(last.getValue().id),
                        "user_points", points(c.account.pointsLeft()), "win_date", last == null ? "" : last.getKey().toString()));
            }
        });

        // ---------------------------------------------------------------- flip star

        // {"grids":[1..25]}: 1 to 5 marked cells. Five stars hide in the 25 cells; each marked star is worth 2 points.
        b.route("POST", "/flipstar/flip", true, c -> {
            JSONArray grids = c.json().optJSONArray("grids");
            Set<Integer> marked = new HashSet<Integer>();
            for (int i = 0; grids != null && i < grids.length(); i++) {
                int cell = grids.optInt(i);
                if (cell < 1 || cell > 25 || !marked.add(cell)) {
                    return error(400, "The cells must be 1 to 25, each once.");
                }
            }
            if (marked.isEmpty() || marked.size() > 5) {
                return error(400, "Mark 1 to 5 cells.");
            }
            synchronized (s) {
                Account a = c.account;
                double paid = FLIP_COST[marked.size()];
                if (a.pointsLeft() < paid - 1e-9) {
                    return error(400, "You don't have enough points to flip " + marked.size() + " cells.");
                }
                List<Integer> cells = new ArrayList<Integer>();
                for (int i = 1; i <= 25; i++) cells.add(i);
                Collections.shuffle(cells, g.random);
                JSONArray stars = new JSONArray();
                int found = 0;
                for (int cell : cells.subList(0, STARS)) {
                    stars.put(cell);
                    if (marked.contains(cell)) found++;
                }
                double discovered = found * STAR_POINTS, net = discovered - paid;
                a.gamePoints -= paid;
                ActivityRoutes.credit(s, a, discovered, true);
                return ok(obj("system_grid", stars, "you_paid", points(paid), "discover_points", points(discovered),
                        "win_points", points(Math.max(net, 0)), "loose_points", points(Math.max(-net, 0)),
                        "balance_point", points(net), "game_status", net > 0 ? "Win" : "loose",
                        "points_left", points(a.pointsLeft()), "message", ""));
            }
        });

        // ---------------------------------------------------------------- money maker (daily tap race)

        // The race of today (drawn at 00:00 UTC): time left, the taps the server holds, rank, the prize of that rank,
        // whether winners are being declared (for 8 minutes after the draw) and whether the user is out of the race.
        // user_taps is always a number: on "null" the client resets its count to a text that no longer counts taps.
        b.route("GET", "/game", true, c -> {
            synchronized (s) {
                g.settle();
                LocalDateTime now = g.now();
                LocalDate today = now.toLocalDate();
                Account a = c.account;
                Integer mine = g.day(g.taps, today).get(a);
                int rank = g.rank(today, a);
                Duration sinceDraw = Duration.between(today.atStartOfDay(), now);
                boolean declaring = sinceDraw.compareTo(DECLARE) < 0 && g.settled.contains(today.minusDays(1));
                return ok(obj("time_left", hms(Duration.between(now, today.plusDays(1).atStartOfDay())),
                        "server_date", today.toString(), "user_taps", String.valueOf(mine == null ? 0 : mine),
                        "winner_declare", String.valueOf(declaring), "winner_timeout", declaring ? hms(DECLARE.minus(sinceDraw)) : "false",
                        "user_points", points(rank > 0 ? racePrize(rank) : 0),
                        "current_rank", String.valueOf(rank > 0 ? rank : g.lastRank(today)),
                        "isbot_ban", g.player(a).banned.contains(today) ? BAN_MESSAGE : "false"));
            }
        });

        // The day's tap count so far, as the client keeps it: {"user_taps": Base64(Encryptor("<count>"))}.
        b.route("POST", "/game/taps", true, c -> {
            String text = decode(c.json().optString("user_taps"));
            int n;
            try {
                n = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return error(400, "The tap count is not valid.");
            }
            synchronized (s) {
                g.settle();
                LocalDate today = g.today();
                if (g.player(c.account).banned.contains(today)) {
                    return error(403, BAN_MESSAGE);
                }
                if (n < 0 || n > MAX_TAPS) {
                    return error(400, "The tap count is not valid.");
                }
                g.day(g.taps, today).put(c.account, n);
                return ok(obj("message", "OK", "user_taps", String.valueOf(n), "current_rank", String.valueOf(g.rank(today, c.account))));
            }
        });

        // POWER: one point per power ("user_power" empty), or per queued power when it holds their count.
        b.route("POST", "/game/power/add", true, c -> {
            String power = c.json().optString("user_power").trim();
            int n;
            try {
                n = power.isEmpty() ? 1 : Integer.parseInt(power);
            } catch (NumberFormatException e) {
                return error(400, "The power is not valid.");
            }
            synchronized (s) {
                Account a = c.account;
                if (n < 1 || a.pointsLeft() < n - 1e-9) {
                    return error(400, "Insufficient points to use POWER.");
                }
                a.gamePoints -= n;
                return ok(obj("message", "OK", "user_points", points(a.pointsLeft())));
            }
        });

        // The user's race results of past days.
        b.route("GET", "/game/getwinner", true, c -> {
            synchronized (s) {
                g.settle();
                JSONArray won = new JSONArray();
                for (Win w : g.player(c.account).wins) {
                    won.put(obj("is_point_claimed", w.claimed ? "1" : "0", "user_points", points(w.points),
                            "user_rank", String.valueOf(w.rank), "draw_date", w.date.toString()));
                }
                return ok(obj("won_point", won));
            }
        });

        // Claims the prize of a past day's race: the server credits its own amount once.
        b.route("POST", "/game/points/claim", true, c -> {
            String date = c.json().optString("draw_date");
            synchronized (s) {
                for (Win w : g.player(c.account).wins) {
                    if (w.date.toString().equals(date) && !w.claimed) {
                        w.claimed = true;
                        ActivityRoutes.credit(s, c.account, w.points, true);
                        return ok(obj("message", "OK", "user_points", points(c.account.pointsLeft())));
                    }
                }
                return error(400, "There is no unclaimed prize of " + date + ".");
            }
        });

        // Too many failed robot checks: 5000 taps are taken off and the user is out of today's race.
        b.route("GET", "/game/user/ban", true, c -> {
            synchronized (s) {
                LocalDate today = g.today();
                Map<Account, Integer> m = g.day(g.taps, today);
                int left = Math.max(0, (m.containsKey(c.account) ? m.get(c.account) : 0) - BOT_PENALTY);
                m.put(c.account, left);
                g.player(c.account).banned.add(today);
                return ok(obj("message", BAN_MESSAGE, "user_taps", String.valueOf(left)));
            }
        });

        // A passed robot check earns a few points.
        b.route("GET", "/game/gesture/points", true, c -> {
            synchronized (s) {
                ActivityRoutes.credit(s, c.account, GESTURE_POINTS, true);
                return ok(obj("message", "OK", "user_points", points(c.account.pointsLeft())));
            }
        });
    }
}
