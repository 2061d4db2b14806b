/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.components;

/** The chart's description text. This chart draws none; only the enabled flag is kept. */
public class Description extends ComponentBase {
}
