/*
 * Static wrappers that send a message to android.util.Log only after Log.isLoggable reports the
 * tag enabled at that level, so every call checks the level first.
 */
package com.meta.android.mpg.mix.log;

import android.support.annotation.NonNull;
import android.util.Log;

/**
 * Android日志打印
 */

public class LogUtil {

    public static void verbose(@NonNull String tag, @NonNull String msg) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void warn(@NonNull String tag, @NonNull String msg, Throwable tr) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(@NonNull String tag, @NonNull String msg, Throwable tr) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Cuts the tag to its first 23 characters only for this check; the callers still print with
     * the full tag.
     */
    private static boolean isLoggable(String tag, int level) {
        // Log tags are limited to 23 characters
        if (tag != null && tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        // A null tag skips the cut and goes straight to Log.isLoggable.
        return Log.isLoggable(tag, level);
    }
}
