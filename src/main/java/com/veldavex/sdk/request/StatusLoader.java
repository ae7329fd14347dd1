/*
 * Fetches a status string for an app and tool type in the background. requestStatus builds the
 * status URL and starts a StatusTask. The task downloads JSON through the enclosing loader's
 * fetch, extracts the status with OfferJsonParser, and wraps it or an SdkException in a
 * StatusResult. onPostExecute passes that result to the StatusListener on the main thread.
 */
package com.veldavex.sdk.request;

import android.os.AsyncTask;

import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.type.ToolType;
import com.veldavex.sdk.network.parser.OfferJsonParser;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class StatusLoader extends BaseRequest {

    public StatusLoader() {
        super();
    }

    public StatusTask requestStatus(String appId,
                                    String secretKey, ToolType toolType, StatusListener listener) throws SdkException {
        // UrlBuilder takes the secret key before the app id, the reverse of this method's
        // parameter order, and receives the tool type as its value. A null toolType fails here,
        // before any task starts.
        String requestUrl = UrlBuilder.getStatusUrl(secretKey, appId, toolType.getValue());
        StatusTask task = new StatusTask(listener);
        task.execute(requestUrl);
        return task;
    }

    /**
     * This is an inner class so that loadStatus can reach StatusLoader's fetch. One task is needed
     * per request because an AsyncTask can be executed only once.
     */
    public class StatusTask extends AsyncTask<String, Void, StatusTask.StatusResult> {

        private StatusListener listener;

        StatusTask(StatusListener listener) {
            this.listener = listener;
        }

        @Override
        protected StatusResult doInBackground(String... urls) {
            return this.loadStatus(urls);
        }

        @Override
        protected void onPostExecute(StatusResult result) {
            this.deliverResult(result);
        }

        protected StatusResult loadStatus(String... urls) {
            StatusResult result;
            try {
                String url = urls[0];
                String responseJson = StatusLoader.this.fetch(url);
                OfferJsonParser offerJsonParser = new OfferJsonParser();
                String status = offerJsonParser.parseStatus(responseJson);
                result = new StatusResult(status);
            } catch (UnknownHostException e) {
                result = new StatusResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new StatusResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                // Any JSON parse failure of the status reply is reported with this no-offers
                // message under code 1007, not with the parser's own message.
                result = new StatusResult(ErrorFactory.create(1007, "Sorry, there are no offers for your location at the moment, try again later", ErrorLevel.ERROR));
            } catch (SdkException e) {
                // An SdkException from fetch or parseStatus passes through unchanged. This catch
                // must stay before the catch for Exception.
                result = new StatusResult(e);
            } catch (Exception e) {
                // Only unexpected exceptions reach ErrorReporter, and the caller receives the
                // generic code 1000.
                ErrorReporter.report(e.getMessage());
                result = new StatusResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(StatusResult result) {
            // A null error means success. The status constructor leaves error null, and the error
            // constructor leaves status null.
            if (result.getError() == null) {
                this.listener.onStatus(result.getStatus());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class StatusResult {

            private String status;
            private SdkException error;

            public StatusResult(String status) {
                this.status = status;
            }

            public StatusResult(SdkException error) {
                this.error = error;
            }

            public String getStatus() {
                return status;
            }

            public SdkException getError() {
                return error;
            }
        }
    }

    public interface StatusListener {
        void onStatus(String status);

        void onError(SdkException error);
    }
}
