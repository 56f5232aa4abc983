// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the download service's requests, as the client sends them (see d).
package com.google.android.vending.a.a;

import android.os.Messenger;

public interface g {
    void requestPauseDownload();

    void requestContinueDownload();

    void setDownloadFlags(int flags);

    void onClientUpdated(Messenger clientMessenger);
}
