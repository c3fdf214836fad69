package com.zendeno.gyroboardlib.model;

/**
 * Calories burnt in one game over the requested dates, as the calories report lists them. Gson
 * fills it from the report's JSON objects (keys bundle_id, item_calories, item_name, unique_id);
 * item_name may be a JSON object text keyed by language id.
 */
public class CaloriesData {

    private Long id;
    private String bundle_id;
    private float item_calories;
    private String item_name;
    private String unique_id;

    public CaloriesData(Long id, String bundle_id, float item_calories, String item_name,
            String unique_id) {
        this.id = id;
        this.bundle_id = bundle_id;
        this.item_calories = item_calories;
        this.item_name = item_name;
        this.unique_id = unique_id;
    }

    public CaloriesData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBundle_id() {
        return this.bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public float getItem_calories() {
        return this.item_calories;
    }

    public void setItem_calories(float item_calories) {
        this.item_calories = item_calories;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }
}
