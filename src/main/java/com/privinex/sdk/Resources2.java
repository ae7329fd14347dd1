package com.privinex.sdk;

/**
 * Resource ids under a second set of names: each member aliases the R member of the same name.
 */
public final class Resources2 {
    public static final class ArrayIds {
        public static final int survey_primary_occupation = R.array.survey_primary_occupation;
        public static final int survey_profile_pretax_income = R.array.survey_profile_pretax_income;
        public static final int survey_profile_residence = R.array.survey_profile_residence;
    }
    public static final class ColorIds {
        public static final int light_text_color = R.color.light_text_color;
    }
    public static final class LayoutIds {
        public static final int adscend_fragment_pretax_income = R.layout.adscend_fragment_pretax_income;
        public static final int adscend_fragment_primary_occupation = R.layout.adscend_fragment_primary_occupation;
        public static final int adscend_fragment_process_answers = R.layout.adscend_fragment_process_answers;
        public static final int adscend_fragment_profile_success = R.layout.adscend_fragment_profile_success;
        public static final int adscend_fragment_residence = R.layout.adscend_fragment_residence;
    }
    public static final class StringIds {
        public static final int email_exists = R.string.email_exists;
        public static final int go_back = R.string.go_back;
        public static final int invalid_email = R.string.invalid_email;
        public static final int request_failed = R.string.request_failed;
        public static final int retry = R.string.retry;
    }
    public static final class ViewIds {
        public static final int adscend_fragment_pretax_income_answerbtn = R.id.adscend_fragment_pretax_income_answerbtn;
        public static final int adscend_fragment_pretax_income_continuebtn = R.id.adscend_fragment_pretax_income_continuebtn;
        public static final int adscend_fragment_pretax_income_previousbtn = R.id.adscend_fragment_pretax_income_previousbtn;
        public static final int adscend_fragment_pretax_income_question = R.id.adscend_fragment_pretax_income_question;
        public static final int adscend_fragment_pretax_income_questionno = R.id.adscend_fragment_pretax_income_questionno;
        public static final int adscend_fragment_primary_occupation_answerbtn = R.id.adscend_fragment_primary_occupation_answerbtn;
        public static final int adscend_fragment_primary_occupation_continuebtn = R.id.adscend_fragment_primary_occupation_continuebtn;
        public static final int adscend_fragment_primary_occupation_previousbtn = R.id.adscend_fragment_primary_occupation_previousbtn;
        public static final int adscend_fragment_primary_occupation_question = R.id.adscend_fragment_primary_occupation_question;
        public static final int adscend_fragment_primary_occupation_questionno = R.id.adscend_fragment_primary_occupation_questionno;
        public static final int adscend_fragment_process_answers_failed = R.id.adscend_fragment_process_answers_failed;
        public static final int adscend_fragment_process_answers_progressbar = R.id.adscend_fragment_process_answers_progressbar;
        public static final int adscend_fragment_process_answers_retrybtn = R.id.adscend_fragment_process_answers_retrybtn;
        public static final int adscend_fragment_process_answers_whoops = R.id.adscend_fragment_process_answers_whoops;
        public static final int adscend_fragment_profile_success_continuebtn = R.id.adscend_fragment_profile_success_continuebtn;
        public static final int adscend_fragment_residence_continuebtn = R.id.adscend_fragment_residence_continuebtn;
        public static final int adscend_fragment_residence_previousbtn = R.id.adscend_fragment_residence_previousbtn;
        public static final int adscend_fragment_residence_question = R.id.adscend_fragment_residence_question;
        public static final int adscend_fragment_residence_questionno = R.id.adscend_fragment_residence_questionno;
        public static final int adscend_fragment_residence_radiogroup = R.id.adscend_fragment_residence_radiogroup;
    }
    public static final class array {
        public static final int support_subjects = R.array.support_subjects;
    }
    public static final class id {
        public static final int adscend_fragment_survey_list_collectionview = R.id.adscend_fragment_survey_list_collectionview;
        public static final int adscend_fragment_survey_list_failed = R.id.adscend_fragment_survey_list_failed;
        public static final int adscend_fragment_survey_list_not_available = R.id.adscend_fragment_survey_list_not_available;
        public static final int adscend_fragment_survey_list_progressbar = R.id.adscend_fragment_survey_list_progressbar;
        public static final int adscend_fragment_survey_list_retrybtn = R.id.adscend_fragment_survey_list_retrybtn;
        public static final int adscend_fragment_survey_list_whoops = R.id.adscend_fragment_survey_list_whoops;
        public static final int adscend_logo_root = R.id.adscend_logo_root;
        public static final int fragment_support_24hrs_root = R.id.fragment_support_24hrs_root;
        public static final int fragment_support_email_input = R.id.fragment_support_email_input;
        public static final int fragment_support_email_layout = R.id.fragment_support_email_layout;
        public static final int fragment_support_message_input = R.id.fragment_support_message_input;
        public static final int fragment_support_message_layout = R.id.fragment_support_message_layout;
        public static final int fragment_support_name_input = R.id.fragment_support_name_input;
        public static final int fragment_support_name_layout = R.id.fragment_support_name_layout;
        public static final int fragment_support_no_radiobtn = R.id.fragment_support_no_radiobtn;
        public static final int fragment_support_offer_date = R.id.fragment_support_offer_date;
        public static final int fragment_support_offername_input = R.id.fragment_support_offername_input;
        public static final int fragment_support_offername_layout = R.id.fragment_support_offername_layout;
        public static final int fragment_support_radiogroup = R.id.fragment_support_radiogroup;
        public static final int fragment_support_send_btn = R.id.fragment_support_send_btn;
        public static final int fragment_support_subject_spinner = R.id.fragment_support_subject_spinner;
        public static final int fragment_support_unable_text = R.id.fragment_support_unable_text;
        public static final int fragment_support_what_date_completed = R.id.fragment_support_what_date_completed;
        public static final int fragment_support_yes_radiobtn = R.id.fragment_support_yes_radiobtn;
    }
    public static final class layout {
        public static final int adscend_fragment_support = R.layout.adscend_fragment_support;
        public static final int adscend_fragment_survey_list = R.layout.adscend_fragment_survey_list;
        public static final int adscend_surveys_list_item = R.layout.adscend_surveys_list_item;
    }
    public static final class string {
        public static final int check_internet = R.string.check_internet;
        public static final int date_completed = R.string.date_completed;
        public static final int email_required = R.string.email_required;
        public static final int message_required = R.string.message_required;
        public static final int msg_sent = R.string.msg_sent;
        public static final int name_required = R.string.name_required;
        public static final int no_connection = R.string.no_connection;
        public static final int offer_name_required = R.string.offer_name_required;
        public static final int ok = R.string.ok;
        public static final int valid_email_required = R.string.valid_email_required;
        public static final int your_inquiry = R.string.your_inquiry;
    }
    public static final class style {
        public static final int ADDialogTheme = R.style.ADDialogTheme;
    }
}
