// Stand-in for swipe-reveal-layout's ViewBinderHelper, which no registry serves: only the members this app calls.
// It ties each row id to its layout and keeps the locked and the open ids: a bound row shows its id's state, and with
// open-only-one, a row swiped open closes the others.
package com.chauthai.swipereveallayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ViewBinderHelper {
    private final Map<String, SwipeRevealLayout> layouts = Collections.synchronizedMap(new HashMap<>());
    private final Set<String> lockedIds = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> openIds = Collections.synchronizedSet(new HashSet<>());
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(SwipeRevealLayout layout, String id) {
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.helper = this;
        layout.id = id;
        layout.place(openIds.contains(id));
        layout.setLockDrag(lockedIds.contains(id));
    }

    void moved(SwipeRevealLayout layout, boolean open) {
        if (open && openOnlyOne) {
            openIds.clear();
            for (SwipeRevealLayout other : layouts.values()) {
                if (other != layout) {
                    other.place(false);
                }
            }
        }
        if (open) {
            openIds.add(layout.id);
        } else {
            openIds.remove(layout.id);
        }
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
