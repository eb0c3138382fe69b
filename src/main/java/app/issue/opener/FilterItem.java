/*
 * An empty type whose instances stand for rows in the filter list.
 */
package app.issue.opener;

public class FilterItem {
}
