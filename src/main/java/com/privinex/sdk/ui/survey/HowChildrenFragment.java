/*
 * Collects a two-part profile answer: a choice picked in AnswersListActivity and a date picked in
 * a DatePickerDialog, both written to AdwallApi device info. onCreateView restores both parts and
 * sets visibility and colours. onActivityResult stores a new choice and clears any previous date,
 * and updateDate formats and stores a picked date. The calendar field carries the date between the
 * stored childDob, the dialog's starting values and updateDate. After a fresh choice, continue
 * opens at once only for the last answer and otherwise waits for a date; on restore, either stored
 * part is enough.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Two-part question: a children answer stored as childrenIndex (-1 when unanswered), and a date
 * stored as childDob. The date row is hidden when the last answer is chosen.
 */
public class HowChildrenFragment extends ProfileQuestionFragment {

    /**
     * Held as fields because onActivityResult and updateDate change their text, colour, visibility
     * and enabled state after onCreateView returns.
     */
    private Button continueButton;
    private Button answerButton;
    private TextView dobView;
    private TextView dobButton;
    private View dobUnderline;
    /**
     * Date shown in the picker. It starts at today and is replaced by a stored childDob when
     * one exists.
     */
    Calendar calendar = Calendar.getInstance();

    public HowChildrenFragment() {
        super();
        // The ninth entry (index 8) of "questions_list" holds this question's text.
        questionListIndex = 8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] allAnswers = getResources().getStringArray(
                    R.array.survey_profile_children_answers);
            this.answers = new ArrayList<>(Arrays.asList(allAnswers));
            ArrayList<String> questionsList = getArguments().getStringArrayList(
                    "questions_list");
            this.question = questionsList.get(questionListIndex);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_how_children,
                container, false);

        TextView questionNo = (TextView) view
                .findViewById(R.id.adscend_fragment_how_children_questionno);
        // The shown number is one less than the "index" argument.
        questionNo.setText(String.format(this.questionNoFormat,
                this.questionIndex - 1));

        TextView howChildren = (TextView) view
                .findViewById(R.id.adscend_fragment_how_children_question);
        howChildren.setText(this.question);

        this.dobView = (TextView) view
                .findViewById(R.id.adscend_fragment_how_children_dob);

        // The date control is cast to Button but held in a TextView field; only TextView methods
        // are used on it.
        this.dobButton = (Button) view
                .findViewById(R.id.adscend_fragment_how_children_dob_btn);
        this.dobUnderline = view
                .findViewById(R.id.adscend_fragment_how_children_dob_underline);

        continueButton = (Button) view
                .findViewById(R.id.adscend_fragment_how_children_continuebtn);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view
                .findViewById(R.id.adscend_fragment_how_children_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        this.answerButton = (Button) view
                .findViewById(R.id.adscend_fragment_how_children_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(),
                        AnswersListActivity.class);
                intent.putStringArrayListExtra(
                        "data_source",
                        new ArrayList<>(answers));
                intent.putExtra("question", question);
                int selectedId = AdwallApi.getDeviceInfo().childrenIndex;
                intent.putExtra("selected_answer",
                        selectedId);
                startActivityForResult(intent, 50);
            }
        });

        // The dialog opens on calendar's current date: today, the stored childDob restored below,
        // or the last date picked.
        this.dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(),
                        R.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The last answer position hides the date row; e.g. with 4 answers, childrenIndex 3 hides
        // it and 0 to 2 show it.
        if (AdwallApi.getDeviceInfo().childrenIndex != -1) {
            this.answerButton.setText(this.answers
                    .get(AdwallApi.getDeviceInfo().childrenIndex));

            if (AdwallApi.getDeviceInfo().childrenIndex == this.answers.size() - 1) {
                this.dobButton.setVisibility(View.GONE);
                this.dobView.setVisibility(View.GONE);
                this.dobUnderline.setVisibility(View.GONE);
            } else {
                this.dobButton.setVisibility(View.VISIBLE);
                this.dobView.setVisibility(View.VISIBLE);
                this.dobUnderline.setVisibility(View.VISIBLE);
            }
        } else {
            // With no answer, both controls are greyed and continue is disabled, though the date
            // block below may enable it again.
            continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
        }

        // Runs after the answer block and decides the final continue state: enabled when a date or
        // a childrenIndex is stored, disabled only when both are missing.
        if (AdwallApi.getDeviceInfo().childDob != null) {
            continueButton.setEnabled(true);
            Date dob = AdwallApi.getDeviceInfo().childDob;
            calendar.setTime(dob);
            // updateDate relabels the date button and writes the same instant back to childDob, so
            // restoring changes no stored value.
            updateDate(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
            // A stored answer without a date still allows continuing here, unlike a fresh choice
            // in onActivityResult, which disables continue for every answer but the last.
            if (AdwallApi.getDeviceInfo().childrenIndex != -1) {
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 50 are handled.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            int selectedPosition = data.getExtras().getInt(
                    "selected_answer");
            this.answerButton.setText(this.answers.get(selectedPosition));
            AdwallApi.getDeviceInfo().childrenIndex = selectedPosition;
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(),
                    android.R.color.black));

            // Every new choice discards the stored date and resets the date button to the grey
            // date_completed text, even when the same answer is picked again.
            AdwallApi.getDeviceInfo().childDob = null;
            this.dobButton.setText(getResources().getString(
                    R.string.date_completed));
            this.dobButton.setTextColor(ContextCompat.getColor(getContext(),
                    R.color.light_text_color));
            // The last answer needs no date, so continue opens at once; any other answer waits for
            // updateDate to enable it.
            if (selectedPosition == this.answers.size() - 1) {
                continueButton.setEnabled(true);
                this.dobButton.setVisibility(View.GONE);
                this.dobView.setVisibility(View.GONE);
                this.dobUnderline.setVisibility(View.GONE);
            } else {
                continueButton.setEnabled(false);
                this.dobButton.setVisibility(View.VISIBLE);
                this.dobView.setVisibility(View.VISIBLE);
                this.dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(this.logTag, "user made a choice: " + selectedPosition);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(this.logTag, "User did not choose anything");
        }

    }

    /**
     * Built as a field initialiser, so the dialog opened from dobButton always reports to this one
     * instance.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is passed through unchanged.
            updateDate(year, monthOfYear, dayOfMonth);
        }
    };

    /**
     * Formats with MM/dd/yy in Locale.US: month index 2 and day 7 print as 03/07 followed by the
     * two-digit year, because Calendar months start at 0.
     */
    private void updateDate(int year, int monthOfYear, int dayOfMonth) {
        String datePattern = "MM/dd/yy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern,
                Locale.US);
        // Only year, month and day are set, so the time of day already in calendar carries into
        // childDob.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this.dobButton.setText(simpleDateFormat.format(calendar.getTime()));
        // Stores the date and enables continue whichever answer is chosen.
        AdwallApi.getDeviceInfo().childDob = calendar.getTime();
        continueButton.setEnabled(true);
        this.dobButton.setTextColor(ContextCompat.getColor(getContext(),
                android.R.color.black));
    }

}
