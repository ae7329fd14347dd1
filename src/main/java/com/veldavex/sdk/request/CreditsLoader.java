/*
 * Fetches a user's credit balance in the background and reports it to a listener. loadCredits
 * builds the credits URL for a ToolType and starts a CreditsTask. The task downloads JSON through
 * the inherited fetch, parses two numbers, and wraps either them or an SdkException in a
 * CreditsResult. On the main thread the task hands that result to the CreditsListener, calling
 * onCredits or onError once per request.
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
import java.util.ArrayList;

import org.json.JSONException;

public class CreditsLoader extends BaseRequest {

    public CreditsLoader() {
        super();
    }

    /**
     * A new task is made per call because an AsyncTask instance can be executed only once. An
     * SdkException declared here reaches the caller directly, since failures after the task starts
     * come back through the listener.
     */
    public CreditsTask loadCredits(CreditsListener listener, ToolType toolType) throws SdkException {
        String requestUrl = UrlBuilder.getCreditsUrl(toolType);
        CreditsTask task = new CreditsTask(listener);
        task.execute(requestUrl);
        return task;
    }

    /**
     * This is a non-static inner class, so it keeps a reference to the enclosing CreditsLoader,
     * which fetchCredits uses to call fetch.
     */
    public class CreditsTask extends AsyncTask<String, Void, CreditsTask.CreditsResult> {

        private CreditsListener listener;

        CreditsTask(CreditsListener listener) {
            this.listener = listener;
        }

        @Override
        protected CreditsTask.CreditsResult doInBackground(String... urls) {
            return this.fetchCredits(urls);
        }

        @Override
        protected void onPostExecute(CreditsResult result) {
            this.deliverResult(result);
        }

        protected CreditsResult fetchCredits(String... urls) {
            CreditsResult result;

            try {
                String url = urls[0];
                String responseJson = CreditsLoader.this.fetch(url);
                OfferJsonParser offerJsonParser = new OfferJsonParser();
                // First entry is the credits, second the total credits
                ArrayList<Double> creditDataList = offerJsonParser.parseCredits(responseJson);
                // If the parser yields fewer than two entries, get throws and the generic catch
                // below turns that into code 1000.
                result = new CreditsResult(creditDataList.get(0), creditDataList.get(1));
            } catch (UnknownHostException e) {
                // Each failure becomes a CreditsResult that carries an error: an unknown host maps
                // to 1005, a timeout to 1006 and unparseable JSON to 1007.
                result = new CreditsResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new CreditsResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                result = new CreditsResult(ErrorFactory.create(1007, "Sorry,  data about credits not found", ErrorLevel.ERROR));
            } catch (SdkException e) {
                // An SdkException from fetch or the parser is passed on unchanged rather than
                // rewrapped. This catch must stay before the catch for Exception to keep that.
                result = new CreditsResult(e);
            } catch (Exception e) {
                ErrorReporter.report(e.getMessage());
                result = new CreditsResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(CreditsResult result) {
            // A null error marks success. The numeric constructor leaves error null, and the error
            // constructor leaves both amounts at 0.0.
            if (result.getError() == null) {
                this.listener.onCredits(result.getCredits(), result.getTotalCredits());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class CreditsResult {

            private double credits;
            private double totalCredits;
            private SdkException error;

            public CreditsResult(double credits, double totalCredits) {
                this.credits = credits;
                this.totalCredits = totalCredits;
            }

            public CreditsResult(SdkException error) {
                this.error = error;
            }

            public double getCredits() {
                return credits;
            }
            public double getTotalCredits() {
                return totalCredits;
            }
            public SdkException getError() {
                return error;
            }
        }
    }

    public interface CreditsListener {
        void onCredits(double credits, double totalCredits);

        void onError(SdkException error);
    }
}
