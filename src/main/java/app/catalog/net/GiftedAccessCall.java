/*
 * Callable that sends a manage-gifted-access request to the default service of AppContainer's sync
 * manager and returns the EmptyStub it was given. The request carries one XML element built from
 * the tag name and content. An end-text listener bound to that stub is attached to the response's
 * error element.
 */
package app.catalog.net;

import app.di.AppContainer;

import java.util.Objects;
import java.util.concurrent.Callable;

public final class GiftedAccessCall implements Callable {
    public GiftedAccessCall(EmptyStub emptyStub, String str, String str2) {
        this.gift = emptyStub;
        this.tagName = str;
        this.content = str2;
    }

    @Override
    public final Object call() throws Exception {
        EmptyStub emptyStub = this.gift;
        String str = this.tagName;
        String str2 = this.content;
        // A null stub fails here, before any request is sent.
        Objects.requireNonNull(emptyStub);
        ServiceRequest serviceRequest = new ServiceRequest("manage-gifted-access", false, false);
        // Wraps the content in one element named by the tag, e.g. tag gift and content 42 give
        // <gift>42</gift>.
        serviceRequest.extraXml = new StringBuilder().append(String.format("<%s>", str)).append(str2).append(String.format("</%s>", str)).toString();
        serviceRequest.responseElement.getChild("error").setEndTextElementListener(new EndListenerStub(emptyStub));
        serviceRequest.send(AppContainer.getInstance().getSyncManager().getDefaultService());
        // The stub is returned after send, so whatever the error listener did to it during that
        // call is visible to the caller.
        return emptyStub;
    }

    public final EmptyStub gift;
    public final String tagName;
    public final String content;
}
