package com.privinex.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.survey.CountryFragment;
import com.privinex.sdk.ui.survey.CreateProfileFragment;
import com.privinex.sdk.ui.survey.CurrentEmploymentFragment;
import com.privinex.sdk.ui.survey.DateOfBirthFragment;
import com.privinex.sdk.ui.survey.DevicesFragment;
import com.privinex.sdk.ui.survey.EmailFragment;
import com.privinex.sdk.ui.survey.EthnicBackgroundFragment;
import com.privinex.sdk.ui.survey.GenderFragment;
import com.privinex.sdk.ui.survey.GetStartedFragment;
import com.privinex.sdk.ui.survey.HighestEducationFragment;
import com.privinex.sdk.ui.survey.HispanicDescentFragment;
import com.privinex.sdk.ui.survey.HowChildrenFragment;
import com.privinex.sdk.ui.survey.MailingAddressFragment;
import com.privinex.sdk.ui.survey.NameFragment;
import com.privinex.sdk.ui.survey.PetsFragment;
import com.privinex.sdk.ui.survey.PretaxIncomeFragment;
import com.privinex.sdk.ui.survey.PrimaryOccupationFragment;
import com.privinex.sdk.ui.survey.ProcessAnswersFragment;
import com.privinex.sdk.ui.survey.ProfileSuccessFragment;
import com.privinex.sdk.ui.survey.RelationshipFragment;
import com.privinex.sdk.ui.survey.ResidenceFragment;
import com.privinex.sdk.ui.survey.SurveyListFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the survey list; when the server has no profile for the user (404) it runs the profile
 * questionnaire (steps 0-20 below, each with Bundle "index" and "questions_list") and then shows
 * the survey list again.
 */
public class MarketResearchActivity extends FragmentActivity implements ProfileQuestionsListener, SurveyListListener {

    private static final Class<?>[] STEPS = {GetStartedFragment.class, CreateProfileFragment.class,
            GenderFragment.class, DateOfBirthFragment.class, RelationshipFragment.class, HowChildrenFragment.class,
            HispanicDescentFragment.class, EthnicBackgroundFragment.class, PetsFragment.class,
            CurrentEmploymentFragment.class, HighestEducationFragment.class, PretaxIncomeFragment.class,
            ResidenceFragment.class, PrimaryOccupationFragment.class, DevicesFragment.class,
            MailingAddressFragment.class, CountryFragment.class, NameFragment.class, EmailFragment.class,
            ProcessAnswersFragment.class, ProfileSuccessFragment.class};

    private boolean profileDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_market_research);
        if (savedInstanceState == null) {
            show(new SurveyListFragment());
        }
    }

    @Override
    public void onNextQuestion(int index) {
        if (index < STEPS.length - 1) {
            showQuestion(index + 1);
        } else if (!profileDone && !isFinishing()) {
            // The last step reports 20 from its button and again when it is detached: once is enough.
            profileDone = true;
            show(new SurveyListFragment());
        }
    }

    @Override
    public void onPreviousQuestion(int index) {
        showQuestion(index - 1);
    }

    @Override
    public void onSurveysNotFound() {
        profileDone = false;
        showQuestion(0);
    }

    public void onSurveyListReady() {
        show(new SurveyListFragment());
    }

    private void showQuestion(int index) {
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list",
                new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_questions))));
        show(Fragment.instantiate(this, STEPS[index].getName(), args));
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.adscend_activity_market_research_container, fragment)
                .commitAllowingStateLoss();
    }
}
