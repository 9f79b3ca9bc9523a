/*
 * Stand-in for MPAndroidChart (not the real library): draws bars, candles and lines together,
 * scaled to the view's size. The x range is common to all data; each y axis scales the sets that
 * depend on it. Enabled axes draw grid lines and labels; the x labels may be rotated.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public class CombinedChart extends Chart {

    /**
     * Axes here get five evenly spaced labels; the library's axes default to six labels and round
     * the step to a readable interval.
     */
    private static final int DEFAULT_LABEL_COUNT = 5;

    private final YAxis mAxisLeft = new YAxis(this, YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(this, YAxis.AxisDependency.RIGHT);
    private final Paint mPaint = new Paint();
    private final RectF mContent = new RectF();
    private float[] mXRange;
    private CombinedData mData;

    public CombinedChart(Context context) {
        super(context);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only stores the data, and ranges and layout are worked out at each draw; the library
     * recalculates its axis ranges and offsets when data is set.
     */
    public void setData(CombinedData data) {
        mData = data;
    }

    // This stand-in draws no grid background, no borders and no bar values, so these settings
    // change nothing.

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
    }

    /**
     * The x axis spans every entry's x, half a step wider on each side when there are bars or
     * candles. A y axis spans the low..high of the sets on its side; an axis with no set of its
     * own shows the other side's range. NaN values are left out.
     */
    @Override
    public float[] getAxisRange(AxisBase axis) {
        // Y ranges here are the exact low..high with no headroom, while the library's y axes add
        // 10 % space above and below by default.
        float[] range = {Float.MAX_VALUE, -Float.MAX_VALUE};
        if (mData != null && axis instanceof YAxis) {
            YAxis.AxisDependency side = ((YAxis) axis).getAxisDependency();
            addYRange(range, side);
            if (range[0] > range[1]) {
                addYRange(range, side == YAxis.AxisDependency.LEFT ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT);
            }
        } else if (mData != null) {
            boolean hasWidth = false;
            for (DataSet<?> set : mData.getDataSets()) {
                hasWidth |= set instanceof BarDataSet || set instanceof CandleDataSet;
                for (Entry entry : set.getEntries()) {
                    addValue(range, entry.getX());
                }
            }
            if (hasWidth) {
                range[0] -= 0.5f;
                range[1] += 0.5f;
            }
        }
        if (range[0] > range[1]) {
            return new float[] {0f, 1f};
        }
        if (range[0] == range[1]) {
            return new float[] {range[0] - 1f, range[1] + 1f};
        }
        return range;
    }

    private void addYRange(float[] range, YAxis.AxisDependency side) {
        for (DataSet<?> set : mData.getDataSets()) {
            if (set.getAxisDependency() != side) {
                continue;
            }
            for (Entry entry : set.getEntries()) {
                if (entry instanceof CandleEntry) {
                    addValue(range, ((CandleEntry) entry).getLow());
                    addValue(range, ((CandleEntry) entry).getHigh());
                } else {
                    addValue(range, entry.getY());
                }
            }
        }
    }

    private static void addValue(float[] range, float value) {
        if (!Float.isNaN(value)) {
            range[0] = Math.min(range[0], value);
            range[1] = Math.max(range[1], value);
        }
    }

    /**
     * Draws neither the legend nor the description text, both of which the library draws by
     * default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            return;
        }
        XAxis xAxis = getXAxis();
        float pad = dp(4);

        // The data area leaves room for the labels of the enabled axes.
        mContent.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (mAxisLeft.isEnabled()) {
            mContent.left += largestLabelBox(mAxisLeft)[0] + pad;
        }
        if (mAxisRight.isEnabled()) {
            mContent.right -= largestLabelBox(mAxisRight)[0] + pad;
        }
        if (xAxis.isEnabled()) {
            mContent.bottom -= largestLabelBox(xAxis)[1] + pad;
        }
        mXRange = getAxisRange(xAxis);

        drawAxis(canvas, xAxis);
        drawAxis(canvas, mAxisLeft);
        drawAxis(canvas, mAxisRight);

        for (DataSet<?> set : mData.getDataSets()) {
            float[] yRange = getAxisRange(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight);
            if (set instanceof LineDataSet) {
                drawLine(canvas, (LineDataSet) set, yRange);
            } else if (set instanceof CandleDataSet) {
                drawCandles(canvas, (CandleDataSet) set, yRange);
            } else if (set instanceof BarDataSet) {
                drawBars(canvas, (BarDataSet) set, yRange);
            }
        }
    }

    private void drawLine(Canvas canvas, LineDataSet set, float[] yRange) {
        Path line = new Path();
        boolean started = false;
        float firstX = 0f;
        float lastX = 0f;
        for (Entry entry : set.getEntries()) {
            if (Float.isNaN(entry.getY())) {
                continue;
            }
            float x = toPixelX(entry.getX());
            float y = toPixelY(entry.getY(), yRange);
            if (started) {
                line.lineTo(x, y);
            } else {
                line.moveTo(x, y);
                firstX = x;
                started = true;
            }
            lastX = x;
        }
        if (!started) {
            return;
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(line);
            fill.lineTo(lastX, mContent.bottom);
            fill.lineTo(firstX, mContent.bottom);
            fill.close();
            // A translucent fill, so the studies and bars under the price line still show.
            Paint fillPaint = shapePaint(set.getFillColor(), Paint.Style.FILL, 0f);
            fillPaint.setAlpha(85);
            canvas.drawPath(fill, fillPaint);
        }
        canvas.drawPath(line, shapePaint(set.getColor(), Paint.Style.STROKE, dp(set.getLineWidth())));
    }

    private void drawCandles(Canvas canvas, CandleDataSet set, float[] yRange) {
        float halfWidth = barHalfWidth();
        for (CandleEntry entry : set.getEntries()) {
            float x = toPixelX(entry.getX());
            canvas.drawLine(x, toPixelY(entry.getHigh(), yRange), x, toPixelY(entry.getLow(), yRange),
                    shapePaint(set.getShadowColor(), Paint.Style.STROKE, dp(set.getShadowWidth())));
            float top = toPixelY(Math.max(entry.getOpen(), entry.getClose()), yRange);
            float bottom = toPixelY(Math.min(entry.getOpen(), entry.getClose()), yRange);
            // A body with open == close still shows as a one-pixel bar.
            canvas.drawRect(x - halfWidth, top, x + halfWidth, Math.max(bottom, top + 1f),
                    shapePaint(set.getBodyColor(entry), set.getBodyPaintStyle(entry), dp(set.getShadowWidth())));
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, float[] yRange) {
        float halfWidth = barHalfWidth();
        Paint paint = shapePaint(set.getColor(), Paint.Style.FILL, 0f);
        for (BarEntry entry : set.getEntries()) {
            if (!Float.isNaN(entry.getY())) {
                float x = toPixelX(entry.getX());
                // Bars rise from the bottom of the data area, so the lowest value gets no height;
                // the library draws bars from zero.
                canvas.drawRect(x - halfWidth, toPixelY(entry.getY(), yRange), x + halfWidth, mContent.bottom, paint);
            }
        }
    }

    /** Grid lines across the data area and labels outside it, at the axis's label values. */
    private void drawAxis(Canvas canvas, AxisBase axis) {
        if (!axis.isEnabled()) {
            return;
        }
        float pad = dp(4);
        float[] range = getAxisRange(axis);
        for (float value : labelValues(axis)) {
            String label = axis.getValueFormatter().getFormattedValue(value, axis);
            shapePaint(axis.getGridColor(), Paint.Style.STROKE, dp(axis.getGridLineWidth()));
            if (axis instanceof XAxis) {
                float x = toPixelX(value);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
                textPaint(axis);
                float[] box = labelBox(label, rotation(axis));
                // X labels always go below the data area; the library places them by the axis
                // position, which defaults to the top.
                drawLabel(canvas, label, x, mContent.bottom + pad + box[1] / 2f, rotation(axis));
            } else {
                float y = toPixelY(value, range);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                textPaint(axis);
                float halfWidth = mPaint.measureText(label) / 2f;
                float x = axis == mAxisRight ? mContent.right + pad + halfWidth : mContent.left - pad - halfWidth;
                drawLabel(canvas, label, x, y, 0f);
            }
        }
    }

    /** The given positions when the axis shows specific ones, otherwise even steps over its range. */
    private float[] labelValues(AxisBase axis) {
        if (axis.isShowSpecificLabelPositions()) {
            return axis.getSpecificLabelPositions();
        }
        float[] range = getAxisRange(axis);
        float[] values = new float[DEFAULT_LABEL_COUNT];
        for (int i = 0; i < values.length; i++) {
            values[i] = range[0] + (range[1] - range[0]) * i / (values.length - 1);
        }
        return values;
    }

    /** Largest width and largest height among the axis's labels, as drawn. */
    private float[] largestLabelBox(AxisBase axis) {
        textPaint(axis);
        float[] largest = {0f, 0f};
        for (float value : labelValues(axis)) {
            float[] box = labelBox(axis.getValueFormatter().getFormattedValue(value, axis), rotation(axis));
            largest[0] = Math.max(largest[0], box[0]);
            largest[1] = Math.max(largest[1], box[1]);
        }
        return largest;
    }

    /** Width and height of the box around the label text rotated by the angle. */
    private float[] labelBox(String label, float angle) {
        float width = mPaint.measureText(label);
        float height = mPaint.descent() - mPaint.ascent();
        double cos = Math.abs(Math.cos(Math.toRadians(angle)));
        double sin = Math.abs(Math.sin(Math.toRadians(angle)));
        return new float[] {(float) (width * cos + height * sin), (float) (width * sin + height * cos)};
    }

    /** Draws the label centred on (x, y), moved inside the view if it would stick out. */
    private void drawLabel(Canvas canvas, String label, float x, float y, float angle) {
        float[] box = labelBox(label, angle);
        x = Math.max(box[0] / 2f, Math.min(getWidth() - box[0] / 2f, x));
        y = Math.max(box[1] / 2f, Math.min(getHeight() - box[1] / 2f, y));
        canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(label, x, y - (mPaint.ascent() + mPaint.descent()) / 2f, mPaint);
        canvas.restore();
    }

    private float rotation(AxisBase axis) {
        return axis instanceof XAxis ? ((XAxis) axis).getLabelRotationAngle() : 0f;
    }

    private Paint shapePaint(int color, Paint.Style style, float width) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(style);
        mPaint.setStrokeWidth(width);
        return mPaint;
    }

    private void textPaint(AxisBase axis) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Bars and candle bodies take 80 % of one x step. */
    private float barHalfWidth() {
        // The library's candle bodies also span 80 % of a step, but its bars default to 85 %.
        return 0.4f * mContent.width() / (mXRange[1] - mXRange[0]);
    }

    private float toPixelX(float x) {
        return mContent.left + (x - mXRange[0]) / (mXRange[1] - mXRange[0]) * mContent.width();
    }

    private float toPixelY(float y, float[] yRange) {
        return mContent.bottom - (y - yRange[0]) / (yRange[1] - yRange[0]) * mContent.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
