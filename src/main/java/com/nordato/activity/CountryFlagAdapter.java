/*
 * Renders each entry of a country list as a row holding a flag image and a localized country name,
 * using the same row for the closed view and the drop-down. Each entry is a comma-separated string
 * whose second field is a region code, and that code drives both the display name and the flag
 * asset path.
 */
package com.nordato.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.uento.R;

import java.io.IOException;
import java.util.Locale;

//class to show country flag and name in drop down 
public class CountryFlagAdapter extends ArrayAdapter<String> {
	/**
	 * Same array handed to the superclass; rows read from it by position.
	 */
	private final String[] countries;

	public CountryFlagAdapter(Context context, int textViewResourceId,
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
	 * Inflates a fresh row on every call and never reuses convertView. For an entry such as
	 * "x,DE", the name comes from region DE and the image from the asset flags/de.png. An entry
	 * without a comma throws ArrayIndexOutOfBoundsException at line[1].
	 */
	public View getCountryView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.country_list_item, parent,
				false);
		TextView txtView = (TextView) rowView
				.findViewById(R.id.txtViewCountryName);
		ImageView imgView = (ImageView) rowView.findViewById(R.id.imgViewFlag);
		String[] line = countries[position].split(",");
		txtView.setText(getCountryName(line[1]).trim());
		String pngName = line[1].trim().toLowerCase();
		try {
			imgView.setImageDrawable(Drawable.createFromStream(getContext()
					.getAssets().open(("flags/" + pngName + ".png")), getContext().getPackageName()));

		} catch (IOException e) {
			// A missing flag file is only logged. The row is still returned, with the image view
			// as the layout left it.
			e.printStackTrace();
		}
		return rowView;
	}

	// get country's display name
	private String getCountryName(String code) {
		// An empty language plus the code gives a region-only locale. Its display name is given in
		// the device's default locale.
		Locale loc = new Locale("", code);
		return loc.getDisplayCountry().trim();
	}

}
