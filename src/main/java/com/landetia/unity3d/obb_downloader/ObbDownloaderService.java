package com.landetia.unity3d.obb_downloader;

import com.google.android.vending.a.a.DownloaderService;

/**
 * The app's expansion-file download service, declared in the manifest; the downloader library's
 * service does the work.
 */
public class ObbDownloaderService extends DownloaderService {
}
