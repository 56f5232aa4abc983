/*
 * Turns a loaded Notification into a posted one. It copies out the fields, rebuilds the actions by
 * serialising them to JSON and parsing them back, and passes everything to NotificationHelper.
 * Each instance keeps two pieces of state: the time of its last post, used to skip another post
 * within one minute, and whether the channel and helper have been set up, which happens once
 * before the first post.
 */
package com.alteza.unity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowNotification {

    private static String TAG = "landetia";
    /**
     * Time of the last successful post by this instance; null until then.
     */
    private Date lastNotified;
    /**
     * Set together with notificationHelper, so the helper is non-null whenever this is true.
     */
    private boolean channelCreated = false;
    private NotificationHelper notificationHelper;

    public void onShowNotification(Context context, Notification wrapper) {
        try {
            Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);

            //Make sure we don't double notify within a minute of the last notification.
            Date lastMinute = new Date(System.currentTimeMillis() - 60000);
            // For example, a post at 30 s and a new call at 80 s give a cutoff of 20 s; 30 s is
            // after it, so the call is skipped.
            if (lastNotified != null && lastNotified.after(lastMinute)) {
                Log.d(TAG, "notification too recent - skipping double notification");
            } else {
                Log.v(TAG, "Processing notification...");

                // Posts only while LandeTiaActivity.inBackground is true; otherwise nothing is
                // shown, and the stored file is already deleted.
                if (LandeTiaActivity.inBackground) {
                    Log.v(TAG, "not in background");
                    int notificationId = wrapper.getId();
                    String title = wrapper.getTitle();
                    String message = wrapper.getSubtitle();
                    String ticker = wrapper.getTicker();
                    String bigTitle = wrapper.getBigTitle();
                    String bigLargeIcon = wrapper.getBigLargeIcon();
                    String bigImage = wrapper.getBigImage();

                    String icon = wrapper.getIcon();

                    // actionsJson never returns null, so an empty action list gives "[]" and
                    // parses to an empty list.
                    String actionsJson = wrapper.actionsJson().toString();
                    String defaultActionJson = (wrapper.getDefaultAction() == null) ? null : wrapper.getDefaultAction().toJson().toString();

                    Log.d(TAG, "DefaultAction: " + defaultActionJson);
                    Log.d(TAG, "Actions: " + actionsJson);

                    // A parse failure leaves this list empty, so the notification is still posted
                    // without buttons; the default action likewise stays null.
                    List<NotificationAction> actions = new ArrayList<>();
                    if (actionsJson != null && !"".equals(actionsJson)) {
                        try {
                            JSONArray array = new JSONArray(actionsJson);
                            actions = NotificationAction.fromJson(array);
                            Log.v(TAG, "Processing actions " + array.length());
                        } catch (Throwable e) {
                            Log.e(TAG, "Failed to parse actions", e);
                        }
                    }
                    NotificationAction defaultAction = null;
                    if (defaultActionJson != null && !"".equals(defaultActionJson)) {
                        //Get default action
                        try {
                            defaultAction = NotificationAction.fromJson(new JSONObject(defaultActionJson));
                        } catch (Throwable e) {
                            Log.e(TAG, "Failed to parse default action", e);
                        }
                    }
                    // Both title and icon must be non-empty, while the message and other fields
                    // may be missing. Empty strings count as missing, and that is what
                    // Notification.fromJson gives for absent fields.
                    if (title != null && !"".equals(title) && icon != null && !"".equals(icon)) {

                        if (!channelCreated) {
                            channelCreated = true;
                            createNotificationChannel(context);
                            notificationHelper = new NotificationHelper(context);
                        }

                        notificationHelper.showNotification(notificationId, icon,
                                title, message, ticker, bigTitle, bigLargeIcon, bigImage, defaultAction, actions.toArray(new NotificationAction[actions.size()]));

                        // Stamped only after a post, so calls rejected by the checks above don't
                        // start the one-minute wait.
                        lastNotified = new Date();

                    } else {
                        Log.e(TAG, "Missing title or message " + title + "," + icon);
                    }
                }
            }
        } catch (Throwable e) {
            Log.e(TAG, "Failed handling intent", e);
        }
    }

    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Does nothing below Android O, where channels don't exist; on O and later it registers
     * CHANNEL_ID with high importance, lights and a blue light colour.
     */
    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = NotificationHelper.CHANNEL_ID;
            NotificationChannel channel = new NotificationChannel(channelId, "Game", NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            channel.setDescription("Space Ape Games");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
