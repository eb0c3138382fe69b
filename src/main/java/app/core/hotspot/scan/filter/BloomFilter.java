package app.core.hotspot.scan.filter;

/**
 * A Bloom filter of access point addresses: bitCount bits packed eight to a byte in bits (bit b
 * is bit b % 8 of byte b >> 3), probed hashCount times.
 */
public final class BloomFilter {
    public int hashCount;
    public long bitCount;
    public byte[] bits;

    /**
     * The 32-bit hash read as an unsigned value, so that reducing it modulo bitCount never gives a
     * negative bit index.
     */
    public static long hash(int value) {
        return value & 0xFFFFFFFFL;
    }
}
