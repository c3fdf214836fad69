package com.zendeno.gyroboardlib.model;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The paired box: its product id, its name and its players, a JSON array of objects with "id"
 * and "name". DeviceDataDao keeps the players as the array's JSON text.
 */
public class DeviceData {

    private long productId;
    private String name;
    private JSONArray playerJSONDatas;

    public DeviceData(long productId, String name, JSONArray playerJSONDatas) {
        this.productId = productId;
        this.name = name;
        this.playerJSONDatas = playerJSONDatas;
    }

    public DeviceData() {
    }

    public long getProductId() {
        return this.productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONArray getPlayerJSONDatas() {
        return this.playerJSONDatas;
    }

    public void setPlayerJSONDatas(JSONArray playerJSONDatas) {
        this.playerJSONDatas = playerJSONDatas;
    }

    /** Turns the player array into the TEXT column value and back. */
    public static class JSONArrayConverter implements PropertyConverter<JSONArray, String> {
        @Override
        public JSONArray convertToEntityProperty(String databaseValue) {
            try {
                return new JSONArray(databaseValue);
            } catch (JSONException e) {
                // The column only ever holds text written by convertToDatabaseValue.
                throw new IllegalStateException("Stored players are not a JSON array", e);
            }
        }

        @Override
        public String convertToDatabaseValue(JSONArray entityProperty) {
            return entityProperty.toString();
        }
    }
}
