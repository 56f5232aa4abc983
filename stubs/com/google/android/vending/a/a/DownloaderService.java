// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the download service, and Google Play's licence server with it. It makes and asks for no key, and the
// licence check always refuses, so no file is ever fetched. Download flags are kept in its
// SharedPreferences ("DownloaderService", "flags").
package com.google.android.vending.a.a;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public abstract class DownloaderService extends Service {
    // Client to service.
    static final int MSG_PAUSE = 1;
    static final int MSG_CONTINUE = 2;
    static final int MSG_FLAGS = 3;
    static final int MSG_CLIENT = 4;
    // Service to client.
    static final int MSG_STATE = 10;
    static final int MSG_PROGRESS = 11;

    private static final String TAG = "DownloaderService";
    private int mState = 1;
    private b mProgress;
    private Messenger mClient;
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        switch (msg.what) {
        case MSG_PAUSE:
            reportState(7);
            break;
        case MSG_CONTINUE:
            checkLicence();
            break;
        case MSG_FLAGS:
            getSharedPreferences(TAG, Context.MODE_PRIVATE).edit().putInt("flags", msg.arg1).commit();
            break;
        case MSG_CLIENT:
            mClient = msg.replyTo;
            if (mProgress != null) {
                reportProgress(mProgress);
            }
            reportState(mState);
            break;
        }
        return true;
    }));

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /** Fetching the URL (2) needs a licence, which the stand-in server refuses: failed, unlicensed (15). */
    private void checkLicence() {
        reportState(2);
        reportState(15);
    }

    public void reportState(int state) {
        mState = state;
        send(mClient, Message.obtain(null, MSG_STATE, state, 0));
    }

    public void reportProgress(b progress) {
        mProgress = progress;
        Message msg = Message.obtain(null, MSG_PROGRESS);
        Bundle p = msg.getData();
        p.putLong("total", progress.a);
        p.putLong("progress", progress.b);
        p.putLong("timeRemaining", progress.c);
        p.putFloat("speed", progress.d);
        send(mClient, msg);
    }

    /** Nothing is sent before a client has named its Messenger. */
    static void send(Messenger to, Message msg) {
        try {
            if (to != null) {
                to.send(msg);
            }
        } catch (RemoteException e) {
            Log.e(TAG, "Failed to send message " + msg.what, e);
        }
    }
}
