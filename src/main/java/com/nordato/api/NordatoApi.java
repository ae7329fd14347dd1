/*
 * Wraps server endpoints in static methods. Each one builds auth headers, optionally serializes a
 * JSON request body, sends it through a new ApiClient and hands back the response body as a
 * String. In the guarded methods the headers are chosen the same way. A non-empty authToken
 * becomes an Authorization header; failing that, a non-empty facebookAccessToken becomes an
 * auth-type/access-token pair; with neither, no request is sent and null comes back. Each method
 * that returns normally writes the status it saw, or 0 when none was read, into the shared static
 * lastResponseCode. Callers must read that field straight after the call. Two methods,
 * fetchUserPoints and loginWithFacebook, rewrite the point fields of a 200 response so the three
 * point shares add up to the points still left. Two others, updateAccounts and
 * recordImpressionByCampaign, return the status text instead of the body.
 */
package com.nordato.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.nordato.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NordatoApi {
    /**
     * Status of the latest call to any method here, as decimal text, for example "200". It is "0"
     * when no status was read: the request was skipped for lack of credentials or body, or, in
     * fetchUserPoints, the request threw. There is one static slot with no locking, so the next
     * call from any thread replaces it. Read it immediately after the call whose result you are
     * handling, before starting another.
     */
    static public String lastResponseCode;

    /**
     * Fetches the signed-in user's record with a GET that carries only an Authorization header
     * taken from authToken; no alternate token is accepted here. The response body goes back to
     * the caller. On a 200 response the four point fields are rewritten as two-decimal text, with
     * the three shares scaled to what is left. A null or empty token sends nothing and returns
     * null with lastResponseCode "0".
     */
    public static String fetchUserPoints(Context ctx, String authToken ) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetUserResponse = null;
        int responseCode = 0;
        String urlForGetMyPoints = "https://www.rewardhub.example/api/v2/user";
        // The header is filled before the token is checked. The if below decides whether a request
        // carrying it is ever sent.
        authHeaders.put("Authorization", authToken);
        ApiClient apiClient = new ApiClient(ctx);
        if(authToken!=null && !authToken.isEmpty()){
            try {
                //get my app points
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetMyPoints, authHeaders, (String) null);
                // The status and body are read inside the try. If request throws, they keep 0 and
                // null, the 200 branch is skipped, and the method returns null with
                // lastResponseCode "0".
                responseCode = apiClient.getResponseCode();
                apiClient.getStatusMessage();
                jsonGetUserResponse = apiClient.getResponseBody();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Only a 200 response is rewritten. Any other status returns the server body unchanged for
        // the caller to inspect.
        if (responseCode == 200){
            //scale each points share by the ratio of points left to total points
            String my_app_points_str = JsonUtils.getJsonString(jsonGetUserResponse, "user_points");
            String my_referral_points_str = JsonUtils.getJsonString(jsonGetUserResponse, "level_1_points");
            String my_level_two_referral_points_str = JsonUtils.getJsonString(jsonGetUserResponse, "level_2_points");
            String my_available_points_str = JsonUtils.getJsonString(jsonGetUserResponse, "points_left");

            // The denominator is the sum of the three shares, for example 60 + 30 + 10 = 100. If
            // any of the four fetched strings is null or not numeric, Double.parseDouble throws
            // here. Nothing catches it, so the exception reaches the caller and lastResponseCode
            // keeps whatever an earlier call left.
            double accum_available_points = Double.parseDouble(my_app_points_str)
                    + Double.parseDouble(my_referral_points_str)
                    + Double.parseDouble(my_level_two_referral_points_str);

            // Pins the decimal separator to '.', so the rewritten numbers use a dot even on a
            // device whose locale writes decimals with a comma. For example, 12.5 becomes "12.50",
            // not "12,50".
            DecimalFormatSymbols separator = new DecimalFormatSymbols();
            separator.setDecimalSeparator('.');
            // The pattern "0.00" gives exactly two decimals, at least one integer digit and no
            // grouping, so 1234.5 becomes "1234.50" and 0.5 becomes "0.50". DecimalFormat rounds
            // half to even by default, so 0.125 gives "0.12".
            DecimalFormat decimalFormat = new DecimalFormat("0.00", separator);
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            String mypoints_str = "";
            String lv1points_str = "";
            String lv2points_str = "";
            // Worked example: user_points 60, level_1_points 30, level_2_points 10 and points_left
            // 50 give a ratio of 50 / 100 = 0.5.
            double diff_ratio = 1.0 * Double.parseDouble(my_available_points_str) / accum_available_points;

            // NaN comes from 0/0, when all three parts and points_left are zero, or from a field
            // that parses as NaN. A zero total with points_left above zero gives Infinity, not
            // NaN, and that case is handled by this branch too.
            if (Double.isNaN(diff_ratio) || Double.isInfinite(diff_ratio)) {
                mypoints_str = "0.00";
                lv1points_str = "0.00";
                lv2points_str = "0.00";
            }else{
                // Multiplying each share by the same ratio keeps their proportions while making
                // their sum equal points_left before rounding. With a ratio of 0.5, the shares 60,
                // 30 and 10 become 30, 15 and 5, written as "30.00", "15.00" and "5.00". After
                // two-decimal rounding their sum can differ from points_left by a cent.
                double my_app_points_val = Double.parseDouble(my_app_points_str) * diff_ratio;
                double my_referral_points_val = Double.parseDouble(my_referral_points_str) * diff_ratio;
                double my_level_two_referral_points_val = Double.parseDouble(my_level_two_referral_points_str) * diff_ratio;

                mypoints_str = String.valueOf(decimalFormat.format(my_app_points_val));
                lv1points_str = String.valueOf(decimalFormat.format(my_referral_points_val));
                lv2points_str = String.valueOf(decimalFormat.format(my_level_two_referral_points_val));
            }

            // points_left is not scaled, only reformatted, so 50 becomes "50.00". It is parsed
            // again from the original text, because the variable is about to be overwritten with
            // the formatted string.
            double my_available_points_val = Double.parseDouble(my_available_points_str);
            my_available_points_str = String.valueOf(decimalFormat.format(my_available_points_val));
            // Each withJsonAttribute call receives the text produced by the previous one, so all
            // four replacements end up in the returned string.
            jsonGetUserResponse = JsonUtils.withJsonAttribute(jsonGetUserResponse, "user_points", mypoints_str);
            jsonGetUserResponse = JsonUtils.withJsonAttribute(jsonGetUserResponse, "level_1_points", lv1points_str);
            jsonGetUserResponse = JsonUtils.withJsonAttribute(jsonGetUserResponse, "level_2_points", lv2points_str);
            jsonGetUserResponse = JsonUtils.withJsonAttribute(jsonGetUserResponse, "points_left", my_available_points_str);

        }

        // Runs on every path that reaches it: after a 200 rewrite, after another status, and with
        // no token, where it records "0".
        lastResponseCode = "" + responseCode;
        return jsonGetUserResponse;
    }

    /**
     * GETs the campaign list for device g_AdID. It asks for page 1 with a limit of 99999, so the
     * whole list arrives in one response. The headers follow the shared rule: authToken first, the
     * alternate token second, no request when both are missing. The result is the raw body, or
     * null when nothing was sent.
     */
    public static String fetchCampaigns(Context ctx, String authToken, String g_AdID, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetAppListResponse = null;
        int responseCode = 0;
        // g_AdID is appended to the query as given. A null g_AdID is concatenated as the text
        // "null" by Java string concatenation.
        String urlForGetAppList = "https://www.rewardhub.example/api/v2/user/campaigns/page/1/limit/99999?device_id="+g_AdID;
        // authToken is checked first and wins. A caller passing both tokens sends only the
        // Authorization header, and the alternate pair is used only when authToken is null or
        // empty.
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        // authHeaders was just created, so it is never null here and the size test alone decides.
        // An empty map means neither credential was usable, so the request is skipped and
        // responseCode stays 0.
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get AppList
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetAppList, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // These reads sit outside the try, so they run even when request threw. What they
            // return then depends on the state ApiClient keeps after a failure.
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetAppListResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetAppListResponse;
    }

    /**
     * Same flow as fetchCampaigns, but against the extra-campaign list with page 1 and a limit of
     * 500. A list longer than 500 entries is cut at that size by the requested limit.
     */
    public static String fetchExtraCampaigns(Context ctx, String authToken, String g_AdID, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetAppListResponse = null;
        int responseCode = 0;
        // Unlike the main list, the limit here is 500, so callers needing more entries would have
        // to change the limit segment.
        String urlForGetAppList = "https://www.rewardhub.example/api/v2/user/extra/campaigns/page/1/limit/500?device_id="+g_AdID;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get AppList
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetAppList, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetAppListResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetAppListResponse;
    }

    /**
     * GETs the user's message list with the shared header rule and no parameters. It returns the
     * raw body, or null with lastResponseCode "0" when no credential is usable.
     */
    public static String fetchMessages(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetMessageListResponse = null;
        int responseCode = 0;
        String urlForGetAppList = "https://www.rewardhub.example/api/v2/user/messages";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get messages
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetAppList, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetMessageListResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetMessageListResponse;
    }

    /**
     * GETs one page of the user's app-install history. fromItemId and limitAmount go as text into
     * the page and limit path segments; passing "2" and "20" asks for page 2 with 20 items.
     * Neither value is checked or encoded, so the caller must pass path-safe text.
     */
    public static String fetchAppInstallHistory(Context ctx, String authToken, String fromItemId, String limitAmount,String facebookAccessToken) {
        String urlForGetMyPoints;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetMyPointsResponse = null;
        int responseCode = 0;
        // Both values are inserted as given, so whether fromItemId counts pages or items is
        // whatever the server makes of that segment.
        urlForGetMyPoints = "https://www.rewardhub.example/api/v2/user/campaign/app/install/history/page/"+fromItemId+"/limit/"+limitAmount;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        // The size test alone gates the request; authHeaders cannot be null at this point.
        if(authHeaders.size()>0) {
            try {
                //get app install history
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetMyPoints, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetMyPointsResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetMyPointsResponse;
    }

    /**
     * GETs one page of install history for referrals at level 1, with the same paging segments and
     * header rule as fetchAppInstallHistory. It returns the raw body, or null when no credential
     * is usable.
     */
    public static String fetchReferralLevel1History(Context ctx, String authToken, String fromItemId, String limitAmount,String facebookAccessToken) {
        String urlForReferral_Level1History;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetReferral_Level1Response = null;
        int responseCode = 0;
        urlForReferral_Level1History = "https://www.rewardhub.example/api/v2/user/referrals/level/1/campaign/app/install/history/page/"+fromItemId+"/limit/"+limitAmount;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForReferral_Level1History, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetReferral_Level1Response = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetReferral_Level1Response;
    }

    /**
     * GETs one page of install history for level 2 referrals. Apart from the path it works like
     * the level 1 method: the same paging arguments, the same header choice and the same null
     * result when no credential is usable.
     */
    public static String fetchReferralLevel2History(Context ctx, String authToken, String fromItemId, String limitAmount,String facebookAccessToken) {
        String urlForReferral_Level2_History;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetReferralLevel2Response = null;
        int responseCode = 0;
        urlForReferral_Level2_History = "https://www.rewardhub.example/api/v2/user/referrals/level/2/campaign/app/install/history/page/"+fromItemId+"/limit/"+limitAmount;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                //get level 2 referral history
                apiClient.request(ApiClient.HttpMethod.GET, urlForReferral_Level2_History, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetReferralLevel2Response = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetReferralLevel2Response;
    }

    /**
     * Sends a PUT carrying a one-field JSON body with the new display name. The body is built
     * whatever userName holds, so the request is sent whenever a credential exists. It returns the
     * server's body and records the status.
     */
    public static String updateProfileName(Context ctx, String authToken, String userName,String facebookAccessToken){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForUpdateUserName = "https://www.rewardhub.example/api/v2/user/profile";
        int responseCode = 0;
        String jsonGetUpdateUserNameResponse = null;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        try {
            params.put("name", userName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Gson turns the map into a JSON object such as {"name":"..."}. Serializing any map yields
        // at least "{}", so the check below does not block the request here.
        String jsonForParams = new Gson().toJson(params);
        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            // The condition holds for any output of toJson above, so in practice only the
            // credential check at the outer if can stop the PUT.
            if (jsonForParams!=null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.PUT, urlForUpdateUserName, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();

                jsonGetUpdateUserNameResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return jsonGetUpdateUserNameResponse;
    }

    /**
     * POSTs a password-reset request for userEmail. Two conditions must hold, both checked before
     * sending: a credential must be usable, and the email must be non-empty. Otherwise nothing is
     * sent, null is returned and lastResponseCode is "0".
     */
    public static String requestPasswordReset(Context ctx, String authToken, String userEmail, String facebookAccessToken) {
        int responseCode = 0;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetUserLoginResponse = null;
        String url_for_reset = "https://www.rewardhub.example/api/v2/user/account/reset";
        Map<String, String> params = new HashMap<String, String>();
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        String jsonForParams = null;
        // jsonForParams stays null unless an email was given. That null is what stops the POST at
        // the inner check below.
        if(userEmail!=null&&!userEmail.isEmpty()) {
            try {
                params.put("email", userEmail);
                jsonForParams = new Gson().toJson(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        Log.d("EMAIL", params.toString());
        Log.d("EMAIL", String.valueOf(jsonForParams));

        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            // Both gates must pass: credentials in the headers, and a body built from a non-empty
            // email.
            if(jsonForParams!=null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, url_for_reset, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                responseCode = apiClient.getResponseCode();
                String msg_from_server = apiClient.getStatusMessage();
                jsonGetUserLoginResponse = apiClient.getResponseBody();
            }
        }

        lastResponseCode = ""+responseCode;
        return jsonGetUserLoginResponse;
    }

    /**
     * Changes the password with a PUT carrying old_password, password and password_confirmation.
     * All three arguments must be non-empty or no body is built and no request is sent. The new
     * password and its confirmation are sent as given; no match check is made here, so any
     * mismatch is left for the server to report.
     */
    public static String changePassword(Context ctx, String authToken, String currentPassword, String newPassword, String newPasswordConfirmation, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForUpdatePassword = "https://www.rewardhub.example/api/v2/user/account" ;
        String jsonUpdatePasswordResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        String jsonForParams = null;
        // One failed condition leaves jsonForParams null. The request is then skipped even when
        // credentials are present.
        if(currentPassword!=null&&!currentPassword.isEmpty()&&newPassword!=null&&!newPassword.isEmpty()&&newPasswordConfirmation!=null&&!newPasswordConfirmation.isEmpty()) {
            try {
                params.put("old_password", currentPassword);
                params.put("password", newPassword);
                params.put("password_confirmation", newPasswordConfirmation);
                jsonForParams = new Gson().toJson(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            if (jsonForParams!=null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.PUT, urlForUpdatePassword, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();
                jsonUpdatePasswordResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();

            }
        }
        lastResponseCode = ""+responseCode;
        return jsonUpdatePasswordResponse;
    }

    /**
     * Completes a reset with a POST of email, token, password and password_confirmation. No
     * credential is involved: authHeaders stays empty and is passed that way. The only gate is
     * that all four arguments are non-empty. Otherwise the method returns null and records "0".
     */
    public static String resetPassword(Context ctx, String emailAddress, String token,String newPassword, String newPasswordConfirmation) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForUpdatePassword = "https://www.rewardhub.example/api/v2/user/account/reset/password" ;
        String jsonUpdatePasswordResponse = null;
        int responseCode = 0;
        String jsonForParams = null;
        // All four fields are required together. One null or empty value leaves jsonForParams
        // null, so nothing is sent.
        if(emailAddress!=null&&!emailAddress.isEmpty()&&token!=null&&!token.isEmpty()&&newPassword!=null&&!newPassword.isEmpty()&&newPasswordConfirmation!=null&&!newPasswordConfirmation.isEmpty()) {
            try {
                params.put("email", emailAddress);
                params.put("token", token);
                params.put("password", newPassword);
                params.put("password_confirmation", newPasswordConfirmation);
                jsonForParams = new Gson().toJson(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Unlike the authenticated methods, there is no header-size test here. The body check
        // alone decides whether the POST goes out.
        ApiClient apiClient = new ApiClient(ctx);
            if (jsonForParams!=null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForUpdatePassword, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();
                jsonUpdatePasswordResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();

        }
        lastResponseCode = ""+responseCode;
        return jsonUpdatePasswordResponse;
    }

    /**
     * Redeems points with a PUT. The amount goes into the last path segment and the body carries
     * paypal_email. Both a credential and a non-empty paypalAccount are needed; missing either
     * skips the call and returns null with "0". amount is not checked, so a null amount is
     * concatenated as "null".
     */
    public static String redeemPoints(Context ctx, String authToken, String paypalAccount ,String amount , String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        // amount is concatenated into the path as given, so a value such as "500" ends the path
        // with /500.
        String urlForWithdrawFunds ="https://www.rewardhub.example/api/v2/user/points/redeem/"+amount ;
        String jsonRedeemPointsResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        String jsonForParams = null;
        // Without an account address jsonForParams stays null, and the PUT below is skipped.
        if(paypalAccount!=null&&!paypalAccount.isEmpty()) {
            try {
                params.put("paypal_email", paypalAccount);
                jsonForParams = new Gson().toJson(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.PUT, urlForWithdrawFunds, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();
                jsonRedeemPointsResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();

            }
        }
        lastResponseCode = ""+responseCode;
        return jsonRedeemPointsResponse;
    }

    /**
     * GETs the user's bonus history with the shared header rule. It returns the raw body, or null
     * with "0" when neither token is usable.
     */
    public static String fetchBonusHistory(Context ctx, String authToken, String facebookAccessToken) {
        String urlForGetBonusoverview;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonOverviewResponse = null;
        int responseCode = 0;
        urlForGetBonusoverview = "https://www.rewardhub.example/api/v2/user/points/bonus/history";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                //get bonus history
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetBonusoverview, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonOverviewResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonOverviewResponse;
    }

    /**
     * POSTs an install registration whose body holds campaign_id, device_id, country, manufacturer
     * and model, all taken unchanged from the arguments. The map always has these five keys, so
     * only the credential check can stop the request. The server's body is returned.
     */
    public static String registerAppInstall(Context ctx, String authToken, String appointsOfferId, String g_AdID, String facebookAccessToken, String Country, String manufacturer, String model) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForPostPackageName = "https://www.rewardhub.example/api/v2/user/campaign/app/install";
        String jsonCampaignInstallResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("campaign_id", appointsOfferId);
            params.put("device_id", g_AdID);
            params.put("country", Country);
            params.put("manufacturer",manufacturer);
            params.put("model",model);
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any value can go into the map, including empty text. The body is never empty, so the
        // only gate below that can fail is the credential one.
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForPostPackageName, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                jsonCampaignInstallResponse = apiClient.getResponseBody();

                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return jsonCampaignInstallResponse;
    }

    /**
     * POSTs an impression record for an external offer. The body has ten fields mapped from the
     * arguments: offer name, points, URL, identifier, provider, checksum, device and the three
     * device details. Nothing is validated here, and only a missing credential stops the request.
     * The server's body is returned.
     */
    public static String recordCampaignImpression(Context ctx, String authToken, String g_AdID, String facebookAccessToken, String Country, String manufacturer, String model, String app_name, String app_points, String affiliateLinks, String packageName, String affiliateName, String check_sum) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForPostPackageName = "https://www.rewardhub.example/api/v2/user/extra/campaign/impression";
        String jsonCampaignInstallResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("device_id",g_AdID);
            params.put("offer_name",app_name);
            params.put("points", app_points );
            params.put("offer_url",affiliateLinks);
            params.put("offer_identifier",packageName);
            params.put("offer_provider",affiliateName);
            // check_sum is forwarded exactly as the caller computed it. Any value the server
            // checks it against must be built by the caller from the same fields.
            params.put("checksum",check_sum);
            params.put("country", Country);
            params.put("manufacturer",manufacturer);
            params.put("model",model);

        }catch (Exception ex) {
            ex.printStackTrace();
        }

        // The key order in the JSON follows HashMap iteration, not the order of the put calls. A
        // server reading the body must look fields up by name.
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForPostPackageName, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                jsonCampaignInstallResponse = apiClient.getResponseBody();

                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return jsonCampaignInstallResponse;
    }

    /**
     * POSTs the device's push token under the key "token" so the server can reach this device. The
     * map always holds that one entry after the put, so the body is always built. Only the
     * credential check decides whether the request is sent.
     */
    public static String registerPushToken(Context ctx, String authToken,  String facebookAccessToken,String fcmTranscation){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForRegisterPushNotification = "https://www.rewardhub.example/api/v2/user/push/notification/points";
        int responseCode = 0;
        String jsonRegisterUserResponse = null;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        try {

            params.put("token", fcmTranscation);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonForParams = null;
        // After the single put the size is 1, so this condition holds and jsonForParams is always
        // set.
        if(params.size()>0){
            jsonForParams = new Gson().toJson(params);
        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForRegisterPushNotification, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                 jsonRegisterUserResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return jsonRegisterUserResponse;
    }

    /**
     * Uploads a profile image by handing the Uri itself to ApiClient's Uri overload of request.
     * How the content behind it is read and encoded is up to ApiClient. A null Uri or missing
     * credentials skips the call and returns null with "0".
     */
    public static String uploadProfilePhoto(Context ctx, String authToken,  Uri profilepic,String facebookAccessToken){
        int responseCode = 0;
        System.out.println("image1"+profilepic);
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, Uri> params = new HashMap<String, Uri>();
        String urlForFileUpload = "https://www.rewardhub.example/api/v2/user/photo";
        String  requestPowerRequest = null;

        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        if(profilepic!=null) {
            try {
                params.put("image", profilepic);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            if (profilepic != null) {
                try {
                    // The Uri overload is used here instead of a JSON string. This is the one
                    // method in the file that sends something other than text.
                    apiClient.request(ApiClient.HttpMethod.POST, urlForFileUpload, authHeaders, profilepic);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                requestPowerRequest = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return requestPowerRequest;
    }

    /**
     * Claims the daily bonus with a GET whose last path segment is timeStamp, with no body. The
     * header rule is the shared one. The server's reply body is returned, or null when no
     * credential is usable.
     */
    public static String withdrawDailyBonus(Context ctx, String authToken,String timeStamp,String facebookAccessToken) {
        int responseCode = 0;
        String urlForwithdrawDailyBonusShow;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetWithdraw = null;
        // timeStamp is appended as given, so its format must be whatever the server expects in
        // that segment.
        urlForwithdrawDailyBonusShow = "https://www.rewardhub.example/api/v2/user/points/bonus/daily/withdraw/" + timeStamp;
        System.out.println("call url :"+urlForwithdrawDailyBonusShow);
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                //withdraw daily bonus
                apiClient.request(ApiClient.HttpMethod.GET, urlForwithdrawDailyBonusShow, authHeaders, (String) null);
                System.out.println("call chk");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetWithdraw = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetWithdraw;
    }

    /**
     * Sends a PUT with no body for install appInstallId. If the reply's status field reads DONE in
     * any letter case, the method records locally that the install was confirmed. It returns the
     * raw body either way.
     */
    public static String updateAppInstallRetention(Context ctx, String authToken,String appInstallId, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String urlForCampaignInstallRetentionPeriod = "https://www.rewardhub.example/api/v2/user/campaign/app/install/"+appInstallId;
        String jsonCampaignInstallRetentionPeriodResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        // Everything from the request to the preference write below runs only when a credential
        // exists. Without one, no preference is touched and "0" is recorded.
        if(authHeaders.size()>0) {
            try {
                //update install retention period
                apiClient.request(ApiClient.HttpMethod.PUT, urlForCampaignInstallRetentionPeriod, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonCampaignInstallRetentionPeriodResponse = apiClient.getResponseBody();
            System.out.println("callWebserviceCampaignInstallRetentionPeriod response :"+jsonCampaignInstallRetentionPeriodResponse);
            responseCode = apiClient.getResponseCode();

            System.out.println("callWebserviceCampaignInstallRetentionPeriod responseCode :"+responseCode);
            // This lookup runs even when the request threw. If it yields null, equalsIgnoreCase
            // throws a NullPointerException outside any try, and the method exits before
            // lastResponseCode is written.
            String msg = JsonUtils.getJsonString(jsonCampaignInstallRetentionPeriodResponse, "status");
            // The test ignores case, so "done" and "Done" also match. The private preference file
            // then gets AppInstalled set to true and InstalledId set to this appInstallId,
            // replacing any earlier id.
            if (msg.equalsIgnoreCase("DONE")) {
                // commit() writes the preferences before returning, on the calling thread.
                SharedPreferences app_sharedPreferences = ctx.getSharedPreferences("AppInstallRes", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = app_sharedPreferences.edit();
                editor.putBoolean("AppInstalled", true);
                editor.putString("InstalledId", appInstallId);
                editor.commit();
            }
        }
        lastResponseCode = ""+responseCode;
        return jsonCampaignInstallRetentionPeriodResponse;
    }

    /**
     * Reports that install appInstallId was run, with a bodyless PUT to a path ending in that id
     * and /run. The shared header rule applies. It returns the body, or null with "0" when no
     * credential is usable.
     */
    public static String reportAppRun(Context ctx, String authToken, String appInstallId, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String urlForCampaignAppRun = "https://www.rewardhub.example/api/v2/user/campaign/app/install/"+appInstallId+"/run";
        String jsonCampaignAppRunResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            try {
                //report app run
                apiClient.request(ApiClient.HttpMethod.PUT, urlForCampaignAppRun, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            System.out.println("callWebserviceCampaignAppRun message :"+msg_from_server);
            jsonCampaignAppRunResponse = apiClient.getResponseBody();
            System.out.println("callWebserviceCampaignAppRun response :"+jsonCampaignAppRunResponse);
            responseCode = apiClient.getResponseCode();
            System.out.println("callWebserviceCampaignAppRun responseCode :"+responseCode);
        }
        lastResponseCode = ""+responseCode;
        return jsonCampaignAppRunResponse;
    }

    /**
     * Reports that install appInstallId was removed, with a bodyless PUT to a path ending in that
     * id and /uninstall. The flow otherwise matches reportAppRun.
     */
    public static String reportAppUninstall(Context ctx, String authToken, String appInstallId, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String urlForCampaignAppRun = "https://www.rewardhub.example/api/v2/user/campaign/app/install/"+appInstallId+"/uninstall";
        String jsonCampaignAppUninstallResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            try {
                //report app uninstall
                apiClient.request(ApiClient.HttpMethod.PUT, urlForCampaignAppRun, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            System.out.println("callWebserviceCampaignAppUninstall message :"+msg_from_server);
            jsonCampaignAppUninstallResponse = apiClient.getResponseBody();
            System.out.println("callWebserviceCampaignAppUninstall response :"+jsonCampaignAppUninstallResponse);
            responseCode = apiClient.getResponseCode();
            System.out.println("callWebserviceCampaignAppUninstall responseCode :"+responseCode);
        }
        lastResponseCode = ""+responseCode;
        return jsonCampaignAppUninstallResponse;
    }

    /**
     * Registers a new account with a POST of name, email, password, password_confirmation, accept
     * and referral_code. Two fixed values, security_question "1" and security_answer "answer1", go
     * with every registration. No argument is checked, so empty or null values are sent as Gson
     * renders them.
     */
    public static String registerUser(Context ctx, String authToken, String name, String email, String password, String password_confirmation, String referralCode,String accept  ) {

        int responseCode = 0;
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForUserRegister = "https://www.rewardhub.example/api/v2/user/register" ;
        String jsonRegisterUserResponse = null;
        // The header is added without any check. HashMap accepts a null value, so the map always
        // holds one entry and the size test below always passes, even when authToken is null.
        authHeaders.put("Authorization", authToken);
        try {
            params.put("name",name);
            params.put("email", email);
            params.put("password", password);
            params.put("password_confirmation", password_confirmation);
            params.put("accept", accept);
            params.put("referral_code", referralCode);
            // These two constants are identical for every user registered through this method.
            // Changing them changes what every new account is registered with.
            params.put("security_question", "1");
            params.put("security_answer", "answer1");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        // Both conditions are always true at this point, so the POST is attempted on every call.
        if (authHeaders.size() > 0) {if(jsonForParams!=null && !jsonForParams.equals("") ) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForUserRegister, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();

                jsonRegisterUserResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }

        lastResponseCode = ""+responseCode;
        return jsonRegisterUserResponse;
    }

    /**
     * Sends a GET to the payment-disable endpoint with the shared header rule. It returns the raw
     * body, or null and "0" when no credential is usable.
     */
    public static String disablePayment(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String urlForDisablePayment = "https://www.rewardhub.example/api/v2/user/disable/payment";
        String jsonGetUserLoginResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }


        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForDisablePayment, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetUserLoginResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetUserLoginResponse;
    }

    /**
     * Asks the server to send an account verification token, with a bodiless GET. It returns the
     * reply body, or null with "0" when neither token is usable.
     */
    public static String sendVerificationToken(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetUserLoginResponse = null ;
        String urlForLogin = "https://www.rewardhub.example/api/v2/user/account/verify/token/send";
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null && authHeaders.size()>0) {

                try {
                    apiClient.request(ApiClient.HttpMethod.GET, urlForLogin, authHeaders, (String) null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            String msg_from_server = apiClient.getStatusMessage();
                jsonGetUserLoginResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();

        }


        lastResponseCode = ""+responseCode;
        return jsonGetUserLoginResponse;
    }

    /**
     * Confirms an account with a GET whose path holds userEmail and verificationToken as plain
     * segments. Neither is encoded, so characters that have meaning in a path reach the server
     * unchanged. It returns the reply body.
     */
    public static String verifyAccountToken(Context ctx, String authToken, String userEmail, String verificationToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetUserLoginResponse = null ;
        String urlForLogin = null;
        // When userEmail is null, the URL stays null and is still handed to request if credentials
        // exist. The outcome then rests on ApiClient, with any exception caught below.
        if(userEmail!=null) {
            urlForLogin = "https://www.rewardhub.example/api/v2/user/account/verify/" + userEmail + "/token/" + verificationToken;
        }
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        // The URL is not checked here; only the header count gates the call.
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForLogin, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetUserLoginResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetUserLoginResponse;
    }

    /**
     * GETs the app version information with the shared header rule. It reads only the body and
     * status, not the status message. The body is returned, or null with "0" without a credential.
     */
    public static String fetchAppVersion(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetVersionCheckResponse = null;
        int responseCode = 0;
        String url_for_check_version = "https://www.rewardhub.example/api/v2/app/version";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, url_for_check_version, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            jsonGetVersionCheckResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetVersionCheckResponse;
    }

    // returns the response code as text, not the response body
    public static String updateAccounts(Context ctx, String authToken, String facebookAccessToken, String json) {
        int responseCode = 0;
        String urlForUpdateAccounts = "https://www.rewardhub.example/api/v2/user/accounts" ;

        Map<String, String> authHeaders = new HashMap<String, String>();
        JSONArray obj = null;
        Map<String, String> params = new HashMap<String, String>();
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {

            // Parsing and then re-serializing gives compact text. For example, an input of [ {"a"
            // : 1} ] is sent as [{"a":1}].
            obj = new JSONArray(json);
            params.put("json", obj.toString());
            Log.d("JSON ID", obj.toString());

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            // A null obj means parsing failed. Skipping here keeps malformed text from being
            // posted.
            if (obj != null) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForUpdateAccounts, authHeaders, obj.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                // The body is read but not kept. Callers get only the status text from the return
                // below.
                apiClient.getResponseBody();

                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = "" + responseCode;

        // This is the same string just stored in lastResponseCode, for example "200", or "0" when
        // nothing was sent.
        return lastResponseCode;
    }

    /**
     * POSTs a campaign impression. campaign_id must be the text of a JSON object, not a bare id:
     * it is parsed with JSONObject and re-serialized as the request body. Like updateAccounts, the
     * method returns the status text and discards the reply body.
     */
    public static String recordImpressionByCampaign(Context ctx, String authToken, String campaign_id, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = null;
        String urlForCampaignImpression = "https://www.rewardhub.example/api/v2/user/campaign/impression";
        String jsonUpdateAccountsResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {

            // A plain id such as "42" is not a JSON object, so the constructor throws. The
            // exception is caught, obj stays null, and the POST is skipped.
            obj = new JSONObject(campaign_id);
            params.put("campaign_id", obj.toString());

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            // Only a parsed object is sent. A malformed campaign_id leaves responseCode at 0.
            if (obj != null) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForCampaignImpression, authHeaders, obj.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                jsonUpdateAccountsResponse = apiClient.getResponseBody();

                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = "" + responseCode;

        // The return value is the status text, so a caller wanting the server's reply has nothing
        // to read it from.
        return lastResponseCode;
    }

    /**
     * GETs pending campaign notifications with the shared header rule. It returns the raw body, or
     * null with "0" when neither token is usable.
     */
    public static String fetchCampaignNotifications(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetAppListResponse = null;
        int responseCode = 0;
        String urlForGetAppList = "https://www.rewardhub.example/api/v2/user/campaign/notify";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get campaign notifications
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetAppList, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetAppListResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetAppListResponse;
    }

    /**
     * GETs the game overview with the shared header rule. It returns the raw body, or null when no
     * credential is usable.
     */
    public static String fetchGameOverview(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String GameOverviewResponse  = null;
        int responseCode = 0;
        String urlForGetGameOverview = "https://www.rewardhub.example/api/v2/game";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get game overview
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetGameOverview, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            GameOverviewResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return GameOverviewResponse;
    }

    /**
     * POSTs the user's tap count under the key user_taps, passing the value through as given. Only
     * a missing credential stops the request, since the serialized map is never empty.
     */
    public static String submitGameTaps(Context ctx, String authToken,String facebookAccessToken,String user_taps){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForSubmitTaps = "https://www.rewardhub.example/api/v2/game/taps";
        int responseCode = 0;
        String requestTapResponse = null;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        try {

            params.put("user_taps", user_taps);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // toJson of the one-entry map always gives a non-empty object, so the body check below
        // passes.
        String jsonForParams = new Gson().toJson(params);

        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {

                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForSubmitTaps, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();

                requestTapResponse = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return requestTapResponse;
    }

    /**
     * POSTs a power addition under the key user_power, sent as given. The gates are the same as
     * submitGameTaps: a credential is required and the body check always passes.
     */
    public static String addGamePower(Context ctx, String authToken, String user_power, String facebookAccessToken){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForPowerRequest = "https://www.rewardhub.example/api/v2/game/power/add";
        int responseCode = 0;
        String  requestPowerRequest = null;

        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("user_power", user_power);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String jsonForParams = new Gson().toJson(params);

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            if (jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForPowerRequest, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                requestPowerRequest = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }
        lastResponseCode = ""+responseCode;
        return requestPowerRequest;
    }

    /**
     * GETs the game winner data with the shared header rule. It returns the body, or null with "0"
     * when no credential is usable.
     */
    public static String fetchGameWinner(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String winnerPopupResponse  = null;
        int responseCode = 0;
        String urlForGetWinnerPopup = "https://www.rewardhub.example/api/v2/game/getwinner";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get game winner
                apiClient.request(ApiClient.HttpMethod.GET, urlForGetWinnerPopup, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            winnerPopupResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return winnerPopupResponse;
    }

    /**
     * Claims game points with a POST carrying draw_date and user_points, both passed through
     * unchanged. There is no body check: the request is sent whenever a credential is present.
     */
    public static String claimGamePoints(Context ctx, String authToken, String facebookAccessToken, String draw_date, String user_point_for_Game){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForRegisterDrawDate = "https://www.rewardhub.example/api/v2/game/points/claim";
        int responseCode = 0;
        String  requestDrawDate = null;

        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("draw_date", draw_date);
            params.put("user_points", user_point_for_Game);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String jsonForParams = new Gson().toJson(params);

        ApiClient apiClient = new ApiClient(ctx);
        // Only the credential check guards this POST.
        if (authHeaders.size() > 0) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, urlForRegisterDrawDate, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                requestDrawDate = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return requestDrawDate;
    }

    /**
     * GETs the user's ban status for the game with the shared header rule. It returns the raw
     * body, or null and "0" without a credential.
     */
    public static String fetchFraudBanStatus(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String gameForFraudUser = null;
        int responseCode = 0;
        String urlForFraudUser = "https://www.rewardhub.example/api/v2/game/user/ban";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get ban status
                apiClient.request(ApiClient.HttpMethod.GET, urlForFraudUser, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            gameForFraudUser = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return gameForFraudUser;
    }

    /**
     * GETs the gesture points data with the shared header rule. It returns the raw body, or null
     * when neither token is usable.
     */
    public static String fetchGesturePoints(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String gameForgamePopupPoints = null ;
        int responseCode = 0;
        String urlForGesturePointsAdd = "https://www.rewardhub.example/api/v2/game/gesture/points";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders!=null&&authHeaders.size()>0) {
            try {
                //get gesture points
                apiClient.request(ApiClient.HttpMethod.GET, urlForGesturePointsAdd, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            gameForgamePopupPoints = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return gameForgamePopupPoints;
    }

    /**
     * Logs in with a GET where the authToken argument is sent as access-token, together with an
     * auth-type header; no Authorization header is used. On a 200 reply the four point fields get
     * the same rescaling and two-decimal formatting as in fetchUserPoints. The possibly rewritten
     * body is returned.
     */
    public static String loginWithFacebook(Context ctx, String authToken ) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetUserLoginResponse = null;
        int responseCode = 0;
        String urlForLogin = "https://www.rewardhub.example/api/v2/login/fb";

        // A null or empty token leaves the map empty, so no request goes out and the method
        // returns null with "0".
        if(authToken!=null&&!authToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", authToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0){
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForLogin, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            responseCode = apiClient.getResponseCode();
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetUserLoginResponse = apiClient.getResponseBody();
        }

        // A non-200 reply is returned untouched. When request threw, the code read afterwards
        // decides whether this branch runs.
        if (responseCode == 200){

            //scale each points share by the ratio of points left to total points
            String my_app_points_str = JsonUtils.getJsonString(jsonGetUserLoginResponse, "user_points");
            String my_referral_points_str = JsonUtils.getJsonString(jsonGetUserLoginResponse, "level_1_points");
            String my_level_two_referral_points_str = JsonUtils.getJsonString(jsonGetUserLoginResponse, "level_2_points");
            String my_available_points_str = JsonUtils.getJsonString(jsonGetUserLoginResponse, "points_left");

            double accum_available_points = Double.parseDouble(my_app_points_str)
                    + Double.parseDouble(my_referral_points_str)
                    + Double.parseDouble(my_level_two_referral_points_str);

            DecimalFormatSymbols separator = new DecimalFormatSymbols();
            separator.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("0.00", separator);
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            String mypoints_str = "";
            String lv1points_str = "";
            String lv2points_str = "";
            // With user_points 40, level_1_points 40, level_2_points 20 and points_left 25, the
            // ratio is 25 / 100 = 0.25. The fields become "10.00", "10.00", "5.00" and "25.00".
            double diff_ratio = 1.0 * Double.parseDouble(my_available_points_str) / accum_available_points;

            // This covers the 0/0 case: when all four values are 0, the three share fields become
            // "0.00".
            if (Double.isNaN(diff_ratio) ) {
                mypoints_str = "0.00";
                lv1points_str = "0.00";
                lv2points_str = "0.00";
            }else{
                double my_app_points_val = Double.parseDouble(my_app_points_str) * diff_ratio;
                double my_referral_points_val = Double.parseDouble(my_referral_points_str) * diff_ratio;
                double my_level_two_referral_points_val = Double.parseDouble(my_level_two_referral_points_str) * diff_ratio;

                mypoints_str = String.valueOf(decimalFormat.format(my_app_points_val));
                lv1points_str = String.valueOf(decimalFormat.format(my_referral_points_val));
                lv2points_str = String.valueOf(decimalFormat.format(my_level_two_referral_points_val));
            }

            // points_left is reformatted only. It is parsed from the original text before the
            // variable is overwritten with its two-decimal form.
            double my_available_points_val = Double.parseDouble(my_available_points_str);
            my_available_points_str = String.valueOf(decimalFormat.format(my_available_points_val));
            jsonGetUserLoginResponse = JsonUtils.withJsonAttribute(jsonGetUserLoginResponse, "user_points", mypoints_str);
            jsonGetUserLoginResponse = JsonUtils.withJsonAttribute(jsonGetUserLoginResponse, "level_1_points", lv1points_str);
            jsonGetUserLoginResponse = JsonUtils.withJsonAttribute(jsonGetUserLoginResponse, "level_2_points", lv2points_str);
            jsonGetUserLoginResponse = JsonUtils.withJsonAttribute(jsonGetUserLoginResponse, "points_left", my_available_points_str);

        }
        lastResponseCode = ""+responseCode;
        return jsonGetUserLoginResponse;
    }

    /**
     * POSTs a referral code for the current user. The code is the second argument, before
     * authToken, unlike most methods here, so a call that swaps them sends the token as the code.
     * The body always has one key, so only a missing credential stops the request.
     */
    public static String submitReferral(Context ctx, String referrralCode, String authToken, String facebookAccessToken ) {
        int responseCode = 0;
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForReferralRegister = "https://www.rewardhub.example/api/v2/user/referrals" ;
        String jsonRegisterUserResponse = null;

        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        try {
            params.put("referral_code", referrralCode);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        // The second condition always holds, because the map serializes to a non-empty object. The
        // credential count is the real gate.
        if (authHeaders.size() > 0) {if(jsonForParams!=null && !jsonForParams.equals("") ) {
            try {
                apiClient.request(ApiClient.HttpMethod.POST, urlForReferralRegister, authHeaders, jsonForParams);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String msg_from_server = apiClient.getStatusMessage();

            jsonRegisterUserResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        }

        lastResponseCode = ""+responseCode;
        return jsonRegisterUserResponse;
    }

    /**
     * GETs a rating-reward endpoint with the integer rattingcode appended as the last path
     * segment, so 4 ends the path in /4. The shared header rule applies. It returns the raw body,
     * or null with "0" without a credential.
     */
    public static String fetchPlayStoreRating(Context ctx, String authToken, String facebookAccessToken,int rattingcode) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String rattingResponse  = null;
        int responseCode = 0;
        String urlForPlayStoreRatting = "https://www.rewardhub.example/api/v2/user/points/playstore/ratings/"+rattingcode;
        System.out.println("url chkk3059"+urlForPlayStoreRatting);
        System.out.println("context"+ctx);
        System.out.println("rattingcode"+rattingcode);

        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForPlayStoreRatting, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            rattingResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return rattingResponse;
    }

    /**
     * Sends a bodiless GET with the shared header rule and returns the reply body, reading the
     * status but not the status message. Without a credential it returns null and records "0".
     */
    public static String recordImpressionByCampaignCheck(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetVersionCheckResponse = null;
        int responseCode = 0;
        String url_for_check_version = "https://www.rewardhub.example/api/v2/user/proxycheck";
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, url_for_check_version, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            jsonGetVersionCheckResponse = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return jsonGetVersionCheckResponse;
    }

    /**
     * GETs one page of withdrawal history. fromItemId and limitAmount go into the page and limit
     * path segments unchecked, as in the install history methods. It returns the body, or null
     * without a credential.
     */
    public static String fetchWithdrawHistory(Context ctx, String authToken, String fromItemId, String limitAmount,String facebookAccessToken) {
        String url_for_Withdraw_History;
        Map<String, String> authHeaders = new HashMap<String, String>();
        String jsonGetReferral_Level1Response = null;
        int responseCode = 0;
        url_for_Withdraw_History = "https://www.rewardhub.example/api/v2/user/withdraw/history/page/"+fromItemId+"/limit/"+limitAmount;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }
        ApiClient apiClient = new ApiClient(ctx);
        if(authHeaders.size()>0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, url_for_Withdraw_History, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String msg_from_server = apiClient.getStatusMessage();
            jsonGetReferral_Level1Response = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return jsonGetReferral_Level1Response;
    }

    /**
     * POSTs a top-up request with mobile_number in the body.
     */
    public static String topupRecharge(Context ctx, String authToken, String mobileNumber, String facebookAccessToken ) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String ulrForReacharge = "https://www.rewardhub.example/api/v2/recharge/topup" ;
        String TopUp_Response = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            // When mobileNumber is null or empty, nothing is added and the map stays empty. It
            // still serializes to "{}", so the POST goes out with an empty object whenever a
            // credential exists.
            if(mobileNumber!=null && !mobileNumber.isEmpty() ) {
                params.put("mobile_number", mobileNumber);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The result is at least "{}", so the body check below never blocks.
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if(jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, ulrForReacharge, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();

                TopUp_Response = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }

        lastResponseCode = ""+responseCode;
        return TopUp_Response;
    }

    /**
     * GETs the operator data for productId, which is concatenated into the path as given, so a
     * null productId becomes "null". The request has no body and uses the shared header rule. It
     * returns the body, or null with "0" without a credential.
     */
    public static String fetchTopupOperator(Context ctx, String authToken, String productId, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String urlForOperatorData = "https://www.rewardhub.example/api/v2/recharge/topup/operator/"+productId ;
        String RequestCode_Response = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, urlForOperatorData, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String msg_from_server = apiClient.getStatusMessage();

            RequestCode_Response = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }

        lastResponseCode = ""+responseCode;
        return RequestCode_Response;
    }

    /**
     * POSTs a recharge order with mobile_number, product_id and recharge_value.
     */
    public static String requestTopup(Context ctx, String authToken, String mobNumber, String productCode, String amount, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String ulrForRedeemCode = "https://www.rewardhub.example/api/v2/recharge" ;
        String RequestCode_Response = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            // All three values must be non-empty for any of them to be sent. If one fails, the map
            // stays empty and "{}" is posted instead of partial data.
            if(mobNumber!=null && productCode!=null && amount!=null && !mobNumber.isEmpty() && !productCode.isEmpty() && !amount.isEmpty() ) {
                params.put("mobile_number", mobNumber);
                params.put("product_id",productCode);
                params.put("recharge_value", amount);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if(jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, ulrForRedeemCode, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();

                RequestCode_Response = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }

        lastResponseCode = ""+responseCode;
        return RequestCode_Response;
    }

    /**
     * GETs the list of available gift cards with the shared header rule. It returns the raw body,
     * or null and "0" when neither token is usable.
     */
    public static String fetchGiftCardList(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String ulrForGiftCardList = "https://www.rewardhub.example/api/v2/giftcard/list" ;
        String RequestCode_Response = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            try {
                apiClient.request(ApiClient.HttpMethod.GET, ulrForGiftCardList, authHeaders, (String) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String msg_from_server = apiClient.getStatusMessage();

            RequestCode_Response = apiClient.getResponseBody();
            responseCode = apiClient.getResponseCode();
        }
        lastResponseCode = ""+responseCode;
        return RequestCode_Response;
    }

    /**
     * POSTs a gift card order with sku, name, email and amount.
     */
    public static String orderGiftCard(Context ctx, String authToken, String facebookAccessToken, String sku,  String name, String email, String amount) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String ulrForGiftOrder = "https://www.rewardhub.example/api/v2/giftcard/order" ;
        String RequestCode_Response = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            // sku, name and email must all be non-empty before any field is added. amount is added
            // along with them without its own check. If the three fail, "{}" is posted.
            if(sku!=null && name!=null && email!=null && !sku.isEmpty() && !name.isEmpty() && !email.isEmpty() ) {
                params.put("sku", sku);
                params.put("name", name);
                params.put("email", email);
                params.put("amount", amount);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonForParams = new Gson().toJson(params);


        ApiClient apiClient = new ApiClient(ctx);

        if (authHeaders.size() > 0) {
            if(jsonForParams != null && !jsonForParams.equals("")) {
                try {
                    apiClient.request(ApiClient.HttpMethod.POST, ulrForGiftOrder, authHeaders, jsonForParams);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                String msg_from_server = apiClient.getStatusMessage();

                RequestCode_Response = apiClient.getResponseBody();
                responseCode = apiClient.getResponseCode();
            }
        }

        lastResponseCode = ""+responseCode;
        return RequestCode_Response;
    }

    /**
     * GETs the daily prize data. This method and the unguarded ones after it follow a different
     * rule. authToken must not be null, because equals is called on it before any check and a null
     * throws a NullPointerException out of the method. The request is always sent, and the status
     * comes straight from ApiClient.
     */
    public static String fetchDailyPrize(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Betting;
        url_for_Betting = "https://www.rewardhub.example/api/v2/dailyprize";
        // An empty authToken falls to the else branch. That branch adds the auth-type and
        // access-token headers even when facebookAccessToken is null or empty.
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Betting, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The body and status are read even after a caught exception, so their values then come
        // from ApiClient's own state.
        String BettingResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return BettingResponse;
    }

    /**
     * POSTs the user's entries under the key myentries, with tickets passed through unchanged.
     * authToken must be non-null, and the POST is always sent with whichever headers the if/else
     * chose.
     */
    public static String enterDailyPrize(Context ctx, String authToken, String facebookAccessToken, String tickets) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String url_for_Betting;
        url_for_Betting = "https://www.rewardhub.example/api/v2/dailyprize/entry";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("myentries",tickets);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // There is no body or credential gate after this. The request below runs on every call
        // that gets past the authToken check.
        String jsonForParams = new Gson().toJson(params);

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.POST, url_for_Betting, authHeaders, jsonForParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String BettingResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return BettingResponse;
    }

    /**
     * GETs the daily prize winner. It uses the same unguarded flow as fetchDailyPrize: authToken
     * must be non-null, and the request is always sent.
     */
    public static String fetchDailyPrizeWinner(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_BettingWinner;
        url_for_BettingWinner = "https://www.rewardhub.example/api/v2/dailyprize/gamewinner";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_BettingWinner, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String BettingWinnerResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return BettingWinnerResponse;
    }

    /**
     * GETs the spin game start data. authToken must be non-null, and an empty one falls back to
     * the alternate headers without checking them.
     */
    public static String startSpinGame(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Wheel;
        url_for_Wheel = "https://www.rewardhub.example/api/v2/spingame";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Wheel, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * POSTs the spin outcome under the key user_data, passing winOrLoose through as given.
     * authToken must be non-null. The request is always sent and the reply body is returned.
     */
    public static String submitSpinResult(Context ctx, String authToken, String facebookAccessToken, String winOrLoose) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        String url_for_Wheel;
        url_for_Wheel = "https://www.rewardhub.example/api/v2/spinGame/pointwin";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {
            params.put("user_data",winOrLoose);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String jsonForParams = new Gson().toJson(params);

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.POST, url_for_Wheel, authHeaders, jsonForParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String BettingResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return BettingResponse;
    }

    /**
     * GETs the scratch game timer. It uses the unguarded flow: authToken must be non-null and the
     * request is always sent.
     */
    public static String fetchScratchTimer(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Scratch;
        url_for_Scratch = "https://www.rewardhub.example/api/v2/scratch/timer";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Scratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the first scratch game data, with the same unguarded flow and non-null authToken
     * requirement.
     */
    public static String fetchScratch(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Scratch;
        url_for_Scratch = "https://www.rewardhub.example/api/v2/scratch";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Scratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the second scratch game data. Apart from the path it works like fetchScratch.
     */
    public static String fetchScratchSecondGame(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Scratch;
        url_for_Scratch = "https://www.rewardhub.example/api/v2/scratch/secondgame";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Scratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the third scratch game data. Apart from the path it works like fetchScratch.
     */
    public static String fetchScratchThirdGame(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Scratch;
        url_for_Scratch = "https://www.rewardhub.example/api/v2/scratch/thirdgame";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Scratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the lock screen data. authToken must be non-null. The status message is read, then the
     * body is returned.
     */
    public static String fetchLockScreen(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_CameraReward;
        url_for_CameraReward = "https://www.rewardhub.example/api/v2/lockscreen";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_CameraReward, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String msg_from_server = apiClient.getStatusMessage();
        String jsonOverviewResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return jsonOverviewResponse;
    }

    /**
     * GETs the user's points for the lock screen. Unlike fetchUserPoints, the body is returned as
     * the server sent it, with no rescaling or reformatting of point fields. authToken must be
     * non-null.
     */
    public static String fetchUserPointsLockScreen(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String urlForGetMyPoints2;
        String jsonGetWithdraw = null;
        int responseCode = 0;
        urlForGetMyPoints2 = "https://www.rewardhub.example/api/v2/user/points";
        System.out.println("call url lock screen :"+urlForGetMyPoints2);
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, urlForGetMyPoints2, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String msg_from_server = apiClient.getStatusMessage();
        System.out.println("callWebserviceMyPoints lock :"+msg_from_server);
        jsonGetWithdraw = apiClient.getResponseBody();
        responseCode = apiClient.getResponseCode();
        System.out.println("callWebserviceMyPoints lock :"+responseCode);
        lastResponseCode = ""+responseCode;
        return jsonGetWithdraw;
    }

    /**
     * GETs the chest game timer, with the unguarded flow: non-null authToken, request always sent.
     */
    public static String fetchChestGameTimer(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Chest;
        url_for_Chest = "https://www.rewardhub.example/api/v2/chestgame/timer";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Chest, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the chest game data. Apart from the path it works like fetchChestGameTimer.
     */
    public static String fetchChestGame(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Chest;
        url_for_Chest = "https://www.rewardhub.example/api/v2/chestgame";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Chest, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the data for one of the scratch games. The flow is unguarded and authToken must be
     * non-null.
     */
    public static String fetchScratchTheKing(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_KingScratch;
        url_for_KingScratch = "https://www.rewardhub.example/api/v2/scratch/theking";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_KingScratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * GETs the data for another scratch game. Apart from the path it works like
     * fetchScratchTheKing.
     */
    public static String fetchScratchFreshVeg(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_KingScratch;
        url_for_KingScratch = "https://www.rewardhub.example/api/v2/scratch/freshveg";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_KingScratch, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String WheelStartResponse = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return WheelStartResponse;
    }

    /**
     * POSTs a flip move. gridPosition must be the text of a JSON object, and that object
     * re-serialized is the whole request body. This method returns to the guarded style: it needs
     * a usable credential and a parsable gridPosition, and otherwise returns null with "0".
     */
    public static String submitFlipStarFlip(Context ctx, String authToken , String gridPosition, String facebookAccessToken ){
        Map<String, String> authHeaders = new HashMap<String, String>();
        Map<String, String> params = new HashMap<String, String>();
        JSONObject obj = null;
        String urlForFlipStarFlip = "https://www.rewardhub.example/api/v2/flipstar/flip" ;

        String jsonGetAppListResponse = null;
        int responseCode = 0;
        if(authToken!=null&&!authToken.equals("")&&!authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        }else if(facebookAccessToken!=null && !facebookAccessToken.equals("")) {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        try {

            // Text that is not a JSON object makes the constructor throw. The catch below leaves
            // obj null, so the POST is skipped.
            obj = new JSONObject(gridPosition);
            params.put("grids",obj.toString());

        } catch (Exception ex) {
            ex.printStackTrace();

        }

        ApiClient apiClient = new ApiClient(ctx);
        if (authHeaders.size() > 0) {
            if (obj != null ) {
                try {
                    // The body sent is obj's own text, so the server receives the caller's object
                    // as is, in compact form.
                    apiClient.request(ApiClient.HttpMethod.POST, urlForFlipStarFlip, authHeaders, obj.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                String msg_from_server = apiClient.getStatusMessage();
                jsonGetAppListResponse = apiClient.getResponseBody();

                responseCode = apiClient.getResponseCode();
            }
        }

        lastResponseCode = ""+responseCode;
        return jsonGetAppListResponse;
    }

    /**
     * GETs the user's total points and returns the body unchanged. authToken must be non-null, and
     * the request is always sent.
     */
    public static String fetchTotalPoints(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Betting;
        url_for_Betting = "https://www.rewardhub.example/api/v2/user/total/points";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Betting, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String Total_Points = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return Total_Points;
    }

    /**
     * Sends the same GET as fetchTotalPoints with the same headers and returns the same kind of
     * body. Only local names differ.
     */
    public static String fetchTotalPointsSummary(Context ctx, String authToken, String facebookAccessToken) {

        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Betting;
        url_for_Betting = "https://www.rewardhub.example/api/v2/user/total/points";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Betting, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String Total_Points_Sum = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return Total_Points_Sum;

    }

    /**
     * Sends the same GET as fetchTotalPoints again. The three total-points methods return the same
     * endpoint's reply and differ only in local names.
     */
    public static String fetchTotalPointsDetail(Context ctx, String authToken, String facebookAccessToken) {
        Map<String, String> authHeaders = new HashMap<String, String>();
        String url_for_Betting;
        url_for_Betting = "https://www.rewardhub.example/api/v2/user/total/points";
        if (!authToken.equals("") && !authToken.isEmpty()) {
            authHeaders.put("Authorization", authToken);
        } else  {
            authHeaders.put("auth-type","facebook");
            authHeaders.put("access-token", facebookAccessToken);
        }

        ApiClient apiClient = new ApiClient(ctx);
        try{
            apiClient.request(ApiClient.HttpMethod.GET, url_for_Betting, authHeaders, (String) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String Total_Points_Detail = apiClient.getResponseBody();
        int responseCode  = apiClient.getResponseCode();
        lastResponseCode = ""+responseCode;
        return Total_Points_Detail;
    }
}
