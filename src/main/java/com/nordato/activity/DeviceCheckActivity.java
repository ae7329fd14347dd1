/*
 * Checks the device for a well-formed Android ID and for any package from a fixed list, and on
 * failure shows a blocking warning that ends the process. checkVpn starts a background task that
 * reads the ID, collects installed package names, stores them in the login_check preferences and
 * intersects them with the list. The result string goes back to the main thread, where the ID is
 * matched against a pattern and showWarning may run. The task and the warning share deviceId and
 * message through the enclosing instance, and context must be given to the constructor before
 * checkVpn is called.
 */
package com.nordato.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;

import com.app.uento.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceCheckActivity extends Activity {

	Context context;
	/**
	 * Accepts 13 to 17 lowercase hex characters; anything else, including uppercase hex, counts as
	 * an improper ID.
	 */
	Pattern deviceIdPattern = Pattern.compile("^[a-f0-9]{13,17}$");
	String deviceId;

	// If any of these apps is installed, a warning is shown
	String[] vpnPackages = {
			"com.jrummy.apps.build.prop.editor",
			"com.ksharkapps.buildproptweakerlite", "com.joeykrim.buildpropeditor",
			"com.tomitools.buildpropeditor",
			"com.ypsisysutils.popropeditorads", "org.build.prop.fix",
			"org.pnmedia.editor.build.prop", "ro.ciubex.propeditor",
			"com.ypsisysutils.PoPropEditor",
			"com.texdroider.texdroider_dpi", "Jinseo.Park.AfterRooting",
			"com.scheffsblend.devicespoof", "com.vcastroi.changeid",
			"com.liamw.root.androididchanger", "adaptive.cogid","com.finchvpn.android"
	
	};

	/**
	 * Text of the next warning dialog; each setMessage call replaces it.
	 */
	private CharSequence message;

	/**
	 * The context is used for preferences, resources, the package manager and dialogs, so it must
	 * be one that can show a window.
	 */
	public DeviceCheckActivity(Context context) {
		this.context = context;

	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/**
	 * Returns the PackageManager list, or, if that call throws, rebuilds it from the output of the
	 * pm list packages shell command. Each output line has the form package:name, so the text
	 * after the first colon is looked up with the same flags. Any failure in the fallback stops
	 * reading and returns the entries gathered so far, possibly none.
	 */
	public static List<PackageInfo> getInstalledPackages(Context context,
			int flags) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> list;
		try {
			list = pm.getInstalledPackages(flags);
		} catch (Exception ignored) {

			ignored.printStackTrace();
			list = new ArrayList<PackageInfo>();
			BufferedReader br = null;
			try {
				Process process = Runtime.getRuntime().exec("pm list packages");
				br = new BufferedReader(new InputStreamReader(
						process.getInputStream()));
				String line;
				while ((line = br.readLine()) != null) {
					line = line.substring(line.indexOf(':') + 1);
					PackageInfo pi = pm.getPackageInfo(line, flags);
					list.add(pi);
				}
				process.waitFor();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (br != null) {
						br.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	/**
	 * Returns at once; the check and any warning happen after the task finishes.
	 */
	void checkVpn() {
		new VpnCheckTask().execute(new Void[0]);
		System.out.println("vpn chk needed");

	}

	public CharSequence getMessage() {

		return message;
	}

	public void setMessage(String m) {

		this.message = m;

	}

	/**
	 * Schedules System.exit(0) 7000 ms ahead on the calling thread's Looper before the dialog is
	 * built, so the process ends whether or not the dialog appears. The dialog cannot be cancelled
	 * and has no buttons, so the user cannot dismiss it first.
	 */
	void showWarning() {
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 7000);
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
				context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialog.setMessage(getMessage());
		alertDialog.setCancelable(false);
		alertDialog.setTitle(R.string.alert_warning);
		alertDialog.setIcon(R.drawable.ic_action_eye);
		alertDialog.show();
	}

	private class VpnCheckTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return checkInBackground((Void[]) params);
		}

		@Override
		public void onPostExecute(Object output) {
			onResultReceived((String) output);
		}

		/**
		 * Runs off the main thread. An exception while reading the ID is logged, leaving deviceId
		 * as it was.
		 */
		protected String checkInBackground(Void... params) {
			try {
				deviceId = DeviceCheckActivity.getAndroidId(context);

			} catch (Exception e) {

				e.printStackTrace();
			}
			List<PackageInfo> install_pkg = getInstalledPackages(context, 0);
			ArrayList<String> installedApps = new ArrayList<String>();
			for (int j = 0; j < install_pkg.size(); j++) {

				PackageInfo p = install_pkg.get(j);
				installedApps.add(p.packageName);

			}
			SharedPreferences sharedPref = context.getSharedPreferences(
					"login_check", Context.MODE_PRIVATE);
			SharedPreferences.Editor editSharedPref = sharedPref.edit();
			Set<String> iaSet = new HashSet<String>(installedApps);
			// Stored before retainAll below, so the preferences hold the full set of installed
			// names rather than only the listed ones.
			editSharedPref.putStringSet("installed_apps", iaSet);
			editSharedPref.apply();

			// Check if banned packages present
			int found_app = 0;
			List<String> vpnpkgs = Arrays.asList(vpnPackages);
			// Keeps only the names also in vpnPackages; a non-empty result means at least one
			// listed package is installed.
			installedApps.retainAll(vpnpkgs);
			if (!installedApps.isEmpty()) {
				found_app = 1;
			}

			String status = "";
			if (found_app == 1) {
				status = "true";
				// Set here, off the main thread, and read later by showWarning.
				setMessage("\n" + context.getResources().getString(R.string.device_id_app_found) + "\n");

			}

			else {
				status = "false";
			}

			return status;

		}

		/**
		 * Runs on the main thread via onPostExecute. The two checks are independent: with a bad ID
		 * and a listed package both present, the dialog is shown twice, and both show the
		 * improper-ID text because setMessage replaced the package message before either was
		 * built.
		 */
		public void onResultReceived(String result) {

			Matcher m = deviceIdPattern.matcher(deviceId);

			if (!(m.matches())) {

				setMessage("\n" + context.getResources().getString(R.string.improper_device_id) + "\n");

				showWarning();
			}

			if (result.equalsIgnoreCase("true")) {

				showWarning();

			}

		}
	}
}
