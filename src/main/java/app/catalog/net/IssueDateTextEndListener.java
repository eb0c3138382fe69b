/*
 * SAX end-text listener with the same body as IssueDateEndListener. It parses the element text as
 * a date into the IssueDateInfo held by the shared Holder.
 */
package app.catalog.net;

import android.sax.EndTextElementListener;

import app.dialog.Holder;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.text.ParseException;

public final class IssueDateTextEndListener implements EndTextElementListener {
    public final Holder holder;

    public IssueDateTextEndListener(Holder elementHolder) {
        this.holder = elementHolder;
    }

    @Override
    public final void end(String str) {
        Holder elementHolder = this.holder;
        try {
            ((IssueDateInfo) elementHolder.value).date = AppUtils.getDateFormat().parse(str);
        } catch (ParseException e) {
            // On a parse failure only the stack trace is printed, and the held date is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
