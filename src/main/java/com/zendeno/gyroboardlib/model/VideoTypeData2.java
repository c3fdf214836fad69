package com.zendeno.gyroboardlib.model;

/**
 * A video category as the v2 API sends it (keys unique_id, item_name). item_name is either plain
 * text or a JSON object text keyed by language id.
 */
public class VideoTypeData2 {

    private String unique_id;
    private String item_name;

    public VideoTypeData2(String unique_id, String item_name) {
        this.unique_id = unique_id;
        this.item_name = item_name;
    }

    public VideoTypeData2() {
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
}
