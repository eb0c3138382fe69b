package app.controller;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.lang.ref.WeakReference;

/**
 * Exposes the view lifecycle of a controller as a {@link LifecycleOwner}.
 */
public final class LifecycleOwnerAdapter<T extends j.d.a.d & LifecycleOwner> implements LifecycleOwner {
    /**
     * A weak reference keeps the adapter from holding the controller alive.
     */
    public final WeakReference<T> controllerRef;
    public LifecycleRegistry lifecycle;

    public LifecycleOwnerAdapter(T t) {
        this.controllerRef = new WeakReference<>(t);
        // The registry is created when a view attaches, and attach, resume, pause and destroy map
        // to start, resume, pause and destroy.
        t.addLifecycleListener(new j.d.a.d.h() {
            @Override
            public void d(j.d.a.d controller, View view) {
                LifecycleOwnerAdapter.this.ensureLifecycle();
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void b(j.d.a.d controller, View view) {
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void i(j.d.a.d controller, View view) {
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
            }

            @Override
            public void h(j.d.a.d controller, View view) {
                LifecycleRegistry lifecycle = LifecycleOwnerAdapter.this.lifecycle;
                if (lifecycle != null) {
                    lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                // After destroy the registry is cleared, so the next attach creates a fresh one.
                LifecycleOwnerAdapter.this.lifecycle = null;
            }
        });
    }

    /**
     * Creates a registry only while the controller is still referenced.
     */
    public final void ensureLifecycle() {
        if (this.lifecycle == null) {
            j.d.a.d controller = this.controllerRef.get();
            if (controller != null) {
                this.lifecycle = new LifecycleRegistry((LifecycleOwner) controller);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureLifecycle();
        LifecycleRegistry lifecycle = this.lifecycle;
        return lifecycle;
    }
}
