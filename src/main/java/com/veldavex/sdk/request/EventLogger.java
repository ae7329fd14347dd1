/*
 * Sends a named event for an offer to the server as a multipart form post, off the main thread.
 * logEvent reads the app and user ids from the SdkSettings singleton, packs them with the offer id
 * and event name into a LogEvent, and starts an EventTask. The task posts the fields, reads the
 * JSON reply and builds an EventResult holding either a description string or an SdkException.
 * onPostExecute hands that result to the EventListener on the main thread.
 */
package com.veldavex.sdk.request;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.veldavex.sdk.SdkSettings;
import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.LogEvent;
import com.veldavex.sdk.network.MultipartUtility;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogger extends BaseRequest {

    public EventLogger() {
        super();
    }

    public EventTask logEvent(long offerId, String eventName, EventListener listener) {
        // The ids are read at call time, so the event carries whatever values SdkSettings returns
        // at that moment.
        SdkSettings sdk = SdkSettings.getInstance();
        String appId = sdk.getAppId();
        String userId = sdk.getUserId();
        EventTask task = new EventTask(listener);
        task.execute(new LogEvent(offerId, appId, userId, eventName));
        return task;
    }

    public class EventTask extends AsyncTask<LogEvent, Void, EventTask.EventResult> {

        private EventListener listener;

        public EventTask(EventListener listener) {
            this.listener = listener;
        }

        @Override
        protected EventResult doInBackground(LogEvent... logEvent) {
            return this.sendEvent(logEvent);
        }

        @Override
        protected void onPostExecute(EventResult result) {
            this.deliverResult(result);
        }

        protected EventResult sendEvent(LogEvent... logEvents) {
            EventResult result;
            // This charset is handed to MultipartUtility when the request is created.
            final String charset = "UTF-8";
            try {
                LogEvent logEvent = logEvents[0];
                String url = UrlBuilder.getLogEventUrl();
                MultipartUtility multipart = new MultipartUtility(url, charset);
                multipart.addHeaderField("User-Agent", "AcmeAndroidSdk");

                // Field names are sent exactly as written here. The offer id is sent as its
                // decimal string, so 42 becomes "42".
                multipart.addFormField("offer_id", Long.toString(logEvent.getOfferId()));
                multipart.addFormField("app_id", logEvent.getAppId());
                multipart.addFormField("pub_id", logEvent.getPubId());
                multipart.addFormField("pub_user_id", logEvent.getPubUserId());
                multipart.addFormField("event_name", logEvent.getEventName());

                // finish completes the request, and the first element of the list it returns is
                // parsed as the JSON body.
                List<String> resultJson = multipart.finish();
                if (resultJson != null && resultJson.size() >= 0) {
                    String responseJson = resultJson.get(0);
                    JSONObject jsonObj = new JSONObject(responseJson);
                    // A non-empty error_desc is passed on as the description
                    String errorDescription = jsonObj.optString("error_desc");
                    // optString gives "" when error_desc is absent. A reply of {} therefore falls
                    // through to an empty description, while {"error_desc":"x"} returns early with
                    // "x".
                    if (!TextUtils.isEmpty(errorDescription)) {
                        result = new EventResult(errorDescription);
                        return result;
                    }
                }
                // This line is reached when the reply has no usable error_desc. An empty
                // description with a null error still counts as success.
                result = new EventResult("");
            } catch (UnknownHostException e) {
                result = new EventResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new EventResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                // A body that is not a JSON object raises JSONException when it is parsed and is
                // reported as code 1007.
                result = new EventResult(ErrorFactory.create(1007, "The request did not succeed, unable to parse the response", ErrorLevel.ERROR));
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                result = new EventResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(EventResult result) {
            // Both outcomes of a parsed reply go to onSuccess. Only caught exceptions produce
            // onError.
            if (result.getError() == null) {
                this.listener.onSuccess(result.getDescription());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class EventResult {

            private SdkException error;
            private String description;

            public EventResult(String responseDescription) {
                this.description = responseDescription;
            }

            public EventResult(SdkException error) {
                this.error = error;
            }

            public SdkException getError() {
                return error;
            }

            public String getDescription() {
                return description;
            }
        }
    }

    public interface EventListener {
        void onSuccess(String description);

        void onError(SdkException error);
    }
}
