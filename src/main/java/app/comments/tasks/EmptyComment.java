/*
 * A class with no members; CommentFactory creates its instances.
 */
package app.comments.tasks;

public class EmptyComment {
}
