// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package bo.app;

import app.core.r0;

/** The compiler's switch table over the dispatcher's message kinds (case numbers from 1). */
public class m$a {
    public static final int[] $SwitchMap$bo$app$r0$c = new int[r0.c.values().length];

    static {
        for (r0.c kind : r0.c.values()) {
            $SwitchMap$bo$app$r0$c[kind.ordinal()] = kind.ordinal() + 1;
        }
    }
}
