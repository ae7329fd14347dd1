/*
 * Shows an intro page whose only control is a Next button. The button passes questionIndex to the
 * inherited listener's onNextQuestion, and onCreate copies that index from the "index" argument.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

public class CreateProfileFragment extends ProfileQuestionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_create_profile, container, false);

        Button nextButton = (Button) view.findViewById(R.id.adscend_fragment_create_profile_nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No answer is stored on this page, so moving on needs no check.
                listener.onNextQuestion(questionIndex);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() !=null) {
            // Without arguments, the inherited default index is kept.
            this.questionIndex = getArguments().getInt("index");
        }
    }
}
