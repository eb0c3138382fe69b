/*
 * Empty marker type whose instance ScopedHelperFactory requires to be non-null.
 */
package app.core.scope;

public class ModuleScope {
}
