package app.catalog2;

import java.util.ArrayList;
import java.util.List;

/**
 * ids starts empty and is never null after construction.
 */
public class RawIssueData {
    public List<String> ids;
    public int code;
    public long time;
    public String data;

    public RawIssueData() {
        this.ids = new ArrayList<>();
    }
}
