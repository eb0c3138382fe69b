/*
 * Value object pairing a Single that yields a URL string with a key string. equals, hashCode and
 * toString all cover both fields, and either field may be null.
 */
package app.net.stream;

import java.util.Objects;
import io.reactivex.Single;

public final class RxUrlLoadModel {

    public final Single<String> source;
    /**
     * RxUrlModelLoader wraps this string in an ObjectKey and uses it as the cache key for the
     * model.
     */
    public final String objectKey;

    public RxUrlLoadModel(Single<String> source, String objectKey) {
        this.source = source;
        this.objectKey = objectKey;
    }

    @Override public boolean equals(Object o) {
        return
            (this == o) ||
                (o instanceof RxUrlLoadModel &&
                    Objects.equals(source, ((RxUrlLoadModel)o).source) &&
                    Objects.equals(objectKey, ((RxUrlLoadModel)o).objectKey));
    }

    @Override public int hashCode() {
        // A null field hashes as 0, which matches the null-safe comparison in equals.
        int result = source != null ? source.hashCode() : 0;
        result = 31 * result + (objectKey != null ? objectKey.hashCode() : 0);
        return result;
    }

    @Override public String toString() {
        return "RxUrlLoadModel("
            + "source=" + source
            + ", objectKey=" + objectKey
            + ")";
    }

}
