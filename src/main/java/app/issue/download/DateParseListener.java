/*
 * Turns an element's end text into the expiration date of the item held by the shared download
 * parse state, and copies that same Date into the Date holder; text that fails to parse changes
 * neither of them.
 */
package app.issue.download;

import android.sax.EndTextElementListener;

import app.dialog.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Parses an ISO-8601 UTC timestamp such as 2020-03-01T08:30:00.000Z into the item's
 * expiration date and mirrors it into the holder.
 */
public final class DateParseListener implements EndTextElementListener {

    public final LibraryItemDownloader parseState;

    public final Holder<Date> holder;

    public DateParseListener(final LibraryItemDownloader state, final Holder<Date> holder) {
        this.parseState = state;
        this.holder = holder;
    }

    @Override
    public final void end(final String body) {
        final LibraryItemDownloader state = this.parseState;
        final Holder<Date> holder = this.holder;
        try {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            // The pattern's Z is a quoted literal, not a zone, so UTC is set here; without it the
            // device's default zone would shift the parsed instant.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            state.item.expirationDate = format.parse(body);
            holder.value = state.item.expirationDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
