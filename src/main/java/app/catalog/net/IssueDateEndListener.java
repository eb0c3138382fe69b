/*
 * SAX end-text listener that parses an element's text with AppUtils' date format. The result goes
 * into the date of the IssueDateInfo currently held by the shared Holder, so the start listener
 * must have placed one there first.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

import app.dialog.Holder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

public final class IssueDateEndListener implements EndTextElementListener {
    public final Holder holder;

    public IssueDateEndListener(Holder elementHolder) {
        this.holder = elementHolder;
    }

    @Override
    public final void end(String str) {
        Holder elementHolder = this.holder;
        try {
            ((IssueDateInfo) elementHolder.value).date = AppUtils.getDateFormat().parse(str);
        } catch (ParseException e) {
            // Unparsable text is only printed, and the date keeps its previous value.
            e.printStackTrace();
        }
    }
}
