package com.zendeno.gyroboardlib.model;

/**
 * A video category of the filter menu. Gson fills it from the v1 category list (keys id, name);
 * the filter menu also builds it from each VideoTypeData2.
 */
public class VideoTypeData {

    private String id;
    private String name;

    public VideoTypeData(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public VideoTypeData() {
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
