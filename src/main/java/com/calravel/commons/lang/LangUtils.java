/*
 * Reports true when a string is null or has no characters at all.
 */
package com.calravel.commons.lang;

public final class LangUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
