/*
 * Reads string values out of JSON text and adds one attribute to a JSON object; parse errors are
 * printed and each method falls back to a default.
 */
package com.nordato.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtils {

	/**
	 * Holds the last value parsed by getJsonArrayValues and is shared by all callers.
	 */
	static Object parsedValue;

	public static String getJsonString(String jsonResponse, String attributeName) {
		String attributeValue = "";

		try {
			JSONObject json = new JSONObject(jsonResponse);
			// Malformed JSON or a missing key leaves the empty string.
			attributeValue = json.getString(attributeName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return attributeValue;

	}
	public static String getProfileString(String jsonResponse, String attributeName) {
		String attributeValue = "";

		try {
			JSONObject jsonObj = new JSONObject(jsonResponse);
			jsonObj = jsonObj.getJSONObject("profile");
			attributeValue = jsonObj.getString(attributeName);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return attributeValue;

	}
	

public static String[] getJsonArrayValues(String response, String attributeName) {
	String[] attributeValue = null;
	try {
		 parsedValue = new JSONTokener(response).nextValue();
		// Anything but a top-level array returns null. Values are trimmed, so [{"id":" a
		// "},{"id":"b"}] gives ["a","b"]; one element lacking the attribute makes the whole result
		// null.
		if (parsedValue instanceof JSONArray) {
			JSONArray jsonArray = (JSONArray)parsedValue;
			List<String> ids = new ArrayList<String>();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				String itemValue = jsonArray.getJSONObject(i).getString(
						attributeName).trim();

				ids.add(itemValue);
			}
			attributeValue = ids.toArray(new String[ids.size()]);
		} 
				
	} catch (JSONException ex) {
		ex.printStackTrace();
	}

	return attributeValue;

}

	
	public static String withJsonAttribute(String jsonResponse, String attributeName, String value) {
		JSONObject jsonObject = null;
		try {
			JSONObject json = new JSONObject(jsonResponse);
			// put returns the same object, now holding the new or replaced attribute; malformed
			// input leaves jsonObject null, so toString throws NullPointerException.
			jsonObject = json.put(attributeName, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();

	}

}
