package app.registration.parse;

/**
 * Carries no fields or behaviour.
 */
public final class ProfileData {
}
