/*
 * Function that passes each incoming string, together with the service and JSON body fixed at
 * construction, to AppUtils.buildRequest and returns whatever that call produces.
 */
package app.catalog.net;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import io.reactivex.functions.Function;

public class JsonObjectMapper implements Function {
    public final Service service;
    public final JsonObject body;

    public JsonObjectMapper(Service service, JsonObject body) {
        this.service = service;
        this.body = body;
    }

    @Override
    public Object apply(Object item) throws Exception {
        return AppUtils.buildRequest((String) item, this.service, this.body);
    }
}
