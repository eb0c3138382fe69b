package app.auth;

public final class AuthManagerProvider implements t1.a.a {

	public static final class InstanceHolder {
		public static final AuthManagerProvider INSTANCE = new AuthManagerProvider();
	}

	@Override
	public Object get() {
		return new AuthManager();
	}
}
