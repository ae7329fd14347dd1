/*
 * Holds a support request whose six string fields map by Gson to snake_case keys, with a toString
 * for logging or display.
 */
package com.privinex.sdk.support.model;

import com.google.gson.annotations.SerializedName;

public class SupportMessage {
    @SerializedName("name")
    public String name;
    @SerializedName("email")
    public String email;
    @SerializedName("subject_id")
    public String subjectId;
    @SerializedName("completed_at")
    public String completedAt;
    @SerializedName("offer_name")
    public String offerName;
    @SerializedName("message")
    public String message;

    /**
     * Joins all six fields with labels, printing any null field as "null". The result includes the
     * email and the full message text.
     */
    @Override
    public String toString() {
        return "Name: " + name +
                " email: " + email +
                " subject: " + subjectId +
                " completed at: " + completedAt +
                " offer name: " + offerName +
                " message: " + message;
    }
}
