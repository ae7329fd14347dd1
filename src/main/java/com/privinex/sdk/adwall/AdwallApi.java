/*
 * Talks to an offer-wall backend over HTTPS. Each public method builds a URL under a base read
 * from a system property, runs the request on a new thread and parses the JSON reply with Gson.
 * The result goes to a callback posted on the main looper. Every method ends in onSuccess or
 * onFailure, and code 0 with an empty message means an exception was thrown while building,
 * sending or parsing. Static fields hold per-user state shared by all calls: userPathSegment and
 * subId must be set before the survey, profile-creation and ticket calls, and the lazily built
 * SurveyProfile supplies the profile-creation body.
 */
package com.privinex.sdk.adwall;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.promo.model.OfferListener;
import com.privinex.sdk.promo.model.ResponseCallback;
import com.privinex.sdk.offers.model.Category;
import com.privinex.sdk.offers.model.Offer;
import com.privinex.sdk.offers.model.OfferSummary;
import com.privinex.sdk.offers.model.SurveyProfile;
import com.privinex.sdk.offers.model.Transaction;
import com.privinex.sdk.adwall.response.ProfileResponse;
import com.privinex.sdk.support.model.SupportMessage;
import com.privinex.sdk.prefs.SdkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Keeps no per-request state of its own: the only instance field is the log tag. User identifiers
 * live in static fields, so every caller of getInstance sees the same values. applyHeaders comes
 * from BaseApi and is used only by the offer, survey, profile-creation and completed-offer
 * requests.
 */
public class AdwallApi extends BaseApi {

    /** Server base, from the system property "privinex.api.base". */
    private static Uri apiBase() {
        return Uri.parse(System.getProperty("privinex.api.base", "https://api.offerwall.example"));
    }

    /**
     * Built from the runtime class's simple name through SdkUtils.withPrefix, so a subclass logs
     * under its own name.
     */
    private String logTag = SdkUtils.withPrefix(getClass().getSimpleName());

    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static AdwallApi instance;

    /**
     * Path segment placed right after "user-profile" in the survey and profile-creation URLs, so
     * it has to be set before either of those calls builds its URL.
     */
    public static String userPathSegment;
    public static String deviceId;
    public static String sessionToken;
    public static String sessionId;
    /**
     * Used as the user segment of the ticket URL. With ".json" appended it is also the last
     * segment of the profile-creation URL, in place of the subid1 those methods receive.
     */
    public static String subId;
    public static boolean debugEnabled;

    /**
     * Shared SurveyProfile whose JSON form becomes the profile-creation request body;
     * getDeviceInfo builds it on demand.
     */
    private static SurveyProfile deviceInfo;

    /**
     * Creates the profile on first use and then returns that same object, so values callers set on
     * it persist until resetDeviceInfo runs.
     */
    public static SurveyProfile getDeviceInfo() {
        if (deviceInfo == null) {
            deviceInfo = new SurveyProfile();
        }
        return deviceInfo;
    }

    /**
     * Drops the shared profile, so the next getDeviceInfo call builds a new SurveyProfile and
     * earlier edits are not sent by a later createUserProfile.
     */
    public static void resetDeviceInfo() {
        deviceInfo = null;
    }

    /**
     * Creates the single shared client lazily on first use; every later call returns that same
     * object.
     */
    public static AdwallApi getInstance() {
        if (instance == null) {
            instance = new AdwallApi();
        }
        return instance;
    }

    /**
     * Fetches one page of offers. The offset arrives as a string, the page size is fixed at 30,
     * and extra filters come from options. The listener receives the non-video offers plus the raw
     * count the server sent, so the caller can move its offset forward by the right amount.
     */
    public void getOffers(final Context context, final String pubId, final String adwallId, final String subid1, final String offset, final Hashtable<String, String> options, final OfferListener listener) {
        // Bound to the main looper whatever thread calls this method, so every listener call below
        // runs on the UI thread while the request itself runs on the worker thread.
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    // appendPath encodes each segment, so a pubId or adwallId containing a slash
                    // stays a single segment. For example, pubId p1 and adwallId a2 give a path
                    // ending adwall/api/publisher/p1/profile/a2/offers.json, followed by subid1,
                    // sort_order=desc, limit=30, the offset and internal=1.
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("offers.json")
                            .appendQueryParameter("subid1", subid1)
                            .appendQueryParameter("sort_order", "desc")
                            .appendQueryParameter("limit", "30")
                            .appendQueryParameter("offset", offset)
                            .appendQueryParameter("internal", "1");


                    // Each option becomes one more query parameter after the fixed ones, in the
                    // Hashtable's iteration order. A null options table makes keySet throw, and
                    // the catch then reports code 0.
                    Set<String> keys = options.keySet();

                    for (String key : keys) {
                        builder.appendQueryParameter(key, options.get(key));
                    }


                    // The full URL, including every option value, is written to the debug log.
                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "getOffers " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();



                    applyHeaders(context, urlConnection);

                    // getResponseCode sends the request and blocks this worker thread until the
                    // status line arrives.
                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "getOffers response code: " + responseCode);

