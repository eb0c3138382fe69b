package app.catalog2;

/**
 * Base of the catalog issue record: the issue's name, number and code as the issue-dates answers
 * give them.
 */
public abstract class BaseIssue {

    public String name;
    public int issueNumber;
    public String code;
}
