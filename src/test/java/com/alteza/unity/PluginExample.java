/*
 * Runs the plug-in's three features in one pass and prints each result. Two notifications are
 * scheduled and one is cancelled; then the other is fired after pausing, and a last one is
 * scheduled so cancelAll has something to remove. An advertising id is requested once the game is
 * resumed. The expansion download is started without its file and steered through pause, unpause
 * and the cellular setting, then checked again with the file created.
 */
package com.alteza.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alteza.android.identity.Identity;
import com.landetia.unity3d.obb_downloader.ObbDownloader;
import com.landetia.unity3d.obb_downloader.ObbDownloaderService;
import com.unity3d.player.UnityPlayer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the Unity engine's part (the game's scripts calling the plug-in) and the part of
 * Android that Robolectric leaves to its caller (firing a due alarm, delivering and binding the
 * download service), printing what comes back. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

    /**
     * Runs work queued on the main looper, where the download service's Handler processes the
     * messages it receives.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads each value back through ObbDownloader's getters, so the printed line shows the
     * client's current view of the download.
     */
    private static void printDownload(String after) {
        System.out.println(after + ": state " + ObbDownloader.GetDownloadState()
                + ", paused " + ObbDownloader.GetIsDownloadPaused()
                + ", finished " + ObbDownloader.GetIsOBBFinishedDownloaded()
                + ", needs cell permission " + ObbDownloader.GetNeedToGetCellPermisions()
                + ", progress " + ObbDownloader.GetDownloadProgress() + "/" + ObbDownloader.GetDownloadTotal());
    }

    @Test
    public void run() throws Exception {
        // Without mounted shared storage there is no OBB folder for c.a to check.
        ShadowEnvironment.addExternalDir("sdcard");
        ActivityController<LandeTiaActivity> game = Robolectric.buildActivity(LandeTiaActivity.class).setup();
        Application app = game.get().getApplication();
        System.out.println("Game started: UnityPlayer.currentActivity is " + UnityPlayer.currentActivity
                + ", inBackground " + LandeTiaActivity.inBackground);

        // Local notifications.
        LocalNotificationManager notifications = new LocalNotificationManager(UnityPlayer.currentActivity);
        String actions = "[{\"text\":\"Attack\",\"parameters\":[{\"key\":\"target\",\"value\":\"castle\"}]},"
                + "{\"text\":\"Later\"}]";
        // The first alarm is due in one minute and the second in two, so once the second is
        // cancelled, the first is the next alarm to fire.
        int id = notifications.schedule(System.currentTimeMillis() + 60000, "Your army is ready",
                "Come back and lead it", "ic_notification", "Army ready", "", "", "", "", actions);
        int other = notifications.schedule(System.currentTimeMillis() + 120000, "Chest unlocked", "Open it",
                "ic_notification", "Chest", "", "", "", "", "");
        System.out.println("schedule -> " + id + ", " + other);
        notifications.cancel(other);
        System.out.println("cancel(" + other + ") -> stored files " + String.join(",", app.fileList()));

        // The game is paused first because a fired alarm posts only while it is in the background.
        game.pause();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        // n.actions[1] assumes two actions, which the notification scheduled with the actions JSON
        // has.
        for (android.app.Notification n : shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Alarm fired in the background, posted: "
                    + n.extras.getString(android.app.Notification.EXTRA_TITLE) + " / "
                    + n.extras.getString(android.app.Notification.EXTRA_TEXT) + ", actions "
                    + n.actions[0].title + ", " + n.actions[1].title);
        }
        // One more notification, so that cancelAll has a file and an alarm to remove; the print
        // should show no files and 0 alarms.
        notifications.schedule(System.currentTimeMillis() + 60000, "Again", "Again", "ic_notification", "", "",
                "", "", "", "");
        notifications.cancelAll();
        System.out.println("cancelAll -> stored files [" + String.join(",", app.fileList()) + "], alarms "
                + alarms.getScheduledAlarms().size());
        game.resume();

        // Advertising id.
        Identity.getAdvertisingId();
        // Waits up to 100 × 50 ms for the id message, as IdentityTest does.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").isEmpty(); i++) {
            Thread.sleep(50);
        }
        for (ShadowLog.LogItem message : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity got " + message.msg);
        }

        // Expansion file download: without the file, the service starts and its licence check is refused.
        ObbDownloaderService service = Robolectric.buildService(ObbDownloaderService.class).create().get();
        // Robolectric does not bind services on its own, so bindService calls for this component
        // are answered with the service's Messenger binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.onBind(null));
        printDownload("Before start");
        // Without the OBB file, c.a starts the service and returns 2; Robolectric only records the
        // start intent, so it is delivered by hand below.
        ObbDownloader.StartDownloadingObbIfRequired(UnityPlayer.currentActivity);
        Intent started = shadowOf(app).getNextStartedService();
        // onStartCommand runs the licence check, which reports state 2 and then 15.
        service.onStartCommand(started, 0, 1);
        idle();
        printDownload("Started " + started.getComponent().getShortClassName());
        // A pause message makes the service report state 7; unpausing reruns the licence check,
        // ending at 15 again.
        ObbDownloader.SetPauseDownload();
        idle();
        printDownload("SetPauseDownload");
        ObbDownloader.SetUnpauseDownload();
        idle();
        printDownload("SetUnpauseDownload");
        // The cellular setting reaches the service as a flags message, which it stores; the print
        // reads that stored int, where -1 means it was never set.
        ObbDownloader.SetCanDownloadOverCell(true);
        idle();
        printDownload("SetCanDownloadOverCell(true) (service flags "
                + service.getSharedPreferences("DownloaderService", Context.MODE_PRIVATE).getInt("flags", -1) + ")");

        // With the expansion file in place there is nothing to download.
        File obb = new File(app.getObbDir(), "main.1." + app.getPackageName() + ".obb");
        obb.createNewFile();
        // A new client, like the one each ObbDownloaderTest starts with; with the file in place,
        // the start call alone should make ReadyToQueryDownload true without any service.
        ObbDownloader.CreateClient();
        ObbDownloader.StartDownloadingObbIfRequired(UnityPlayer.currentActivity);
        System.out.println("With " + obb.getName() + ": ReadyToQueryDownload " + ObbDownloader.ReadyToQueryDownload());
        printDownload("Expansion file in place");
    }
}
