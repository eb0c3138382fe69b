package app.device.profile;

/**
 * How capable the device is, as a level from 0 to 5 read once from its processor count and the
 * heap the runtime may use: one step for each of 2, 4 and 8 cores, and one for each of 128 and
 * 256 MB of heap.
 */
public final class DeviceProfile {

    public static final int level = computeLevel(Runtime.getRuntime().availableProcessors(),
            Runtime.getRuntime().maxMemory());

    private DeviceProfile() {
    }

    static int computeLevel(int processors, long maxMemory) {
        int level = 0;
        if (processors >= 2) {
            level++;
        }
        if (processors >= 4) {
            level++;
        }
        if (processors >= 8) {
            level++;
        }
        if (maxMemory >= 128L * 1024 * 1024) {
            level++;
        }
        if (maxMemory >= 256L * 1024 * 1024) {
            level++;
        }
        return level;
    }
}
