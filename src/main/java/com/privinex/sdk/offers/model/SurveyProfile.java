/*
 * Holds a survey profile as public fields that callers fill directly, then reads them in two ways.
 * countFilledFields counts answered groups on top of a starting number, and toJsonObject builds a
 * JSONObject, mapping each chosen position to an id from a resource array. Single choices use -1
 * for unanswered; pets are booleans, and a device slot counts as chosen when its value is 0 or
 * more. The address, name and email strings start empty and must stay non-null, because
 * countFilledFields calls trim on them.
 */
package com.privinex.sdk.offers.model;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import com.privinex.sdk.R;
import com.privinex.sdk.prefs.SdkUtils;

public class SurveyProfile {

	/**
	 * Log tag built from the simple class name; both methods log their result under it.
	 */
	private final String tag = SdkUtils.withPrefix(getClass().getSimpleName());

	public String gender;
	public Date dob;
	/**
	 * -1 marks an unanswered single-choice question. toJsonObject uses these as array positions,
	 * and leaves out a question that is still -1.
	 */
	public int maritalIndex = -1;
	public int childrenIndex = -1;
	public int hispanicIndex = -1;
	public int ethnicIndex = -1;
	/**
	 * Nine pet checkboxes. toJsonObject reads petIds at the same positions, so the resource array
	 * must reach every selected position.
	 */
	public boolean[] petSelections = new boolean[] {false, false, false, false, false, false, false, false, false};
	public int employmentIndex = -1;
	public int educationIndex = -1;
	public int taxIndex = -1;
	public int residenceIndex = -1;
	public int occupationIndex = -1;
	/**
	 * Four device slots. Only whether a value is 0 or more matters; the value itself is never
	 * used, only its position.
	 */
	public int[] deviceSelections = new int[] {-1, -1, -1, -1};
	public Date childDob = null;
	public String address1 = "";
	public String address2 = "";
	public String city = "";
	public String state = "";
	public String zip = "";
	public int countryIndex = -1;
	public String email = "";
	public String firstName = "";
	public String lastName = "";

	/**
	 * Returns startIndex plus one for each of 17 answer groups that is filled, but 0 when gender
	 * is null, whatever startIndex is. Pets and devices count once however many are picked. The
	 * address counts only when address1, city and zip are all non-blank, and the name only when
	 * both parts are. Example: startIndex 2, gender and dob set, two pets true and everything else
	 * at its default gives 2 + 1 + 1 + 1 = 5.
	 */
	public int countFilledFields(int startIndex) {
		int index = startIndex;
		// Because a null gender returns here, the check below always adds one.
		if (gender == null) return 0;
		if (gender != null) index++;
		if (dob != null) index++;
		if (maritalIndex != -1) index++;
		if (childrenIndex != -1) index++;
		if (hispanicIndex != -1) index++;
		if (ethnicIndex != -1) index++;
		// check if any of selected
		for (int i = 0; i < petSelections.length; i++) {
			if (petSelections[i]) {
				index++;
				break;
			}
		}
		if (employmentIndex != -1) index++;
		if (educationIndex != -1) index++;
		if (taxIndex != -1) index++;
		if (residenceIndex != -1) index++;
		if (occupationIndex != -1) index++;
		//  at least single selected
		for (int i = 0; i < deviceSelections.length; i++) {
			if (deviceSelections[i] >= 0) {
				index++;
				break;
			}
		}
		// address2 and state are not needed for the address to count.
		if (address1.trim().length() > 0 && city.trim().length() >0 && zip.trim().length() > 0) {
			index++;
		}
		if (countryIndex >= 0) index++;
		if (firstName.trim().length() > 0 && lastName.trim().length() > 0) {
			index++;
		}
		if (email.trim().length() > 0) index++;
		Log.d(tag, "last filled index: " + index);
		return index;
	}
	
