package com.nordato.activity;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The PEANUT LABS offer wall: the wall's web page for this user, shown inside the app.
 */
public class PeanutsOfferwallFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		// The user id given to this wall is the Base64 login email, as for the other walls.
		String email = getActivity().getSharedPreferences("login_check",
				Context.MODE_PRIVATE).getString("email", "");
		String userId = Base64.encodeToString(email.getBytes(), Base64.NO_WRAP);
		webView.loadUrl("YOUR_PEANUTS_OFFERWALL_URL?userId=" + Uri.encode(userId));
		return webView;
	}
}
