/*
 * Turns a number into the two lowercase hex digits of its low byte, as a one-argument function
 * with one shared instance.
 */
package app.analytics.kym.config;

import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;
import kotlin.jvm.internal.Lambda;
import java.util.Objects;

public final class ByteHexFormatter extends Lambda implements Function1 {
    public static final ByteHexFormatter instance = new ByteHexFormatter();

    public ByteHexFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // Masking with 255 maps the signed byte to 0..255, so -1 becomes 255 and prints as "ff"
        // with no minus sign.
        int value = ((Number) o).byteValue() & 255;
        CharsKt.checkRadix(16);
        String hex = Integer.toString(value, 16);
        Objects.requireNonNull(hex, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
        Objects.requireNonNull(hex, "$this$padStart");
        Objects.requireNonNull(hex, "$this$padStart");
        CharSequence padded;
        // Values 0..15 give one digit, so one '0' is put in front: 10 gives "a", then "0a".
        // Two-digit results pass through unchanged.
        if (2 <= hex.length()) {
            padded = hex.subSequence(0, hex.length());
        } else {
            StringBuilder sb = new StringBuilder(2);
            int padding = 2 - hex.length();
            int count;
            if (1 <= padding) {
                count = 1;
                for (; ; ) {
                    sb.append('0');
                    if (count == padding) break;
                    count++;
                }
            }
            sb.append((CharSequence) hex);
            padded = sb;
        }
        return padded.toString();
    }
}
