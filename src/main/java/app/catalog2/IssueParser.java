/*
 * Parses the children of an XML node's "cids" element into Issue objects, one per child, reading
 * the cid, issue date, activation time and optional numeric and version attributes. Each attribute
 * is written only when it differs from the current value, which raises hasChanged, and only issues
 * with a change are returned. A null node yields an empty list; otherwise the node is reset after
 * the loop.
 */
package app.catalog2;

import android.text.TextUtils;

import app.xml2.XmlNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class IssueParser implements Callable {
    public final XmlNode node;

    public IssueParser(XmlNode xmlNode) {
        this.node = xmlNode;
    }

    @Override
    public final Object call() {
        XmlNode xmlNode = this.node;
        ArrayList arrayList = new ArrayList<>();

        // Date formats are created on each call, so parallel calls never share a SimpleDateFormat
        // instance.
        SimpleDateFormat issueDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat activateDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        if (xmlNode != null) {
            for (XmlNode iCidNode : xmlNode.getChild("cids").children) {
                boolean hasChanged = false;

                Issue issue = new Issue();
                // Lower-cased with Locale.US so the result does not depend on the device locale. A
                // missing cid attribute throws a NullPointerException.
                issue.cid = iCidNode.attributes.get("cid").toLowerCase(Locale.US);

                try {
                    String dateStr = iCidNode.attributes.get("date");
                    // A missing or empty date skips the node entirely. Because the issue is new,
                    // issueDate is still null, so any parsed date sets hasChanged.
                    if (TextUtils.isEmpty(dateStr)) continue;
                    Date date = issueDateFormat.parse(dateStr);
                    if (!date.equals(issue.issueDate)) {
                        issue.issueDate = date;
                        hasChanged = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();

                    continue;
                }

                Date activatedDate;
                try {
                    String activateDateStr = iCidNode.attributes.get("activated");
                    // A missing or unparsable activation time falls back to the current time, so
                    // the node is never dropped because of it.
                    if (TextUtils.isEmpty(activateDateStr)) {
                        activatedDate = new Date();
                    } else {
                        activatedDate = activateDateFormat.parse(activateDateStr);
                    }
                } catch (ParseException e) {
                    activatedDate = new Date();
                    e.printStackTrace();
                }
                if (!activatedDate.equals(issue.activatedDate)) {
                    issue.activatedDate = activatedDate;
                    hasChanged = true;
                }

                // Numeric attributes go through Integer.parseInt. A non-numeric value throws
                // NumberFormatException, which is not caught here.
                if ((String) iCidNode.attributes.get("layout-version") != null) {
                    int layoutVersion = Integer.parseInt(iCidNode.attributes.get("layout-version"));
                    hasChanged |= issue.layoutVersion != layoutVersion;
                    issue.layoutVersion = layoutVersion;
                }
                if ((String) iCidNode.attributes.get("sound-disabled") != null) {
                    int soundDisabled = Integer.parseInt(iCidNode.attributes.get("sound-disabled"));
                    hasChanged |= issue.soundDisabled != soundDisabled;
                    issue.soundDisabled = soundDisabled;
                }
                // expunge-id takes precedence, and expunge-version is read only when expunge-id is
                // absent.
                if ((String) iCidNode.attributes.get("expunge-id") != null) {
                    String expungeId = iCidNode.attributes.get("expunge-id");
                    hasChanged |= !expungeId.equals(issue.expungeVersion);
                    issue.expungeVersion = expungeId;
                } else if ((String) iCidNode.attributes.get("expunge-version") != null) {
                    String expungeId = iCidNode.attributes.get("expunge-version");
                    hasChanged |= !expungeId.equals(issue.expungeVersion);
                    issue.expungeVersion = expungeId;
                }
                if ((String) iCidNode.attributes.get("issue-version") != null) {
                    int issueVersion = Integer.parseInt(iCidNode.attributes.get("issue-version"));
                    hasChanged |= issue.issueVersion != issueVersion;
                    issue.issueVersion = issueVersion;
                }
                if ((String) iCidNode.attributes.get("width") != null) {
                    int width = Integer.parseInt(iCidNode.attributes.get("width"));
                    hasChanged |= issue.previewWidth != width;
                    issue.previewWidth = width;
                }
                if ((String) iCidNode.attributes.get("height") != null) {
                    int height = Integer.parseInt(iCidNode.attributes.get("height"));
                    hasChanged |= issue.previewHeight != height;
                    issue.previewHeight = height;
                }
                if (hasChanged)
                    arrayList.add(issue);
            }

            xmlNode.reset();
        }

        return arrayList;
    }
}
