/*
 * Holds one stored event: an id plus its details as a JSON string.
 */
package com.base.track.storage.database;

/**
 * A stored event: its id and its details as JSON.
 */
public class BaseBean {
    private String eventId;
    private String trackDetail;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setTrackDetail(String trackDetail) {
        this.trackDetail = trackDetail;
    }

    public String getTrackDetail() {
        return trackDetail;
    }
}
