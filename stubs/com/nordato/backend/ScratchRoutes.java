// Part of the backend replacement (see Backend): the scratch cards and the secret chest. The server charges each
// card's price, enforces the cooldowns it reports, draws every outcome, credits the win and answers with the new
// balance.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

public class ScratchRoutes {

    static final long HOUR = 3600 * 1000L;

    /** The games' state of one backend: draws, cooldowns, the chest's last winner. */
    public static class Games {
        /** The cards' prices by game number: 1 blue, 2 green, 3 yellow (the hub shows these three), 4 king, 5 fruit. */
        public final double[] price = {0, 0.10, 0.20, 0.30, 0.03, 0};
        /** Chance that a scratch card wins. */
        public double winChance = 0.25;
        /** The chest's prizes, one drawn with equal chance per opening ("0": nothing). */
        public String[] chestPrizes = {"0", "0", "0.5", "1", "2", "5"};
        final Random random = new Random();
        /** Per account: when each card (by game number, 0 = the chest) may be played again. */
        final Map<Integer, long[]> nextPlay = new HashMap<Integer, long[]>();
        /** Per account: the card whose cooldown started last. */
        final Map<Integer, Integer> lastCard = new HashMap<Integer, Integer>();
        Account chestWinner;
        String chestWinPoints;
        long chestWinAt;

        long[] nextPlay(Account a) {
            return nextPlay.computeIfAbsent(a.id, k -> new long[6]);
        }
    }

    /** A scratch card: game number, prize for a win, cooldown after a play. */
    static class Card {
        final int game;
        final double prize;
        final long cooldown;

        Card(int game, double prize, long cooldown) {
            this.game = game;
            this.prize = prize;
            this.cooldown = cooldown;
        }
    }

    private static final Map<Backend, Games> GAMES = new WeakHashMap<Backend, Games>();

    /** The games' state of this backend (tests set the draws here). */
    public static synchronized Games of(Backend b) {
        return GAMES.get(b);
    }

    // an hour between plays of each of the three cards the hub times; the free card once in 24 hours
    static final Card BLUE = new Card(1, 1.00, HOUR), GREEN = new Card(2, 2.00, HOUR), YELLOW = new Card(3, 3.00, HOUR),
            KING = new Card(4, 0.30, 0), FRUIT = new Card(5, 0.10, 24 * HOUR);

    static void register(final Backend b) {
        final Games g = new Games();
        synchronized (ScratchRoutes.class) {
            GAMES.put(b, g);
        }

        // The hub: the three prices and the running cooldown of the card played last ("00:00:00" when it is over).
        b.route("GET", "/scratch/timer", true, c -> {
            synchronized (g) {
                Integer game = g.lastCard.get(c.account.id);
                long left = game == null ? 0 : Math.max(0, g.nextPlay(c.account)[game] - System.currentTimeMillis());
                return ok(obj("time_left", hms(left), "game_no", String.valueOf(game == null ? BLUE.game : game),
                        "server_date", date("yyyy-MM-dd HH:mm:ss"), "price1", money(g.price[1]),
                        "price2", money(g.price[2]), "price3", money(g.price[3])));
            }
        });
        scratch(b, g, "/scratch", BLUE);
        scratch(b, g, "/scratch/secondgame", GREEN);
        scratch(b, g, "/scratch/thirdgame", YELLOW);
        scratch(b, g, "/scratch/theking", KING);
        scratch(b, g, "/scratch/freshveg", FRUIT);

        b.route("GET", "/chestgame/timer", true, c -> {
            synchronized (g) {
                long left = Math.max(0, g.nextPlay(c.account)[0] - System.currentTimeMillis());
                boolean won = g.chestWinner != null;
                return ok(obj("time_left", hms(left), "server_date", date("yyyy-MM-dd HH:mm:ss"),
                        "win_time", won ? hms(System.currentTimeMillis() - g.chestWinAt) : "",
                        "win_ponits", won ? g.chestWinPoints : "",
                        "user_level", won ? String.valueOf(HomeRoutes.level(g.chestWinner.pointsLeft() + g.chestWinner.withdrawn)) : "",
                        "last_winner", won ? g.chestWinner.firstname : ""));
            }
        });

        // Opens the chest: draws the prize, credits it and locks the chest for half an hour (the client counts mm:ss).
        // user_all_detail = "timerFlag-serverDateTime-random-winPoints-userPoints" (no '-' inside a part).
        b.route("GET", "/chestgame", true, c -> {
            synchronized (g) {
                Account a = c.account;
                long[] next = g.nextPlay(a);
                long now = System.currentTimeMillis();
                if (next[0] > now) {
                    return error(403, "The chest is locked for " + hms(next[0] - now) + ".");
                }
                next[0] = now + HOUR / 2;
                String win = g.chestPrizes[g.random.nextInt(g.chestPrizes.length)];
                ActivityRoutes.credit(b.store, a, Double.parseDouble(win), true);
                if (Double.parseDouble(win) > 0) {
                    g.chestWinner = a;
                    g.chestWinPoints = win;
                    g.chestWinAt = now;
                }
                return ok(obj("user_all_detail", "true-" + date("yyyy/MM/dd HH:mm:ss") + "-" + g.random.nextInt(1000)
                        + "-" + win + "-" + money(a.pointsLeft())));
            }
        });
    }

    /** One card: refused while its cooldown runs or when the balance is below the price; else charged and drawn. */
    private static void scratch(Backend b, final Games g, String path, final Card card) {
        b.route("GET", path, true, c -> {
            synchronized (g) {
                Account a = c.account;
                long[] next = g.nextPlay(a);
                long now = System.currentTimeMillis();
                if (next[card.game] > now) {
                    return error(403, "You can play this card again in " + hms(next[card.game] - now) + ".");
                }
                double price = g.price[card.game];
                if (a.pointsLeft() < price) {
                    return error(402, "You don't have enough points to play this card.");
                }
                a.gamePoints -= price;
                boolean win = g.random.nextDouble() < g.winChance;
                if (win) {
                    ActivityRoutes.credit(b.store, a, card.prize, true);
                }
                if (card.cooldown > 0) {
                    next[card.game] = now + card.cooldown;
                    if (card.game <= 3) {
                        g.lastCard.put(a.id, card.game);
                    }
                }
                // a loss's number names at most two tiles (the client reads its last two digits); a win's, three
                int number = win ? 123 : g.random.nextInt(100);
                return ok(obj("message", win ? "Win" : "Lose", "random_no", number, "user_points", money(a.pointsLeft())));
            }
        });
    }

    static String money(double points) {
        return String.format(Locale.US, "%.2f", points);
    }

    static String hms(long millis) {
        long s = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static String date(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
