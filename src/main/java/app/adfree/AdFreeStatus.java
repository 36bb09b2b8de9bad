/*
 * A process-wide static flag, false by default and read through isAdFree; the setter writes it
 * directly with nothing persisted, so a new process starts at false.
 */
package app.adfree;

/**
 * Whether the ad-free purchase is owned. There is no billing here, so the answer is "not ad-free";
 * only a test's own call to setAdFreeForTest changes it.
 */
public final class AdFreeStatus {
    private static boolean adFree;

    private AdFreeStatus() {
    }

    public static boolean isAdFree() {
        return adFree;
    }

    /** For tests only: nothing in the app calls it. */
    public static void setAdFreeForTest(boolean value) {
        adFree = value;
    }
}
