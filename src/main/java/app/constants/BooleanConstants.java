/*
 * Holds a single shared instance whose two methods return fixed true and false values.
 */
package app.constants;

public final class BooleanConstants {

    public static final BooleanConstants INSTANCE = new BooleanConstants();

    private BooleanConstants() {
    }

    public boolean alwaysTrue() {
        return true;
    }

    public boolean alwaysFalse() {
        return false;
    }
}
