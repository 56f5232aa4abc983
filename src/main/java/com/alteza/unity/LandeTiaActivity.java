package com.alteza.unity;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's launcher activity. inBackground is true whenever the game is not in the foreground,
 * including before any activity ran, so that alarms post notifications then.
 */
public class LandeTiaActivity extends UnityPlayerActivity {
    public static boolean inBackground = true;

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    protected void onPause() {
        inBackground = true;
        super.onPause();
    }
}
