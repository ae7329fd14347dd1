package com.nordato.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Forgot-password screen: shows GetTokenFragment, which sends the password-reset request.
 */
public class ForgetPassword extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.replace(android.R.id.content, new GetTokenFragment()).commit();
		}
	}
}
