package app.core.hotspot.scan;

import app.core.hotspot.scan.filter.BloomFilter;

/**
 * Decides which scanned Wi-Fi access points are reported with a hotspot request: an address is
 * reported when the Bloom filter holds it; with no filter none is.
 */
public final class ScanFilter {
    public BloomFilter bloomFilter;
}
