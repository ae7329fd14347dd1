// Part of the backend replacement (see Backend): the endpoints of signing in, registering and the account.
package com.nordato.backend;

import static com.nordato.backend.Backend.error;
import static com.nordato.backend.Backend.obj;
import static com.nordato.backend.Backend.ok;

import com.nordato.backend.Backend.Account;
import com.nordato.backend.Backend.Store;

import org.json.JSONArray;
import org.json.JSONObject;

class AccountRoutes {

    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[A-Za-z]+";

    static void register(final Backend b) {
        final Store s = b.store;

        // Sign-in with email and password (Basic b64(email:password)); also the app's refresh of the user record.
        b.route("GET", "/user", false, c -> {
            String[] basic = Backend.basicCredentials(c.headers);
            if (basic == null) {
                return c.account == null ? error(401, "Authentication failed.") : ok(c.account.toJson(b.baseUrl));
            }
            Account a = s.account(basic[0]);
            if (a == null) {
                return new Backend.Reply(404, "{}"); // the app registers the account then: no message to show
            }
            if (a.password == null || !a.password.equals(basic[1])) {
                return error(401, "Authentication failed: the password is incorrect.");
            }
            return ok(a.toJson(b.baseUrl));
        });

        b.route("POST", "/user/register", false, c -> {
            JSONObject in = c.json();
            String email = in.optString("email").trim(), password = in.optString("password");
            String name = in.optString("name").trim(), code = in.optString("referral_code").trim();
            synchronized (s) {
                if (!email.matches(EMAIL)) {
                    return error(400, "The email must be a valid email address.");
                }
                if (password.isEmpty()) {
                    return error(400, "The password field is required.");
                }
                if (!password.equals(in.optString("password_confirmation"))) {
                    return error(400, "The password confirmation does not match.");
                }
                if (!"yes".equalsIgnoreCase(in.optString("accept"))) {
                    return error(400, "The terms and conditions must be accepted.");
                }
                if (s.account(email) != null) {
                    return error(400, "The email has already been taken.");
                }
                Account referrer = code.isEmpty() ? null : s.accountByReferralCode(code);
                if (!code.isEmpty() && referrer == null) {
                    return error(400, "The referral code " + code + " is not valid.");
                }
                Account a = s.createAccount(email, password, name.isEmpty() ? email.substring(0, email.indexOf('@')) : name);
                a.referrer = referrer;
                return ok(a.toJson(b.baseUrl).put("message", "Your account has been created."));
            }
        });

        // Sign-in with a Facebook access token: the account tied to the token, created on its first sign-in.
        b.route("GET", "/login/fb", false, c -> {
            Account a = "facebook".equals(c.headers.getFirst("auth-type"))
                    ? s.facebookAccount(c.headers.getFirst("access-token"), true) : null;
            return a == null ? error(401, "Authentication failed: no access token.") : ok(a.toJson(b.baseUrl));
        });

        b.route("GET", "/user/points", true, c -> ok(c.account.toJson(b.baseUrl)));

        // Forgot password: issues a reset token for the account of that email (the header carries only the email).
        b.route("POST", "/user/account/reset", false, c -> {
            Account a = s.account(c.json().optString("email").trim());
            if (a == null) {
                return error(404, "We can't find a user with that e-mail address.");
            }
            a.resetToken = s.newToken();
            return ok(obj("message", "A password reset code has been sent to " + a.email + "."));
        });

        b.route("POST", "/user/account/reset/password", false, c -> {
            JSONObject in = c.json();
            Account a = s.account(in.optString("email").trim());
            if (a == null || a.resetToken == null || !a.resetToken.equals(in.optString("token").trim())) {
                return error(400, "The reset code is not valid.");
            }
            if (in.optString("password").isEmpty() || !in.optString("password").equals(in.optString("password_confirmation"))) {
                return error(400, "The password confirmation does not match.");
            }
            a.password = in.optString("password");
            a.resetToken = null;
            return ok(obj("message", "Your password has been reset."));
        });

        // Change password.
        b.route("PUT", "/user/account", true, c -> {
            JSONObject in = c.json();
            String password = in.optString("password");
            if (c.account.password == null || !c.account.password.equals(in.optString("old_password"))) {
                return error(400, "The old password is incorrect.");
            }
            if (password.isEmpty() || !password.equals(in.optString("password_confirmation"))) {
                return error(400, "The password confirmation does not match.");
            }
            c.account.password = password;
            return ok(obj("message", "Your password has been changed."));
        });

        // Change the display name.
        b.route("PUT", "/user/profile", true, c -> {
            String name = c.json().optString("name").trim();
            if (name.isEmpty()) {
                return error(400, "The name field is required.");
            }
            Account a = c.account;
            a.setName(name);
            return ok(obj("message", "Your profile has been updated.",
                    "profile", obj("firstname", a.firstname, "middlename", a.middlename, "lastname", a.lastname)));
        });

        b.route("GET", "/app/version", false, c -> ok(obj("version", s.appVersion)));

        // The device's accounts, a JSON array of {"<account type>": "<account name>"}.
        b.route("POST", "/user/accounts", true, c -> {
            JSONArray accounts = c.jsonArray();
            c.account.deviceAccounts = accounts;
            return ok(obj("message", "Accounts updated.", "count", accounts.length()));
        });

        // The campaigns offered to the user, one page of them.
        b.route("GET", "/user/campaigns/page/{page}/limit/{limit}", true, c -> {
            int page = Integer.parseInt(c.param("page")), limit = Integer.parseInt(c.param("limit"));
            JSONArray out = new JSONArray();
            synchronized (s) {
                for (int i = (page - 1) * limit; i >= 0 && i < s.campaigns.size() && i < page * limit; i++) {
                    out.put(s.campaigns.get(i));
                }
            }
            return ok(out);
        });
    }
}
