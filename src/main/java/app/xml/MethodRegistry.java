package app.xml;

import java.util.HashMap;

/**
 * Shared map filled by MethodListener while parsing.
 */
public final class MethodRegistry {
    // URI -> whether its Method attribute was "8"
    public final HashMap<String, Boolean> methodFlags = new HashMap<>();
}
