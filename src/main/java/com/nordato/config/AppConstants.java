package com.nordato.config;

public class AppConstants {
    /** login_check key of the signed-in user's id. */
    public static final String STORED_PREF_KEY = "user_id";
}
