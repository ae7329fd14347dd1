package com.nordato.constants;

/** The two keys MainActivity uses; same values as com.nordato.messages.ResponseKeys. */
public class ResponseKeys {
    public static final String USER_ID = com.nordato.messages.ResponseKeys.USER_ID;
    public static final String MESSAGE = com.nordato.messages.ResponseKeys.MESSAGE;
}
