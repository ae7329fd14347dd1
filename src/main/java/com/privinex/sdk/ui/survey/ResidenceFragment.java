/*
 * Shows the residence question as a group of radio buttons, labelling child i with entry i of a
 * string-array resource. Clicking a button stores its position in the group in residenceIndex on
 * AdwallApi.getDeviceInfo(). When the view is rebuilt, the same field decides which button is
 * checked. Continue starts disabled and is enabled once an answer is restored or clicked.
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

import com.privinex.sdk.Resources2;
import com.privinex.sdk.adwall.AdwallApi;

import java.util.ArrayList;
import java.util.Arrays;

public class ResidenceFragment extends ProfileQuestionFragment {
    private Button continueButton;

    /**
     * Makes onCreate take the question text from position 3 of questions_list.
     */
    public ResidenceFragment() {
        super.questionListIndex = 3;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(Resources2.ArrayIds.survey_profile_residence);
            answers = new ArrayList<String>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            question = questionsList.get(questionListIndex);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Resources2.LayoutIds.adscend_fragment_residence, container, false);
        TextView questionNo = (TextView) view.findViewById(Resources2.ViewIds.adscend_fragment_residence_questionno);
        // The index is shown one lower, so index 5 displays Question 4 of 17.
        questionNo.setText(String.format(questionNoFormat, questionIndex - 1));

        TextView questionView = (TextView) view.findViewById(Resources2.ViewIds.adscend_fragment_residence_question);
        questionView.setText(question);

        continueButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_residence_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });


        Button prevButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_residence_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        RadioGroup radioGroup = (RadioGroup) view.findViewById(Resources2.ViewIds.adscend_fragment_residence_radiogroup);

        View.OnClickListener radioClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                // Continue is enabled on every click, but the index is stored only if the clicked
                // button ended up checked.
                boolean checked = ((RadioButton) view).isChecked();

                // the answer is stored as the position of the clicked button within the group
                if(checked) AdwallApi.getDeviceInfo().residenceIndex = radioGroup.indexOfChild((RadioButton)view);
                continueButton.setEnabled(true);
            }
        };

        // Disabled before the loop, so that only a restored selection can turn it back on here.
        continueButton.setEnabled(false);
        // Each child of the group must be a RadioButton, and there must be at least as many
        // answers as children, because child i takes answers.get(i).
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
            radio.setText(answers.get(i));
            radio.setOnClickListener(radioClickListener);

            //restore previous selection
            if (AdwallApi.getDeviceInfo().residenceIndex == i) {
                radio.setChecked(true);
                continueButton.setEnabled(true);
            }
        }
        return view;
    }
}
