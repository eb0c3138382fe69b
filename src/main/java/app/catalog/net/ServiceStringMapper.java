/*
 * Function that passes each incoming string, with the service fixed at construction, to
 * AppUtils.buildServiceUrl and returns its result.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;
import io.reactivex.functions.Function;

public class ServiceStringMapper implements Function {
    public final Service service;

    public ServiceStringMapper(Service service) {
        this.service = service;
    }

    @Override
    public Object apply(Object item) throws Exception {
        return AppUtils.buildServiceUrl((String) item, this.service);
    }
}
