package com.solberix.tracker.master.utility;

/**
 * App user types kept by SharedPrefs under "userType".
 */
public final class Const {

    /** Default for a fresh install, before any type is saved. */
    public static final int NewUser = 0;
    /** A user on the free plan. */
    public static final int FreeUser = 1;

    private Const() {
    }
}
