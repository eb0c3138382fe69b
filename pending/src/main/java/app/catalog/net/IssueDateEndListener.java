package app.catalog.net;

import android.sax.EndTextElementListener;

import app.catalog.ElementHolder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

/**
 * Sets the date of the IssueDateInfo started by the matching start listener; unparseable text
 * leaves the date unset and only logs.
 */
public final class IssueDateEndListener implements EndTextElementListener {
    public final ElementHolder holder;

    public IssueDateEndListener(ElementHolder elementHolder) {
        this.holder = elementHolder;
    }

    @Override
    public final void end(String str) {
        ElementHolder elementHolder = this.holder;
        try {
            ((IssueDateInfo) elementHolder.element).date = AppUtils.getDateFormat().parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
