/*
 * Base class for the survey screens. It holds the question text, the answer list, the two indices
 * and the listener that receives next and previous navigation, taken from the host activity on
 * attach.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privinex.sdk.prefs.SdkUtils;
import com.privinex.sdk.ui.ProfileQuestionsListener;

import java.util.List;

public class ProfileQuestionFragment extends Fragment {
    protected int questionIndex;
    protected ProfileQuestionsListener listener;
    protected final String logTag;
    protected String question;
    protected List<String> answers;
    protected String questionNoFormat;
    protected int questionListIndex;

    /**
     * Question numbers are always formatted against a fixed total of 17, and the log tag carries
     * the subclass name.
     */
    public ProfileQuestionFragment(){
        logTag = SdkUtils.withPrefix(getClass().getSimpleName());
        questionNoFormat = "Question %d of 17";
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ProfileQuestionsListener, otherwise attaching throws.
        if (!(context instanceof ProfileQuestionsListener)) {
            throw new RuntimeException(
                    context.toString() + " must implement ProfileQuestionsInteractionListener");
        }

        listener = (ProfileQuestionsListener) context;
    }

    public void onDetach() {
        super.onDetach();
        // A screen whose index is 20 reports onNextQuestion as it detaches, before listener is
        // cleared.
        if(questionIndex == 20){
            listener.onNextQuestion(questionIndex);
        }

        listener = null;
    }
}
