// Part of the backend replacement (see Backend): the offer walls' switches, the campaign installs and runs, the
// impressions, and the extra campaigns.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class OfferRoutes {

    /** Every switch of offerwall_status: the offer walls, then the reward options. */
    static final String[] SWITCHES = {"uento_status", "uento_extra_status", "fyber_status", "trailpay_status",
            "nativex_status", "pollfish_status", "peanutslabs_status", "adsendmedia_status", "persona_status",
            "veldavex_status", "ayet_status", "giftcard_status", "withdraw_status", "recharge_status"};

    /** What the offer endpoints keep besides Store's campaigns and switches and Account's installs. */
    public static class Offers {
        /** The extra campaigns: package_name, app_name, image_url, affiliate_link, points, offer_provider, user_flow. */
        public final List<JSONObject> extraCampaigns = new ArrayList<JSONObject>();
        /** Clicks on extra campaigns: account_id, offer_identifier, click_id. */
        public final List<JSONObject> extraClicks = new ArrayList<JSONObject>();
        /** The campaign ids each account was shown, by account id. */
        public final Map<Integer, List<String>> impressions = new HashMap<Integer, List<String>>();
        /** The user id the walls get from the proxy check (click_id), by account id. */
        public final Map<Integer, String> wallIds = new HashMap<Integer, String>();
    }

    private static final Map<Store, Offers> OFFERS = new WeakHashMap<Store, Offers>();

    public static synchronized Offers of(Store s) {
        return OFFERS.computeIfAbsent(s, k -> new Offers());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The checksum the server gives an extra campaign and checks when it is clicked. */
    static String checksum(JSONObject offer) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest((offer.optString("package_name") + "|" + offer.optString("points")
                + "|" + offer.optString("offer_provider") + "|" + offer.optString("affiliate_link")).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : d) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    static void register(final Backend b) {
        final Store s = b.store;
        final Offers o = of(s);
        for (String key : SWITCHES) {
            s.offerwallStatus.put(key, "1");
        }

        // Which offer walls and reward options are on, and the user's id for the walls.
        b.route("GET", "/user/proxycheck", true, c -> {
            synchronized (s) {
                JSONObject status = new JSONObject(s.offerwallStatus);
                String wallId = o.wallIds.computeIfAbsent(c.account.id, k -> UUID.randomUUID().toString().replace("-", ""));
                List<String> off = new ArrayList<String>();
                for (String key : SWITCHES) {
                    if (!"1".equals(s.offerwallStatus.get(key))) {
                        off.add(key.replace("_status", ""));
                    }
                }
                status.put("click_id", wallId).put("message", off.isEmpty() ? "Everything is available."
                        : "Under maintenance: " + String.join(", ", off) + ".");
                return ok(obj("offerwall_status", status));
            }
        });

        // Registers the install of a campaign by the user; its id is what the runs are reported under.
        b.route("POST", "/user/campaign/app/install", true, c -> {
            String campaignId = c.json().optString("campaign_id");
            synchronized (s) {
                JSONObject campaign = null;
                for (JSONObject x : s.campaigns) {
                    if (x.optString("id").equals(campaignId)) {
                        campaign = x;
                    }
                }
                if (campaign == null) {
                    return error(404, "This campaign is no longer available.");
                }
                for (JSONObject i : c.account.installs) {
                    if (i.optString("campaign_id").equals(campaignId) && !i.optString("status").equals("UNINSTALLED")) {
                        return i.optString("status").equals("INSTALLING") ? ok(i)
                                : error(400, "You have already installed this app.");
                    }
                }
                int id = 0;
                for (Account a : s.accounts()) {
                    for (JSONObject i : a.installs) {
                        id = Math.max(id, i.optInt("id"));
                    }
                }
                JSONObject install = obj("id", id + 1, "campaign_id", campaignId, "package_name", campaign.optString("package_name"),
                        "app_name", campaign.optString("app_name"), "image_url", campaign.optString("image_url"),
                        "points", campaign.optDouble("points"), "retention_period", campaign.optInt("retention_period"),
                        "status", "INSTALLING", "install_date", now(), "last_run_at", null,
                        "click_id", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
                c.account.installs.add(install);
                return ok(install);
            }
        });

        // A run of an installed campaign app: credits the campaign's points once, when its retention period is over.
        b.route("PUT", "/user/campaign/app/install/{id}/run", true, c -> {
            String id = c.param("id");
            synchronized (s) {
                for (JSONObject i : c.account.installs) {
                    if (i.optString("id").equals(id)) {
                        String status = i.optString("status");
                        if (status.equals("INSTALLING") || status.equals("INSTALLED")) {
                            Date installed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(i.getString("install_date"));
                            boolean kept = System.currentTimeMillis() - installed.getTime() >= i.optInt("retention_period") * 86400000L;
                            i.put("last_run_at", now()).put("status", kept ? "DONE" : "INSTALLED");
                            if (kept) {
                                ActivityRoutes.credit(s, c.account, i.optDouble("points"), false);
                            }
                        } else if (status.equals("DONE")) {
                            i.put("last_run_at", now());
                        } else {
                            return error(400, "This install is " + status.toLowerCase() + ": its runs no longer count.");
                        }
                        return ok(obj("id", i.get("id"), "status", i.getString("status"), "last_run_at", i.get("last_run_at"),
                                "points_left", c.account.pointsLeft()));
                    }
                }
                return error(404, "No install " + id + " of this user.");
            }
        });

        // The campaigns the user was shown: {"campaign_id": ["12", "15", ...]}.
        b.route("POST", "/user/campaign/impression", true, c -> {
            JSONArray ids = c.json().getJSONArray("campaign_id");
            synchronized (s) {
                List<String> known = new ArrayList<String>();
                for (JSONObject x : s.campaigns) {
                    known.add(x.optString("id"));
                }
                for (int i = 0; i < ids.length(); i++) {
                    if (!known.contains(ids.getString(i))) {
                        return error(400, "Unknown campaign " + ids.getString(i) + ".");
                    }
                }
                List<String> seen = o.impressions.computeIfAbsent(c.account.id, k -> new ArrayList<String>());
                for (int i = 0; i < ids.length(); i++) {
                    seen.add(ids.getString(i));
                }
                return ok(obj("message", ids.length() + " impressions recorded.", "count", ids.length()));
            }
        });

        // One page of the extra campaigns, each with its checksum, and the ones the user has already taken.
        b.route("GET", "/user/extra/campaigns/page/{page}/limit/{limit}", true, c -> {
            int page = Integer.parseInt(c.param("page")), limit = Integer.parseInt(c.param("limit"));
            synchronized (s) {
                JSONArray current = new JSONArray(), taken = new JSONArray();
                for (int i = (page - 1) * limit; i >= 0 && i < o.extraCampaigns.size() && i < page * limit; i++) {
                    JSONObject x = new JSONObject(o.extraCampaigns.get(i).toString());
                    current.put(x.put("checksum", checksum(o.extraCampaigns.get(i))));
                }
                for (JSONObject click : o.extraClicks) {
                    if (click.getInt("account_id") == c.account.id) {
                        taken.put(obj("offer_identifier", click.getString("offer_identifier")));
                    }
                }
                return ok(obj("current_offers", current, "installed_offers", taken));
            }
        });

        // A click on an extra campaign: checks the offer against its checksum and gives the click id for its link.
        b.route("POST", "/user/extra/campaign/impression", true, c -> {
            JSONObject in = c.json();
            synchronized (s) {
                for (JSONObject x : o.extraCampaigns) {
                    if (x.optString("package_name").equals(in.optString("offer_identifier")) && checksum(x).equals(in.optString("checksum"))) {
                        String clickId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                        o.extraClicks.add(obj("account_id", c.account.id, "offer_identifier", in.optString("offer_identifier"),
                                "click_id", clickId));
                        return ok(obj("message", "Impression recorded.", "click_id", clickId));
                    }
                }
                return error(400, "This offer is no longer available.");
            }
        });
    }
}
