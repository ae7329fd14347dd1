/*
 * Shows the country question. onCreate reads the question position from the "index" argument and
 * loads the full country list, and onCreateView builds an autocomplete field over that list.
 * Picking a dropdown entry or typing an exact name enables Continue, and that name's position in
 * the full list is written to countryIndex through AdwallApi.getDeviceInfo(). When the view is
 * built, a stored countryIndex of 0 or more fills the field, so returning to this question shows
 * the earlier answer. Previous and Continue hand questionIndex to the inherited listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

import java.util.Arrays;
import java.util.List;

/**
 * Asks for the country through an autocomplete field. The chosen entry's position in the country
 * array is kept in AdwallApi.getDeviceInfo().countryIndex, and -1 means no country.
 */
public class CountryFragment extends ProfileQuestionFragment {

    private List<String> countries;
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            // The order of this array fixes what countryIndex means, because the stored value is a
            // position in it.
            String[] COUNTRIES = getResources().getStringArray(R.array.survey_profile_countries);
            countries = Arrays.asList(COUNTRIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_country, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_country_questionno);
        questionNo.setText(String.format(questionNoFormat, questionIndex - 1));

        Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_country_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, countries);
        final AutoCompleteTextView textView = (AutoCompleteTextView) view.findViewById(R.id.fragment_country_input);
        textView.setAdapter(adapter);

        textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position counts rows in the filtered dropdown, not in countries, so the entry is
                // read back and looked up by name. For example, if typing narrows the dropdown to
                // two names, position 0 is the first match, and its countryIndex is wherever that
                // name sits in the full list.
                String selection = (String) adapterView.getItemAtPosition(position);
                AdwallApi.getDeviceInfo().countryIndex = countries.indexOf(selection);
                continueButton.setEnabled(true);
            }
        });

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_country_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue is enabled only while the trimmed text is in countries, so this lookup
                // normally finds a position. The trim lets a name with trailing spaces still
                // match.
                AdwallApi.getDeviceInfo().countryIndex = countries.indexOf(textView.getText().toString().trim());
                listener.onNextQuestion(questionIndex);
            }
        });

        // Continue is only allowed while the typed text matches a known country
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The match is exact and case-sensitive after trimming, so a partial name keeps
                // Continue disabled.
                if (countries.indexOf(editable.toString().trim()) > -1)
                    continueButton.setEnabled(true);
                else
                    continueButton.setEnabled(false);

            }
        });

        // The watcher is attached before this setText, so restoring the stored name also runs
        // afterTextChanged. The explicit enable gives the same result either way.
        if (AdwallApi.getDeviceInfo().countryIndex >= 0) {
            textView.setText(countries.get(AdwallApi.getDeviceInfo().countryIndex));
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return view;
    }
}
