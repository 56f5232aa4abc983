// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the client stub, which binds to the download service and hands the service's messages to the client f.
package com.google.android.vending.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

public class h {
    private final f mClient;
    private final Class<?> mServiceClass;
    private final Messenger mMessenger;
    private final ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            mClient.onServiceConnected(new Messenger(service));
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    h(f client, Class<?> serviceClass) {
        mClient = client;
        mServiceClass = serviceClass;
        mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == DownloaderService.MSG_STATE) {
                mClient.onDownloadStateChanged(msg.arg1);
            } else if (msg.what == DownloaderService.MSG_PROGRESS) {
                Bundle p = msg.getData();
                mClient.onDownloadProgress(new b(p.getLong("total"), p.getLong("progress"),
                        p.getLong("timeRemaining"), p.getFloat("speed")));
            }
            return true;
        }));
    }

    /** Binds to the download service; the client hears of it through f.onServiceConnected. */
    public void a(Context context) {
        context.bindService(new Intent(context, mServiceClass), mConnection, Context.BIND_AUTO_CREATE);
    }

    public Messenger a() {
        return mMessenger;
    }
}
