package app.catalog.net;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;

import java.util.List;

import org.xml.sax.Attributes;
import kotlin.jvm.internal.Ref;

/**
 * SAX start handlers of the get-bundles answer: kind 0 adds a catalog entry (a cids item) to the
 * bundle last started, kind 1 collects the product id of each bundle-group entry.
 */
public final class BundleElementListener implements StartElementListener {
    public final int kind;
    public final Object target;

    public BundleElementListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        if (this.kind == 0) {
            // Items seen before any bundle element have no bundle to join and are dropped.
            Bundle bundle = (Bundle) ((Ref.ObjectRef) this.target).element;
            if (bundle != null) {
                bundle.getBundleInfos().add(new NewspaperBundleInfo(attributes));
            }
        } else {
            ((List) this.target).add(attributes.getValue("product-id"));
        }
    }
}
