/*
 * A single-choice gender step with two radio buttons. A click on either button writes "m" or "f"
 * to the device info and enables Continue. When the view is created, a stored value is restored by
 * checking the matching button. Continue passes questionIndex to the inherited listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

/**
 * Single-choice gender question. It stores "m" or "f" in AdwallApi.getDeviceInfo().gender.
 */
public class GenderFragment extends ProfileQuestionFragment {

    /**
     * Kept as a field so the shared radio click listener can enable it.
     */
    private Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_what_gender, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_what_gender_questionno);
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        this.continueButton = view.findViewById(R.id.adscend_fragment_what_gender_continuebtn);

        RadioButton maleButton = view.findViewById(R.id.adscend_fragment_what_gender_male);
        RadioButton femaleButton = view.findViewById(R.id.adscend_fragment_what_gender_female);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        // One listener serves both buttons and tells them apart by view id; if the id matches
        // neither, or the button is not checked, gender keeps its previous value.
        View.OnClickListener radioboxClicklistener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();

                if (v.getId() == R.id.adscend_fragment_what_gender_male && checked) {
                    AdwallApi.getDeviceInfo().gender = "m";
                } else if (v.getId() == R.id.adscend_fragment_what_gender_female && checked) {
                    AdwallApi.getDeviceInfo().gender = "f";
                }

                // Continue is enabled on any click of either button, whatever gender ends up
                // holding.
                continueButton.setEnabled(true);
            }
        };

        maleButton.setOnClickListener(radioboxClicklistener);
        femaleButton.setOnClickListener(radioboxClicklistener);

        // setChecked does not fire the click listener, so restoring does not rewrite gender. Any
        // non-null value enables Continue, even one that is neither "m" nor "f" and checks no
        // button.
        if (AdwallApi.getDeviceInfo().gender != null) {
            // Restore gender value
            if (AdwallApi.getDeviceInfo().gender.equals("m")) {
                maleButton.setChecked(true);
            } else if (AdwallApi.getDeviceInfo().gender.equals("f")) {
                femaleButton.setChecked(true);
            }
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        return view;
    }

}
