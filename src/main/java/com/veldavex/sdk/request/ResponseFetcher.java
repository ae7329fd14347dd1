/*
 * Requests an offer's response from the server in the background and reports the raw body as a
 * string. startRequest builds the URL from the offer id and the video flag and starts a
 * ResponseTask, which calls the static BaseRequest.fetch. Every failure is turned into the string
 * "error". deliverResponse uses that string to choose between the listener's onResponse and
 * onError on the main thread.
 */
package com.veldavex.sdk.request;

import android.os.AsyncTask;
import android.util.Log;

import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ResponseFetcher {

    public ResponseFetcher() {
    }

    /**
     * This method is fire-and-forget: its listener ignores both outcomes, and an SdkException from
     * startRequest is only printed.
     */
    public void sendRequest(String offerId, boolean isVideoSdk) {
        try {
            startRequest(new ResponseListener() {
                @Override
                public void onResponse(String status) {

                }

                @Override
                public void onError(String error) {

                }
            }, offerId, isVideoSdk);
        } catch (SdkException otvrSdkError) {
            otvrSdkError.printStackTrace();
        }
    }

    /**
     * An SdkException here is thrown before any task starts, so the listener is not called for it.
     */
    public ResponseTask startRequest(ResponseListener listener, String offerId, boolean isVideoSdk) throws SdkException {
        String requestUrl = UrlBuilder.getOfferResponseUrl(offerId, isVideoSdk);
        ResponseTask task = new ResponseTask(listener);
        task.execute(requestUrl);
        return task;
    }

    class ResponseTask extends AsyncTask<String, Void, String> {

        private ResponseListener listener;

        ResponseTask(ResponseListener listener) {
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... urls) {
            return this.loadResponse(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            this.deliverResponse(result);
        }

        // Failures are reported as the literal "error" instead of the response body
        protected String loadResponse(String... urls) {
            String responseJson;

            try {
                String url = urls[0];
                responseJson = BaseRequest.fetch(url);
                // The full response body is written to the verbose log under the tag
                // "responseJson".
                Log.v("responseJson", "responseJson: " + responseJson);
            } catch (UnknownHostException e) {
                responseJson = "error";
            } catch (SocketTimeoutException ste) {
                responseJson = "error";
            } catch (JSONException e) {
                responseJson = "error";
            } catch (SdkException e) {
                responseJson = "error";
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                responseJson = "error";
            }
            return responseJson;
        }

        protected void deliverResponse(String response) {
            // Because "error" is the failure marker, a server body that is exactly "error" is also
            // routed to onError.
            if (!response.equals("error")) {
                this.listener.onResponse(response);
            } else {
                this.listener.onError(response);
            }
        }

    }

    public interface ResponseListener {
        void onResponse(String status);

        void onError(String error);
    }
}
