package app.onboarding;

import c1.v.b.l;
import c1.v.c.k;

public final class StatusConsumer<T> implements s1.c.d0.e {
    public final l completion;

    public StatusConsumer(l completion) {
        this.completion = completion;
    }

    @Override // s1.c.d0.e
    public void accept(Object obj) {
        l callback = this.completion;
        k.d((CompletionState) obj, "status");
        callback.g(obj);
    }
}
