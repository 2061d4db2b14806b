package com.solberix.tracker.master.view.numberPicker;

/**
 * Receives the value a ValuePicker now shows, as its text.
 */
public interface OnValueChangeListener {
    void onValueChanged(String value);
}
