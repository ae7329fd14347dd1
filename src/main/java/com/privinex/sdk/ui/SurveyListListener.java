/*
 * Callback for a survey list that turns out to contain no surveys.
 */
package com.privinex.sdk.ui;

public interface SurveyListListener {
    void onSurveysNotFound();
}
