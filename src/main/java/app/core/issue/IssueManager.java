package app.core.issue;

/**
 * One per process, made by the object graph and kept on the service locator. Nothing in the code
 * calls a member of it, so it has none.
 */
public final class IssueManager {
}
