// Plain stand-in for the Pollfish SDK.
package com.pollfish.interfaces;

public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(boolean playfulSurvey, int surveyPrice);
}
