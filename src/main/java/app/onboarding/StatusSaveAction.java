/*
 * Serves as the completion for status fetches started by pairing events, applying each fetched
 * state to the shared manager.
 */
package app.onboarding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

public final class StatusSaveAction extends Lambda implements Function1 {
    public static final StatusSaveAction INSTANCE = new StatusSaveAction();

    public StatusSaveAction() {
        super(1);
    }

    @Override // Function1
    public Object invoke(Object obj) {
        CompletionState completionState = (CompletionState) obj;
        Objects.requireNonNull(completionState, "");
        OnboardingManager companionRef = OnboardingManager.Companion;
        OnboardingManager manager = OnboardingManager.instance;
        // Throws if the shared manager reference is null.
        Objects.requireNonNull(manager);
        manager.applyStatus(completionState);
        return Unit.INSTANCE;
    }
}
