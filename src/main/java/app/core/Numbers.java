/*
 * Holds an integer zero constant and a private BigDecimal hundred.
 */
package app.core;

import java.math.BigDecimal;

public final class Numbers {
    private static final BigDecimal ONE_HUNDRED = new BigDecimal("100");
    public static final int zero = 0;
}
