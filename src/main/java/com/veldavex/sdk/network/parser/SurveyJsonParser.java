/*
 * Turns survey replies into the SDK's models, parsing the question arrays of both reply types in
 * one shared private method.
 */
package com.veldavex.sdk.network.parser;

import com.veldavex.sdk.model.Questionnaire;
import com.veldavex.sdk.model.SurveyQuestion;
import com.veldavex.sdk.request.SurveyLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyJsonParser {

    /**
     * {"redirect_url": "...", "questions": [...]} to the survey of an offer.
     */
    public SurveyLoader.SurveyData parseSurveyOffer(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        SurveyLoader.SurveyData survey = new SurveyLoader.SurveyData();
        // Both keys are required. A missing one throws before anything is returned, so a caller
        // never gets a partly filled SurveyData.
        survey.setRedirectUrl(object.getString("redirect_url"));
        survey.setQuestions(parseQuestions(object.getJSONArray("questions")));
        return survey;
    }

    /**
     * {"questions": [...]} to a questionnaire.
     */
    public Questionnaire parseQuestionnaire(String json) throws JSONException {
        Questionnaire questionnaire = new Questionnaire();
        // The parsed list replaces the Questionnaire's default empty list.
        questionnaire.questions = parseQuestions(new JSONObject(json).getJSONArray("questions"));
        return questionnaire;
    }

    /**
     * Each entry is {"id": "...", "question": "...", "answers": ["...", ...]}.
     */
    private ArrayList<SurveyQuestion> parseQuestions(JSONArray array) throws JSONException {
        ArrayList<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
        // Questions keep the array's order, and an empty array gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            SurveyQuestion question = new SurveyQuestion();
            // getString turns non-string values into text, so an id of 7 becomes "7". A missing
            // id, question or answers key throws for the whole reply.
            question.id = item.getString("id");
            question.question = item.getString("question");
            JSONArray answers = item.getJSONArray("answers");
            // [{"id":"q1","question":"Age?","answers":["18-24","25-34"]}] gives one question whose
            // answers are ["18-24", "25-34"].
            for (int j = 0; j < answers.length(); j++) {
                question.answers.add(answers.getString(j));
            }
            questions.add(question);
        }
        return questions;
    }
}
