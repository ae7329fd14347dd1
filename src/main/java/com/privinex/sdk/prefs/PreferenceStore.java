/*
 * Reads and wipes the SharedPreferences file named by the app_name string resource, opened in
 * private mode. getPreference returns an empty string when the key is absent, and also when
 * reading throws, for example when the stored value is not a string.
 */
package com.privinex.sdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.privinex.sdk.R;

public class PreferenceStore {
	
	public static String getPreference(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
                context.getString(R.string.app_name), Context.MODE_PRIVATE
        );
		String value = "";
		try {
			value = preferences.getString(key, "");
		} catch (Exception e) { e.printStackTrace(); }
		return value;
	}
	
	
	
	/**
	 * Removes every key in this file, including keys written by other code using the same name.
	 * commit writes synchronously, so the file is empty when this returns.
	 */
	public static void clearPreferences(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				context.getString(R.string.app_name), Context.MODE_PRIVATE
		);
		SharedPreferences.Editor editor = settings.edit();
        editor.clear();
		editor.commit();
	}
}
