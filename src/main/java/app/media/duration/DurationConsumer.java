package app.media.duration;

import io.reactivex.functions.BiConsumer;

import kotlin.jvm.functions.Function1;

// Passes a received duration on to the callback; errors are ignored.
public final class DurationConsumer<T1, T2> implements BiConsumer
{
    public final Function1 onDuration;
    
    public DurationConsumer(final Function1 onDuration) {
        this.onDuration = onDuration;
    }
    
    @Override
    public void accept(final Object o, final Object o1) {
        // Casts the result to Long; any other type throws ClassCastException.
        final Long n = (Long)o;
        if (n != null) {
            this.onDuration.invoke(n.longValue());
        }
    }
}
