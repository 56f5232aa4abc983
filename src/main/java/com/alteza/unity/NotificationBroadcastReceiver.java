/*
 * Handles the alarm broadcast set by LocalNotificationManager: it loads and removes the stored
 * notification for the id in the intent, then hands it to a new ShowNotification to post.
 */
package com.alteza.unity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
  private static String TAG = "landetia";

  @Override
  public void onReceive(Context context, Intent intent) {
    try {
      Log.d(TAG, "Received intent: " + intent.toString());
      int notificationId = intent.getIntExtra(LocalNotificationManager.NOTIFICATION_ID, 0);
      Log.d(TAG, "local notification " + notificationId);
      // A missing extra reads as 0, and ids from nextId start at 1, so 0 means there is nothing to
      // load; the result is still RESULT_OK.
      if (notificationId > 0) {
        Notification wrapper = new LocalNotificationManager(context).popNotification(notificationId);
        new ShowNotification().onShowNotification(context, wrapper);
      }

      setResultCode(Activity.RESULT_OK);

    } catch (Throwable e) {
      Log.e(TAG, "Failed to process intent", e);
      setResultCode(Activity.RESULT_CANCELED);
    }
  }
}
