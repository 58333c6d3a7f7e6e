/*
 * Converts a count of seconds into milliseconds, so 2 gives 2000.
 */
package com.calravel.utils;

import java.util.concurrent.TimeUnit;

public final class TimeUtils {

    public static long seconds(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
