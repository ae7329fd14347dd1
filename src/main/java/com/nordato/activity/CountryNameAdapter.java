/*
 * Renders each entry of a country list as one uppercased text row, for both the closed view and
 * the drop-down. Entries are bare region codes turned into localized names, except the entry
 * INTERNATIONAL, which is shown as its own text.
 */
package com.nordato.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.uento.R;

import java.util.Locale;

//class to show country name in drop down
public class CountryNameAdapter extends ArrayAdapter<String> {
	/**
	 * Entries are region codes such as "FR", indexed by row position.
	 */
	private final String[] countries;
	boolean enabled = false;
	Typeface typeface;

	public CountryNameAdapter(Context context, int textViewResourceId,
			String[] values) {
		super(context, textViewResourceId, values);
		countries = values;
	}

	@Override
	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		return getCountryView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCountryView(position, convertView, parent);
	}

	/**
	 * Inflates a new row and loads the font asset on each call, so a row never reuses convertView.
	 * For "FR" the text is the display name of region FR in the default locale, uppercased.
	 */
	public View getCountryView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.country_list_itemgftcard,
				parent, false);
		TextView txtView = (TextView) rowView
				.findViewById(R.id.txtViewCountryNames);
		typeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ProximaNova-Regular.ttf");

		// Show input country name
		String countryName = countries[position];
		txtView.setText(getCountryName(countryName).trim().toUpperCase());
		txtView.setTypeface(typeface);

		// The match ignores case, so "international" is also replaced by the raw entry in
		// uppercase, overriding the name set above.
		if (countryName.equalsIgnoreCase("INTERNATIONAL")) {
			txtView.setText(countries[position].toUpperCase());
		}

		return rowView;

	}

	// get country's display name
	private String getCountryName(String code) {
		// Region-only locale; the name returned depends on the device's default locale.
		Locale loc = new Locale("", code);
		return loc.getDisplayCountry().trim();
	}

}
