// Stand-in for swipe-reveal-layout's ViewBinderHelper, which no registry serves: only the members this app calls.
// It ties each row id to its layout and keeps the locked ids; rows are always shown closed.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<>());
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.close(false);
        layout.setLockDrag(lockedIds.contains(id));
    }

    public void lockSwipe(String... ids) {
        for (String id : ids) {
            lockedIds.add(id);
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(true);
            }
        }
    }
}
