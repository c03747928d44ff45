package com.renrafen.lib.statistical.ecs.db;

/**
 * One ECS event as it is sent and as it is kept in the EventDatabase.
 */
public class Event {
    private String id;
    private String uid;
    private String eventTime;
    private String eventName;
    private String eventParams;
    /** "1" for an event read back from the database to be sent again, else "0" */
    String isResend = "0";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventParams() {
        return eventParams;
    }

    public void setEventParams(String eventParams) {
        this.eventParams = eventParams;
    }

    public String getIsResend() {
        return isResend;
    }
}
