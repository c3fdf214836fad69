/*
 * Holds one game-center item as a mutable bean with a getter and setter for each persisted or JSON
 * field. Field names are snake_case, and Gson's default naming maps JSON keys to fields by exactly
 * these names. Thirteen of the fields, unique_id through item_version_code without the three
 * JSON-typed ones, are the columns GameCenterData2Dao stores. The thirteen-argument constructor
 * takes them in that column order, so the DAO can rebuild a row in one call. main_image,
 * preview_images and file hold raw Gson trees and are not columns.
 */
package com.zendeno.gyroboardlib.model;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class GameCenterData2 {
    private String unique_id;
    /**
     * Stored by the DAO in an INTEGER NOT NULL column; as a primitive it is 0 until set.
     */
    private int item_status;
    private String item_bundle_id;
    private String item_name;
    private String category_unique_id;
    private String item_description;
    /**
     * These three JSON members are neither bound nor read by the DAO, so on an entity built from a
     * database row they stay null.
     */
    private JsonObject main_image;
    private JsonArray preview_images;
    private JsonObject file;
    /**
     * Stored as a REAL column; the double keeps full precision through the round trip.
     */
    private double price;
    private float item_rating;
    private long item_download_times;
    private long item_file_size;
    /**
     * Persisted as 1 or 0 and read back as true for any non-zero value.
     */
    private boolean is_purchased;
    private String item_version_name;
    /**
     * Kept as text, not a number, both here and in its column.
     */
    private String item_version_code;

    /**
     * transient keeps the image out of Java serialization and out of Gson, which skips transient
     * fields by default; it is not a column either.
     */
    private transient Bitmap bitmap;

    /**
     * Argument order is the DAO's column order 0 to 12, which readEntity relies on; neighbours of
     * the same type, such as the two longs or the two version strings, can be swapped without a
     * compile error but would then land in the wrong fields.
     */
    public GameCenterData2(String unique_id, int item_status, String item_bundle_id, String item_name, String category_unique_id, String item_description, double price, float item_rating, long item_download_times, long item_file_size, boolean is_purchased, String item_version_name, String item_version_code) {
        this.unique_id = unique_id;
        this.item_status = item_status;
        this.item_bundle_id = item_bundle_id;
        this.item_name = item_name;
        this.category_unique_id = category_unique_id;
        this.item_description = item_description;
        this.price = price;
        this.item_rating = item_rating;
        this.item_download_times = item_download_times;
        this.item_file_size = item_file_size;
        this.is_purchased = is_purchased;
        this.item_version_name = item_version_name;
        this.item_version_code = item_version_code;
    }

    /**
     * Leaves every reference field null and every number 0 or false until the setters fill them.
     */
    public GameCenterData2() {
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

    public String getItem_bundle_id() {
        return this.item_bundle_id;
    }

    public void setItem_bundle_id(String item_bundle_id) {
        this.item_bundle_id = item_bundle_id;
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

    public String getItem_description() {
        return this.item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public JsonObject getMain_image() {
        return this.main_image;
    }

    public void setMain_image(JsonObject main_image) {
        this.main_image = main_image;
    }

    public JsonArray getPreview_images() {
        return this.preview_images;
    }

    public void setPreview_images(JsonArray preview_images) {
        this.preview_images = preview_images;
    }

    public JsonObject getFile() {
        return this.file;
    }

    public void setFile(JsonObject file) {
        this.file = file;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public float getItem_rating() {
        return this.item_rating;
    }

    public void setItem_rating(float item_rating) {
        this.item_rating = item_rating;
    }

    public long getItem_download_times() {
        return this.item_download_times;
    }

    public void setItem_download_times(long item_download_times) {
        this.item_download_times = item_download_times;
    }

    public long getItem_file_size() {
        return this.item_file_size;
    }

    public void setItem_file_size(long item_file_size) {
        this.item_file_size = item_file_size;
    }

    /**
     * Named getIs_purchased rather than isIs_purchased; the DAO calls it by this name when binding
     * the IS_PURCHASED column.
     */
    public boolean getIs_purchased() {
        return this.is_purchased;
    }

    public void setIs_purchased(boolean is_purchased) {
        this.is_purchased = is_purchased;
    }

    public String getItem_version_name() {
        return this.item_version_name;
    }

    public void setItem_version_name(String item_version_name) {
        this.item_version_name = item_version_name;
    }

    public String getItem_version_code() {
        return this.item_version_code;
    }

    public void setItem_version_code(String item_version_code) {
        this.item_version_code = item_version_code;
    }
}
