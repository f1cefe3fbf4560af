/*
 * A single no-argument callback; the new value isn't passed along.
 */
package wheel;

/**
 * Told of every change of a WheelView's value.
 */
public interface WheelChangeListener {
    void onWheelChanged();
}
