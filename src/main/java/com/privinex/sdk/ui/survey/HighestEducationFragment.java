/*
 * Shows one profile question whose answer is picked on a separate list screen rather than inline.
 * onCreate reads the question text and answer list from the arguments and resources. onCreateView
 * wires the buttons and shows any stored answer. onActivityResult takes the picked position and
 * writes it to the shared AdwallApi device info. The answer button launches AnswersListActivity
 * with the current selection, and navigation is handed back through listener with this fragment's
 * questionIndex.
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
 * Profile question whose answer is stored as educationIndex in AdwallApi device info. The
 * value is a position in survey_profile_highest_education, and -1 means not answered yet.
 */
public class HighestEducationFragment extends ProfileQuestionFragment {

    /**
     * Kept as fields so onActivityResult can relabel the answer and enable continue after the list
     * screen returns.
     */
    private Button answerButton;
    private Button continueButton;

    public HighestEducationFragment() {
        super();
        // questionListIndex picks which entry of the "questions_list" argument holds this
        // question's text; here it is the second entry.
        questionListIndex = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing here is set, yet onCreateView still reads answers and
        // question.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(
                    R.array.survey_profile_highest_education);
            // Copied into an ArrayList so a position returned by the list screen can index it
            // directly.
            this.answers = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList(
                    "questions_list");
            // The "questions_list" argument must have at least two entries, or get throws
            // IndexOutOfBoundsException.
            this.question = questionsList.get(questionListIndex);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_highest_education,
                container, false);

        TextView questionNo = (TextView) view
                .findViewById(R.id.adscend_fragment_highest_education_questionno);
        // The shown number is one less than the "index" argument, e.g. an index of 4 is formatted
        // as 3.
        questionNo.setText(String.format(this.questionNoFormat,
                this.questionIndex - 1));

        TextView howChildren = (TextView) view
                .findViewById(R.id.adscend_fragment_highest_education_question);
        howChildren.setText(this.question);

        continueButton = (Button) view
                .findViewById(R.id.adscend_fragment_highest_education_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view
                .findViewById(R.id.adscend_fragment_highest_education_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        this.answerButton = (Button)
                view.findViewById(R.id.adscend_fragment_highest_education_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passes the full answer list, the question text and the stored educationIndex as
                // selected_answer, which is -1 when nothing is stored; the result comes back to
                // onActivityResult under request code 50.
                Intent intent = new Intent(getContext(),
                        AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source",
                        new ArrayList<>(answers));
                intent.putExtra("question", question);
                int selectedId = AdwallApi.getDeviceInfo().educationIndex;
                intent.putExtra("selected_answer", selectedId);
                startActivityForResult(intent, 50);
            }
        });

        // Restores state each time the view is built: a stored position relabels the answer button
        // with that answer, while -1 keeps the default label, greys it and blocks continue until a
        // choice arrives.
        if (AdwallApi.getDeviceInfo().educationIndex != -1) {
            this.answerButton.setText(this.answers
                    .get(AdwallApi.getDeviceInfo().educationIndex));
        } else {
            continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
        }

        return view;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 50 are handled; any other code does nothing here.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The returned position indexes answers directly, so it must fall inside the same list
            // that was sent out.
            int selectedPosition = data.getExtras().getInt(
                    "selected_answer");
            this.answerButton.setText(this.answers.get(selectedPosition));
            // Saving here lets a later onCreateView, e.g. after coming back from another question,
            // restore this choice.
            AdwallApi.getDeviceInfo().educationIndex = selectedPosition;
            // Enabling continue and switching to black text undoes the unanswered styling set in
            // onCreateView.
            continueButton.setEnabled(true);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(),
                    android.R.color.black));
            Log.d(this.logTag, "user made a choice: " + selectedPosition);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancel leaves the previous answer and button state as they were.
            Log.d(this.logTag, "User did not choose anything");

        }
    }

}
