/*
 * Loads an offer's survey, meaning its questions and a redirect URL, in the background.
 * fetchSurvey builds the survey URL from the offer id and starts a SurveyTask. The task downloads
 * JSON through the enclosing loader's fetch, has SurveyJsonParser turn it into a SurveyData, and
 * wraps that or an SdkException in a SurveyResult. onPostExecute hands the result to the
 * SurveyListener on the main thread, calling onSuccess or onError.
 */
package com.veldavex.sdk.request;

import android.os.AsyncTask;

import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.SurveyQuestion;
import com.veldavex.sdk.network.parser.SurveyJsonParser;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONException;

public class SurveyLoader extends BaseRequest {

    public SurveyLoader() {
        super();
    }

    /**
     * An SdkException declared here reaches the caller synchronously. Later failures are delivered
     * through the listener.
     */
    public SurveyTask fetchSurvey(SurveyListener listener,
                                        String offerId) throws SdkException {
        String fetchUrl = UrlBuilder.getSurveyUrl(offerId);
        SurveyTask task = new SurveyTask(listener);
        task.execute(fetchUrl);
        return task;
    }

    /**
     * This class is non-static so that loadSurvey can call SurveyLoader's fetch. A new task is
     * needed per call because an AsyncTask can be executed only once.
     */
    public class SurveyTask extends AsyncTask<String, Void, SurveyTask.SurveyResult> {

        private SurveyListener listener;

        SurveyTask(SurveyListener listener) {
            this.listener = listener;
        }

        @Override
        protected SurveyResult doInBackground(String... urls) {
            return this.loadSurvey(urls);
        }

        @Override
        protected void onPostExecute(SurveyResult result) {
            this.deliverResult(result);
        }

        protected SurveyResult loadSurvey(String... urls) {
            SurveyResult result;

            try {
                // fetchSurvey passes a single URL, so only the first element is used.
                String url = urls[0];
                String responseJson = SurveyLoader.this.fetch(url);
                SurveyJsonParser surveyJsonParser = new SurveyJsonParser();
                SurveyData offer = surveyJsonParser.parseSurveyOffer(responseJson);
                result = new SurveyResult(offer);
            } catch (UnknownHostException e) {
                result = new SurveyResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new SurveyResult(ErrorFactory.create(1006 ,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                // The JSONException's own message becomes the error text under code 1007.
                result = new SurveyResult(ErrorFactory.create(1007 , e.getMessage(), ErrorLevel.ERROR));
            } catch (SdkException e) {
                // An SdkException passes through unchanged. This catch has to come before the
                // generic catch for Exception.
                result = new SurveyResult(e);
            } catch (Exception e) {
                // Any other exception is reported to ErrorReporter and reaches the caller as code
                // 1000.
                ErrorReporter.report(e.getMessage());
                result = new SurveyResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(SurveyResult result) {
            // The error constructor leaves survey null and the survey constructor leaves error
            // null, so the null check alone picks the callback.
            if (result.getError() == null) {
                this.listener.onSuccess(result.getSurvey());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class SurveyResult {

            private SurveyData survey;
            private SdkException error;

            public SurveyData getSurvey() {
                return survey;
            }

            public SurveyResult(SurveyData survey) {
                this.survey = survey;
            }

            public SurveyResult(SdkException error) {
                this.error = error;
            }

            public SdkException getError() {
                return error;
            }
        }
    }

    /**
     * This is a plain static holder. Both fields are null until their setters run, and
     * getQuestions returns the stored list itself rather than a copy.
     */
    public static class SurveyData {
        private ArrayList<SurveyQuestion> questions;
        private String redirectUrl;

        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public ArrayList<SurveyQuestion> getQuestions() {
            return questions;
        }

        public void setQuestions(ArrayList<SurveyQuestion> questions) {
            this.questions = questions;
        }
    }

    public interface SurveyListener {
        void onSuccess(SurveyData offer);

        void onError(SdkException error);
    }
}
