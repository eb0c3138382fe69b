package app.settings;

/**
 * Bus event posted when a debug setting resets saved state; type tells which reset it was (0 the
 * onboarding state, 2 the onboarding state and the banner dates).
 */
public final class SettingsEvent {
    public final int type;

    public SettingsEvent(int type) {
        this.type = type;
    }
}
