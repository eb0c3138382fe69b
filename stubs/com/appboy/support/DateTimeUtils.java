// Stand-in for the Braze (Appboy) SDK's DateTimeUtils, which no registry serves: only the members this app calls.
package com.appboy.support;

public class DateTimeUtils {
    public static long nowInSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
