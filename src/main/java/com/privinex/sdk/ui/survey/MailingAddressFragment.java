/*
 * Collects a mailing address in five text inputs, filled from AdwallApi device info and written
 * back only when continue is pressed. A shared TextWatcher checks after each edit that the first
 * address line, city, state and zip are non-blank, and enables continue to match. The second
 * address line is optional. Unlike the other survey fragments here, it loads no question text or
 * answer list.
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

public class MailingAddressFragment extends ProfileQuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only questionIndex comes from the arguments; the address fields come from device info.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_mailing_address,
                container, false);

        TextView questionNo = (TextView) view
                .findViewById(R.id.adscend_fragment_mailing_address_questionno);
        // The shown number is one less than the "index" argument.
        questionNo.setText(String.format(this.questionNoFormat,
                this.questionIndex - 1));

        final TextInputEditText address1Input = (TextInputEditText) view
                .findViewById(R.id.adscend_fragment_mailing_address_input_1);

        final TextInputEditText address2Input = (TextInputEditText) view
                .findViewById(R.id.adscend_fragment_mailing_address_input_2);

        final TextInputEditText cityInput = (TextInputEditText) view
                .findViewById(R.id.adscend_fragment_mailing_address_city);

        final TextInputEditText stateInput = (TextInputEditText) view
                .findViewById(R.id.adscend_fragment_mailing_address_state);

        final TextInputEditText zipInput = (TextInputEditText) view
                .findViewById(R.id.adscend_fragment_mailing_zip_state);

        final Button nextButton = (Button) view
                .findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are saved only on continue, so going back with the previous button drops
                // any edits made on this screen.
                AdwallApi.getDeviceInfo().address1 = address1Input.getText()
                        .toString();
                AdwallApi.getDeviceInfo().address2 = address2Input.getText()
                        .toString();
                AdwallApi.getDeviceInfo().city = cityInput.getText().toString();
                AdwallApi.getDeviceInfo().state = stateInput.getText()
                        .toString();
                AdwallApi.getDeviceInfo().zip = zipInput.getText()
                        .toString();
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view
                .findViewById(R.id.adscend_fragment_mailing_address_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        // Only afterTextChanged does work; each value is trimmed first, so input made only of
        // spaces counts as empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i,
                    int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1,
                    int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (address1Input.getText().toString().trim().length() > 0
                        && cityInput.getText().toString().trim().length() > 0
                        && stateInput.getText().toString().trim().length() > 0
                        && zipInput.getText().toString().trim().length() > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }

            }
        };

        // address2Input gets no watcher, so its contents never change the button's state.
        address1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // The fields are filled after the watchers are attached, so each setText also runs the
        // check.
        address1Input.setText(AdwallApi.getDeviceInfo().address1);
        address2Input.setText(AdwallApi.getDeviceInfo().address2);
        cityInput.setText(AdwallApi.getDeviceInfo().city);
        stateInput.setText(AdwallApi.getDeviceInfo().state);
        zipInput.setText(AdwallApi.getDeviceInfo().zip);

        // Sets the starting enabled state from the restored values, using the same rule as the
        // watcher.
        if (address1Input.getText().toString().trim().length() > 0
                && cityInput.getText().toString().trim().length() > 0
                && stateInput.getText().toString().trim().length() > 0
                && zipInput.getText().toString().trim().length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

        return view;
    }

}
