/*
 * Ordered survey questions; parseQuestionnaire replaces this empty starting list with the parsed
 * one.
 */
package com.veldavex.sdk.model;

import java.util.ArrayList;

public class Questionnaire {
    public ArrayList<SurveyQuestion> questions = new ArrayList<SurveyQuestion>();
}
