/*
 * Collects an email address. Continue is enabled only while the trimmed input matches
 * Patterns.EMAIL_ADDRESS. On Continue the trimmed text is stored in the device info, the soft
 * keyboard is hidden and the listener advances. The text watcher is attached before the saved
 * email is put back, so restoring it also sets the button state.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

public class EmailFragment extends ProfileQuestionFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_your_email, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_your_email_questionno);
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        // Final because the click and text listeners below capture it.
        final TextInputEditText emailInput = view.findViewById(R.id.adscend_fragment_your_email_input);

        final Button nextButton = view.findViewById(R.id.adscend_fragment_your_email_continuebtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The address is saved only on Continue, so text edited before pressing Previous
                // is not stored.
                AdwallApi.getDeviceInfo().email = emailInput.getText().toString().trim();

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
                // Uses the window token of the fragment's root view to close the keyboard before
                // the next question is shown.
                imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = view.findViewById(R.id.adscend_fragment_your_email_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (emailInput.getText().toString().trim().length() > 0 && Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        };

        // Added before the setText below, so restoring the stored email fires afterTextChanged and
        // sets Continue; a null stored email shows as empty text and leaves Continue off.
        emailInput.addTextChangedListener(textWatcher);

        //Restore email address text
        emailInput.setText(AdwallApi.getDeviceInfo().email);

        return view;
    }
}
