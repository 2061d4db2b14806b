package com.solberix.tracker.master.timessquare;

/**
 * Logging helper; all calls are no-ops.
 */
final class Logr {

    /**
     * Empty body: nothing is logged, but callers still evaluate the arguments.
     */
    public static void d(String message) {
    }

    /**
   * @param msgTemplate Format string used in {@link String#format(String, Object...)}.
   * @param args Arguments used in {@link String#format(String,Object...)}.
   */
  public static void d(String msgTemplate, Object... args) {
  }
}
