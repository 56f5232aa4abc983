// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the entry points that start a download when the expansion file is missing.
package com.google.android.vending.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

public class c {
    /**
     * 0 when main.<versionCode>.<package>.obb is in the app's OBB folder (none while shared storage is
     * unmounted); else starts serviceClass and
     * returns 2, a download is required.
     */
    public static int a(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws NameNotFoundException {
        String packageName = context.getPackageName();
        int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        File obbDir = context.getObbDir();
        if (obbDir != null && new File(obbDir, "main." + versionCode + "." + packageName + ".obb").isFile()) {
            return 0;
        }
        context.startService(new Intent(context, serviceClass));
        return 2;
    }

    public static h a(f client, Class<?> serviceClass) {
        return new h(client, serviceClass);
    }
}
