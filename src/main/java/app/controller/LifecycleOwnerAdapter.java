/*
 * Feeds Conductor controller view callbacks into an AndroidX LifecycleRegistry. View creation
 * sends ON_START, attach sends ON_RESUME, detach sends ON_PAUSE, and view destruction sends
 * ON_DESTROY and then drops the registry. The registry is created lazily by ensureLifecycle, which
 * both getLifecycle and the create-view callback call. The controller is held only through a weak
 * reference, and a fresh registry is built for each new view.
 */
package app.controller;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.ref.WeakReference;

/**
 * Exposes the view lifecycle of a controller as a {@link LifecycleOwner}.
 */
public final class LifecycleOwnerAdapter<T extends com.bluelinelabs.conductor.Controller & LifecycleOwner> implements LifecycleOwner {
    public final WeakReference<T> controllerRef;
    public LifecycleRegistry lifecycle;

    public LifecycleOwnerAdapter(T t) {
        this.controllerRef = new WeakReference<>(t);
        // The listener is added in the constructor, so the adapter must exist before the
        // controller's view is created to deliver ON_START.
        t.addLifecycleListener(new com.bluelinelabs.conductor.Controller.LifecycleListener() {
            @Override
            public void postCreateView(com.bluelinelabs.conductor.Controller controller, View view) {
                LifecycleOwnerAdapter.this.ensureLifecycle();
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void postAttach(com.bluelinelabs.conductor.Controller controller, View view) {
                // Attach, detach and destroy events are dropped while no registry exists.
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void preDetach(com.bluelinelabs.conductor.Controller controller, View view) {
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
            }

            @Override
            public void preDestroyView(com.bluelinelabs.conductor.Controller controller, View view) {
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                // Clearing the field lets ensureLifecycle build a fresh registry when the next
                // view is created.
                LifecycleOwnerAdapter.this.lifecycle = null;
            }
        });
    }

    public final void ensureLifecycle() {
        if (this.lifecycle == null) {
            com.bluelinelabs.conductor.Controller controller = this.controllerRef.get();
            if (controller != null) {
                // The registry's owner is the controller itself, and the type bound makes it a
                // LifecycleOwner.
                this.lifecycle = new LifecycleRegistry((LifecycleOwner) controller);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        // Returns null when no registry exists and the controller has already been collected.
        ensureLifecycle();
        LifecycleRegistry lifecycle = this.lifecycle;
        return lifecycle;
    }
}
