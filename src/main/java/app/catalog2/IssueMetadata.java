package app.catalog2;

/**
 * Extra data a catalog issue can carry beside its catalog fields; copies of an issue share it.
 * Nothing reads a member of it yet.
 */
public class IssueMetadata {
}
