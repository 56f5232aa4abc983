/*
 * Exposes static entry points that forward every call to one shared ObbDownloaderClient, which is
 * created lazily on first use. The four progress getters each read one field (a, b, c or d) of the
 * object returned by GetDownloadProgressInfo. Before any progress update that object is
 * zero-valued. The pause, resume and cellular calls do nothing until the client holds a remote
 * service.
 */
package com.landetia.unity3d.obb_downloader;

import android.app.Activity;

public class ObbDownloader {
	
	/**
	 * Null until the first call to any method here or to CreateClient.
	 */
	static ObbDownloaderClient mClient = null;
	
	/**
	 * Calling this directly replaces any existing client and discards all the state it had
	 * recorded.
	 */
	public static void CreateClient() {
		mClient = new ObbDownloaderClient();
	}
	
	public static void StartDownloadingObbIfRequired(Activity inActivity) {
		if(mClient == null)
			CreateClient();
		mClient.StartDownloadingObbIfRequired(inActivity);
	}

	public static boolean GetIsOBBFinishedDownloaded() {
		if(mClient == null)
			CreateClient();
		return mClient.GetIsOBBFinishedDownloaded();
	}
	
	public static boolean ReadyToQueryDownload() {
		if(mClient == null)
			CreateClient();
		return mClient.ReadyToQueryDownload();
	}
	
	public static int GetDownloadState() {
		if(mClient == null)
			CreateClient();
		return mClient.GetDownloadState();
	}
	
	public static boolean GetIsDownloadPaused() {
		if(mClient == null)
			CreateClient();
		return mClient.GetIsDownloadPaused();
	}
	
	public static boolean GetNeedToGetCellPermisions() {
		if(mClient == null)
			CreateClient();
		return mClient.GetNeedToGetCellPermisions();
	}
	
	/**
	 * Each progress getter makes a fresh call to GetDownloadProgressInfo. Values read one after
	 * another can therefore come from different updates if onDownloadProgress replaces the object
	 * in between.
	 */
	public static long GetDownloadTotal() {
		if(mClient == null)
			CreateClient();
		return mClient.GetDownloadProgressInfo().a;
	}
	
	public static long GetDownloadProgress() {
		if(mClient == null)
			CreateClient();
		return mClient.GetDownloadProgressInfo().b;
	}
	
	public static long GetDownloadTimeRemaining() {
		if(mClient == null)
			CreateClient();
		return mClient.GetDownloadProgressInfo().c;
	}
	
	public static float GetDownloadCurrentSpeed() {
		if(mClient == null)
			CreateClient();
		return mClient.GetDownloadProgressInfo().d;
	}

	public static void SetPauseDownload() {
		if(mClient == null) {
			CreateClient();
		}
		mClient.SetPauseDownload();
	}
	
	public static void SetUnpauseDownload() {
		if(mClient == null) {
			CreateClient();
		}
		mClient.SetUnpauseDownload();
	}
	
	public static void SetCanDownloadOverCell(boolean canDownloadOverCell) {
		if(mClient == null) {
			CreateClient();
		}
		mClient.SetCanDownloadOverCell(canDownloadOverCell);
	}
}
