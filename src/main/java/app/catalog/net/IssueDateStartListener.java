/*
 * SAX start listener that, for each element, creates a new IssueDateInfo in the shared Holder,
 * fills it from the element's attributes, and appends it to the result list.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import app.dialog.Holder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateStartListener implements StartElementListener {
    public final Holder holder;
    public final List list;

    public IssueDateStartListener(Holder elementHolder, List list) {
        this.holder = elementHolder;
        this.list = list;
    }

    @Override
    public final void start(Attributes attributes) {
        Holder elementHolder = this.holder;
        List list = this.list;
        elementHolder.value = new IssueDateInfo();
        AppUtils.fillFromAttributes(elementHolder, attributes);
        // The object is added before the end listener runs. Because the list holds the same
        // reference, a date set later still shows in the list.
        list.add((IssueDateInfo) elementHolder.value);
    }
}
