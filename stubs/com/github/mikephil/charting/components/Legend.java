/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.components;

/** The chart's legend. This chart draws none; only the enabled flag is kept. */
public class Legend extends ComponentBase {
}
