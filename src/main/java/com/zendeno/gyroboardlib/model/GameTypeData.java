package com.zendeno.gyroboardlib.model;

/**
 * A game category of the filter menu. Gson fills it from the v1 category list (keys id, name);
 * the built-in entries are made by hand and the filter menu builds one from each GameTypeData2.
 */
public class GameTypeData {

    private String id;
    private String name;

    public GameTypeData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public GameTypeData() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
