/*
 * Submits the collected profile by calling AdwallApi.createUserProfile with the static session
 * token, device id and sub id, showing a progress bar while the request runs. On success it tells
 * the listener to move on. On failure it shows an error image, a message and one button whose
 * label decides what a click does: go back to the previous question or send again. The submitting
 * flag is set before each request and cleared in the callbacks. While it is still set, onStop
 * finishes the host activity.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.sdk.Resources2;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.promo.model.ResponseCallback;

public class ProcessAnswersFragment extends ProfileQuestionFragment {
    private ProgressBar progressBar;
    private ImageView whoopsImage;
    private TextView failedText;
    private Button retryButton;
    private boolean submitting;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    /**
     * If the fragment stops while submitting is still true, the host activity is finished. Once a
     * callback has cleared the flag, stopping leaves the activity open.
     */
    public void onStop() {
        super.onStop();

        if(submitting){
            getActivity().finish();
        }
        Log.d(logTag,"ProcessAnswersFragment onStop");
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(Resources2.LayoutIds.adscend_fragment_process_answers, container, false);
        progressBar = (ProgressBar) view.findViewById(Resources2.ViewIds.adscend_fragment_process_answers_progressbar);
        progressBar.setVisibility(View.VISIBLE);

        whoopsImage = (ImageView) view.findViewById(Resources2.ViewIds.adscend_fragment_process_answers_whoops);
        failedText = (TextView) view.findViewById(Resources2.ViewIds.adscend_fragment_process_answers_failed);

        retryButton = (Button) view.findViewById(Resources2.ViewIds.adscend_fragment_process_answers_retrybtn);
        // The button label is the only record of which failure happened: the go_back text returns
        // to the previous question, and any other label sends the request again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String gobackText = getResources().getString(Resources2.StringIds.go_back);
                if(retryButton.getText().toString().equals(gobackText)){
                    if(listener != null) listener.onPreviousQuestion(questionIndex);
                }else {
                    submitAnswers();
                }
            }
        });

        // The request starts as soon as the view is built, so each time the view is created a new
        // submission is sent.
        submitAnswers();

        return view;
    }

    private void submitAnswers(){
        // Puts the screen back into the loading state, hiding any error views left by an earlier
        // failure.
        submitting = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        failedText.setVisibility(View.INVISIBLE);
        whoopsImage.setVisibility(View.INVISIBLE);

        final AdwallApi api = AdwallApi.getInstance();
        api.createUserProfile(getContext(), AdwallApi.sessionToken, AdwallApi.deviceId, AdwallApi.subId, new ResponseCallback() {
            public void onSuccess(int responseCode, Object responseObject) {
                submitting = false;
                // listener is null after onDetach, so a success that arrives after detaching does
                // not move on.
                if (listener != null) listener.onNextQuestion(questionIndex);
            }

            public void onFailure(int responseCode, Object message) {
                // Views are updated only while the fragment is added. A failure that arrives later
                // is dropped, and submitting then stays true.
                if (isAdded()) {
                    // Reduces the code to three cases: 409 stays 409, a 400 whose message contains
                    // invalid_email becomes 410, and everything else becomes 500. For example, a
                    // 400 with any other message falls to 500 and offers retry.
                    responseCode = responseCode == 409? 409: responseCode == 400 && message.toString().contains("invalid_email")? 410: 500;
                    switch (responseCode) {
                        case 409: //email exists
                            // Both email cases label the button go_back, which the click handler
                            // treats as a return to the previous question instead of a resubmit.
                            retryButton.setText(getResources().getString(Resources2.StringIds.go_back));
                            failedText.setText(getResources().getString(Resources2.StringIds.email_exists));
                            break;
                        case 410: //invalid email
                            retryButton.setText(getResources().getString(Resources2.StringIds.go_back));
                            failedText.setText(getResources().getString(Resources2.StringIds.invalid_email));
                            break;
                        default:
                            retryButton.setText(getResources().getString(Resources2.StringIds.retry));
                            failedText.setText(getResources().getString(Resources2.StringIds.request_failed));
                    }

                    submitting = false;
                    progressBar.setVisibility(View.INVISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    failedText.setVisibility(View.VISIBLE);
                    whoopsImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
