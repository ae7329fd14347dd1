/*
 * Collects a first and a last name. Continue is enabled only while both trimmed fields are
 * non-empty. On Continue both texts are stored in the device info as typed, and the listener moves
 * on. One text watcher serves both fields and is attached before the saved names are put back, so
 * the restore decides the final button state.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

public class NameFragment extends ProfileQuestionFragment {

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
        View view = inflater.inflate(R.layout.adscend_fragment_your_name, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_your_name_questionno);
        // Shows questionIndex minus one; an index of 2 formats questionNoFormat with 1.
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        final TextInputEditText firstnameInput = view.findViewById(R.id.adscend_fragment_your_name_first);
        final TextInputEditText lastnameInput = view.findViewById(R.id.adscend_fragment_your_name_last);

        continueButton = view.findViewById(R.id.adscend_fragment_your_name_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are saved untrimmed, although the check uses trimmed text, so "  Ann
                // " is stored with its spaces.
                AdwallApi.getDeviceInfo().firstName = firstnameInput.getText().toString();
                AdwallApi.getDeviceInfo().lastName = lastnameInput.getText().toString();

                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = view.findViewById(R.id.adscend_fragment_your_name_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        // One watcher is shared by both fields and always re-checks both, whichever field changed.
        TextWatcher textWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (firstnameInput.getText().toString().trim().length() > 0 && lastnameInput.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };

        // This checks the freshly inflated fields before any restore; the setText calls below run
        // the watcher again.
        if (firstnameInput.getText().toString().trim().length() > 0 && lastnameInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }

        // Attached before the restore so that setting each field triggers the check.
        firstnameInput.addTextChangedListener(textWatcher);
        lastnameInput.addTextChangedListener(textWatcher);

        //Restore first and last name
        firstnameInput.setText(AdwallApi.getDeviceInfo().firstName);
        // Setting the first name runs the watcher while the last name may still be empty. The
        // check after this line, with both fields filled, decides Continue.
        lastnameInput.setText(AdwallApi.getDeviceInfo().lastName);

        return view;
    }

}
