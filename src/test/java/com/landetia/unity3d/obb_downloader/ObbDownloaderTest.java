/*
 * Tests ObbDownloader against the downloader service, with Robolectric doing Android's part by
 * hand: the start intent is delivered to the service, and bindService is answered with its binder.
 * Each test starts with a new client and no expansion file, then checks the state, pause, progress
 * and cellular values that the client mirrors from the service's messages. Those messages arrive
 * only when the main looper is idled.
 */
package com.landetia.unity3d.obb_downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alteza.unity.LandeTiaActivity;
import com.google.android.vending.a.a.b;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObbDownloaderTest {
    private LandeTiaActivity game;
    private Application app;
    private ObbDownloaderService service;
    private File obb;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(LandeTiaActivity.class).setup().get();
        app = game.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // Version code 1 and this package name make up the name c.a checks; deleting the file
        // first means each test starts without it.
        obb = new File(game.getObbDir(), "main.1.com.alteza.rivalkingdoms.obb");
        obb.delete(); // the mounted storage outlives a test
        // Each test begins with a new client; pauseAndUnpause expects its state to read 0 before
        // any start.
        ObbDownloader.CreateClient();
        // Android's part: the service that bindService reaches.
        service = Robolectric.buildService(ObbDownloaderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ObbDownloaderService.class), service.onBind(null));
    }

    /** Starts as the game does; Android delivers the start command and the binding. */
    private void startDownload() {
        ObbDownloader.StartDownloadingObbIfRequired(game);
        Intent started = shadowOf(app).getNextStartedService();
        // A null intent means c.a found the file and started nothing.
        if (started != null) {
            assertEquals(ObbDownloaderService.class.getName(), started.getComponent().getClassName());
            // Delivering the start command runs the licence check, which reports 2 and then the
            // refused 15.
            service.onStartCommand(started, 0, 1);
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences serviceStore() {
        return service.getSharedPreferences("DownloaderService", Context.MODE_PRIVATE);
    }

    @Test
    public void obbInPlaceNeedsNoDownload() throws Exception {
        assertTrue(obb.createNewFile());
        // Before any start, the client is not ready to be queried.
        assertFalse(ObbDownloader.ReadyToQueryDownload());
        ObbDownloader.StartDownloadingObbIfRequired(game);
        assertTrue(ObbDownloader.ReadyToQueryDownload());
        assertTrue(ObbDownloader.GetIsOBBFinishedDownloaded());
        // With the file in place the client must read state 5 and finished, and no service start
        // may be recorded.
        assertEquals(5, ObbDownloader.GetDownloadState());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void missingObbStartsServiceWhichIsRefusedLicence() {
        startDownload();
        assertTrue(ObbDownloader.ReadyToQueryDownload());
        // The refused licence leaves state 15, which the client must also count as paused.
        assertEquals(15, ObbDownloader.GetDownloadState());
        assertTrue(ObbDownloader.GetIsDownloadPaused());
        assertFalse(ObbDownloader.GetIsOBBFinishedDownloaded());
        assertFalse(obb.exists());
    }

    @Test
    public void pauseAndUnpauseReachServiceOnceConnected() {
        // Before a start there is no service to reach: the state stays 0 and no flags are stored.
        ObbDownloader.SetPauseDownload();
        ObbDownloader.SetUnpauseDownload();
        ObbDownloader.SetCanDownloadOverCell(true);
        idle();
        assertEquals(0, ObbDownloader.GetDownloadState());
        assertFalse(serviceStore().contains("flags"));

        startDownload();
        ObbDownloader.SetPauseDownload();
        idle();
        // A pause message makes the service report state 7.
        assertEquals(7, ObbDownloader.GetDownloadState());
        assertTrue(ObbDownloader.GetIsDownloadPaused());
        ObbDownloader.SetUnpauseDownload();
        idle();
        // Unpausing reruns the licence check, which ends at 15 again.
        assertEquals(15, ObbDownloader.GetDownloadState());
    }

    @Test
    public void cellularSettingKeepsFlagsAndContinues() {
        startDownload();
        ObbDownloader.SetPauseDownload();
        // The service stores 1 for true and 0 for false; the test expects 15 after the pause, so
        // setting cell use must also resume the service.
        ObbDownloader.SetCanDownloadOverCell(true);
        idle();
        assertEquals(1, serviceStore().getInt("flags", -1));
        assertEquals(15, ObbDownloader.GetDownloadState());
        ObbDownloader.SetCanDownloadOverCell(false);
        idle();
        assertEquals(0, serviceStore().getInt("flags", -1));
    }

    @Test
    public void progressAndStatesMirrorService() {
        // Before any progress arrives, total and speed read 0.
        assertEquals(0, ObbDownloader.GetDownloadTotal());
        assertEquals(0f, ObbDownloader.GetDownloadCurrentSpeed(), 0f);
        startDownload();
        // Each progress field must reach the client unchanged: total 1000, 250 so far, 3000 ms
        // remaining, speed 1.5.
        service.reportProgress(new b(1000, 250, 3000, 1.5f));
        service.reportState(8);
        idle();
        assertEquals(1000, ObbDownloader.GetDownloadTotal());
        assertEquals(250, ObbDownloader.GetDownloadProgress());
        assertEquals(3000, ObbDownloader.GetDownloadTimeRemaining());
        assertEquals(1.5f, ObbDownloader.GetDownloadCurrentSpeed(), 0f);
        assertTrue(ObbDownloader.GetNeedToGetCellPermisions());
        assertTrue(ObbDownloader.GetIsDownloadPaused());

        // States 8 and 9 must each count as needing cell permission; 4 clears both that and
        // paused, and 5 means finished.
        service.reportState(9);
        idle();
        assertTrue(ObbDownloader.GetNeedToGetCellPermisions());
        service.reportState(4);
        idle();
        assertFalse(ObbDownloader.GetNeedToGetCellPermisions());
        assertFalse(ObbDownloader.GetIsDownloadPaused());
        service.reportState(5);
        idle();
        assertTrue(ObbDownloader.GetIsOBBFinishedDownloaded());
    }
}
