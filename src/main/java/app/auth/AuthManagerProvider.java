/*
 * Supplies a new AuthManager on every get call, while InstanceHolder keeps one shared
 * AuthManagerProvider.
 */
package app.auth;

public final class AuthManagerProvider implements javax.inject.Provider {

	public static final class InstanceHolder {
		public static final AuthManagerProvider INSTANCE = new AuthManagerProvider();
	}

	@Override
	public Object get() {
		return new AuthManager();
	}
}
