/*
 * Shows a profile question answered inline with radio buttons instead of a separate list screen.
 * onCreate loads the question text from the seventh entry of "questions_list" and the answers from
 * resources. onCreateView labels each radio child with the answer at the same position. A click
 * stores that child's position as hispanicIndex in AdwallApi device info and enables continue.
 * Continue starts disabled unless the stored index matches a child.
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

public class HispanicDescentFragment extends ProfileQuestionFragment {

    private Button continueButton;

    public HispanicDescentFragment() {
        super();
        // The seventh entry (index 6) of "questions_list" holds this question's text.
        questionListIndex = 6;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(
                    R.array.survey_profile_hispanic_answers);
            this.answers = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList(
                    "questions_list");
            this.question = questionsList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_hispanic_descent,
                container, false);

        TextView questionNo = (TextView) view
                .findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
        // The shown number is one less than the "index" argument, as in the other survey
        // fragments.
        questionNo.setText(String.format(this.questionNoFormat,
                this.questionIndex - 1));

        TextView questionView = (TextView) view
                .findViewById(R.id.adscend_fragment_hispanic_descent_question);
        questionView.setText(this.question);

        continueButton = (Button) view
                .findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view
                .findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        final RadioGroup radioGroup = (RadioGroup) view
                .findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);

        // One listener serves every radio button; the stored value is the child's position in the
        // RadioGroup, which equals its answer position because the loop below labels children in
        // that same order.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean checked = ((RadioButton) view).isChecked();

                // Only a checked button is stored, and indexOfChild counts every child, so the
                // group must hold only RadioButton children for positions to match answers.
                if (checked) {
                    AdwallApi.getDeviceInfo().hispanicIndex = radioGroup
                            .indexOfChild((RadioButton) view);
                    continueButton.setEnabled(true);
                }

            }
        };

        // Disabled first so the loop below can enable it only when the stored index matches a
        // child; -1 or any out-of-range value leaves it off.
        this.continueButton.setEnabled(false);

        // Each child x gets answers.get(x), so the group may not have more children than there are
        // answers.
        for (int x = 0; x < radioGroup.getChildCount(); x++) {
            RadioButton child = (RadioButton) radioGroup.getChildAt(x);
            child.setText(this.answers.get(x));
            child.setOnClickListener(radioClickListener);
            // setChecked does not run radioClickListener, which is an OnClickListener, so continue
            // is enabled here directly for a restored answer.
            if (AdwallApi.getDeviceInfo().hispanicIndex == x) {
                child.setChecked(true);
                this.continueButton.setEnabled(true);
            }
        }

        return view;

    }

}
