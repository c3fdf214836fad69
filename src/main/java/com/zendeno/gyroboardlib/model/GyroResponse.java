package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonElement;

/**
 * Envelope of every backend answer: result 0 is OK; v1 calls answer in data, v2 calls in
 * data_content. The PUSH_* names are the keys of a pushed message's data object.
 */
public class GyroResponse {
    public static final int RESULT_OK = 0;

    public static final String PUSH_EVENT = "event";
    public static final String PUSH_EVENT_GYROCOACH_PIC = "gyrocoach_pic";
    public static final String PUSH_FIELD_PIC_NAME = "pic_name";
    public static final String PUSH_FIELD_URL = "url";
    public static final String PUSH_FIELD_RECORD_ID = "record_id";

    private int result;
    private JsonElement data;
    private JsonElement data_content;

    public int getResult() {
        return result;
    }

    public JsonElement getData() {
        return data;
    }

    public JsonElement getData_content() {
        return data_content;
    }
}
