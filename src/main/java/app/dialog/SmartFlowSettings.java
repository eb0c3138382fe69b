package app.dialog;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Whether smart flow is on. enabled always holds a value, so a reader can take the current one
 * at once and subscribe for later changes.
 */
public class SmartFlowSettings {
    public final BehaviorSubject<Boolean> enabled;

    public SmartFlowSettings(boolean enabled) {
        this.enabled = BehaviorSubject.createDefault(enabled);
    }
}
