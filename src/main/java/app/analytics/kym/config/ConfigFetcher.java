/*
 * Fetches the tracking settings from the remote service as a Callable. It builds a request named
 * get-tracking-config and hangs a text listener on each of four children of the response's
 * tracking element. Each listener shares the one config object that call returns. The listeners
 * are attached before send, so they are in place while the response is parsed.
 */
package app.analytics.kym.config;

import android.sax.Element;

import app.catalog.net.ServiceRequest;

import java.util.concurrent.Callable;

import unnamed.XmlTextElementListener;

public final class ConfigFetcher<V> implements Callable<KymAnalyticsConfig> {

    public final ConfigService service;

    public ConfigFetcher(ConfigService service) {
        super();
        this.service = service;
    }

    @Override
    public KymAnalyticsConfig call() throws Exception {
        // Mask 16 stamps loadedAt with the current time. Any child the response lacks keeps its
        // default: an empty URL, both flags off and a threshold of 0.
        final KymAnalyticsConfig configuration = new KymAnalyticsConfig("", false, false, 0, 0L, 16);
        ServiceRequest request = new ServiceRequest("get-tracking-config", false, false);

        Element tracking = request.responseElement.getChild("tracking");

        tracking.getChild("url").setEndTextElementListener(new XmlTextElementListener(0, configuration));

        tracking.getChild("downloadTrackEnable").setEndTextElementListener(new XmlTextElementListener(1, configuration));

        tracking.getChild("readTrackEnable").setEndTextElementListener(new XmlTextElementListener(2, configuration));

        tracking.getChild("readTrackThreshold").setEndTextElementListener(new XmlTextElementListener(3, configuration));

        request.send(this.service.serviceManager.getDefaultService());
        return configuration;
    }
}
