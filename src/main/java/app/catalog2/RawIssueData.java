package app.catalog2;

import java.util.ArrayList;
import java.util.List;

/**
 * cids starts empty and is never null after construction.
 */
public class RawIssueData {
    public List<String> cids;
    public int minItems;
    public long serviceId;
    public String name;

    public RawIssueData() {
        this.cids = new ArrayList<>();
    }
}
