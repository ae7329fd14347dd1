/*
 * Asks for a date of birth through a DatePickerDialog, shows the chosen date on the date button as
 * MM/dd/yy, and writes it to AdwallApi.getDeviceInfo().dob only when it is at least 14 years
 * before now. The calendar field holds the date last shown. The picker opens on it, and setDate
 * updates it and then decides whether Continue is enabled and how the button text is coloured. A
 * saved dob goes through setDate too, so a restored date gets the same age check as a picked one.
 * Continue and Previous pass questionIndex to the inherited listener.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateOfBirthFragment extends ProfileQuestionFragment {

    private Button dateButton;
    private Button continueButton;

    /**
     * Starts at the current moment, so the picker opens on today until a stored dob or a selection
     * replaces it; setDate changes this instance in place.
     */
    Calendar calendar = Calendar.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_what_dob, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_what_dob_questionno);
        // The number shown is one less than questionIndex; an index of 3 formats questionNoFormat
        // with 2.
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        this.continueButton = view.findViewById(R.id.adscend_fragment_what_dob_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button prevButton = view.findViewById(R.id.adscend_fragment_what_dob_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        dateButton = view.findViewById(R.id.adscend_fragment_what_dob_btn);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener,
                        // open the picker at the date currently held by the calendar
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // A restored dob is run through setDate rather than shown directly, so it gets the same
        // formatting, age check and button state as a date picked by hand.
        if (AdwallApi.getDeviceInfo().dob != null) {
            Date dob = AdwallApi.getDeviceInfo().dob;
            calendar.setTime(dob);
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // With nothing stored, Continue stays off and the date button text is greyed until a
            // date passes the age check.
            continueButton.setEnabled(false);
            this.dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }

        return view;
    }

    /**
     * Built as a field initializer, so one listener exists before onCreateView and is handed to
     * every dialog the date button opens.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            setDate(year, monthOfYear, dayOfMonth);
        }
    };


    /**
     * monthOfYear is zero-based, which is what both DatePicker and Calendar.MONTH use. Only year,
     * month and day are changed, so the time of day stays as calendar held it.
     */
    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        // year, month and day parameters describe the chosen date in numbers

        String datePattern = "MM/dd/yy";
        // Locale.US keeps the digits and separators the same on every device; "yy" shows only the
        // last two digits of the year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);

        //Set the text according to the user selection
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // The text is set before the age check, so a rejected date is still shown, in the grey
        // colour set below.
        dateButton.setText(simpleDateFormat.format(calendar.getTime()));

        Date selectedDate = calendar.getTime();
        Calendar cal = Calendar.getInstance();
        // The cutoff is the current instant minus 14 years, including the current time of day.
        cal.add(Calendar.YEAR, -14);
        Date oldDate = cal.getTime();

        // dates later than 14 years ago are rejected
        if (selectedDate.compareTo(oldDate) != -1 && selectedDate.compareTo(oldDate) != 0) {
            // A rejected date leaves any earlier stored dob untouched.
            Toast.makeText(getActivity(), "You should be atleast 14 years of age.", Toast.LENGTH_SHORT).show();
            // Continue is switched off again even if an earlier valid date had enabled it.
            continueButton.setEnabled(false);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        } else {
            // getTime returns a new Date, so later changes to calendar do not alter the stored
            // value.
            AdwallApi.getDeviceInfo().dob = calendar.getTime();
            continueButton.setEnabled(true);
            dateButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
        }
    }

}
