package app.util;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Groups runnables into one deque per key, creating the deque on a key's first push. push adds at
 * the head, so the newest task for a key comes first.
 */
public class KeyedTaskQueue {
    public final Map<Object, ArrayDeque<Runnable>> queues = new HashMap<>();

    public void push(final Object key, final Runnable r) {
        ArrayDeque<Runnable> q = queues.get(key);
        if (q == null) {
            q = new ArrayDeque<>();
        }
        q.push(r);
        queues.put(key, q);
    }
}
