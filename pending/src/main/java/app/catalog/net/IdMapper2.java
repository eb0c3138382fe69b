package app.catalog.net;

import com.google.gson.JsonElement;

import app.helpers.ServiceLocatorHelper;

/**
 * Extracts the "id" field of the JSON response, the same as IdExtractor.
 */
public class IdMapper2 implements s1.c.d0.h {
    @Override
    public Object apply(Object item) throws Exception {
        return ServiceLocatorHelper.extractField((JsonElement) item, "id");
    }
}
