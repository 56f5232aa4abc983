/*
 * Describes a notification button or tap action: display text, an optional drawable name and a
 * list of key/value parameters, convertible to and from JSON in the shape shown below.
 * toPendingIntent turns an action into the intent that fires when it is used.
 */
package com.alteza.unity;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//{"text":"Action text", "image":"icon",
//    "parameters":[
//      {"key":"a_key","value":"a value"}
//    ]}
public class NotificationAction {

    private static final String TAG = "landetia";
    public String text;
    public String image;

    public List<Parameter> parameters = new ArrayList<Parameter>();

    public NotificationAction() {
    }

    public NotificationAction(String image, String text, List<Parameter> parameters) {
        this.image = image;
        this.text = text;
        this.parameters = parameters;

    }

    /**
     * Converts every element in order; one bad element fails the whole list, and the error message
     * includes the full array text.
     */
    public static List<NotificationAction> fromJson(JSONArray array) {
        try {
            List<NotificationAction> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.getJSONObject(i)));
            }
            return list;
        } catch (Throwable e) {
            throw new RuntimeException("Can't parse NotificationActions: " + array.toString(), e);
        }
    }

    public static NotificationAction fromJson(JSONObject json) {
        try {
            // optString with a null fallback keeps absent keys as null, unlike the "" that
            // Notification.fromJson yields.
            String text = json.optString("text", null);
            String image = json.optString("image", null);
            List<Parameter> params = Parameter.fromJson(json.optJSONArray("parameters"));
            return new NotificationAction(image, text, params);
        } catch (Throwable e) {
            throw new RuntimeException("Can't parse NotificationAction: " + json.toString(), e);
        }
    }

    /**
     * Always targets the app's launch activity, with request code 0 and FLAG_UPDATE_CURRENT, so
     * every action yields the same PendingIntent whatever its text or parameters.
     */
    public PendingIntent toPendingIntent(Context context) {
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(resultIntent);
        return PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Uses the same keys that fromJson(JSONObject) reads, so the output parses back into an equal
     * action.
     */
    public JSONObject toJson() {
        try {
            JSONObject action = new JSONObject();
            action.put("text", text);
            action.put("image", image);

            JSONArray array = new JSONArray();
            for (Parameter p : parameters) {
                array.put(p.toJson());
            }
            action.put("parameters", array);
            return action;

        } catch (Throwable e) {
            throw new RuntimeException("Can't generate NotificationAction", e);
        }
    }
}
