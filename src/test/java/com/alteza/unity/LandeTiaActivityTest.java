/*
 * Checks that starting the activity makes it UnityPlayer.currentActivity and that inBackground
 * follows its lifecycle: true before any start, false after resume, and true again after pause.
 */
package com.alteza.unity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LandeTiaActivityTest {

    @Test
    public void startBecomesUnityActivityAndTracksForeground() {
        assertTrue(LandeTiaActivity.inBackground);
        ActivityController<LandeTiaActivity> game = Robolectric.buildActivity(LandeTiaActivity.class).setup();
        assertSame(game.get(), UnityPlayer.currentActivity);
        assertFalse(LandeTiaActivity.inBackground);
        // pause runs onPause, which sets the flag before calling the superclass.
        game.pause();
        assertTrue(LandeTiaActivity.inBackground);
    }
}
