/*
 * Runs at each issue element start: it bumps a shared counter and, from the type attribute,
 * decides whether to create a LibraryItem and which list receives it. The new item, or null, is
 * left in the current Holder so the end-of-text listeners fill it or skip the element. Element ids
 * go to the ids list except when the matching target list is null.
 */
package app.issue.download;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Holder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Opens a LibraryItem for each issue element and sends it to the issue or update list by its
 * type.
 */
public class IssueElementStarter implements StartElementListener {
    /**
     * Running Long count of issue elements seen; it must start as a Long.
     */
    public final Holder state;
    public final List<LibraryItem> issues;
    public final Holder current;
    /**
     * Receives the id of every kept item and of every element of an unknown type.
     */
    public final List<Long> ids;
    public final List<LibraryItem> updates;
    public final SimpleDateFormat dateFormat;
    public final Service service;

    public IssueElementStarter(MyLibraryCatalog outer, Holder state, List<LibraryItem> issues, Holder current, List<Long> ids, List<LibraryItem> updates, SimpleDateFormat format, Service service) {
        this.state = state;
        this.issues = issues;
        this.current = current;
        this.ids = ids;
        this.updates = updates;
        dateFormat = format;
        this.service = service;
    }

    @Override
    public void start(Attributes attributes) {
        // The counter grows for every element, kept or not, so sequence values can have gaps: if
        // the second element is skipped, the third item gets sequence 3.
        state.value = (Long) state.value + 1L;
        String type = attributes.getValue("type");
        // The id attribute must be a decimal long; a missing or malformed one throws.
        long id = Long.parseLong(attributes.getValue("id"));
        // Both newspaper types go to issues and differ only in the advice flag; a missing type
        // attribute fails here.
        if (type.equalsIgnoreCase("newspaper") || type.equalsIgnoreCase("newspaper-purchase-advise")) {
            if (issues == null) {
                current.value = null;
            } else {
                current.value = new LibraryItem();
                ((LibraryItem) current.value).advice = type.equalsIgnoreCase("newspaper-purchase-advise");
                issues.add((LibraryItem) current.value);
                ids.add(id);
            }
        } else if (type.equalsIgnoreCase("newspaper-update")) {
            if (updates == null) {
                current.value = null;
            } else {
                current.value = new LibraryItem();
                updates.add((LibraryItem) current.value);
                ids.add(id);
            }
        } else {
            // Unknown types produce no item, but their id is still recorded.
            current.value = null;
            ids.add(id);
        }
        // Only a created item receives the element id as accessTime, the parsed sent-time, the
        // service name and the counter value as sequence.
        if (current.value != null) {
            ((LibraryItem) current.value).accessTime = id;

            // A sent-time that fails to parse is printed and skipped, leaving sentTime unset while
            // the remaining fields are still filled.
            try {
                ((LibraryItem) current.value).sentTime = dateFormat.parse(attributes.getValue("sent-time")).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            ((LibraryItem) current.value).serviceName = service.getName();
            ((LibraryItem) current.value).sequence = (Long) state.value;
        }
    }
}
