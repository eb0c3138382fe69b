/*
 * Supplies a fresh DialogFactory on each get call; SingletonHolder keeps the one shared provider.
 */
package app.dialog;

public final class ProgressDialogFactoryProvider implements javax.inject.Provider {

    @Override
    public DialogFactory get() {
        return new DialogFactory();
    }

    public static final class SingletonHolder {
        public static final ProgressDialogFactoryProvider INSTANCE = new ProgressDialogFactoryProvider();
    }
}
