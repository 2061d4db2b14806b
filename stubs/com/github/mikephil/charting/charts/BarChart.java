/* Stand-in for MPAndroidChart: a small working bar chart with only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Draws one bar per entry of the first data set, side by side, heights scaled to the highest bar
 * (plus the left axis' space on top). Each bar gets its value text above it. Below, every n-th bar
 * gets its x label, n chosen so at most the axis' label count show; a label is kept inside the view
 * and skipped if it would overlap the one before.
 * There is no touch handling, grid, description or legend.
 */
public class BarChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData data;
    /** Top of the value range, recomputed by notifyDataSetChanged. */
    private float yRangeMax = 1f;
    /** Extra offsets around the chart area, in dp. */
    private float extraTop, extraBottom, extraLeft, extraRight;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean pinchZoom;
    private boolean drawGridBackground;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setExtraTopOffset(float dp) {
        extraTop = dp;
    }

    public void setExtraBottomOffset(float dp) {
        extraBottom = dp;
    }

    public void setExtraLeftOffset(float dp) {
        extraLeft = dp;
    }

    public void setExtraRightOffset(float dp) {
        extraRight = dp;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Recomputes the value range from the data and redraws. */
    public void notifyDataSetChanged() {
        float max = data == null ? 0f : data.getYMax();
        yRangeMax = max > 0f ? max * (1f + axisLeft.getSpaceTop() / 100f) : 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        BarDataSet set = data == null || data.getDataSetCount() == 0 ? null : data.getDataSetByIndex(0);
        if (set == null || set.getEntryCount() == 0) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float valuePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, data.getValueTextSize(), dm);
        float labelPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, xAxis.getTextSize(), dm);
        boolean drawLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();

        float left = getPaddingLeft() + extraLeft * dm.density;
        float right = getWidth() - getPaddingRight() - extraRight * dm.density;
        // The top offset may be negative; the value text of the highest bar still has to fit.
        float top = Math.max(0f, getPaddingTop() + extraTop * dm.density) + valuePx * 1.2f;
        float bottom = getHeight() - getPaddingBottom() - extraBottom * dm.density
                - (drawLabels ? labelPx * 1.4f : 0f);
        if (right <= left || bottom <= top) {
            return;
        }

        int count = set.getEntryCount();
        float slot = (right - left) / count;
        float halfBar = slot * data.getBarWidth() / 2f;
        ValueFormatter valueFormatter = data.getValueFormatter();
        ValueFormatter labelFormatter = xAxis.getValueFormatter();
        int labelStep = (count - 1) / Math.max(1, xAxis.getLabelCount()) + 1;
        float labelEnd = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            BarEntry e = set.getEntryForIndex(i);
            float cx = left + slot * (i + 0.5f);
            float barTop = bottom - Math.max(0f, e.getY()) / yRangeMax * (bottom - top);
            if (drawBarShadow) {
                barPaint.setColor(0xFFD7D7D7);
                canvas.drawRect(cx - halfBar, top, cx + halfBar, bottom, barPaint);
            }
            barPaint.setColor(set.getColor(i));
            canvas.drawRect(cx - halfBar, barTop, cx + halfBar, bottom, barPaint);

            textPaint.setColor(0xFF000000);
            textPaint.setTextSize(valuePx);
            float valueY = drawValueAboveBar ? barTop - valuePx * 0.3f : barTop + valuePx * 1.1f;
            canvas.drawText(valueFormatter.getFormattedValue(e.getY()), cx, valueY, textPaint);

            if (drawLabels && i % labelStep == 0) {
                textPaint.setColor(xAxis.getTextColor());
                textPaint.setTextSize(labelPx);
                String label = labelFormatter != null
                        ? labelFormatter.getFormattedValue(e.getX()) : String.valueOf(e.getX());
                float half = textPaint.measureText(label) / 2f;
                float labelX = Math.max(half, Math.min(cx, getWidth() - half));
                if (labelX - half >= labelEnd) {
                    canvas.drawText(label, labelX, bottom + labelPx * 1.1f, textPaint);
                    labelEnd = labelX + half + labelPx / 2f; // half a line of gap to the next one
                }
            }
        }

        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            linePaint.setColor(0xFF808080);
            linePaint.setStrokeWidth(dm.density);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
        if (axisLeft.isDrawZeroLineEnabled()) {
            linePaint.setColor(axisLeft.getZeroLineColor());
            linePaint.setStrokeWidth(axisLeft.getZeroLineWidth() * dm.density);
            canvas.drawLine(left, bottom, right, bottom, linePaint);
        }
    }
}
