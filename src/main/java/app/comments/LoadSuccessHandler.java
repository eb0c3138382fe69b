/*
 * For a loaded config, clears ConfigLoader.requested, emits the result on
 * ConfigLoader.configSubject, then posts a new Constants event on the RxBus subject.
 */
package app.comments;

import io.reactivex.functions.Consumer;

import app.rx.RxBus;

public final class LoadSuccessHandler implements Consumer<ConfigLoader> {
    public static final LoadSuccessHandler INSTANCE = new LoadSuccessHandler();

    @Override
    public void accept(ConfigLoader configLoader) {
        ConfigLoader.requested = false;
        ConfigLoader.configSubject.onNext(configLoader);
        RxBus rxBus = RxBus.instance;
        Constants constants = new Constants();
        rxBus.subject.onNext(constants);
    }
}
