// Plain stand-in for the Pollfish SDK.
package com.pollfish.main;

import android.app.Activity;
import android.view.ViewGroup;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

public class PollFish {
    public static String apiKey;
    public static String requestUUID;
    public static ViewGroup container;
    public static PollfishSurveyReceivedListener receivedListener;
    public static PollfishSurveyNotAvailableListener notAvailableListener;
    public static PollfishSurveyCompletedListener completedListener;
    public static PollfishUserNotEligibleListener notEligibleListener;

    public static void customInit(Activity activity, String apiKey, Position position, int padding,
            PollfishSurveyReceivedListener received, PollfishSurveyNotAvailableListener notAvailable,
            PollfishSurveyCompletedListener completed, Object opened, Object closed,
            PollfishUserNotEligibleListener notEligible, ViewGroup container, String requestUUID) {
        PollFish.apiKey = apiKey;
        PollFish.requestUUID = requestUUID;
        PollFish.container = container;
        receivedListener = received;
        notAvailableListener = notAvailable;
        completedListener = completed;
        notEligibleListener = notEligible;
    }
}
