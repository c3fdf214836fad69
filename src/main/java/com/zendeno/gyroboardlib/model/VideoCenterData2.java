/*
 * Carries one video from the v2 list until VideoCenterActivity turns it into a VideoCenterData.
 * Gson sets the fields from the answer's keys of the same names. That includes main_image and
 * files, which have no setters, so Gson is the only shown path that gives them values.
 */
package com.zendeno.gyroboardlib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One video as the v2 API sends it (keys unique_id, item_name, category_unique_id,
 * sub_category_unique_id, item_description, item_view_times, main_image with "url", files as an
 * array of URL strings). item_name and item_description are plain text or JSON object texts keyed
 * by language id. main_image and files have no column in VIDEO_CENTER_DATA2.
 */
public class VideoCenterData2 {
    private String unique_id;
    private String item_name;
    private String category_unique_id;
    private String sub_category_unique_id;
    private String item_description;
    private long item_view_times;
    private JsonObject main_image;
    private JsonArray files;

    /**
     * Sets only the six scalar fields and leaves main_image and files null, so an object built
     * this way has no image object and no file list.
     */
    public VideoCenterData2(String unique_id, String item_name, String category_unique_id,
            String sub_category_unique_id, String item_description, long item_view_times) {
        this.unique_id = unique_id;
        this.item_name = item_name;
        this.category_unique_id = category_unique_id;
        this.sub_category_unique_id = sub_category_unique_id;
        this.item_description = item_description;
        this.item_view_times = item_view_times;
    }

    /**
     * Gson uses this empty constructor, when one exists, to create the object before setting its
     * fields.
     */
    public VideoCenterData2() {
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getCategory_unique_id() {
        return this.category_unique_id;
    }

    public void setCategory_unique_id(String category_unique_id) {
        this.category_unique_id = category_unique_id;
    }

    public String getSub_category_unique_id() {
        return this.sub_category_unique_id;
    }

    public void setSub_category_unique_id(String sub_category_unique_id) {
        this.sub_category_unique_id = sub_category_unique_id;
    }

    public String getItem_description() {
        return this.item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public long getItem_view_times() {
        return this.item_view_times;
    }

    public void setItem_view_times(long item_view_times) {
        this.item_view_times = item_view_times;
    }

    /**
     * Returns null when the answer had no main_image key or the object came from the six-argument
     * constructor. Otherwise the picture URL sits under the object's "url" key.
     */
    public JsonObject getMain_image() {
        return this.main_image;
    }

    /**
     * Each element is a URL string. The result is null under the same conditions as getMain_image.
     */
    public JsonArray getFiles() {
        return this.files;
    }
}
