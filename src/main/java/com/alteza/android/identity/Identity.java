/*
 * Fetches the device's advertising ID on a background thread and reports the result to the Unity
 * object "AndroidIdentity" through UnitySendMessage. The caller gets either RecieveAdvertisingId
 * with the ID, or RecieveAdvertisingLimited with an empty string. checkPlayServices decides
 * whether the lookup is attempted at all. When Play Services has a user-recoverable error, it also
 * posts a repair dialog to the UI thread.
 */
package com.alteza.android.identity;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class Identity {
	private static final String TAG = "Identity";
	/**
	 * Used only as the request code passed to the error dialog below.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 91337; 
	
    /**
     * Returns false only for a result that is not SUCCESS and not user-recoverable. For a
     * recoverable error it posts the dialog and still returns true, so the lookup is attempted and
     * any failure lands in the catch blocks.
     */
    private static boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                        UnityPlayer.currentActivity.getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if(GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // Dialogs need a looper, so it is shown on the UI thread, not this worker thread.
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        GooglePlayServicesUtil.getErrorDialog(resultCode, UnityPlayer.currentActivity,
                                PLAY_SERVICES_RESOLUTION_REQUEST).show();
                    }
                });
            } else {
                Log.e(TAG, "GooglePlayServices not available on this device.");
                return false;
            }
        }
        return true;
    }
    
	/**
	 * Returns at once and starts a new thread on each call. The answer reaches Unity later, as a
	 * message sent from that thread.
	 */
	public static void getAdvertisingId() {
		Log.d(TAG, "Starting thread to get advertising id.");
		
		// getAdvertisingIdInfo is a blocking call that may not run on the main thread, which is
		// why the work is moved off it.
		Thread thread = new Thread(new Runnable() {
		     public void run(){
		    	 // Stays null when checkPlayServices fails or any of the three caught exceptions
		    	 // occurs. Both cases take the limited branch below.
		    	 AdvertisingIdClient.Info adInfo = null; 
		    	 
		    	 if(checkPlayServices()) {
					try {
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity.getApplicationContext());
					} catch (IOException e) {
						   Log.e(TAG, "Unrecoverable error connecting to Google Play Services.", e); 
					} catch (GooglePlayServicesNotAvailableException e) {
						 Log.e(TAG, "Google Play Services are not available.", e);
					} catch (GooglePlayServicesRepairableException e) {
						 Log.e(TAG, "Encountered a recoverable error connecting to Google Player Services.", e);
					}
				}
				
				// A missing adInfo and a user opt-out both send RecieveAdvertisingLimited with an
				// empty string, so Unity cannot tell them apart.
				if(adInfo != null) {
					if(adInfo.isLimitAdTrackingEnabled()) {
						Log.d(TAG, "User has selected to limit ad tracking so id is not available.");
						UnityPlayer.UnitySendMessage("AndroidIdentity", "RecieveAdvertisingLimited" ,"");
					} else {
						String id = adInfo.getId();
						// The ID itself is written to the debug log before it is sent.
						Log.d(TAG, "Sending to Unity: AndroidIdentity.RecieveAdvertisingId( '"+id+"' )");
						UnityPlayer.UnitySendMessage("AndroidIdentity", "RecieveAdvertisingId" ,id);
					}
		         } else {
		             Log.d(TAG, "AdInfo wasn't available. Assuming its tracking limited.");
		             UnityPlayer.UnitySendMessage("AndroidIdentity", "RecieveAdvertisingLimited" ,"");
		         }
		     }
		   });

		   thread.start(); 
	}
}
