/*
 * Shows the device-ownership question as checkboxes in one group, labelled in child order from the
 * devices string array. Each click updates that child's slot in deviceSelections through
 * AdwallApi.getDeviceInfo(). It also keeps None and the device boxes mutually exclusive, then
 * calls updateContinueState, which enables Continue when at least one box is checked. onCreateView
 * rebuilds the checked state from deviceSelections, so leaving and returning shows the earlier
 * choices. Previous and Continue hand questionIndex to the inherited listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.adwall.AdwallApi;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Multi-choice device question. Slot i of AdwallApi.getDeviceInfo().deviceSelections holds i when
 * the checkbox at child position i is checked, and -1 when it is not. For example, a checked box
 * at position 1 gives deviceSelections[1] == 1.
 */
public class DevicesFragment extends ProfileQuestionFragment {

    private Button continueButton;
    /**
     * Every child must be a CheckBox. Its child position is both its label index in answers and
     * its slot in deviceSelections.
     */
    private ViewGroup checkboxGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");

            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_devices);
            answers = new ArrayList<>(Arrays.asList(allAnswers));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_device_you_own, container, false);

        TextView questionNo = (TextView) view.findViewById(R.id.adscend_fragment_devices_you_own_questionno);
        questionNo.setText(String.format(questionNoFormat, questionIndex - 1));

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_devices_you_own_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button prevButton = (Button) view.findViewById(R.id.adscend_fragment_devices_you_own_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        checkboxGroup = (ViewGroup) view.findViewById(R.id.adscend_fragment_devices_you_own_checkbox_group);
        final CheckBox checkBoxIphone = (CheckBox) view.findViewById(R.id.checkbox_iphone);
        final CheckBox checkBoxIpad = (CheckBox) view.findViewById(R.id.checkbox_ipad);
        final CheckBox checkBoxAndroid = (CheckBox) view.findViewById(R.id.checkbox_android);
        final CheckBox checkBoxNone = (CheckBox) view.findViewById(R.id.checkbox_none);

        // "None" excludes every device, and any device excludes "None"
        View.OnClickListener checkboxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click listener runs after the box has toggled, so this is the new state.
                boolean checked = ((CheckBox) view).isChecked();

                if (checked == true) {
                    AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild((CheckBox) view)] =
                            checkboxGroup.indexOfChild((CheckBox) view);

                    // setChecked does not fire the click listener, so each box cleared in code has
                    // its slot reset to -1 here by hand. For example, with None at child position
                    // 3, checking it stores deviceSelections[3] = 3 and sets the other three slots
                    // to -1.
                    if (view.getId() == checkBoxNone.getId()) {
                        checkBoxIphone.setChecked(false);
                        AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild(checkBoxIphone)] = -1;

                        checkBoxIpad.setChecked(false);
                        AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild(checkBoxIpad)] = -1;

                        checkBoxAndroid.setChecked(false);
                        AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild(checkBoxAndroid)] = -1;
                    } else {
                        checkBoxNone.setChecked(false);
                        AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild(checkBoxNone)] = -1;
                    }
                }else {
                    AdwallApi.getDeviceInfo().deviceSelections[checkboxGroup.indexOfChild((CheckBox) view)] = -1;
                }

                updateContinueState();
            }
        };

        // Continue starts disabled, and the loop below enables it if any stored slot holds its own
        // position.
        continueButton.setEnabled(false);

        for (int childNo = 0; childNo < checkboxGroup.getChildCount(); childNo++) {
            View child = checkboxGroup.getChildAt(childNo);

            CheckBox checkbox = (CheckBox) child;
            // answers needs at least as many entries as the group has children, and
            // deviceSelections needs at least as many slots.
            checkbox.setText(answers.get(childNo));

            child.setOnClickListener(checkboxClickListener);

            // A slot counts as checked only when it holds its own position, so -1 or any other
            // value leaves the box unchecked.
            if (AdwallApi.getDeviceInfo().deviceSelections[childNo] == childNo) {
                checkbox.setChecked(true);
                continueButton.setEnabled(true);
            }else {
                checkbox.setChecked(false);
            }
        }

        return view;
    }

    /**
     * Reads the boxes rather than deviceSelections, and enables Continue if any child is checked
     * after the click has updated them. For example, unchecking the last checked box leaves
     * Continue disabled.
     */
    public void updateContinueState() {
        continueButton.setEnabled(false);
        for (int childNo = 0; childNo < checkboxGroup.getChildCount(); childNo++) {
            CheckBox child = (CheckBox) checkboxGroup.getChildAt(childNo);
            if (child.isChecked()) {
                continueButton.setEnabled(true);
            }
        }
    }
}
