/*
 * Stateless placeholder type with only a no-argument constructor.
 */
package app.comments.tasks;

public class EmptyState {
    public EmptyState() {
    }
}
