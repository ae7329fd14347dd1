/*
 * A multi-select pet question whose labels come from the survey_profile_pets_answers array, laid
 * out across a left and a right column of checkboxes. Its question text comes from the
 * "questions_list" argument at questionListIndex. Each click writes the box's state into
 * petSelections. The 'None' box in the right column is exclusive: checking or unchecking it clears
 * every other box, and clicking any other box clears it. After each click updateContinueState
 * re-reads the boxes to set Continue, while creating the view checks the boxes from petSelections
 * and enables Continue if any is true.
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
 * Multi-select pet question. petSelections is shared by both columns: a left box uses its child
 * index, and a right box uses the left child count plus its own index. With 5 boxes on the left,
 * the third box on the right is entry 7. petSelections and the answers array must each hold at least
 * as many entries as both columns together.
 */
public class PetsFragment extends ProfileQuestionFragment {

    /**
     * Kept as fields because the click listeners and updateContinueState use the column child
     * counts and positions to compute petSelections indices.
     */
    private ViewGroup leftCheckboxes;
    private ViewGroup rightCheckboxes;
    private Button continueButton;

    public PetsFragment() {
        // Set in the constructor so onCreate can use it to pick the question text.
        questionListIndex = 7;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            // answers and question are set only when arguments are present; onCreateView reads
            // both.
            String[] allAnswers = getResources().getStringArray(R.array.survey_profile_pets_answers);
            this.answers = new ArrayList<>(Arrays.asList(allAnswers));

            ArrayList<String> questionsList = getArguments().getStringArrayList("questions_list");
            // Index 7, so questions_list must hold at least 8 entries.
            this.question = questionsList.get(questionListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_what_pet, container, false);

        TextView questionNo = view.findViewById(R.id.adscend_fragment_what_pet_questionno);
        questionNo.setText(String.format(questionNoFormat, (questionIndex - 1)));

        this.continueButton = view.findViewById(R.id.adscend_fragment_what_pet_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button prevButton = view.findViewById(R.id.adscend_fragment_what_pet_previousbtn);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        TextView question = view.findViewById(R.id.adscend_fragment_what_pet_question);
        question.setText(this.question);

        leftCheckboxes = view.findViewById(R.id.adscend_fragment_what_pet_leftboxes);
        rightCheckboxes = view.findViewById(R.id.adscend_fragment_what_pet_rightboxes);

        final CheckBox checkBoxDog = view.findViewById(R.id.checkbox_dog);
        final CheckBox checkBoxCat = view.findViewById(R.id.checkbox_cat);
        final CheckBox checkBoxReptile = view.findViewById(R.id.checkbox_reptile);
        final CheckBox checkBoxRodent = view.findViewById(R.id.checkbox_rodent);
        final CheckBox checkBoxBird = view.findViewById(R.id.checkbox_bird);
        final CheckBox checkBoxFreshFish = view.findViewById(R.id.checkbox_fresh_fish);
        final CheckBox checkBoxSaltFish = view.findViewById(R.id.checkbox_salt_fish);
        final CheckBox checkBoxOther = view.findViewById(R.id.checkbox_other);
        final CheckBox checkBoxNone = view.findViewById(R.id.checkbox_none);

        View.OnClickListener checkboxLeftClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                // The left column maps straight onto petSelections indices.
                AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild((CheckBox) v)] = checked;

                // Checking or unchecking any left option clears 'None' in both the view and
                // petSelections.
                if (checkBoxNone.isChecked()) {// Remove 'None' option
                    // The 'None' entry sits after all left entries; with 5 boxes on the left and
                    // 'None' as right child 3, this clears entry 8.
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild(checkBoxNone)] = false;
                    checkBoxNone.setChecked(false);
                }

                updateContinueState();
            }
        };

        // Off first; the two restore loops enable it if any stored entry is true.
        continueButton.setEnabled(false);

        // Each left child is cast to CheckBox and labelled answers[childNo], so this column must
        // hold only checkboxes, in answer order.
        for (int childNo = 0; childNo < leftCheckboxes.getChildCount(); childNo++) {
            CheckBox child = (CheckBox) leftCheckboxes.getChildAt(childNo);
            child.setText(answers.get(childNo));
            child.setOnClickListener(checkboxLeftClickListener);

            // Restore pet options
            if (AdwallApi.getDeviceInfo().petSelections[childNo]) {
                child.setChecked(true);
                continueButton.setEnabled(true);
            } else {
                child.setChecked(false);
            }
        }

        View.OnClickListener checkboxRightClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                // Right column entries sit after all the left ones in petSelections.
                AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild((CheckBox) v)] = checked;

                // The clears below run whether this click checked or unchecked 'None'. Each index
                // expression assumes the box is in that column: dog through bird on the left, both
                // fish boxes and 'Other' on the right.
                if (v.getId() == checkBoxNone.getId()) { // Clicked on 'None' option. Remove all other options
                    checkBoxDog.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild(checkBoxDog)] = false;

                    checkBoxCat.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild(checkBoxCat)] = false;

                    checkBoxReptile.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild(checkBoxReptile)] = false;

                    checkBoxRodent.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild(checkBoxRodent)] = false;

                    checkBoxBird.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.indexOfChild(checkBoxBird)] = false;

                    checkBoxFreshFish.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild(checkBoxFreshFish)] = false;

                    checkBoxSaltFish.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild(checkBoxSaltFish)] = false;

                    checkBoxOther.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild(checkBoxOther)] = false;

                } else { // Remove 'None' option
                    // Clicking any other right box clears 'None', including a click that unchecks
                    // that box.
                    checkBoxNone.setChecked(false);
                    AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + rightCheckboxes.indexOfChild(checkBoxNone)] = false;
                }

                updateContinueState();
            }
        };

        // Right labels continue in the answers array after the left ones; with 5 left boxes, right
        // child 0 gets answers[5].
        for (int childNo = 0; childNo < rightCheckboxes.getChildCount(); childNo++) {
            CheckBox child = (CheckBox) rightCheckboxes.getChildAt(childNo);
            child.setText(answers.get(leftCheckboxes.getChildCount() + childNo));
            child.setOnClickListener(checkboxRightClickListener);

            // Restore pet options
            if (AdwallApi.getDeviceInfo().petSelections[leftCheckboxes.getChildCount() + childNo]) {
                child.setChecked(true);
                continueButton.setEnabled(true);
            } else {
                child.setChecked(false);
            }
        }

        return view;
    }

    /**
     * Enables continue only while at least one box in either column is checked. It reads the
     * checkboxes, not petSelections.
     */
    public void updateContinueState() {
        // Starts disabled and re-enables on the first checked box found in either column.
        continueButton.setEnabled(false);
        for (int childNo = 0; childNo < leftCheckboxes.getChildCount(); childNo++) {
            CheckBox child = (CheckBox) leftCheckboxes.getChildAt(childNo);
            if (child.isChecked()) {
                continueButton.setEnabled(true);
            }
        }
        for (int childNo = 0; childNo < rightCheckboxes.getChildCount(); childNo++) {
            CheckBox child = (CheckBox) rightCheckboxes.getChildAt(childNo);
            if (child.isChecked()) {
                continueButton.setEnabled(true);
            }
        }
    }
}
