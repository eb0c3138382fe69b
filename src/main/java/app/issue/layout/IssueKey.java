package app.issue.layout;

import android.text.TextUtils;

import java.util.Date;

/**
 * An issue key as the server writes it: the cid in chars 0 to 3, then the issue date as yyyyMMdd
 * (see Issue.parseDate). A cid given apart takes the place of the one in the key.
 */
public final class IssueKey {
    public final String key;
    public final String cid;

    public IssueKey(String key, String cid) {
        this.key = key;
        this.cid = cid;
    }

    /** The given cid, or the key's own when none was given. */
    public String getCid() {
        return !TextUtils.isEmpty(cid) ? cid : Issue.getYear(key);
    }

    /** The date in the key, null when it has none. */
    public Date getDate() {
        return Issue.parseDate(key);
    }

    @Override
    public String toString() {
        return key;
    }
}
