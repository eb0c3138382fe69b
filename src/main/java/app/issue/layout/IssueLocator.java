/*
 * Pairs an article with a region GUID and resolves it to an article through the metadata's
 * areaMap, which is keyed by the GUID's string form.
 */
package app.issue.layout;

import java.util.Objects;
import java.util.UUID;

public class IssueLocator {

    public final Article issue;
    public final UUID regionGuid;
    public PageRect layout;

    public IssueLocator(Article issue, UUID regionGuid) {
        this.issue = issue;
        this.regionGuid = regionGuid;
    }

    public Article findIssue() {
        if (issue == null) {
            return null;
        }
        final IssueLayout metadata = issue.metadata;
        // Null metadata throws instead of giving null; only a null article or a null GUID gives
        // null.
        Objects.requireNonNull(metadata);
        return regionGuid != null ? metadata.areaMap.get(String.valueOf(regionGuid)) : null;
    }
}
