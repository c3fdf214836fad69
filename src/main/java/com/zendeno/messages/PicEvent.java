package com.zendeno.messages;

/**
 * EventBus message about a coach picture. messageType 1 is a picture event; name, url and
 * recordId (the record's start time) tell which picture.
 */
public class PicEvent {
    public int messageType;
    public String name;
    public String url;
    public long recordId;

    public PicEvent(int messageType) {
        this.messageType = messageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
}
