package app.onboarding;

import c1.o;
import c1.v.b.l;
import c1.v.c.k;
import c1.v.c.m;

public final class StatusSaveAction extends m implements l {
    public static final StatusSaveAction INSTANCE = new StatusSaveAction();

    public StatusSaveAction() {
        super(1);
    }

    @Override // c1.v.b.l
    public Object g(Object obj) {
        CompletionState completionState = (CompletionState) obj;
        k.e(completionState, "");
        OnboardingManager companionRef = OnboardingManager.Companion;
        OnboardingManager manager = OnboardingManager.instance;
        k.c(manager);
        manager.applyStatus(completionState);
        return o.a;
    }
}
