/*
 * An end-text listener that ignores the element text; end only calls getClass on the held stub.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

public class EndListenerStub implements EndTextElementListener {
    public final EmptyStub stub;

    public EndListenerStub(EmptyStub emptyStub) {
        this.stub = emptyStub;
    }

    public void end(String str) {
        this.stub.getClass();
        this.stub.getClass();
    }
}
