// Stand-in for the APK-expansion downloader library, which the code was written against under its short names:
// the progress of a download.
package com.google.android.vending.a.a;

public class b {
    /** Total bytes. */
    public long a;
    /** Bytes so far. */
    public long b;
    /** Time remaining, in milliseconds. */
    public long c;
    /** Current speed. */
    public float d;

    public b(long total, long progress, long timeRemaining, float speed) {
        a = total;
        b = progress;
        c = timeRemaining;
        d = speed;
    }
}
