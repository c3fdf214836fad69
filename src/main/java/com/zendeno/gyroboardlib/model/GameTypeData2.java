package com.zendeno.gyroboardlib.model;

/**
 * A game category as the v2 API sends it (keys unique_id, item_status, item_name). item_name is
 * either plain text or a JSON object text keyed by language id.
 */
public class GameTypeData2 {

    private String unique_id;
    private int item_status;
    private String item_name;

    public GameTypeData2(String unique_id, int item_status, String item_name) {
        this.unique_id = unique_id;
        this.item_status = item_status;
        this.item_name = item_name;
    }

    public GameTypeData2() {
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public int getItem_status() {
        return this.item_status;
    }

    public void setItem_status(int item_status) {
        this.item_status = item_status;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }
}
