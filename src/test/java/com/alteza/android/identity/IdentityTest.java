/*
 * Tests how Identity.getAdvertisingId reports to the game: each call ends in a message logged
 * under the "Unity" tag, which the tests read back by polling. The tests steer the outcome through
 * the SharedPreferences that the Play services classes read: the stored id, the limit-ad-tracking
 * flag, and a services status that asks for an update.
 */
package com.alteza.android.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alteza.unity.LandeTiaActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    private LandeTiaActivity game;

    @Before
    public void startGame() {
        // setup takes the activity through create, start and resume, so a foreground game activity
        // exists before each test.
        game = Robolectric.buildActivity(LandeTiaActivity.class).setup().get();
    }

    /** Waits for the messages that Identity's thread sends to the Unity stand-in. */
    private List<ShadowLog.LogItem> unityMessages(int count) throws InterruptedException {
        // Polls every 50 ms, up to 100 times (about 5 s), and stops early once count messages are
        // logged; on timeout it returns whatever is there, so the size assertion shows the
        // shortfall.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("Unity").size() < count; i++) {
            Thread.sleep(50);
        }
        return ShadowLog.getLogsForTag("Unity");
    }

    @Test
    public void advertisingIdReachesGameAndStaysTheSame() throws Exception {
        Identity.getAdvertisingId();
        Identity.getAdvertisingId();
        List<ShadowLog.LogItem> messages = unityMessages(2);
        assertEquals(2, messages.size());
        // The id must be 36 characters of hex digits and dashes, the shape of a UUID string.
        assertTrue(messages.get(0).msg.matches("AndroidIdentity\\.RecieveAdvertisingId\\([0-9a-f-]{36}\\)"));
        // Both calls must carry the same id, because the first request stores it under "id" and
        // the second reads it back.
        assertEquals(messages.get(0).msg, messages.get(1).msg);
    }

    @Test
    public void limitedAdTrackingSendsLimited() throws Exception {
        // commit writes synchronously, so the flag is stored before the call reads it.
        game.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE).edit()
                .putBoolean("limitAdTracking", true).commit();
        Identity.getAdvertisingId();
        List<ShadowLog.LogItem> messages = unityMessages(1);
        assertEquals(1, messages.size());
        assertEquals("AndroidIdentity.RecieveAdvertisingLimited()", messages.get(0).msg);
    }

    @Test
    public void outdatedPlayServicesShowsDialogAndSendsLimited() throws Exception {
        game.getSharedPreferences(GooglePlayServicesUtil.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putInt("status", ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED).commit();
        Identity.getAdvertisingId();
        List<ShadowLog.LogItem> messages = unityMessages(1);
        assertEquals(1, messages.size());
        assertEquals("AndroidIdentity.RecieveAdvertisingLimited()", messages.get(0).msg);
        // The test expects the error dialog only after the main looper's queued work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
