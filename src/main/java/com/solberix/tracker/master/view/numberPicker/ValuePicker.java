package com.solberix.tracker.master.view.numberPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel picker over a list of text values. It starts on the first value and reports each
 * change as the chosen text.
 */
public class ValuePicker extends NumberPicker {

    private String[] values = new String[0];
    // Fully qualified: inside this class the simple name means NumberPicker.OnValueChangeListener.
    private com.solberix.tracker.master.view.numberPicker.OnValueChangeListener onValueChangeListener;

    public ValuePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Values are picked from the wheel only, never typed.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onValueChangeListener != null && newVal >= 0 && newVal < values.length) {
                    onValueChangeListener.onValueChanged(values[newVal]);
                }
            }
        });
    }

    /**
     * Replaces the values and selects the first one. The listener is not called for this.
     */
    public void updateValues(List<String> valueList) {
        values = valueList.toArray(new String[0]);
        // Displayed values are cleared first: the platform refuses a range larger than the array
        // still set.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length == 0 ? null : values);
        setValue(0);
        setWrapSelectorWheel(false);
    }

    public void setOnValueChangeListener(com.solberix.tracker.master.view.numberPicker.OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }
}
