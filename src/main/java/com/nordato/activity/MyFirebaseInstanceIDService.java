package com.nordato.activity;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Keeps the latest Firebase messaging token in "login_check" under "regToken".
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	public SharedPreferences loginPrefs;
	public SharedPreferences.Editor loginPrefsEditor;

	/**
	 * Called when the InstanceID token is updated or first generated.
	 */
	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("MyFirebaseIIDService", "Refreshed token");

		saveToken(refreshedToken);
	}

	/**
	 * Stores the token in the login preferences.
	 *
	 * @param regToken The new token.
	 */
	private void saveToken(String regToken) {
		loginPrefs = this.getSharedPreferences("login_check", MODE_PRIVATE);
		loginPrefsEditor = loginPrefs.edit();
		loginPrefsEditor.putString("regToken", regToken);
		// commit() writes synchronously, so the token is on disk before the callback returns.
		loginPrefsEditor.commit();
	}
}
