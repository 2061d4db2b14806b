/*
 * No-argument callback interface whose one method, onChange, reports a change.
 */
package com.solberix.tracker.master.mInterface;

public interface OnDataSetChange {
    void onChange();
}
