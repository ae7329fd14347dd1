/*
 * Builds a support form whose subject spinner decides which sections appear, checks the entries in
 * a fixed order and posts them as a support ticket. Picking a subject clears the yes/no radio
 * group and hides every conditional section. Position 1 then shows only the yes/no question, and
 * positions 2 and 3 show the message box and send button. Answering yes reveals the offer name,
 * completion date and message, while no hides them and shows a notice instead. On send, validate()
 * must pass before a SupportMessage is filled from the views. The shared calendar, written by the
 * date picker, supplies the completion date.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privinex.sdk.Resources2;
import com.privinex.sdk.adwall.AdwallApi;
import com.privinex.sdk.promo.model.ResponseCallback;
import com.privinex.sdk.support.model.SupportMessage;
import com.privinex.sdk.prefs.SdkUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SupportFragment extends Fragment
        implements
        AdapterView.OnItemSelectedListener {

    private final String logTag = SdkUtils.withPrefix(getClass().getSimpleName());

    private EditText nameInput,
            emailInput,
            messageInput,
            offerNameInput;
    /**
     * messageLayout and messageErrorLayout are looked up by the same id, so both fields hold one
     * view: messageLayout is used for showing and hiding it, messageErrorLayout for its error
     * text.
     */
    private TextInputLayout messageLayout,
            offerNameLayout,
            messageErrorLayout;

    /**
     * Holds the yes/no question and is made visible only for subject position 1 in onItemSelected.
     */
    private ViewGroup twentyFourHrsRoot;
    private RadioButton yesRadio,
            noRadio;
    private TextView unableText,
            completedDateLabel;
    private Spinner subjectSpinner;
    private Button sendButton,
            offerDateButton;

    public SupportFragment() {
    }

    /**
     * Sets no arguments, so the fragment starts from the layout's defaults and the first spinner
     * selection.
     */
    public static SupportFragment newInstance() {
        SupportFragment fragment = new SupportFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Every field must be bound here, because the spinner, send, date and radio handlers all
        // read these fields.
        View view = inflater.inflate(Resources2.layout.adscend_fragment_support, container, false);

        nameInput = (EditText) view.findViewById(Resources2.id.fragment_support_name_input);

        emailInput = (EditText) view.findViewById(Resources2.id.fragment_support_email_input);

        messageInput = (EditText) view.findViewById(Resources2.id.fragment_support_message_input);
        messageLayout = (TextInputLayout) view.findViewById(Resources2.id.fragment_support_message_layout);

        twentyFourHrsRoot = (ViewGroup) view.findViewById(Resources2.id.fragment_support_24hrs_root);
        yesRadio = (RadioButton) view.findViewById(Resources2.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton) view.findViewById(Resources2.id.fragment_support_no_radiobtn);

        unableText = (TextView) view.findViewById(Resources2.id.fragment_support_unable_text);
        offerNameLayout = (TextInputLayout) view.findViewById(Resources2.id.fragment_support_offername_layout);
        offerNameInput = (EditText) view.findViewById(Resources2.id.fragment_support_offername_input);
        messageErrorLayout = (TextInputLayout) view.findViewById(Resources2.id.fragment_support_message_layout);
        completedDateLabel = (TextView) view.findViewById(Resources2.id.fragment_support_what_date_completed);

        subjectSpinner = (Spinner) view.findViewById(Resources2.id.fragment_support_subject_spinner);
        // The fragment handles spinner selections itself, so each subject change, including the
        // first one the spinner reports, runs onItemSelected and resets the conditional sections.
        subjectSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.
                createFromResource(getActivity(),
                        Resources2.array.support_subjects,
                        android.R.layout.simple_spinner_dropdown_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(adapter);

        sendButton = (Button) view.findViewById(Resources2.id.fragment_support_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate() stops at the first failing field, shows its error and focuses it, so
                // nothing is sent until every check passes.
                boolean passedValidation = validate();

                if (!passedValidation) {
                    return;
                }

                final SupportMessage adSupportRequest = new SupportMessage();

                adSupportRequest.name = nameInput.getText().toString();
                // The subject travels as the spinner position in text form, not as its label: the
                // third entry is sent as "2".
                adSupportRequest.subjectId = "" + subjectSpinner.getSelectedItemPosition();
                adSupportRequest.email = emailInput.getText().toString();
                adSupportRequest.message = messageInput.getText().toString();

                // Hidden answers are sent as null, so answering no or switching subject does not
                // leak text typed earlier into the ticket.
                if (offerNameLayout.getVisibility() == View.VISIBLE) {
                    adSupportRequest.offerName = offerNameInput.getText().toString();
                } else {
                    adSupportRequest.offerName = null;
                }

                // Visibility decides this, not whether a date was picked; validate() has already
                // rejected a visible button still showing its prompt, so calendar holds the chosen
                // day. The button shows it as MM/dd/yy, but the request carries yyyy-MM-dd, with
                // Locale.US keeping the digits ASCII.
                if (offerDateButton.getVisibility() == View.VISIBLE) {
                    String datePattern = "yyyy-MM-dd";
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);
                    String formattedDate = simpleDateFormat.format(calendar.getTime());
                    adSupportRequest.completedAt = formattedDate;
                    Log.d(logTag, "completed at: " + adSupportRequest.completedAt);
                } else {
                    adSupportRequest.completedAt = null;
                }

                Log.d(logTag, "SENT: " + adSupportRequest.toString());

                // The reply can arrive after the fragment has left its activity, which is why both
                // callbacks check isAdded() before touching dialogs or views.
                AdwallApi.getInstance().postSupportTicket(
                        adSupportRequest,
                        AdwallApi.sessionToken,
                        AdwallApi.sessionId,
                        AdwallApi.subId,
                        new ResponseCallback() {
                            @Override
                            public void onSuccess(int statusCode, Object response) {
                                // Only 201 counts as delivered. Any other success code leaves the
                                // form filled and shows nothing, as does a reply after the user left.
                                if (statusCode == 201 && isAdded()) {
                                    showSentDialog();
                                    // Clearing comes after the dialog so the user sees
                                    // confirmation before the form empties.
                                    resetForm();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Object response) {
                                // Every failure shows the no-connection dialog while the screen is
                                // open, whatever the status code.
                                if (isAdded()) {
                                    showConnectionDialog();
                                }
                                Log.d(logTag, "Message sending failed: onFailure()");
                            }
                        }
                );
            }
        });

        offerDateButton = (Button) view.findViewById(Resources2.id.fragment_support_offer_date);
        // Removes any text transformation, such as all caps from the button style, so the picked
        // date and the prompt text show exactly as set.
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the calendar's current day: today at first, then the last
                // day picked.
                new DatePickerDialog(getActivity(),
                        Resources2.style.ADDialogTheme,
                        dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Click listeners, not check-change listeners, are used, so clearCheck() in resetForm and
        // onItemSelected changes no visibility here.
        View.OnClickListener radioboxClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Is the button now checked?
                boolean isChecked = ((RadioButton) view).isChecked();

                // Yes reveals everything a completed-offer ticket needs and moves focus to the
                // date button, the first of these that validate() checks.
                if (view.getId() == Resources2.id.fragment_support_yes_radiobtn && isChecked) {
                    unableText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    completedDateLabel.setVisibility(View.VISIBLE);
                    offerDateButton.requestFocus();
                } else if (view.getId() == Resources2.id.fragment_support_no_radiobtn && isChecked) {
                    // No shows the notice and hides the send button, so this form cannot be
                    // submitted for that answer.
                    unableText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    completedDateLabel.setVisibility(View.GONE);
                }
            }
        };

        yesRadio.setOnClickListener(radioboxClickListner);
        noRadio.setOnClickListener(radioboxClickListner);

        return view;
    }

    /**
     * Lets the host move focus and the soft keyboard to the name field.
     */
    public void focusName() {
        focusField(nameInput);
    }

    private void showSentDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog
                .setTitle(Resources2.string.your_inquiry)
                .setMessage(Resources2.string.msg_sent);
        alertDialog
                .setPositiveButton(Resources2.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = alertDialog.create();

        // Skips showing while the activity is finishing; callers have already checked isAdded(),
        // so getActivity() is not null here.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Shown for every failed post, so a server rejection reads the same as a lost connection.
     */
    private void showConnectionDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog
                .setTitle(Resources2.string.check_internet)
                .setMessage(Resources2.string.no_connection);
        alertDialog
                .setPositiveButton(Resources2.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog dialog = alertDialog.create();

        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Puts every input back to its starting state after a successful send.
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");
        // The prompt text and black color also undo the red "tap here" state that validate() sets
        // on the date button.
        offerDateButton.setText(getResources().getString(Resources2.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));

        // The radio group is not kept in a field, so it is looked up from the current view each
        // time.
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(Resources2.id.fragment_support_radiogroup);
        radioGroup.clearCheck();

        // Spinner reports a selection only when the position changes, so onItemSelected runs here
        // only if another subject was chosen.
        subjectSpinner.setSelection(0);
    }

    /**
     * Checks run in this order: name, email present, email format, date, offer name, message. The
     * first failure sets that field's error, focuses it and returns false, and each check that
     * passes clears its own error. The date and offer name are checked only while visible, but the
     * message is checked whatever its visibility.
     */
    private boolean validate() {
        boolean passedValidation = false;

        TextInputLayout nameTextInputLayout = (TextInputLayout) getView().findViewById(Resources2.id.fragment_support_name_layout);
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameTextInputLayout.setErrorEnabled(true);
            nameTextInputLayout.setError(getResources().getString(Resources2.string.name_required));
            focusField(nameInput);

            return passedValidation;
        } else {
            nameTextInputLayout.setErrorEnabled(false);
        }

        TextInputLayout emailTextInputLayout = (TextInputLayout) getView().findViewById(Resources2.id.fragment_support_email_layout);
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getResources().getString(Resources2.string.email_required));
            focusField(emailInput);

            return passedValidation;
        } else {
            emailTextInputLayout.setErrorEnabled(false);
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            emailTextInputLayout.setErrorEnabled(true);
            emailTextInputLayout.setError(getResources().getString(Resources2.string.valid_email_required));
            focusField(emailInput);

            return passedValidation;
        } else {
            emailTextInputLayout.setErrorEnabled(false);
        }

        // Either prompt text means no date has been picked: the original text from resetForm or
        // layout, or the red literal set below. A second send without picking a date therefore
        // matches matchText and fails again.
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            String dateButtonText = offerDateButton.getText().toString();
            String matchText = "Please tap here to select date";

            if (dateButtonText.equals(getResources().getString(Resources2.string.date_completed))
                    || dateButtonText.equals(matchText)) {
                offerDateButton.setText(matchText);
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();

                return passedValidation;
            }
        }

        // The offer name is required only in the yes branch, where its layout is visible.
        if (TextUtils.isEmpty(offerNameInput.getText().toString())
                && offerNameLayout.getVisibility() == View.VISIBLE) {
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(getResources().getString(Resources2.string.offer_name_required));
            focusField(offerNameInput);

            return passedValidation;
        } else {
            offerNameLayout.setErrorEnabled(false);
        }

        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            // This is the same view as messageLayout, so the error appears under the message box.
            messageErrorLayout.setErrorEnabled(true);
            messageErrorLayout.setError(getResources().getString(Resources2.string.message_required));
            focusField(messageInput);

            return passedValidation;
        } else {
            messageErrorLayout.setErrorEnabled(false);
        }

        passedValidation = true;

        return passedValidation;
    }

    /**
     * setFocusableInTouchMode lets requestFocus succeed while the device is in touch mode; the
     * keyboard request is implicit, so the system may decline it.
     */
    private void focusField(EditText inputField) {
        inputField.setFocusableInTouchMode(true);
        inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Every selection first hides all conditional sections, clears the yes/no answer and drops old
     * errors, then shows only what the chosen position needs. Position 0 and any position above 3
     * leave everything hidden, with no send button.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(Resources2.id.fragment_support_radiogroup);
        radioGroup.clearCheck();
        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        twentyFourHrsRoot.setVisibility(View.GONE);

        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        completedDateLabel.setVisibility(View.GONE);

        messageErrorLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);

        if (pos == 1) {
            messageLayout.setVisibility(View.GONE);
            // Subject 1 shows only the yes/no question; the radio listener then reveals the rest.
            twentyFourHrsRoot.setVisibility(View.VISIBLE);
        } else if (pos == 2 || pos == 3) {
            // Subjects 2 and 3 skip the question and go straight to the message with the keyboard
            // raised.
            messageLayout.setVisibility(View.VISIBLE);
            twentyFourHrsRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            focusField(messageInput);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Shared between the picker, dateSetListener and the send handler. It starts at the current
     * time, and picks overwrite only year, month and day.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged. The button then
     * shows the day as MM/dd/yy in black, clearing any red error. Focus moves to the offer name,
     * the next field validate() checks.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(
                DatePicker view,
                int year,
                int monthOfYear,
                int dayOfMonth) {
            String datePattern = "MM/dd/yy";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(datePattern, Locale.US);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            offerDateButton.setText(simpleDateFormat.format(calendar.getTime()));
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
            focusField(offerNameInput);
        }
    };
}