                    // A 204 is treated as an empty page rather than a failure, with an offset
                    // count of 0.
                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, new ArrayList<Offer>(),0);
                            }
                        });
                    }else if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);

                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();

                        JsonObject obj = parser.parse(responseString).getAsJsonObject();

                        // If the reply has no offers array, get returns null and the next call
                        // throws, which ends in onFailure(0, "").
                        JsonArray array = obj.get("offers").getAsJsonArray();

                        // Counted before the video filter below, so the caller's offset moves by
                        // what the server sent. For example, 30 received with 4 tied to video
                        // gives 26 offers and an offset size of 30.
                        final int offsetSize = array.size();
                        Log.d(logTag, array.size() + " Offers Received with Status Code: " + responseCode);
                        final List<Offer> offers = new ArrayList<Offer>();

                        for (JsonElement offerElement : array) {
                            Offer offer = gson.fromJson(offerElement, Offer.class);
                            // Offers tied to video are dropped from the list here but still count
                            // toward offsetSize.
                            if (!offer.isVideoAssociatedOffer())
                                offers.add(offer);
                        }

                        // The list and count are final locals so that the posted Runnable can
                        // capture them; the listener only sees them once this worker thread hands
                        // them off.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, offers, offsetSize);
                            }
                        });
                    } else {
                        // Any status other than 200 or 204 goes to onFailure with that status
                        // code, which keeps HTTP errors distinct from the code 0 used for
                        // exceptions.
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    // Covers malformed URLs, I/O errors, replies that are not JSON, and missing
                    // keys. Code 0 separates these from real HTTP statuses.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        // start returns at once; the listener is called later on the main thread.
        thread.start();
    }

    /**
     * Loads the category list filtered by visibility. Unlike the offer call, it sends no
     * applyHeaders headers, and it expects the reply body to be a bare JSON array rather than an
     * object.
     */
    public void getCategories(final String visibility, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("categories.json")
                            .appendQueryParameter("visibility",visibility);

                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "fetchCategories " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "fetchCategories response code: " + responseCode);

                    // Only 200 counts as success here; 204 and every other status are reported
                    // through onFailure.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);

                        JsonParser parser = new JsonParser();
                        // getAsJsonArray throws if the root is an object, which sends the call to
                        // the catch branch with code 0.
                        JsonArray array = parser.parse(responseString).getAsJsonArray();

                        Gson gson = new Gson();

                        final List<Category> categories = new ArrayList<Category>();

                        for (JsonElement categoryElement : array) {
                            Category category = gson.fromJson(categoryElement, Category.class);
                            categories.add(category);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, categories);
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

    /**
     * Reads the adwall profile settings and reduces them to a ProfileResponse holding the currency
     * name, whether the currency is visible, and whether profile surveys are on.
     */
    public void getProfile(final String pubId, final String adwallId, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("details.json");

                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "fetchProfile " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "fetchProfile response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);

                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(responseString).getAsJsonObject();

                        final ProfileResponse response = new ProfileResponse();

                        // Walks profile.settings.currency. A missing object at any level yields
                        // null and then a NullPointerException, which is reported as onFailure(0,
                        // "").
                        JsonElement currencyElement = obj.get("profile").getAsJsonObject().get("settings").getAsJsonObject().get("currency");

                        JsonElement settingsElement = obj.get("profile").getAsJsonObject().get("settings");

                        // If name or visible is absent, the lookup returns null, the call throws,
                        // and the catch reports code 0 instead of a partly filled response.
                        response.currencyName = currencyElement.getAsJsonObject().get("name").getAsString();
                        response.currencyVisible = currencyElement.getAsJsonObject().get("visible").getAsBoolean();

                        // A JSON null or 0 turns profile surveys off, and any other integer turns
                        // them on, so 2 gives true. The key itself must be present: when it is
                        // absent, get returns null and isJsonNull throws.
                        if (settingsElement.getAsJsonObject().get("profile_surveys").isJsonNull() || settingsElement.getAsJsonObject().get("profile_surveys").getAsInt() == 0)
                            response.profileSurveysEnabled = false;
                        else
                            response.profileSurveysEnabled = true;


                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, response);
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

    /**
     * Fetches the full transaction list for subId1 without extra headers. A 204 reply becomes an
     * empty list rather than a failure.
     */
    public void getHistory(final String pubId, final String adwallId, final String subId1, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("user")
                            .appendPath(subId1)
                            .appendPath("transactions.json");

                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "getHistory " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "getHistory response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        Log.d(logTag,"No transactions in history");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, new ArrayList<Transaction>());
                            }
                        });
                    }else if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);


                        JsonParser parser = new JsonParser();
                        JsonObject obj = parser.parse(responseString).getAsJsonObject();
                        // The reply must be an object holding a transactions array; each element
                        // is mapped to a Transaction in the order the server sent them.
                        JsonArray array = obj.get("transactions").getAsJsonArray();

                        Gson gson = new Gson();

                        final List<Transaction> transactions = new ArrayList<Transaction>();

                        for (JsonElement transactionElement : array) {
                            Transaction transaction = gson.fromJson(transactionElement, Transaction.class);
                            transactions.add(transaction);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, transactions);
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

    /**
     * Files a support ticket by sending every field as a query parameter of a POST with no request
     * body. Only 201 counts as success; any other status below 400 goes to onFailure with that
     * status.
     */
    public void postSupportTicket(final SupportMessage supportRequest, final String pubId, final String adwallId, final String subid1, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            @Override
                public void run() {
                try {
                    // The ticket is filed under the stored subId, not the subid1 argument.
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("user")
                            .appendPath(subId)
                            .appendPath("tickets.json")
                            .appendQueryParameter("name", supportRequest.name)
                            .appendQueryParameter("email",supportRequest.email)
                            .appendQueryParameter("message", supportRequest.message)
                            .appendQueryParameter("subject_id", supportRequest.subjectId);

                    // offer_name and completed_at are optional and are left out of the URL when
                    // null, whereas name, email, message and subject_id are always appended.
                    if (supportRequest.offerName != null) {
                        builder.appendQueryParameter("offer_name", supportRequest.offerName);
                    }

                    if (supportRequest.completedAt != null) {
                        builder.appendQueryParameter("completed_at", supportRequest.completedAt);
                    }

                    final String completeURL = builder.build().toString();

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    // Since output is never enabled, the POST carries only the URL parameters; the
                    // request goes out when getResponseCode runs.
                    urlConnection.setRequestMethod("POST");
                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "makePOST " + responseCode);
                    // The reply body is read and thrown away. For a status of 400 or above,
                    // getInputStream throws, so those replies end in the catch branch and report
                    // code 0 rather than the server's status.
                    SdkUtils.readStreamToString(urlConnection.getInputStream());
                    // A 200 reply is not accepted. Only 201 reaches onSuccess, and its payload is
                    // a plain Object carrying no data.
                    if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_CREATED) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onSuccess(responseCode, new Object());
                            }
                        });
                    }else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

    /**
     * Lists surveys for one user profile, with options adding query parameters. A 204 and a 404
     * both count as success with an empty list, so only the status code separates them from a 200
     * that holds no surveys.
     */
    public void getSurveys(final Context context, final String pubId, final String profileId, final String subid1, final Hashtable<String, String> options, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    // For example, pubId p1, profileId s5 and subid1 u9 give
                    // v1/publisher/p1/user-profile, then the userPathSegment value, then
                    // s5/u9/surveys.json.
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("v1")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("user-profile")
                            .appendPath(userPathSegment)
                            .appendPath(profileId)
                            .appendPath(subid1)
                            .appendPath("surveys.json");

                    Set<String> keys = options.keySet();

                    for (String key : keys) {
                        builder.appendQueryParameter(key, options.get(key));
                    }


                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "getSurveys " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                    // Raises the java.util.logging level for a logger named after the connection's
                    // class string; this changes logging only, not the request.
                    Logger.getLogger(urlConnection.getClass().toString()).setLevel(Level.ALL);

                    applyHeaders(context, urlConnection);

                    final int responseCode = urlConnection.getResponseCode();
                    Log.d(logTag, "getSurveys response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_OK) {

                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);

                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();

                        JsonObject obj = parser.parse(responseString).getAsJsonObject();

                        // getAsJsonArray returns null when surveys is absent, and the size call on
                        // the next line then throws, ending in onFailure(0, "").
                        JsonArray array = obj.getAsJsonArray("surveys");

                        Log.d(logTag, array.size() + " Surveys Received with Status Code: " + responseCode);
                        final List<OfferSummary> surveys = new ArrayList<OfferSummary>();

                        for (JsonElement element : array) {
                            // Each survey is parsed as an OfferSummary rather than an Offer, and
                            // none are filtered out.
                            OfferSummary offer = gson.fromJson(element, OfferSummary.class);
                            surveys.add(offer);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, surveys);
                            }
                        });

                    } else if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, new ArrayList<>());
                            }
                        });

                    } else if (responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                        // A 404 also ends in onSuccess with an empty list, exactly like the 204
                        // branch above, so the listener must check the code to tell them apart.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, new ArrayList<>());
                            }
                        });

                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Creates the user's survey profile by POSTing the shared SurveyProfile as JSON. The path ends
     * with the static subId plus ".json", so subId must be set beforehand. Replies map as follows:
     * 201 is success, 409 is a duplicate, 400 gives "invalid_email", and any other status gives a
     * generic failure message.
     */
    public void createUserProfile(final Context context, final String pubId, final String profileId, final String subid1, final ResponseCallback listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run() {
                try {
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("v1")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("user-profile")
                            .appendPath(userPathSegment)
                            .appendPath(profileId)
                            .appendPath(subId + ".json");

                    String completeURL = builder.build().toString();
                    Log.d(logTag, "createUserProfile " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    // Headers and request properties must all be set before connect below, because
                    // HttpURLConnection rejects changes to an open connection with an
                    // IllegalStateException.
                    applyHeaders(context, urlConnection);

                    // setDoOutput(true) must come before getOutputStream can be used to send the
                    // JSON body.
                    urlConnection.setDoInput(true);
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setUseCaches(false);
                    urlConnection.connect();

                    // The body is whatever the shared profile holds at this moment, converted
                    // using the given context; changes made after this line are not sent.
                    final JSONObject jsonParams = getDeviceInfo().toJsonObject(context);
                    DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
                    // The text is encoded as UTF-8 to match the declared JSON content type, and
                    // closing the stream completes the body before the status is read.
                    printout.write(jsonParams.toString().getBytes("UTF-8"));
                    printout.flush();
                    printout.close();
                    // Reading the status after the body is written waits for the server's reply.
                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(logTag, "createUserProfile " + urlConnection.getResponseCode() + " " + urlConnection.getResponseMessage());

                    // For 201 the payload is a plain Object. The 409 and 400 branches pass fixed
                    // messages that the caller can compare against.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(logTag, "Profile successfully created");
                                listener.onSuccess(responseCode, new Object());
                            }
                        });
                    } else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_CONFLICT) {
                        Log.d(logTag, "Profile or email already exists");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(responseCode, "Profile or email already exists");
                            }
                        });
                    }else if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailure(responseCode, "invalid_email");
                            }
                        });

                    } else {
                        // Any other status, including 200, ends here with the generic message; the
                        // log line runs on the main thread just before the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(logTag, "Profile creation failed");
                                listener.onFailure(responseCode, "Profile creation failed");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

    /**
     * Queries the same transactions endpoint as getHistory, adding notification=1 and sending the
     * applyHeaders headers. A 204 gives an empty list; otherwise the branches match getHistory.
     */
    public void getCompletedOffers(final Context context, final String pubId, final String adwallId, final String subid1, final ResponseCallback listener) {
        final Handler handler = new Handler (Looper.getMainLooper());
        Thread thread = new Thread() {
            public void run () {
                try {
                    Uri.Builder builder = apiBase().buildUpon()
                            .appendPath("adwall")
                            .appendPath("api")
                            .appendPath("publisher")
                            .appendPath(pubId)
                            .appendPath("profile")
                            .appendPath(adwallId)
                            .appendPath("user")
                            .appendPath(subid1)
                            .appendPath("transactions.json")
                            .appendQueryParameter("notification", "1");

                    final String completeURL = builder.build().toString();

                    Log.d(logTag, "getCompletedOffers " + completeURL);

                    URL url = new URL(completeURL);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                    applyHeaders(context, urlConnection);

                    final int responseCode = urlConnection.getResponseCode();

                    Log.d(logTag, "getCompletedOffers response code: " + responseCode);

                    if (responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, new ArrayList<Transaction>());
                            }
                        });
                    }else if (responseCode == HttpURLConnection.HTTP_OK) {
                        String responseString = SdkUtils.readStreamToString(urlConnection.getInputStream());
                        Log.d(logTag, responseString);

                        JsonParser parser = new JsonParser();
                        Gson gson = new Gson();

                        JsonObject obj = parser.parse(responseString).getAsJsonObject();

                        // As in getHistory, the reply must carry a transactions array. Each
                        // element becomes a Transaction even though the local list and the log
                        // line call them offers.
                        JsonArray array = obj.get("transactions").getAsJsonArray();

                        Log.d(logTag, array.size() + " Offers Received with Status Code: " + responseCode);
                        final List<Transaction> offers = new ArrayList<Transaction>();

                        for (JsonElement offerElement : array) {
                            Transaction offer = gson.fromJson(offerElement, Transaction.class);
                            offers.add(offer);
                        }

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onSuccess(responseCode, offers);
                            }
                        });
                    } else {
                        Log.d(logTag, "Failure in Connecting to Server");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null)
                                    listener.onFailure(responseCode, "Failure in Connecting to Server");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null)
                                listener.onFailure(0, "");
                        }
                    });
                }

            }
        };
        thread.start();
    }

}
