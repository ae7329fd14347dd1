/*
 * An immutable-reference record of one missing-credit report: the report's fields plus the file
 * paths of its photos.
 */
package com.veldavex.sdk.model;

import java.util.ArrayList;

/**
 * A missing-credit report with the paths of its photos, sent by FormSubmitter.
 */
public class MissingForm {

    private final String wu;
    private final String appId;
    private final long offerId;
    private final String username;
    private final String email;
    private final String description;
    /**
     * The field is final, but the list itself can still change.
     */
    private final ArrayList<String> imagesPath;

    public MissingForm(String wu, String appId, long offerId, String username, String email, String description, ArrayList<String> imagesPath) {
        this.wu = wu;
        this.appId = appId;
        this.offerId = offerId;
        this.username = username;
        this.email = email;
        this.description = description;
        // The caller's list is stored as is, and getImagesPath returns that same object. A path
        // added by either side afterwards is seen by the other.
        this.imagesPath = imagesPath;
    }

    public String getWu() {
        return wu;
    }

    public String getAppId() {
        return appId;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<String> getImagesPath() {
        return imagesPath;
    }
}
