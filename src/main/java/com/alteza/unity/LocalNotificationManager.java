/*
 * Schedules local notifications through AlarmManager and keeps each one as a JSON file in the
 * app's private storage until its alarm fires. schedule takes a fresh id from a counter in
 * SharedPreferences, writes the notification to "notification-<id>", and sets an RTC_WAKEUP alarm
 * whose broadcast carries that id. Both the file name and the broadcast request code use the id,
 * which is how cancel, popNotification and cancelAll find the same entry again. popNotification
 * reads the file and then deletes it, so each stored notification can be loaded once.
 */
package com.alteza.unity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalNotificationManager {
    public static final String SHOW_LOCAL_NOTIFICATION_ACTION = "Alarm.LocalNotification";
    private static String TAG = "landetia";
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";

    private Context context;
    private AlarmManager alarmManager;
    /**
     * Each stored notification lives in a file named with this prefix plus its id, e.g.
     * "notification-7"; getNotificationIds parses the ids back out of those names.
     */
    private String FILE_PREFIX = "notification-";
    private String MAX_ID = "MAX_NOTIFICATION_ID";

    public LocalNotificationManager(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Returns the new id, or -1 when the file can't be written; the id is taken from the counter
     * before saving, so a failed save still uses it up. Malformed action JSON is logged, and the
     * notification is scheduled without those actions.
     */
    public int schedule(long triggerTime, String title, String subtitle, String icon, String ticker,
                        String bigTitle, String bigLargeIcon, String bigImage, String defaultActionJson,
                        String actionsJson) {

        Notification n = new Notification();
        n.setId(nextId());
        n.setTitle(title);
        n.setSubtitle(subtitle);
        n.setIcon(icon);
        n.setTicker(ticker);
        n.setBigTitle(bigTitle);
        n.setBigImage(bigImage);
        n.setBigLargeIcon(bigLargeIcon);
        try {

            if (actionsJson != null && !"".equals(actionsJson)) {
                n.setActions(NotificationAction.fromJson(new JSONArray(actionsJson)));
            }
        } catch (Throwable e) {
            Log.w(TAG, "Failed setting actions on notification", e);
        }

        try {
            if (defaultActionJson != null && !"".equals(defaultActionJson)) {
                n.setDefaultAction(NotificationAction.fromJson(new JSONObject(defaultActionJson)));
            }
        } catch (Throwable e) {
            Log.w(TAG, "Failed setting default action on notification", e);
        }

        if (saveNotification(n)) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, buildIntent(n.getId()));

            // Used only for logging: a trigger 90,500 ms ahead logs 90 secs, since integer
            // division truncates.
            long secs = (triggerTime - System.currentTimeMillis()) / 1000;
            Log.d(TAG, "Alarm scheduled " + n.getId() + " in " + secs + " secs ");

            return n.getId();
        } else {
            return -1;
        }
    }

    public void cancel(int alarmId) {
        Log.v(TAG, "Cancel notification " + alarmId);
        // Removes both the stored file and the pending alarm.
        context.deleteFile(FILE_PREFIX + alarmId);
        alarmManager.cancel(buildIntent(alarmId));
    }

    /**
     * Reads the whole file in 1024-byte chunks, deletes it, then parses it; any failure, such as
     * no file or bad JSON, is logged and yields null. Because the file is deleted before parsing,
     * a second call for the same id finds nothing.
     */
    public Notification popNotification(int id) {
        Log.v(TAG, "Loading notification " + id);
        try {
            String filename = FILE_PREFIX + id;
            FileInputStream fis = context.openFileInput(filename);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int count;

            try {
                while ((count = fis.read(buff)) != -1) {
                    buffer.write(buff, 0, count);
                }
            } finally {
                fis.close();
            }
            Log.v(TAG, "loaded notification " + buffer.toString());

            context.deleteFile(filename);
            return Notification.fromJson(new JSONObject(buffer.toString()));
        } catch (Exception e) {
            Log.e(TAG, "Failed to load notification " + id, e);
            return null;
        }
    }

    public void cancelAll() {
        try {
            // Ids come from the files still on disk, so alarms whose file was already popped are
            // not cancelled here. A file with the prefix but a non-integer suffix throws, which
            // ends the loop and is logged.
            for (Integer id : getNotificationIds()) {
                cancel(id);
            }
        } catch (Throwable e) {
            Log.e(TAG, "failed cancelling", e);
        }
    }

    private Integer nextId() {
        // Reads the last id (0 if none) and stores the incremented value, so the first id is 1 and
        // ids keep growing across restarts; commit writes synchronously before returning.
        int id = getPrefs().getInt(MAX_ID, 0);
        id++;
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(MAX_ID, id);
        editor.commit();
        Log.i(TAG, "next notification id " + id);
        return id;
    }

    private SharedPreferences getPrefs() {
        return (context.getSharedPreferences(LocalNotificationManager.class.getSimpleName(), Context.MODE_PRIVATE));
    }

    private List<Integer> getNotificationIds() {
        List<Integer> ids = new ArrayList<>();
        for (String file : context.fileList()) {
            if (file.startsWith(FILE_PREFIX)) {
                ids.add(Integer.parseInt(file.substring(FILE_PREFIX.length(), file.length())));
            }
        }
        return ids;
    }

    private boolean saveNotification(Notification n) {
        String filename = FILE_PREFIX + n.getId();
        try {
            FileOutputStream outputStream;
            outputStream = context.openFileOutput(filename, Context.MODE_MULTI_PROCESS);
            String json = n.toJson().toString();
            try {
                outputStream.write(json.getBytes());
            } finally {
                outputStream.close();
            }

            Log.v(TAG, "Notification created " + n.getId() + ": " + json);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Failed to save notification " + n.getId(), e);
            return false;
        }
    }

    /**
     * The request code is the notification id, so each id gets its own PendingIntent and cancel
     * can rebuild an equal one to match the alarm set in schedule.
     */
    private PendingIntent buildIntent(int id) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra(NOTIFICATION_ID, id);
        return PendingIntent.getBroadcast(context, id, intent, 0);
    }
}
