/*
 * No-argument callback interface with one method, onAnimationEnd, to implement.
 */
package com.solberix.tracker.master.mInterface;

public interface OnHeartBeatAnimationListener {
    void onAnimationEnd();
}
