package app.catalog.net;

import android.sax.StartElementListener;
import android.text.TextUtils;

import app.dialog.Holder;

import org.xml.sax.Attributes;

/**
 * Reads the result of an issue element sent back for a confirmed purchase. The results that an
 * order treats as not granted (none, 3, 6, 7 and 10) clear the flag; a message from the server
 * replaces the holder's text.
 */
public final class ResultStatusListener implements StartElementListener {
    public final Holder<Boolean> flag;
    public final Holder<String> message;

    public ResultStatusListener(Holder<Boolean> flag, Holder<String> message) {
        this.flag = flag;
        this.message = message;
    }

    @Override
    public final void start(Attributes attributes) {
        String result = attributes.getValue("result");
        if (result == null || result.equals("3") || result.equals("6") || result.equals("7") || result.equals("10")) {
            flag.value = false;
        }
        String text = attributes.getValue("message");
        if (!TextUtils.isEmpty(text)) {
            message.value = text;
        }
    }
}
