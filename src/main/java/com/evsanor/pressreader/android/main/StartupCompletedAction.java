package com.evsanor.pressreader.android.main;

import com.evsanor.pressreader.android.oem.Main;

import io.reactivex.functions.Action;

/**
 * Runs once every startup request has finished: the startup view model then decides which
 * screen comes first.
 */
public final class StartupCompletedAction implements Action {
    public final Main main;

    public StartupCompletedAction(Main main) {
        this.main = main;
    }

    @Override
    public void run() {
        main.viewModel.initialize();
    }
}
