/*
 * One question with its id, text and answers, kept in server order.
 */
package com.veldavex.sdk.model;

import java.util.ArrayList;

public class SurveyQuestion {
    public String id;
    public String question;
    public ArrayList<String> answers = new ArrayList<String>();
}
