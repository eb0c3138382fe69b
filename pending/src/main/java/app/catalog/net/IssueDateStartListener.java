package app.catalog.net;

import android.sax.StartElementListener;

import app.catalog.ElementHolder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

/**
 * Creates a new IssueDateInfo per element and appends it to the list before its text end sets the
 * date.
 */
public final class IssueDateStartListener implements StartElementListener {
    public final ElementHolder holder;
    public final List list;

    public IssueDateStartListener(ElementHolder elementHolder, List list) {
        this.holder = elementHolder;
        this.list = list;
    }

    @Override
    public final void start(Attributes attributes) {
        ElementHolder elementHolder = this.holder;
        List list = this.list;
        elementHolder.element = new IssueDateInfo();
        AppUtils.parseIssueDateAttributes(elementHolder, attributes);
        list.add((IssueDateInfo) elementHolder.element);
    }
}
