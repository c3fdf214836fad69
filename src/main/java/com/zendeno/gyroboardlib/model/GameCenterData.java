package com.zendeno.gyroboardlib.model;

/**
 * One game as the game center lists it. Gson fills it from the v1 game list (keys bundle_id,
 * name, category_id, rating, downloads, filesize, description, main_image_url, is_purchased);
 * GameCenterActivity also builds it from a GameCenterData2. filesize is in bytes.
 */
public class GameCenterData {

    private String bundle_id;
    private String name;
    private String category_id;
    private float rating;
    private long downloads;
    private long filesize;
    private String description;
    private String main_image_url;
    private boolean is_purchased;

    public GameCenterData(String bundle_id, String name, String category_id, float rating,
            long downloads, long filesize, String description, String main_image_url,
            boolean is_purchased) {
        this.bundle_id = bundle_id;
        this.name = name;
        this.category_id = category_id;
        this.rating = rating;
        this.downloads = downloads;
        this.filesize = filesize;
        this.description = description;
        this.main_image_url = main_image_url;
        this.is_purchased = is_purchased;
    }

    public GameCenterData() {
    }

    /**
     * Fills in the texts the list rows and the category filter read, so a game sent without them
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

    public float getRating() {
        return this.rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public long getDownloads() {
        return this.downloads;
    }

    public void setDownloads(long downloads) {
        this.downloads = downloads;
    }

    public long getFilesize() {
        return this.filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The picture URL: kept as main_image_url (the backend's key), shown by the list as the
     * photo.
     */
    public String getPhoto() {
        return this.main_image_url;
    }

    public void setMain_image_url(String main_image_url) {
        this.main_image_url = main_image_url;
    }

    public boolean getIs_purchased() {
        return this.is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }
}
