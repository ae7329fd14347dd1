/*
 * Shows the screen after a profile is saved, with one continue button that passes the index from
 * its arguments to the listener's onNextQuestion.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.Resources2;

public class ProfileSuccessFragment extends ProfileQuestionFragment {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments questionIndex keeps its default of 0, and that is the value the
        // continue button reports.
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(Resources2.LayoutIds.adscend_fragment_profile_success, container, false);
        Button nextButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_profile_success_continuebtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        return view;
    }
}
