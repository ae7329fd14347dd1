/*
 * A single-choice relationship question whose radio labels come from the
 * survey_profile_marital_answers array by position. Its question text comes from "questions_list"
 * at questionListIndex. A click stores the clicked button's position among the radio group's
 * children as maritalIndex and enables Continue. Creating the view checks the button at that
 * position, so labels, stored value and restore all rely on the same child order.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-choice relationship question. It stores the position of the chosen radio button in
 * AdwallApi.getDeviceInfo().maritalIndex.
 */
public class RelationshipFragment extends ProfileQuestionFragment {

    private Button continueButton;

    public RelationshipFragment() {
        // Set before onCreate so the first entry of questions_list is used as the question text.
        questionListIndex = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_marital_answers);
            // Filled only when arguments exist; onCreateView reads answers by child position.
            this.answers = new ArrayList<>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            this.question = questionsList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_what_relationship, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_what_relationship_questionno);
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        this.continueButton = view.findViewById(R.id.adscend_fragment_what_relationship_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button prevButton = view.findViewById(R.id.adscend_fragment_what_relationship_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        TextView question = view.findViewById(R.id.adscend_fragment_what_relationship_question);
        question.setText(this.question);

        // Final because the click listener captures it to compute the clicked button's position.
        final RadioGroup radioGroup = view.findViewById(R.id.adscend_fragment_what_relationship_radiogroup);

        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((RadioButton) v).isChecked();

                if (checked) {
                    // indexOfChild counts every child of the group, so the group must hold only
                    // radio buttons for these positions to line up with the answers and the
                    // restore loop.
                    AdwallApi.getDeviceInfo().maritalIndex = radioGroup.indexOfChild((RadioButton) v);
                }

                // Enabled on any click, even one where the checked test above did not pass.
                continueButton.setEnabled(true);
            }
        };

        // Off first; only a stored maritalIndex that equals some child's position turns it back
        // on.
        continueButton.setEnabled(false);

        for (int childNo = 0; childNo < radioGroup.getChildCount(); childNo++) {
            RadioButton child = (RadioButton) radioGroup.getChildAt(childNo);
            // answers needs at least as many entries as the group has children.
            child.setText(answers.get(childNo));
            child.setOnClickListener(radioClickListener);

            // If maritalIndex matches no position, no button is checked and Continue stays off.
            // setChecked does not fire the click listener, so restoring leaves maritalIndex as it
            // was.
            if (AdwallApi.getDeviceInfo().maritalIndex == childNo) {
                child.setChecked(true);
                continueButton.setEnabled(true);
            }

        }

        return view;
    }

}
