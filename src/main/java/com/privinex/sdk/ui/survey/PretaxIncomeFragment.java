/*
 * Shows the primary occupation question, taking its text from the questions_list argument and its
 * choices from a string-array resource, and opens AnswersListActivity so the user can pick one.
 * The picked position is stored in occupationIndex of the shared AdwallApi.getDeviceInfo() object.
 * That same field decides, whenever the view is built, whether the answer button shows a saved
 * choice and whether continue is enabled. Continue and previous report this screen's index to the
 * listener that ProfileQuestionFragment takes from the host activity.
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

import com.privinex.sdk.Resources2;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class PretaxIncomeFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    /**
     * Picks entry 2 of questions_list as this screen's question text, read in onCreate.
     */
    public PretaxIncomeFragment() {
        super.questionListIndex = 2;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // answers and question are set only inside this branch, and onCreateView indexes answers,
        // so the host must supply index and questions_list arguments.
        if(getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(Resources2.ArrayIds.survey_profile_pretax_income);
            answers = new ArrayList<String>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            question = questionsList.get(questionListIndex);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(Resources2.LayoutIds.adscend_fragment_pretax_income, container, false);
        TextView questionNo = (TextView) view.findViewById(Resources2.ViewIds.adscend_fragment_pretax_income_questionno);

        // The number shown is one below the index, so an index of 4 renders as Question 3 of 17.
        questionNo.setText(String.format(questionNoFormat, questionIndex - 1));

        TextView howChildren = (TextView) view.findViewById(Resources2.ViewIds.adscend_fragment_pretax_income_question);
        howChildren.setText(question);

        continueButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_pretax_income_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // answers is typed as List, so it is copied into an ArrayList, which
                // putStringArrayListExtra requires.
                intent.putStringArrayListExtra("data_source", new ArrayList<String>(answers));
                intent.putExtra("question", question);

                // The stored taxIndex, or -1 if nothing has been chosen yet, is sent as
                // selected_answer.
                int selectedId = AdwallApi.getDeviceInfo().taxIndex;
                intent.putExtra("selected_answer", selectedId);
                // Request code 50 is the value onActivityResult checks for.
                startActivityForResult(intent, 50);
            }
        });

        //restore previous selection
        if(AdwallApi.getDeviceInfo().taxIndex != -1) {
            // taxIndex is a position in answers, so this lookup and the picker both rely on the
            // same array resource order.
            answerButton.setText(answers.get(AdwallApi.getDeviceInfo().taxIndex));
        }else {
            // With no stored answer the user cannot move on, and the placeholder text uses the
            // lighter colour.
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), Resources2.ColorIds.light_text_color));
        }
        return view;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to

        if (requestCode == 50) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // The returned position replaces taxIndex, re-enables continue and restores black
                // text; for example, 3 shows answers.get(3).
                int selectedPosition = data.getExtras().getInt("selected_answer");
                answerButton.setText(answers.get(selectedPosition));
                AdwallApi.getDeviceInfo().taxIndex = selectedPosition;
                continueButton.setEnabled(true);
                answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
                Log.d(logTag, "user made a choice: " + selectedPosition);
            }else if(resultCode == Activity.RESULT_CANCELED){
                // Cancelling leaves taxIndex, the label and the continue state unchanged.
                Log.d(logTag, "User did not choose anything");
            }
        }
    }
}
