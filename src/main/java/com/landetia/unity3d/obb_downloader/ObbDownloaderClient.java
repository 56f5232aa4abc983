/*
 * Keeps download status in fields that are polled through plain getters.
 * StartDownloadingObbIfRequired posts a runnable to the UI thread that calls c.a. That runnable
 * either marks state 5 at once or builds stub h and calls its a with the activity. The overridden
 * callbacks of f then update the state, pause flag, cellular flag and progress. mRemoteService is
 * set only in onServiceConnected, so the control methods take effect only after that callback.
 */
package com.landetia.unity3d.obb_downloader;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Messenger;

import com.google.android.vending.a.a.b;
import com.google.android.vending.a.a.c;
import com.google.android.vending.a.a.d;
import com.google.android.vending.a.a.f;
import com.google.android.vending.a.a.g;
import com.google.android.vending.a.a.h;

public class ObbDownloaderClient implements f {

	/**
	 * Assigned only when startResult is nonzero. onServiceConnected dereferences it.
	 */
	private h mDownloaderClientStub;
	private g mRemoteService;
	/**
	 * Turns true only as the last step of either branch, so ReadyToQueryDownload reports true only
	 * after the state fields for this start are written.
	 */
	private boolean mDownloadStarted;
	private boolean mStatePaused;
	/**
	 * Raw state code, 0 before any start. 5 is the value GetIsOBBFinishedDownloaded checks.
	 */
	private int mState;
	private boolean mNeedToGetCellPermisions;
	/**
	 * Null until the first progress callback or the first call to GetDownloadProgressInfo.
	 */
	private b mDownloadProgressInfo;
	
	/**
	 * Runs on the UI thread and writes the owning client's private fields directly through
	 * mClient.
	 */
	public class StartDownloadObbRunnable implements Runnable {
		Activity mMainActivity;
		ObbDownloaderClient mClient;
		
		StartDownloadObbRunnable(Activity mainActivity, ObbDownloaderClient client) {
			mMainActivity = mainActivity;
			mClient = client;
		}
		
	    @Override
	    public void run() {
	        try {
	            Intent intent = new Intent();
	            // Builds an empty Intent with request code 0 and flags 0.
	            PendingIntent pendingIntent = PendingIntent.getActivity(
	            		mMainActivity.getApplicationContext(), 0, intent, 0);
	
	            int startResult = c.a(
	                    mMainActivity, pendingIntent, ObbDownloaderService.class);
	
	            // The flags are reset and the state is set to 1 before the result is examined, so
	            // a restart clears any earlier paused or cellular status.
	            mClient.mNeedToGetCellPermisions = false;
	            mClient.mState = 1;
	            mClient.mStatePaused = false;
	            
	            // A result of 0 means no download is needed, so the OBB counts as complete
	            if (startResult != 0) {
	            	mClient.mDownloaderClientStub = c.a(mClient, ObbDownloaderService.class);
	            	mClient.mDownloaderClientStub.a(mMainActivity);
	            	mClient.mDownloadStarted = true;
	            } else {
	            	mClient.mState = 5;
	            	mClient.mDownloadStarted = true;
	            }
	        } catch (PackageManager.NameNotFoundException e) {
	            // The field assignments cannot throw, so when this exception is caught
	            // mDownloadStarted stays false and ReadyToQueryDownload keeps returning false.
	            e.printStackTrace();
	        }
	    }
	}
	
	public void StartDownloadingObbIfRequired(Activity inMainActivity) {
		// Cleared before posting, so polling sees false until the new runnable has finished.
		mDownloadStarted = false;
		
		inMainActivity.runOnUiThread(new StartDownloadObbRunnable(inMainActivity, this));
	}
	
	public boolean ReadyToQueryDownload() {
		return mDownloadStarted;
	}
	
	public boolean GetIsOBBFinishedDownloaded() {
		return mState == 5;
	}
	
	public int GetDownloadState() {
		return mState;
	}
	
	public boolean GetIsDownloadPaused() {
		return mStatePaused;
	}
	
	public boolean GetNeedToGetCellPermisions() {
		return mNeedToGetCellPermisions;
	}
	
	/**
	 * Before any update this caches and returns a b built from zeros. onDownloadProgress later
	 * replaces it.
	 */
	public b GetDownloadProgressInfo() {
		if(mDownloadProgressInfo == null) {
			mDownloadProgressInfo = new b(0,0,0,0.0f);
		}
		return mDownloadProgressInfo;
	}
	
	public void SetPauseDownload() {
		if(mRemoteService != null) {
			mRemoteService.requestPauseDownload();
		}
	}
	
	public void SetUnpauseDownload() {
		if(mRemoteService != null) {
			mRemoteService.requestContinueDownload();
		}
	}
	
	/**
	 * Sets flag 1 when cellular downloads are allowed and 0 otherwise, then requests continuation
	 * in both cases.
	 */
	public void SetCanDownloadOverCell(boolean canDownloadOverCell) {
		if(mRemoteService != null) {
			if(canDownloadOverCell) {
				mRemoteService.setDownloadFlags(1);
			} else {
				mRemoteService.setDownloadFlags(0);
			}
			mRemoteService.requestContinueDownload();
		}		
	}
	
	@Override	
	public void onServiceConnected(Messenger m) {
		mRemoteService = d.a(m);
		mRemoteService.onClientUpdated(mDownloaderClientStub.a());
	}
	
	/**
	 * Every call first stores the raw code and clears the cellular flag. The pause flag is false
	 * for codes 1 through 5 and true for all others. For example, newState 8 gives mState 8,
	 * paused true and cellular flag true. Case 5 returns instead of breaking, which has the same
	 * effect because nothing follows the switch.
	 */
	@Override
	public void onDownloadStateChanged(int newState) {
		mState = newState;
		mNeedToGetCellPermisions = false;
		
		switch (newState) {
		case 1:
			mStatePaused = false;
			break;
		case 4:
			mStatePaused = false;
			break;

		case 2:
		case 3:
			mStatePaused = false;
			break;

		case 5:
			mStatePaused = false;
			return ;

		case 7:
			mStatePaused = true;
			break;

		// These states wait for permission to download over the cellular network
		case 8:
		case 9:
			mStatePaused = true;
			mNeedToGetCellPermisions = true;
			break;

		case 12:
		case 14:
		case 15:
		case 16:
		case 18:
		case 19:
			mStatePaused = true;
			break;
		default:
			mStatePaused = true;
			break;
		}
	}

	@Override
	public void onDownloadProgress(b progress) {
		mDownloadProgressInfo = progress;
	}
}
