/*
 * Gathers identifiers of the device: build fields, Android and device ids, telephony network and
 * cell data, and a graphics vendor and model that callers must first store through the static
 * setters. buildEncryptedHeader joins these values with "|" in a fixed order, encrypts the result
 * with Encryptor and Base64-encodes it. The telephony getters branch on the phone type and return
 * null when a value cannot be read. isRooted combines three independent checks, and the remaining
 * helpers show a toast, check connectivity and read the default language.
 */
package com.nordato.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.nordato.activity.EmulatorCheckHomeActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {

	/**
	 * Static and shared by every caller; both stay null until the setters run, and until then
	 * appear as the text "null" in the header.
	 */
	public static String graphicsVendor;
	public static String graphicsModel;

	public static void showToast(Context ctx, String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		// Get Connectivity Manager class object from Systems Service
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Get Network Status from device
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			Log.v("", "Internet Connection Not Present");
			return false;
		}

	}

	public static String getSerial() {
		return Build.SERIAL;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	// Graphics vendor and model info

	public static String getGraphicsVendor() {
		return graphicsVendor;
	}

	public static void setGraphicsVendor(String graphicsVendorName) {
		graphicsVendor = graphicsVendorName;
	}

	public static String getGraphicsModel() {
		return graphicsModel;
	}

	public static void setGraphicsModel(String graphicsModelName) {
		graphicsModel = graphicsModelName;
	}

	public static String buildEncryptedHeader(final Context context) {

		// A null context is only printed; the telephony getters below call getSystemService on it,
		// so the build still ends in a NullPointerException.
		if (context == null) {
			System.out.println("Context is Null");
		}

		// Thirteen fields joined by twelve "|" separators in a fixed order, so anything splitting
		// on "|" depends on this order; a null value is concatenated as "null".
		String uniqueHeader = "" 
				+ EmulatorCheckHomeActivity.getDeviceId(context) + "|"
				+ EmulatorCheckHomeActivity.getAndroidId(context) + "|"
				+ DeviceInfo.getSerial() + "|" + DeviceInfo.getManufacturer()
				+ "|" + DeviceInfo.getModel() + "|"
				+ DeviceInfo.getGraphicsVendor() + "|"
				+ DeviceInfo.getGraphicsModel() + "|"
				+ DeviceInfo.getMobileCountryCode(context) + "|"
				+ DeviceInfo.getMobileNetworkCode(context) + "|"
				+ DeviceInfo.getNetworkCountryIso(context) + "|"
				+ DeviceInfo.getLocationAreaCode(context) + "|"
				+ DeviceInfo.getCellId(context) + "|"
				+ DeviceInfo.getCurrentTimestamp();

		String encryptHeader = "";

		try {
			// If encryption throws, the stack trace is printed and the empty string is returned
			// instead of a header.
			encryptHeader = Base64.encodeToString(Encryptor.encrypt("", uniqueHeader), Base64.NO_WRAP);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return encryptHeader;

	}

	public static String getDefaultLanguage(final Context context) {
		Log.d("DEFAULT LANG", Locale.getDefault().getLanguage());
		return Locale.getDefault().getLanguage();

	}

	public static String getMobileCountryCode(final Context context) {
		String mcc = null;

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tManager.getPhoneType();

		// No phone radio yields null. Otherwise the operator string holds the country code then
		// the network code, and the first three characters are taken, e.g. "310260" gives "310"; a
		// string of one or two characters would throw StringIndexOutOfBoundsException.
		switch (phoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			return mcc;
		default:

			String networkCode = tManager.getNetworkOperator();

			if (networkCode != null && !networkCode.isEmpty()
					&& networkCode.length() > 0) {
				mcc = networkCode.substring(0, 3);
			}
		}

		return mcc;

	}

	public static String getMobileNetworkCode(final Context context) {
		String mnc = null;

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tManager.getPhoneType();

		switch (phoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			mnc = null;
			break;
		default:

			String networkCode = tManager.getNetworkOperator();

			if (networkCode != null && !networkCode.isEmpty()
					&& networkCode.length() > 0) {
				// Everything after the three-digit country code, e.g. "310260" gives "260".
				mnc = networkCode.substring(3);
			}
		}

		return mnc;

	}

	public static String getNetworkCountryIso(final Context context) {
		String countryIso = null;
		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// The three named phone types read the same value; any other type, such as SIP, returns
		// null, as does any exception swallowed below.
		switch (tManager.getPhoneType()) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			try {
				countryIso = tManager.getNetworkCountryIso();
			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_GSM):
			try {
				countryIso = tManager.getNetworkCountryIso();
			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			try {
				countryIso = tManager.getNetworkCountryIso();
			} catch (Exception ex) {

			}
			break;
		default:
			return countryIso;
		}

		return countryIso;

	}

	public static String getLocationAreaCode(final Context context) {
		String lac = null;

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tManager.getPhoneType();

		switch (phoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			try {
				// Phone types other than CDMA are read as GSM locations. A failed cast or a null
				// location throws inside the try, and the catch leaves lac null.
				GsmCellLocation cellLocation = (GsmCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				lac = String.valueOf(cellLocation.getLac());

			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_GSM):
			try {
				GsmCellLocation cellLocation = (GsmCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				lac = String.valueOf(cellLocation.getLac());

			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			try {

				// CDMA has no location area code, so the network id is returned in its place.
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				lac = String.valueOf(cdmaCellLocation.getNetworkId());

			} catch (Exception ex) {

			}
			break;
		default:
			return lac;
		}

		return lac;

	}

	public static String getCellId(final Context context) {
		String cellID = null;

		TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		int phoneType = tManager.getPhoneType();

		switch (phoneType) {
		case (TelephonyManager.PHONE_TYPE_NONE):
			try {
				GsmCellLocation cellLocation = (GsmCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				Log.i("NONE", networkOperator);
				cellID = String.valueOf(cellLocation.getCid());

			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_GSM):
			try {
				GsmCellLocation cellLocation = (GsmCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				cellID = String.valueOf(cellLocation.getCid());

			} catch (Exception ex) {

			}
			break;
		case (TelephonyManager.PHONE_TYPE_CDMA):
			try {
				CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) tManager
						.getCellLocation();
				String networkOperator = tManager.getNetworkOperator();
				// For CDMA the base station id stands in for the GSM cell id.
				cellID = String.valueOf(cdmaCellLocation.getBaseStationId());

			} catch (Exception ex) {

			}
			break;
		default:

			return cellID;
		}

		return cellID;

	}

	public static String getAndroidId(final Context context) {

		return Settings.Secure
				.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

	}

	public static String getCurrentTimestamp() {

		// Locale.ENGLISH keeps the formatting independent of the device language.
		return new SimpleDateFormat("", Locale.ENGLISH).format(new Date());
	}

	public static boolean isRooted() {
		// Short-circuits in this order, so the file probes run only without test-keys, and the
		// process launch only when no su file is found.
		return hasTestKeys() || hasSuBinary() || hasSuCommand();

	}

	private static boolean hasTestKeys() {
		String buildTags = Build.TAGS;
		// Build tags containing "test-keys" mark a build signed with test keys rather than release
		// keys.
		return buildTags != null && buildTags.contains("test-keys");
	}

	private static boolean hasSuBinary() {
		String[] searchPaths = { "/system/app/Superuser.apk", "/sbin/su",
				"/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
				"/data/local/bin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su" };

		// Returns at the first path that exists.
		for (String path : searchPaths) {
			if (new File(path).exists()) {
				return true;
			}
		}

		return false;
	}

	// True when the "which" lookup prints any line
	private static boolean hasSuCommand() {

		boolean result = true;
		Process process = null;

		try {
			process = Runtime.getRuntime().exec(
					new String[] { "/system/xbin/which", "" });

			BufferedReader in = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			// Only the first line of output is read; the initial true is always replaced here or
			// in the catch.
			String line = in.readLine();
			result = line != null;
		} catch (Throwable tr) {
			result = false;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return result;

	}
}
