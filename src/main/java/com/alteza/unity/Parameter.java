/*
 * Holds one key/value pair and converts it to and from JSON: fromJson turns an array of
 * {"key","value"} objects into a list, and toJson writes one pair back as an object.
 */
package com.alteza.unity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One {"key":..., "value":...} pair of a NotificationAction's parameters.
 */
public class Parameter {

    public String key;
    public String value;

    public Parameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * A null array, as optJSONArray gives when "parameters" is absent, yields an empty list.
     */
    public static List<Parameter> fromJson(JSONArray array) {
        try {
            List<Parameter> list = new ArrayList<>();
            // The null check sits in the loop condition, so a null array runs zero iterations and
            // never reaches array.length().
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // optString with a null fallback leaves key or value null when that field is
                // absent, rather than turning it into empty text.
                list.add(new Parameter(o.optString("key", null), o.optString("value", null)));
            }
            return list;
        } catch (Throwable e) {
            // Any failure, such as an element that is not an object, is rethrown unchecked with
            // the array's text attached.
            throw new RuntimeException("Can't parse Parameters: " + array, e);
        }
    }

    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("key", key);
            o.put("value", value);
            return o;
        } catch (Throwable e) {
            throw new RuntimeException("Can't generate Parameter", e);
        }
    }
}
