// Stand-in for Conductor's archlifecycle LifecycleController (conductor-archlifecycle), which no registry serves: only the members this app calls.
package com.bluelinelabs.conductor.archlifecycle;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

/** A Controller that is its own LifecycleOwner: created with its view, resumed while attached, stopped on detach. */
public abstract class LifecycleController extends Controller implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    public LifecycleController() {
        this(null);
    }

    public LifecycleController(@Nullable Bundle args) {
        super(args);
        addLifecycleListener(new LifecycleListener() {
            @Override
            public void preCreateView(@NonNull Controller controller) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            }

            @Override
            public void postAttach(@NonNull Controller controller, @NonNull View view) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }

            @Override
            public void preDetach(@NonNull Controller controller, @NonNull View view) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }

            @Override
            public void preDestroy(@NonNull Controller controller) {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
            }
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
