/*
 * Supplies a new PlaybackConnection on each get, built from the provided context and a
 * ComponentName pointing at RadioService; the module contributes only a null check.
 */
package app.radio.di;

import android.content.ComponentName;
import android.content.Context;

import com.evsanor.pressreader.android.radio.v2.service.RadioService;

import app.media.session.PlaybackConnection;

import java.util.Objects;

import javax.inject.Provider;

public final class MediaComponentProvider implements Provider<PlaybackConnection> {
    public final RadioModule module;
    public final Provider<Context> contextProvider;

    public MediaComponentProvider(RadioModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public PlaybackConnection get() {
        RadioModule module = this.module;
        Context applicationContext = contextProvider.get();
        // The module is checked after contextProvider.get() has already run.
        Objects.requireNonNull(module);
        return new PlaybackConnection(applicationContext,
                new ComponentName(applicationContext, RadioService.class));
    }
}
