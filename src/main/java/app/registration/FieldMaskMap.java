/*
 * Maps field ids to string pairs and reports a field as masked when the pair's second string
 * contains an asterisk; an id with no entry is not masked.
 */
package app.registration;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class FieldMaskMap {
    public Map<Integer, Pair<String, String>> fields = new HashMap<>();

    public final boolean isMasked(int i) {
        Pair<String, String> pair = this.fields.get(Integer.valueOf(i));
        return pair != null && ((String) pair.second).contains("*");
    }
}
