/*
 * Sorts Wi-Fi scan results by signal level in ascending order, weakest first, using
 * WifiManager.compareSignalLevel on their level values.
 */
package app.dialog;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.Comparator;

public final class ScanResultComparator implements Comparator {
    public static final ScanResultComparator INSTANCE = new ScanResultComparator();

    public ScanResultComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
            return WifiManager.compareSignalLevel(((ScanResult) obj).level, ((ScanResult) obj2).level);
    }
}
