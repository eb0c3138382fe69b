/*
 * Holds up to ten recent responses in an LRU map, keyed by a checksum string derived from each
 * request; each value pairs a response with its expiry value.
 */
package app.purchase.cache;

import android.util.LruCache;

import app.net.activation.DqActivation;
import app.net.activation.DqRequest;
import app.net.activation.DqResponse;
import app.io.FileUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ResponseCache {
    /**
     * With LruCache's default size of one per entry, the capacity of ten counts entries, so adding
     * an eleventh evicts the least recently used one.
     */
    public final LruCache<String, CacheEntry> cache = new LruCache<>(10);

    /**
     * Value type whose equality covers both response and expiry, so two entries for the same
     * response with different expiry are not equal.
     */
    public static final class CacheEntry {
        public final long expires;
        public final DqResponse response;

        public CacheEntry(DqResponse dqResponse, long expires) {
            this.response = dqResponse;
            this.expires = expires;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof CacheEntry) {
                    CacheEntry cacheEntry = (CacheEntry) obj;
                    if (Intrinsics.areEqual(this.response, cacheEntry.response) && this.expires == cacheEntry.expires) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            DqResponse dqResponse = this.response;
            int i = 0;
            // A null response hashes as zero, so a null response with expiry 0 gives 0 * 31 + 0 =
            // 0.
            if (dqResponse != null) {
                i = dqResponse.hashCode();
            }
            return (i * 31) + Long.hashCode(this.expires);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("CacheEntry(response=");
            sb.append(this.response);
            sb.append(", expires=");
            sb.append(this.expires);
            sb.append(")");
            return sb.toString();
        }
    }

    /** The key is the CRC32 of the request type, body and service. */
    public final String createCacheKey(DqRequest dqRequest) {
        StringBuilder sb = new StringBuilder();
        sb.append(dqRequest.requestType);
        sb.append(dqRequest.requestBody);
        DqActivation dqActivation = dqRequest.activation;
        // A missing activation is appended as the text null, so requests without one still get a
        // key from their type and body alone.
        sb.append(dqActivation != null ? dqActivation.toString() : null);
        String key = FileUtils.computeCRC32(sb.toString());
        return key;
    }
}
