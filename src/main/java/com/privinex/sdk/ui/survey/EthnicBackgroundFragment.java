/*
 * Shows the ethnic-background question. onCreate loads the answer list and takes this question's
 * text from the "questions_list" argument. The answer button opens AnswersListActivity with the
 * list, the question and the stored ethnicIndex. A RESULT_OK reply carries the new position in
 * "selected_answer"; it becomes the button label and the new ethnicIndex, and it enables Continue.
 * With nothing stored, Continue starts disabled and the answer text is drawn in the light colour
 * until a choice comes back.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-choice question answered in AnswersListActivity. The chosen position is kept in
 * AdwallApi.getDeviceInfo().ethnicIndex, and -1 means unanswered.
 */
public class EthnicBackgroundFragment extends ProfileQuestionFragment {

    private Button continueButton;
    private Button answerButton;

    {
        // Set before onCreate runs, which reads entry 9 of the "questions_list" argument, so that
        // list needs at least ten entries.
        questionListIndex = 9;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_ethnic_answers);
            // Positions in this list are the values stored in ethnicIndex, so the resource order must
            // not change.
            answers = new ArrayList<>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            question = questionsList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_ethnic_background, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_ethnic_background_questionno);
        questionNo.setText(String.format(questionNoFormat, questionIndex - 1));

        TextView questionView = (TextView) view.findViewById(R.id.adscend_fragment_ethnic_background_question);
        questionView.setText(question);

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answers));
                intent.putExtra("question", question);
                // Passes the current ethnicIndex, which is -1 when unanswered, under the same
                // "selected_answer" key that the reply is read from.
                int selectedId = AdwallApi.getDeviceInfo().ethnicIndex;
                intent.putExtra("selected_answer", selectedId);
                // Request code 50 must match the check in onActivityResult, or the reply is
                // ignored.
                startActivityForResult(intent, 50);
            }
        });

        // The stored position must lie within answers, or get() throws. Here Continue is left in
        // the state the layout gives it.
        if (AdwallApi.getDeviceInfo().ethnicIndex != -1) {
            answerButton.setText(answers.get(AdwallApi.getDeviceInfo().ethnicIndex));
        } else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The returned position refers to the same answers list that was sent, so it labels
            // the button and becomes ethnicIndex directly.
            int selectedPosition = data.getExtras().getInt("selected_answer");
            answerButton.setText(answers.get(selectedPosition));
            AdwallApi.getDeviceInfo().ethnicIndex = selectedPosition;

            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));

            Log.d(logTag, "user made a choice: " + selectedPosition);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(logTag, "User did not choose anything");
        }
    }
}
