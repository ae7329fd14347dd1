/*
 * Callback for stepping forward or back through profile questions by index.
 */
package com.privinex.sdk.ui;

public interface ProfileQuestionsListener {
    void onNextQuestion(int index);

    void onPreviousQuestion(int index);
}
