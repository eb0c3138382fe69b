/*
 * A SAX start-element listener that creates a new IssueDateInfo for each element, fills it from
 * the element's attributes through the shared holder, and appends it to the list.
 */
package app.catalog.net;

import android.sax.StartElementListener;

import app.dialog.Holder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateInfoListener implements StartElementListener {
    public final Holder target;
    public final List list;

    public IssueDateInfoListener(Holder holder, List list) {
        this.target = holder;
        this.list = list;
    }

    public final void start(Attributes attributes) {
        Holder holder = this.target;
        List list = this.list;
        // The holder is reused for every element, so after parsing it points at the last one,
        // while each list entry stays a separate object.
        holder.value = new IssueDateInfo();
        AppUtils.fillFromAttributes(holder, attributes);
        list.add((IssueDateInfo) holder.value);
    }
}