	/**
	 * Maps each answer index to an id through resource arrays. An index of -1 leaves that key out.
	 * Any exception is only printed, and the object is returned filled up to that point.
	 */
	public JSONObject toJsonObject(Context context) {
        
        JSONObject jsonObject = new JSONObject();
        JSONObject answersObject = new JSONObject();
       
        try {

			jsonObject.put("gender", gender);

			jsonObject.put(
				"dob", SdkUtils.formatDate("yyyy-MM-dd", dob)
			);

			// With no child birth date the key is still written, as an empty string, whereas an
			// unset answer is left out.
			if (childDob != null) {
				jsonObject.put(
					"dob_child", SdkUtils.formatDate("yyyy-MM-dd", childDob)
				);
			} else {
				jsonObject.put("dob_child", "");
			}

			int[] maritalIds = context.getResources().getIntArray(
				R.array.survey_profile_marital_ids
			);
			if (maritalIndex >= 0) {
				// Example: maritalIndex 2 writes maritalIds[2] as a one-element array under key
				// "1". An index past the end of the array throws, and the catch below then skips
				// every later key.
				int maritalId = maritalIds[maritalIndex];
				answersObject.put("1", new JSONArray().put(maritalId));
			}

			int[] childrenIds = context.getResources().getIntArray(
				R.array.survey_profile_children_ids
			);
			if (childrenIndex >= 0) {
				int childrenId = childrenIds[childrenIndex];
				answersObject.put("9", new JSONArray().put(childrenId));
			}

			int[] hispanicIds = context.getResources().getIntArray(
				R.array.survey_profile_hispanic_ids
			);
			if (hispanicIndex >= 0) {
				int hispanicId = hispanicIds[hispanicIndex];
				answersObject.put("7", new JSONArray().put(hispanicId));
			}

			int[] ethnicIds = context.getResources().getIntArray(
				R.array.survey_profile_ethnic_ids
			);
			if (ethnicIndex >= 0) {
				int ethnicId = ethnicIds[ethnicIndex];
				answersObject.put("11", new JSONArray().put(ethnicId));
			}

			int[] petIds = context.getResources().getIntArray(
				R.array.survey_profile_pet_ids
			);
			JSONArray choosenPetIds = new JSONArray();
			for (int i = 0; i < petSelections.length; i++) {
				if (petSelections[i]) {
					choosenPetIds.put(petIds[i]);
				}
			}
			// Key "8" is written even when no pet is chosen, as an empty array.
			answersObject.put("8", choosenPetIds);

			int[] employmentIds = context.getResources().getIntArray(
				R.array.survey_profile_current_employment_ids
			);
			if (employmentIndex >= 0) {
				int employmentId = employmentIds[employmentIndex];
				answersObject.put("5", new JSONArray().put(employmentId));
			}

			int[] educationIds = context.getResources().getIntArray(
				R.array.survey_profile_highest_education_ids
			);
			if (educationIndex >= 0) {
				int educationId = educationIds[educationIndex];
				answersObject.put("2", new JSONArray().put(educationId));
			}

			int[] taxIds = context.getResources().getIntArray(
				R.array.survey_profile_pretax_income_ids
			);
			if (taxIndex >= 0) {
				int taxId = taxIds[taxIndex];
				answersObject.put("3", new JSONArray().put(taxId));
			}

			int[] residenceIds = context.getResources().getIntArray(
				R.array.survey_profile_residence_ids
			);
			if (residenceIndex >= 0) {
				int residenceId = residenceIds[residenceIndex];
				answersObject.put("4", new JSONArray().put(residenceId));
			}

			int[] occupationIds = context.getResources().getIntArray(
				R.array.survey_primary_occupation_ids
			);
			if (occupationIndex >= 0) {
				int occupationId = occupationIds[occupationIndex];
				answersObject.put("6", new JSONArray().put(occupationId));
			}

			// The answers object is attached only after every question is mapped, so a failure
			// above leaves out all answers.
			jsonObject.put("answers", answersObject);

            int[] devicesIds = context.getResources().getIntArray(
                    R.array.survey_profile_device_ids
            );
            // Device ids are put as strings, while the answer ids above are put as ints.
            JSONArray choosenDevicesIds = new JSONArray();
			for (int i = 0; i < deviceSelections.length; i++) {
                if (deviceSelections[i] >= 0) {
                    choosenDevicesIds.put("" + devicesIds[i]);
                }           }
            // first two devices selected together add extra target ids
            if ( (deviceSelections[0] >= 0) && (deviceSelections[1] >= 0) ) {
                choosenDevicesIds.put("50");
                // Example: slots {0, 0, 0, -1} give the three resource ids followed by "50" and
                // "30"; slots {0, -1, 0, -1} give only the two ids.
                if (deviceSelections[2] >= 0) choosenDevicesIds.put("30");
            }
            jsonObject.put("target_system_selected", choosenDevicesIds);

			// Address, name and email go out as stored, untrimmed and even when empty.
			jsonObject.put("address1", address1);
			jsonObject.put("address2", address2);
			jsonObject.put("city", city);
			jsonObject.put("state", state);
			jsonObject.put("zip", zip);

			String[] countryCodes = context.getResources().getStringArray(
				R.array.survey_profile_countries_codes
			);
			// An unset country leaves the key out.
			if (countryIndex >= 0) jsonObject.put("country", countryCodes[countryIndex]);

			jsonObject.put("first_name", firstName);
			jsonObject.put("last_name", lastName);

			jsonObject.put("email", email);
			Log.d(tag, jsonObject.toString());

		} catch (Exception ex) { ex.printStackTrace(); }
		return jsonObject;
	}
}
