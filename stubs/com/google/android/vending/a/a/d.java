// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the proxy that sends a client's requests to the download service's Messenger.
package com.google.android.vending.a.a;

import android.os.Message;
import android.os.Messenger;

public class d {
    public static g a(final Messenger service) {
        return new g() {
            public void requestPauseDownload() {
                DownloaderService.send(service, Message.obtain(null, DownloaderService.MSG_PAUSE));
            }

            public void requestContinueDownload() {
                DownloaderService.send(service, Message.obtain(null, DownloaderService.MSG_CONTINUE));
            }

            public void setDownloadFlags(int flags) {
                DownloaderService.send(service, Message.obtain(null, DownloaderService.MSG_FLAGS, flags, 0));
            }

            public void onClientUpdated(Messenger clientMessenger) {
                Message msg = Message.obtain(null, DownloaderService.MSG_CLIENT);
                msg.replyTo = clientMessenger;
                DownloaderService.send(service, msg);
            }
        };
    }
}
