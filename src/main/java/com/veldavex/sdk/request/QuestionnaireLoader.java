/*
 * Loads a Questionnaire from the server in the background and reports it to a
 * QuestionnaireListener. fetchQuestionnaire builds the URL and starts a QuestionnaireTask. The
 * task downloads JSON with the enclosing loader's fetch, parses it with SurveyJsonParser, and
 * wraps the questionnaire or an SdkException in a QuestionnaireResult. onPostExecute then calls
 * onSuccess or onError on the main thread.
 */
package com.veldavex.sdk.request;

import android.os.AsyncTask;

import com.veldavex.sdk.core.ErrorFactory;
import com.veldavex.sdk.error.ErrorLevel;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.Questionnaire;
import com.veldavex.sdk.network.parser.SurveyJsonParser;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.utils.ErrorReporter;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class QuestionnaireLoader extends BaseRequest {

    public QuestionnaireLoader() {
        super();
    }

    /**
     * An SdkException declared here reaches the caller directly. Failures after the task has
     * started come back through the listener.
     */
    public QuestionnaireTask fetchQuestionnaire(QuestionnaireListener listener
    ) throws SdkException {
        String fetchUrl = UrlBuilder.getQuestionnaireUrl();
        QuestionnaireTask task = new QuestionnaireTask(listener);
        task.execute(fetchUrl);
        return task;
    }

    /**
     * This class is non-static so that loadQuestionnaire can call the enclosing
     * QuestionnaireLoader's fetch. A fresh task is needed per request because an AsyncTask can be
     * executed only once.
     */
    public class QuestionnaireTask extends AsyncTask<String, Void, QuestionnaireTask.QuestionnaireResult> {

        private QuestionnaireListener listener;

        QuestionnaireTask(QuestionnaireListener listener) {
            this.listener = listener;
        }

        @Override
        protected QuestionnaireResult doInBackground(String... urls) {
            return this.loadQuestionnaire(urls);
        }

        @Override
        protected void onPostExecute(QuestionnaireResult result) {
            this.deliverResult(result);
        }

        protected QuestionnaireResult loadQuestionnaire(String... urls) {
            QuestionnaireResult result;
            try {
                // fetchQuestionnaire passes a single URL to execute, so only the first element is
                // read.
                String url = urls[0];
                String responseJson = QuestionnaireLoader.this.fetch(url);
                SurveyJsonParser surveyJsonParser = new SurveyJsonParser();
                Questionnaire questionnaire = surveyJsonParser.parseQuestionnaire(responseJson);
                result = new QuestionnaireResult(questionnaire);
            } catch (UnknownHostException e) {
                result = new QuestionnaireResult(ErrorFactory.create(1005,
                        "Connection failed. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (SocketTimeoutException ste) {
                result = new QuestionnaireResult(ErrorFactory.create(1006,
                        "Connection closed due to timeout. Please check your internet connection.", ErrorLevel.ERROR));
            } catch (JSONException e) {
                // Unlike the other failures, a parse error forwards the JSONException's own
                // message as the error text under code 1007.
                result = new QuestionnaireResult(ErrorFactory.create(1007, e.getMessage(), ErrorLevel.ERROR));
            } catch (SdkException e) {
                // An SdkException from fetch or the parser passes through unchanged. Keeping this
                // catch ahead of the catch for Exception stops such exceptions from being reported
                // as code 1000.
                result = new QuestionnaireResult(e);
            } catch (Exception e) {
                // Only exceptions not handled by an earlier catch are sent to ErrorReporter.
                ErrorReporter.report(e.getMessage());
                result = new QuestionnaireResult(ErrorFactory.create(1000,
                        "Sorry, something went wrong. We've been notified about this issue and we'll take a look at it shortly.", ErrorLevel.ERROR));
            }
            return result;
        }

        protected void deliverResult(QuestionnaireResult result) {
            // Success is decided by a null error, not by a non-null questionnaire, so a parser
            // result of null still reaches onSuccess.
            if (result.getError() == null) {
                this.listener.onSuccess(result.getQuestionnaire());
            } else {
                this.listener.onError(result.getError());
            }
        }

        class QuestionnaireResult {

            private Questionnaire questionnaire;
            private SdkException error;

            public QuestionnaireResult(Questionnaire questionnaire) {
                this.questionnaire = questionnaire;
            }

            public Questionnaire getQuestionnaire() {
                return questionnaire;
            }

            public QuestionnaireResult(SdkException error) {
                this.error = error;
            }

            public SdkException getError() {
                return error;
            }
        }
    }

    public interface QuestionnaireListener {
        void onSuccess(Questionnaire questionnaire);

        void onError(SdkException error);
    }
}
