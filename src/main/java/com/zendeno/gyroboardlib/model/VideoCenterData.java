package com.zendeno.gyroboardlib.model;

/**
 * One video as the video center lists it. Gson fills it from the v1 video list (keys bundle_id,
 * name, category_id, sub_category_id, description, main_image_url, video_url, views, filesize,
 * is_purchased); VideoCenterActivity also builds it from a VideoCenterData2. filesize is shown
 * as it is, in MB.
 */
public class VideoCenterData {

    private String bundle_id;
    private String name;
    private String category_id;
    private String sub_category_id;
    private String description;
    private String main_image_url;
    private String video_url;
    private long views;
    private long filesize;
    private boolean is_purchased;

    public VideoCenterData(String bundle_id, String name, String category_id,
            String sub_category_id, String description, String main_image_url, String video_url,
            long views, long filesize, boolean is_purchased) {
        this.bundle_id = bundle_id;
        this.name = name;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.description = description;
        this.main_image_url = main_image_url;
        this.video_url = video_url;
        this.views = views;
        this.filesize = filesize;
        this.is_purchased = is_purchased;
    }

    public VideoCenterData() {
    }

    /**
     * Fills in the texts the list rows and the category filter read, so a video sent without them
     * shows empty text instead of failing: name, description and category_id become "" when
     * absent.
     */
    public void generateSubitem() {
        if (name == null) {
            name = "";
        }
        if (description == null) {
            description = "";
        }
        if (category_id == null) {
            category_id = "";
        }
    }

    public String getBundle_id() {
        return this.bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_id() {
        return this.category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_category_id() {
        return this.sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMain_image_url() {
        return this.main_image_url;
    }

    public void setMain_image_url(String main_image_url) {
        this.main_image_url = main_image_url;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public long getViews() {
        return this.views;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public boolean getIs_purchased() {
        return this.is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }
}
