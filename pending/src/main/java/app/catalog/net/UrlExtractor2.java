package app.catalog.net;

import com.google.gson.JsonElement;

import common.helpers.ServiceLocatorHelper;

/**
 * Stateless mapper pulling the "url" string out of a JSON response.
 */
public final class UrlExtractor2 implements s1.c.d0.h {
    public static final UrlExtractor2 INSTANCE = new UrlExtractor2();

    @Override
    public final Object apply(Object obj) {
        return ServiceLocatorHelper.getString((JsonElement) obj, "url");
    }
}
