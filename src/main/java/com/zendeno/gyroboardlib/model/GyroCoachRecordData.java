/*
 * Holds a record tied to an account string, with a nullable Long id, a primitive long startTime, a
 * unique_id and three text fields for update time, item data and preview data. Each field has a
 * getter and setter, and no method adds logic beyond them.
 */
package com.zendeno.gyroboardlib.model;

public class GyroCoachRecordData {

    /**
     * Boxed so it can be null, unlike startTime, which stays 0 until set.
     */
    private Long id;
    private String account;
    private long startTime;
    private String unique_id;
    /**
     * Kept as a String, so any parsing or date comparison is left to callers.
     */
    private String item_update_datetime;
    private String item_data;
    private String item_preview_data;
    /**
     * Parameter order differs from field order: item_preview_data comes before item_data. Both are
     * Strings, so swapping them compiles but stores each value in the other field.
     */
    public GyroCoachRecordData(Long id, String account, long startTime,
            String unique_id, String item_update_datetime, String item_preview_data,
            String item_data) {
        this.id = id;
        this.account = account;
        this.startTime = startTime;
        this.unique_id = unique_id;
        this.item_update_datetime = item_update_datetime;
        this.item_preview_data = item_preview_data;
        this.item_data = item_data;
    }
    /**
     * Leaves every reference field null and startTime 0.
     */
    public GyroCoachRecordData() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getAccount() {
        return this.account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public long getStartTime() {
        return this.startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public String getUnique_id() {
        return this.unique_id;
    }
    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
    public String getItem_update_datetime() {
        return this.item_update_datetime;
    }
    public void setItem_update_datetime(String item_update_datetime) {
        this.item_update_datetime = item_update_datetime;
    }
    public String getItem_data() {
        return this.item_data;
    }
    public void setItem_data(String item_data) {
        this.item_data = item_data;
    }
    public String getItem_preview_data() {
        return this.item_preview_data;
    }
    public void setItem_preview_data(String item_preview_data) {
        this.item_preview_data = item_preview_data;
    }
}
