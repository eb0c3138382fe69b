/*
 * One static, mutable slot holding a ServiceLocatorBase; it is null until assigned.
 */
package app.di;

public final class ServiceLocatorHolder {
    public static ServiceLocatorBase component;
}
