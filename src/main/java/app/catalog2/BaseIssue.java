package app.catalog2;

/**
 * Base of the catalog issue record: the issue's name, number and code as the issue-dates answers
 * give them, whether the issue heads a publication group, and the other names the catalog
 * lists for it.
 */
public abstract class BaseIssue {

    public String name;
    public int issueNumber;
    public String code;
    public boolean groupHead;
    public String alternativeNames;
}
