/*
 * Builds and posts a system notification from plain strings and action objects, resolving icons,
 * the sound and images along the way. Names are looked up as app resources of type "drawable" or
 * "raw", where an id of 0 means not found. Images come either from an http(s) URL or from a
 * drawable of that name. showNotification ties these together and returns the notification it
 * passed to NotificationManager.
 */
package com.alteza.unity;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class NotificationHelper {
    /**
     * On Android O and later the builder posts to this channel, which ShowNotification creates
     * before the first post.
     */
    public static final String CHANNEL_ID = "LandeTiaPush";
    private NotificationManager mNotificationManager;
    private Context context;
    private static final String TAG = "landetia";

    public NotificationHelper(Context context) {
        this.context = context;
        this.mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Downloads and decodes on the calling thread; returns null on any error, and also when the
     * stream can't be decoded.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        try {
            Log.d(TAG, "loading " + url);
            InputStream is = new URL(url).openStream();
            try {
                bm = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) { // Catch the download exception
            Log.e(TAG, "Error loading " + url, e);
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, so callers treat 0 as
     * missing.
     */
    public int getRawId(String name) {
        int resId = 0;

        try {
            resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            Log.d(TAG, "Got raw id " + resId);
        } catch (Exception e) {
            Log.e(TAG, "Failed getting " + name, e);
        }
        return resId;
    }

    public int getDrawableId(String name) {
        int resId = 0;

        try {
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "Failed getting " + name, e);
        }
        return resId;
    }


    //Return resid of default if not found.
    public int getDrawableId(String name, String defaultIcon) {
        int resId = getDrawableId(name);

        if (resId == 0) {
            Log.d(TAG, "Using default rather than " + name);
            //Fall back to default
            resId = getDrawableId(defaultIcon);
        }
        return resId;
    }

    /**
     * A null or empty path falls back to defaultImage. A path starting with "http" (which includes
     * "https") is downloaded, and anything else is taken as a drawable name. Returns null if
     * neither gives a bitmap, e.g. loadBitMap("", null) returns null at once.
     */
    public Bitmap loadBitMap(String path, String defaultImage) {
        Bitmap bm = null;
        if (path == null || "".equals(path)) {
            path = defaultImage;
        }

        if (path != null && !"".equals(path)) {
            if (path.startsWith("http")) {
                //Load from URL
                bm = loadBitmap(path);
            } else {
                //Looks like it's pointing at a drawable
                int resId = getDrawableId(path);
                if (resId != 0) {
                    bm = BitmapFactory.decodeResource(context.getResources(), resId);
                }
            }
        }
        return bm;
    }

    public android.app.Notification showNotification(int notificationId, String icon,
                                                     String title, String message, String ticker,
                                                     String bigTitle, String bigLargeIcon, String bigImage,
                                                     NotificationAction defaultAction,
                                                     NotificationAction[] actions) {


        // Falls back to the ic_notification drawable; if that is missing too, the id stays 0.
        int iconId = getDrawableId(icon, "ic_notification");

        String soundUriString = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + getRawId("notification");
        Uri soundUri = Uri.parse(soundUriString);
        Log.d(TAG, "Sound " + soundUriString);

        android.app.Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = new android.app.Notification.Builder(context, CHANNEL_ID);
        } else {
            mBuilder = new android.app.Notification.Builder(context);
        }

        mBuilder.setSmallIcon(iconId)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(soundUri)
                .setDefaults(android.app.Notification.DEFAULT_VIBRATE)
                .setTicker(ticker);

        Bitmap bigBitmap = loadBitMap(bigImage, null);
        // No large icon is used when it names the same image as the small icon, which also keeps
        // it out of the expanded picture.
        Bitmap largeBitmap = (icon != null && icon.equals(bigLargeIcon)) ? null : loadBitMap(bigLargeIcon, null);

        // The expanded picture style is used only when the big image loaded; a loaded large icon
        // is set on both the style and the builder.
        if (bigBitmap != null) {
            android.app.Notification.BigPictureStyle bigPictureStyle = new android.app.Notification.BigPictureStyle();
            bigPictureStyle.setBigContentTitle(bigTitle)
                    .setSummaryText(message);
            bigPictureStyle.bigPicture(bigBitmap);
            if (largeBitmap != null) {
                bigPictureStyle.bigLargeIcon(largeBitmap);
            }
            mBuilder.setStyle(bigPictureStyle);
        }

        if (largeBitmap != null) {
            mBuilder.setLargeIcon(largeBitmap);
        }


        // Without a custom default action, tapping the notification opens LandeTiaActivity.
        if (defaultAction != null) {
            Log.d(TAG, "Got custom default action");
            mBuilder.setContentIntent(defaultAction.toPendingIntent(context));
        } else {
            Intent resultIntent = new Intent(context, LandeTiaActivity.class);

            PendingIntent resultPendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    resultIntent,
                    0
            );
            mBuilder.setContentIntent(resultPendingIntent);
        }

        Log.d(TAG, "Actions: " + actions.length);
        for (NotificationAction a : actions) {

            // An action with no image gets icon 0.
            int actionIconId = (a.image == null) ? 0 : context.getResources().getIdentifier(a.image, "drawable", context.getPackageName());
            Log.d(TAG, "Adding Action: " + a.text);
            mBuilder.addAction(actionIconId, a.text, a.toPendingIntent(context));
        }

        android.app.Notification notification = mBuilder.build();
        // Posting again with the same id replaces the earlier notification.
        mNotificationManager.notify(notificationId, notification);
        return notification;
    }
}
