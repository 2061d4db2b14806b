/*
 * No-argument completion callback interface with a single method, onComplete.
 */
package com.solberix.tracker.master.mInterface;

public interface OnTaskComplete {
    void onComplete();
}
