/*
 * A single shared constant; the private constructor blocks instances.
 */
package style;

/**
 * Window dim amount (0..1) behind the full-screen dialogs.
 */
public final class DialogStyle {
    public static final float dimAmount = 0.6f;

    private DialogStyle() {
    }
}
