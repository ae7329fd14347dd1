package com.nordato.messages;

/** JSON keys of the server's replies and the login_check preference keys they are stored under. */
public class ResponseKeys {
    public static final String MESSAGE = "message";
    public static final String message = MESSAGE;
    public static final String ERROR_MESSAGE = MESSAGE;
    public static final String RESPONSE_DESC = MESSAGE;
    public static final String RESPONSE_CODE = "response_code";
    public static final String RESULT_KEY = "result";
    public static final String DENOMINATION = "denomination";
    public static final String CARD_NAME = "card_name";
    public static final String USER_ID = "user_id";
    public static final String userIdKey = USER_ID;
    public static final String U_ITEM_NAME = USER_ID;
    public static final String UENTO_ID = "profile_pic";
    public static final String USER_PROFILE = UENTO_ID;
}
