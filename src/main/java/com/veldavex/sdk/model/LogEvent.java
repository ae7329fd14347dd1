/*
 * An immutable record of one offer event: offer id, app id, user id and event name.
 */
package com.veldavex.sdk.model;

/**
 * One event of an offer, posted by EventLogger.
 */
public class LogEvent {

    private final long offerId;
    private final String appId;
    private final String userId;
    private final String eventName;

    public LogEvent(long offerId, String appId, String userId, String eventName) {
        this.offerId = offerId;
        this.appId = appId;
        this.userId = userId;
        this.eventName = eventName;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * The publisher is identified by its app id.
     */
    public String getPubId() {
        // getPubId and getAppId read the same field, so the two always agree.
        return appId;
    }

    public String getPubUserId() {
        return userId;
    }

    public String getEventName() {
        return eventName;
    }
}
