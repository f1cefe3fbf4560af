/*
 * Wraps NumberPicker so that callers work with a zero-based item index instead of the raw value.
 * Its one value-change callback is passed on to any number of WheelChangeListener objects, in the
 * order they were added.
 */
package de.VelveVia.mclang.views.WeelView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Locale;

import wheel.WheelChangeListener;

/**
 * A wheel picker over the values minValue..maxValue. Its current item counts from 0 (item 0 is
 * minValue); every registered WheelChangeListener is told of each change.
 */
public class WheelView extends NumberPicker implements NumberPicker.OnValueChangeListener {
    public final ArrayList<WheelChangeListener> changeListeners = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setOnValueChangedListener(this);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnValueChangedListener(this);
    }

    /**
     * Sets the range, the item shown and whether values show with two digits.
     */
    public void setup(int minValue, int maxValue, int currentItem, boolean twoDigits) {
        setMinValue(minValue);
        setMaxValue(maxValue);
        // Example: setup(1, 99, 7, false) shows the value 8, and getCurrentItem then returns 7.
        setValue(minValue + currentItem);
        // With true, 5 shows as 05.
        if (twoDigits) setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
    }

    public int getCurrentItem() {
        return getValue() - getMinValue();
    }

    public void addChangingListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Listeners receive no value; NumberPicker has already stored newVal, so getCurrentItem
        // returns newVal − minValue when they read it.
        for (WheelChangeListener listener : changeListeners) listener.onWheelChanged();
    }
}
