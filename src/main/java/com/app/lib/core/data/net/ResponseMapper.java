package com.app.lib.core.data.net;

import app.dialog.Optional;
import app.xml2.XmlNode;
import io.reactivex.Completable;
import io.reactivex.functions.Function;

/**
 * Ends a sent request as a Completable: the request has already thrown for every error code the
 * server sent, so a response completes, and a request that got no response at all fails.
 */
public final class ResponseMapper implements Function<Optional<XmlNode>, Completable> {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    @Override
    public Completable apply(Optional<XmlNode> response) {
        if (response.value != null) {
            return Completable.complete();
        }
        return Completable.error(new IllegalStateException("No response"));
    }
}
