/*
 * Starts offer wall actions for the app configured through c_2. a(activity) requests the wall
 * status through StatusLoader, using the shared SdkSettings. b(activity) opens the wall URL that
 * UrlBuilder builds from the same settings.
 */
package com.veldavex.sdk.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.veldavex.sdk.SdkSettings;
import com.veldavex.sdk.error.SdkException;
import com.veldavex.sdk.model.type.ToolType;
import com.veldavex.sdk.network.url.UrlBuilder;
import com.veldavex.sdk.request.StatusLoader;
import com.veldavex.sdk.utils.ErrorReporter;

/**
 * The offer wall: a(activity) checks the wall status for the configured app, b(activity) opens the
 * wall.
 */
public class a_2 {

    private static a_2 instance;

    /**
     * One shared instance, created on the first call.
     */
    public static a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Requests the wall status; an error (e.g. no offers for the location) is shown as a toast.
     */
    public void a(final Activity activity) {
        // The settings are read at call time, so they are null if c_2's configuration has not run
        // yet.
        SdkSettings settings = SdkSettings.getInstance();
        try {
            // An error reported through the listener reaches the user as a toast. An SdkException
            // thrown by the call itself only goes to ErrorReporter's log.
            new StatusLoader().requestStatus(settings.getAppId(), settings.getSecretKey(), ToolType.OFFERWALL,
                    new StatusLoader.StatusListener() {
                        @Override
                        public void onStatus(String status) {
                        }

                        @Override
                        public void onError(SdkException error) {
                            Toast.makeText(activity, error.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (SdkException e) {
            ErrorReporter.report(e.getMessage());
        }
    }

    /**
     * Opens the offer wall page of the configured app and user.
     */
    public void b(Activity activity) {
        // The URL is built at call time from the current settings. Without an app that handles
        // ACTION_VIEW for it, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UrlBuilder.getOfferWallUrl())));
    }
}
