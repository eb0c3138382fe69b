package app.comments.tasks;

public final class CollectionsRepositoryProvider implements t1.a.a {

    public static final class InstanceHolder {
        public static final CollectionsRepositoryProvider instance = new CollectionsRepositoryProvider();
    }

    @Override
    public Object get() {
        return new CollectionsRepository();
    }
}
