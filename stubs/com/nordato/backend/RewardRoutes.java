// Part of the backend replacement (see Backend): the rewards: PayPal withdrawals, the withdraw history, the gift-card
// catalogue and its orders, and mobile recharges (operators, plans, purchase). Every redemption is paid in points, one
// point per US cent, and is kept in the account's withdraw history.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Reply;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class RewardRoutes {

    /** What the reward endpoints keep: the catalogue, the operators and each account's redemptions. */
    public static class Rewards {
        /** The gift cards: description, image_url, code (the card_name an order reports), rewards as /giftcard/list sends them. */
        public final List<JSONObject> giftCards = new ArrayList<JSONObject>();
        /** The mobile operators: id, name, dial (the number prefix they serve), currency, product_id, plans. */
        public final List<JSONObject> operators = new ArrayList<JSONObject>();
        /** Each account's redemptions, oldest first: withdraw_date, paypal_email (where it went), amount (USD), status, ... */
        public final Map<Integer, List<JSONObject>> history = new HashMap<Integer, List<JSONObject>>();
    }

    private static final Map<Store, Rewards> REWARDS = new WeakHashMap<Store, Rewards>();

    public static synchronized Rewards of(Store s) {
        return REWARDS.computeIfAbsent(s, k -> new Rewards());
    }

    /** Takes the points of a redemption from the account and records it in its withdraw history; returns the record. */
    public static JSONObject withdraw(Store s, Account a, double points, String destination, String kind, String status) {
        synchronized (s) {
            List<JSONObject> h = of(s).history.computeIfAbsent(a.id, k -> new ArrayList<JSONObject>());
            a.withdrawn += points;
            JSONObject record = obj("id", h.size() + 1, "transaction_id", String.format("TX%06d%04d", a.id, h.size() + 1),
                    "withdraw_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "paypal_email", destination,
                    "amount", String.format(Locale.US, "%.4f", points / 100), "points", points, "type", kind, "status", status);
            h.add(record);
            return record;
        }
    }

    private static String dollars(double cents) {
        return String.format(Locale.US, cents % 100 == 0 ? "$%.0f" : "$%.2f", cents / 100);
    }

    private static String points(double p) {
        return String.format(Locale.US, p % 1 == 0 ? "%.0f" : "%.2f", p);
    }

    private static boolean on(Store s, String option) {
        synchronized (s) {
            return "1".equals(s.offerwallStatus.get(option));
        }
    }

    /** The refusal of a redemption when its option is switched off or the account may not redeem, else null. */
    private static Reply closed(Store s, Account a, String option, String what) {
        if (a.paymentDisabled) {
            return error(403, "Redemptions are disabled for this account.");
        }
        return on(s, option) ? null : error(403, what + " is currently unavailable. Please try again later.");
    }

    /** An error the recharge screens toast: they show response_code, the others message. */
    private static Reply rechargeError(int status, String text) {
        return new Reply(status, obj("message", text, "response_code", text).toString());
    }

    // ---------------------------------------------------------------- catalogue

    private static JSONObject card(String description, String code, String currency, String country, int... cents) {
        JSONArray rewards = new JSONArray();
        for (int c : cents) {
            boolean variable = c == 0;
            rewards.put(obj("type", "digital", "description", description + (variable ? " (any amount)" : " " + dollars(c)),
                    "sku", variable ? code.replaceAll("-V-STD$", "") + "-V-STD" : code + "-" + c + "-STD",
                    "is_variable", variable, "min_price", variable ? 1000 : null, "max_price", variable ? 10000 : null,
                    "denomination", variable ? null : c, "currency_code", currency, "available", true,
                    "countries", new JSONArray().put(country)));
        }
        return obj("description", description, "code", code, "image_url", "/uploads/giftcards/" + code.toLowerCase() + ".png",
                "rewards", rewards);
    }

    private static JSONObject operator(int id, String name, String dial, String country, String currency, double... plans) {
        JSONArray p = new JSONArray();
        for (int i = 0; i < plans.length; i += 2) {
            p.put(obj("product_value", String.format(Locale.US, "%.0f", plans[i]),
                    "merchant_wholesale", String.format(Locale.US, "%.2f", plans[i + 1] * 0.9),
                    "merchant_retail", String.format(Locale.US, "%.2f", plans[i + 1])));
        }
        return obj("id", id, "name", name, "dial", dial, "country_id", country, "currency", currency,
                "product_id", "TOPUP-" + id, "plans", p);
    }

    private static void fill(Rewards r) {
        // fixed-price cards: one variable reward (0) the app orders in whole dollars
        r.giftCards.add(card("Facebook", "FBOOK-E-V-STD", "USD", "US", 0));
        r.giftCards.add(card("Visa Prepaid Card USD Wallet Choice 3-Unit Diff", "PPVV-E-V-STD", "USD", "US", 0));
        r.giftCards.add(card("Amazon.com", "AMZN-E-V-STD", "USD", "US", 0));
        r.giftCards.add(card("Best Buy", "BSTB1-E-V-STD", "USD", "US", 0));
        r.giftCards.add(card("Target", "TRGT-E-V-STD", "USD", "US", 0));
        // catalogue cards: the denominations (in cents) the app offers
        r.giftCards.add(card("Amazon.ca", "AMCA-E", "CAD", "CA", 0, 1000, 1500, 2500, 5000, 10000));
        r.giftCards.add(card("Amazon.co.uk", "AMUK-E", "GBP", "GB", 0, 1000, 2000, 2500, 5000, 10000));
        r.giftCards.add(card("Amazon.fr", "AMFR-E", "EUR", "FR", 0, 1000, 2500, 5000, 10000, 15000));
        r.giftCards.add(card("Amazon.it", "AMIT-E", "EUR", "IT", 0, 1000, 2500, 5000, 10000, 15000));
        r.giftCards.add(card("Amazon.de", "AMDE-E", "EUR", "DE", 0, 1000, 2500, 5000, 10000, 15000));
        r.giftCards.add(card("Amazon.es", "AMES-E", "EUR", "ES", 0, 1000, 2500, 5000, 10000, 15000));
        r.giftCards.add(card("Google Play", "GOOG-E", "USD", "US", 1000, 1500, 2500, 5000, 10000));
        r.giftCards.add(card("PlayStation Store", "PS-STORE-E", "USD", "US", 1000, 2000, 5000));
        r.giftCards.add(card("Steam", "STEAM-E", "USD", "US", 500, 1000, 2000, 5000, 10000));
        r.giftCards.add(card("Xbox", "XBOX1-E", "USD", "US", 1500, 2500, 5000));
        // operators: plan value in local currency, then its price in USD; cheapest first
        r.operators.add(operator(101, "Lark Wireless", "+1", "US", "USD", 5, 5.00, 10, 10.00, 25, 25.00));
        r.operators.add(operator(102, "Cedar Mobile", "+1", "US", "USD", 5, 5.50, 15, 15.50, 30, 30.50));
        r.operators.add(operator(201, "Harbour Mobile", "+44", "GB", "GBP", 5, 6.50, 10, 13.00, 20, 26.00));
    }

    // ---------------------------------------------------------------- routes

    static void register(final Backend b) {
        final Store s = b.store;
        final Rewards r = of(s);
        fill(r);

        // PayPal cash-out of {amount} points to paypal_email.
        b.route("PUT", "/user/points/redeem/{amount}", true, c -> {
            String email = c.json().optString("paypal_email").trim();
            double points;
            try {
                points = Integer.parseInt(c.param("amount"));
            } catch (NumberFormatException e) {
                return error(400, "The amount must be a whole number of points.");
            }
            synchronized (s) {
                Reply refused = closed(s, c.account, "withdraw_status", "PayPal");
                if (refused != null) {
                    return refused;
                }
                if (!email.matches(AccountRoutes.EMAIL)) {
                    return error(400, "The paypal email must be a valid email address.");
                }
                if (points < 250) {
                    return error(400, "The minimum withdrawal is 250 points ($2.50).");
                }
                if (c.account.pointsLeft() < points) {
                    return error(400, "You don't have enough points for this withdrawal.");
                }
                JSONObject w = withdraw(s, c.account, points, email, "paypal", "PENDING");
                return ok(obj("message", "Your withdrawal of " + dollars(points) + " to " + email + " is being processed.",
                        "transaction_id", w.getString("transaction_id"), "response_code", 200, "points_left", c.account.pointsLeft()));
            }
        });

        // One page of the user's redemptions, newest first.
        b.route("GET", "/user/withdraw/history/page/{page}/limit/{limit}", true, c -> {
            int page = Integer.parseInt(c.param("page")), limit = Integer.parseInt(c.param("limit"));
            JSONArray out = new JSONArray();
            synchronized (s) {
                List<JSONObject> h = r.history.get(c.account.id);
                for (int i = (page - 1) * limit; h != null && i >= 0 && i < h.size() && i < page * limit; i++) {
                    out.put(h.get(h.size() - 1 - i));
                }
            }
            return ok(out);
        });

        b.route("GET", "/giftcard/list", true, c -> {
            JSONArray out = new JSONArray();
            for (JSONObject card : r.giftCards) {
                out.put(obj("description", card.get("description"), "image_url", b.baseUrl + card.getString("image_url"),
                        "rewards", card.get("rewards")));
            }
            return ok(out);
        });

        // A gift-card order: {sku, name, email, amount (cents, for a variable reward)}.
        b.route("POST", "/giftcard/order", true, c -> {
            JSONObject in = c.json();
            String sku = in.optString("sku").trim(), name = in.optString("name").trim(), email = in.optString("email").trim();
            if (sku.isEmpty() || name.isEmpty() || email.isEmpty()) {
                return error(400, "The sku, name and email fields are required.");
            }
            if (!email.matches(AccountRoutes.EMAIL)) {
                return error(400, "The email must be a valid email address.");
            }
            synchronized (s) {
                Reply refused = closed(s, c.account, "giftcard_status", "This gift card");
                if (refused != null) {
                    return refused;
                }
                for (JSONObject card : r.giftCards) {
                    JSONArray rewards = card.getJSONArray("rewards");
                    for (int i = 0; i < rewards.length(); i++) {
                        JSONObject reward = rewards.getJSONObject(i);
                        if (!reward.getString("sku").equals(sku)) {
                            continue;
                        }
                        double cents;
                        if (reward.getBoolean("is_variable")) {
                            try {
                                cents = Integer.parseInt(in.optString("amount"));
                            } catch (NumberFormatException e) {
                                return error(400, "The amount field is required for this card.");
                            }
                            if (cents < reward.getInt("min_price") || cents > reward.getInt("max_price")) {
                                return error(400, "The amount must be between " + dollars(reward.getInt("min_price")) + " and "
                                        + dollars(reward.getInt("max_price")) + ".");
                            }
                        } else {
                            cents = reward.getInt("denomination");
                        }
                        if (c.account.pointsLeft() < cents) {
                            return error(400, "You don't have enough points for this gift card.");
                        }
                        JSONObject w = withdraw(s, c.account, cents, email, "giftcard", "COMPLETED").put("sku", sku);
                        return ok(obj("message", "Your " + dollars(cents) + " " + card.getString("description") + " gift card for "
                                + name + " has been sent to " + email + ". You have " + points(c.account.pointsLeft())
                                + " points left.", "denomination", String.format(Locale.US, "%.0f", cents),
                                "card_name", card.getString("code"), "order_id", w.getString("transaction_id"),
                                "points_left", c.account.pointsLeft()));
                    }
                }
                return error(404, "No gift card " + sku + ".");
            }
        });

        // The operators serving a number; with only one, its plans straight away.
        b.route("POST", "/recharge/topup", true, c -> {
            String number = c.json().optString("mobile_number").trim();
            if (!number.matches("\\+\\d{6,15}")) {
                return rechargeError(400, "The mobile number is not valid.");
            }
            synchronized (s) {
                Reply refused = closed(s, c.account, "recharge_status", "Mobile recharge");
                if (refused != null) {
                    return rechargeError(refused.status, new JSONObject(refused.body).getString("message"));
                }
                List<JSONObject> serving = new ArrayList<JSONObject>();
                for (JSONObject op : r.operators) {
                    if (number.startsWith(op.getString("dial"))) {
                        serving.add(op);
                    }
                }
                if (serving.isEmpty()) {
                    return rechargeError(404, "No operator serves " + number + ".");
                }
                if (serving.size() == 1) {
                    JSONObject op = serving.get(0);
                    return ok(obj("select_operator", "false", "0", op.getJSONArray("plans"), "operator_name", op.get("name"),
                            "product_id", op.get("product_id"), "product_currency", op.get("currency"), "mobile_number", number));
                }
                JSONArray ops = new JSONArray();
                for (JSONObject op : serving) {
                    ops.put(obj("id", op.get("id"), "name", op.get("name"), "type_id", 1, "type_name", "Mobile",
                            "type_function", "topup", "country_id", op.get("country_id"), "check_mobile_accepted", "1"));
                }
                return ok(obj("select_operator", "true", "0", ops, "mobile_number", number));
            }
        });

        // The plans of one operator.
        b.route("GET", "/recharge/topup/operator/{id}", true, c -> {
            for (JSONObject op : r.operators) {
                if (op.getString("id").equals(c.param("id"))) {
                    JSONArray out = new JSONArray();
                    JSONArray plans = op.getJSONArray("plans");
                    for (int i = 0; i < plans.length(); i++) {
                        out.put(new JSONObject(plans.getJSONObject(i).toString()).put("product_id", op.get("product_id"))
                                .put("check_mobile_accepted", "1").put("product_currency", op.get("currency")).put("type_id", 1));
                    }
                    return ok(out);
                }
            }
            return error(404, "No operator " + c.param("id") + ".");
        });

        // The purchase of a plan: {mobile_number, product_id, recharge_value}.
        b.route("POST", "/recharge", true, c -> {
            JSONObject in = c.json();
            String number = in.optString("mobile_number").trim(), product = in.optString("product_id").trim();
            String value = in.optString("recharge_value").trim();
            if (number.isEmpty() || product.isEmpty() || value.isEmpty()) {
                return error(400, "The mobile number, product and value are required.");
            }
            synchronized (s) {
                Reply refused = closed(s, c.account, "recharge_status", "Mobile recharge");
                if (refused != null) {
                    return refused;
                }
                for (JSONObject op : r.operators) {
                    if (!op.getString("product_id").equals(product)) {
                        continue;
                    }
                    if (!number.startsWith(op.getString("dial"))) {
                        return error(400, op.getString("name") + " does not serve " + number + ".");
                    }
                    JSONArray plans = op.getJSONArray("plans");
                    for (int i = 0; i < plans.length(); i++) {
                        JSONObject plan = plans.getJSONObject(i);
                        if (Double.parseDouble(plan.getString("product_value")) == Double.parseDouble(value)) {
                            double points = Math.round(Double.parseDouble(plan.getString("merchant_retail")) * 100);
                            if (c.account.pointsLeft() < points) {
                                return error(400, "You don't have enough points for this recharge.");
                            }
                            JSONObject w = withdraw(s, c.account, points, number, "recharge", "COMPLETED");
                            return ok(obj("message", number + " has been recharged with " + plan.getString("product_value") + " "
                                    + op.getString("currency") + " (" + String.format(Locale.US, "%.0f", points) + " points).",
                                    "transaction_id", w.getString("transaction_id"), "points_left", c.account.pointsLeft()));
                        }
                    }
                    return error(400, op.getString("name") + " has no plan of " + value + " " + op.getString("currency") + ".");
                }
                return error(404, "No recharge product " + product + ".");
            }
        });
    }
}
