package app.analytics.kym.config;

import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

/**
 * Formats one byte as two lowercase hex digits.
 */
public final class ByteHexFormatter extends m implements l {
    public static final ByteHexFormatter instance = new ByteHexFormatter();

    public ByteHexFormatter() {
        super(1);
    }

    @Override
    public Object g(Object o) {
        // Masking with 255 maps negative bytes to 0..255; e.g. -1 becomes 255 and prints "ff".
        int value = ((Number) o).byteValue() & 255;
        c1.a.a.a.v0.m.o1.c.n(16);
        String hex = Integer.toString(value, 16);
        k.d(hex, "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
        k.e(hex, "$this$padStart");
        k.e(hex, "$this$padStart");
        CharSequence padded;
        // Values below 16 give one digit and get a leading zero; e.g. 10 becomes "a" then "0a".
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
