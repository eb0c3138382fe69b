// Stand-in for an internal class of the Braze (Appboy) SDK, which no registry serves; app/callbacks
// name it here. Only the members those callbacks use.
package bo.app;

import app.core.o;

/** The flush scheduler's connectivity receiver; this$0 is its scheduler. */
public class o$b {
    public final o this$0;

    public o$b(o scheduler) {
        this.this$0 = scheduler;
    }
}
