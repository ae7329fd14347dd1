package com.nordato.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.uento.R;

/**
 * Help screen of the drawer: the entry's icon and title ("iconResourceID", "itemName") above the
 * help text.
 */
public class HelpFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_help, container, false);
		((ImageView) rootView.findViewById(R.id.help_icon)).setImageResource(getArguments().getInt("iconResourceID"));
		((TextView) rootView.findViewById(R.id.help_title)).setText(getArguments().getString("itemName"));
		return rootView;
	}
}
