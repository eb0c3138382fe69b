/*
 * A provider that returns a new EmptyComment on every get(); Holder keeps one shared factory
 * instance.
 */
package app.comments.tasks;

public final class CommentFactory implements javax.inject.Provider<EmptyComment> {

    public static final class Holder {

        public static final CommentFactory INSTANCE = new CommentFactory();
    }

    @Override
    public EmptyComment get() {
        return new EmptyComment();
    }

}
