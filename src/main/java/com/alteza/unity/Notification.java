/*
 * Plain data holder for one scheduled notification, with a JSON form used to store it on disk and
 * load it back. toJson writes each field, plus the actions as an array and the default action as a
 * JSON string. fromJson reads that same shape and parses both action fields again with
 * NotificationAction.fromJson.
 */
package com.alteza.unity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Notification {

    private int id;
    private String title;
    private String subtitle;
    private String icon;
    private String ticker;
    private String bigTitle;
    private String bigLargeIcon;
    private String bigImage;
    /**
     * Starts empty, so actionsJson yields [] when no actions were set.
     */
    private List<NotificationAction> actions = new ArrayList<>();
    private NotificationAction defaultAction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getBigTitle() {
        return bigTitle;
    }

    public void setBigTitle(String bigTitle) {
        this.bigTitle = bigTitle;
    }

    public String getBigLargeIcon() {
        return bigLargeIcon;
    }

    public void setBigLargeIcon(String bigLargeIcon) {
        this.bigLargeIcon = bigLargeIcon;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public List<NotificationAction> getActions() {
        return actions;
    }

    public void setActions(List<NotificationAction> actions) {
        this.actions = actions;
    }

    public NotificationAction getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(NotificationAction defaultAction) {
        this.defaultAction = defaultAction;
    }


    /**
     * Missing keys read as defaults: id becomes 0 and text fields become "", not null. Because
     * toJson drops null fields, a title that was null before saving comes back as "". Any parse
     * error is rethrown unchecked.
     */
    public static Notification fromJson(JSONObject jsonObject) {
        try {
            Notification n = new Notification();
            n.id = jsonObject.optInt("id");
            n.title = jsonObject.optString("title");
            n.subtitle = jsonObject.optString("subtitle");
            n.icon = jsonObject.optString("icon");
            n.ticker = jsonObject.optString("ticker");
            n.bigTitle = jsonObject.optString("bigTitle");
            n.bigImage = jsonObject.optString("bigImage");
            n.bigLargeIcon = jsonObject.optString("bigLargeIcon");
            if (jsonObject.has("actions")) {
                // getString returns the stored array as text, which is parsed again; defaultAction
                // is stored as a string, so the same path works for both fields.
                n.actions = NotificationAction.fromJson(new JSONArray(jsonObject.getString("actions")));
            }
            if (jsonObject.has("defaultAction")) {
                n.defaultAction = NotificationAction.fromJson(new JSONObject(jsonObject.getString("defaultAction")));
            }
            return n;
        } catch (Throwable e) {
            throw new RuntimeException("Can't parse Notification", e);
        }
    }

    /**
     * Null fields are left out, because put with a null value removes the key. defaultAction is
     * stored as its JSON text rather than as a nested object, which is the form fromJson expects.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("title", title);
            o.put("icon", icon);
            o.put("subtitle", subtitle);
            o.put("ticker", ticker);
            o.put("bigTitle", bigTitle);
            o.put("bigImage", bigImage);
            o.put("bigLargeIcon", bigLargeIcon);
            o.put("actions", actionsJson());
            if (defaultAction != null) {
                o.put("defaultAction", defaultAction.toJson().toString());
            }
            return o;
        } catch (Throwable e) {
            throw new RuntimeException("Can't toJson Notification", e);
        }
    }

    /**
     * Builds one JSON object per action, in list order; ShowNotification turns this back into
     * actions via its string form.
     */
    public JSONArray actionsJson() {
        JSONArray array = new JSONArray();
        for (NotificationAction p : actions) {
            array.put(p.toJson());
        }
        return array;
    }
}
