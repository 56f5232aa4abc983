// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the client's callbacks, which the client stub h calls with the service's messages.
package com.google.android.vending.a.a;

import android.os.Messenger;

public interface f {
    void onServiceConnected(Messenger m);

    void onDownloadStateChanged(int newState);

    void onDownloadProgress(b progress);
}
