/*
 * Text alignment flags; each constant is a distinct single bit.
 */
package com.solberix.tracker.master.linechart;

public interface TextAlign {
    int TOP = 0x0004;
    int BOTTOM = 0x0008;
    int LEFT = 0x0001;
    int RIGHT = 0x0002;
    int VERTICAL_CENTER = 0x0020;
    int HORIZONTAL_CENTER = 0x0010;
}
