// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
// The whole chart's settings: the series renderers (renderer i draws series i), the axis ranges,
// the X text labels, margins, colours and sizes. Everything set is kept; GraphicalView uses the
// ranges, labels, margins, colours, label size and point size.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds a single set of axis ranges shared by every series; the scale argument of setYLabelsColor
 * only keys a stored colour, unlike AChartEngine, where a renderer can be built with several
 * scales, each with its own Y range. Grid, legend, bar spacing, pan limits and label counts are
 * stored and never read back, while in AChartEngine they change what is drawn.
 */
public class XYMultipleSeriesRenderer {

    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();
    private final TreeMap<Double, String> mXTextLabels = new TreeMap<Double, String>();
    private int mXLabels = 5;
    private int mYLabels = 5;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;
    private boolean mShowGrid;
    private double mXAxisMin = Double.NaN;
    private double mXAxisMax = Double.NaN;
    private double mYAxisMin = Double.NaN;
    private double mYAxisMax = Double.NaN;
    private float mXLabelsPadding;
    private float mYLabelsPadding;
    private float mLabelsTextSize = 10f;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    private double[] mPanLimits;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private int mMarginsColor = Color.TRANSPARENT;
    private int[] mMargins = new int[] {20, 30, 10, 20}; // top, left, bottom, right
    private int mXLabelsColor = Color.LTGRAY;
    private final Map<Integer, Integer> mYLabelsColors = new TreeMap<Integer, Integer>();
    private double mBarSpacing;
    private boolean mShowLegend = true;
    private float mPointSize = 3f;
    private boolean mFitLegend;

    public synchronized void addSeriesRenderer(int index, SimpleSeriesRenderer renderer) {
        mRenderers.add(index, renderer);
    }

    public synchronized int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public synchronized void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    /** The X text labels by x value. */
    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<Double, String>(mXTextLabels);
    }

    public void setXLabels(int xLabels) {
        mXLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        mYLabels = yLabels;
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
        mPanXEnabled = enabledX;
        mPanYEnabled = enabledY;
    }

    public void setZoomEnabled(boolean enabledX, boolean enabledY) {
        mZoomXEnabled = enabledX;
        mZoomYEnabled = enabledY;
    }

    public void setShowGrid(boolean showGrid) {
        mShowGrid = showGrid;
    }

    public double getXAxisMin() {
        return mXAxisMin;
    }

    public void setXAxisMin(double min) {
        mXAxisMin = min;
    }

    public double getXAxisMax() {
        return mXAxisMax;
    }

    public void setXAxisMax(double max) {
        mXAxisMax = max;
    }

    public double getYAxisMin() {
        return mYAxisMin;
    }

    public void setYAxisMin(double min) {
        mYAxisMin = min;
    }

    public double getYAxisMax() {
        return mYAxisMax;
    }

    public void setYAxisMax(double max) {
        mYAxisMax = max;
    }

    public void setXLabelsPadding(float padding) {
        mXLabelsPadding = padding;
    }

    public float getXLabelsPadding() {
        return mXLabelsPadding;
    }

    public void setYLabelsPadding(float padding) {
        mYLabelsPadding = padding;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        mLabelsTextSize = textSize;
    }

    public Paint.Align getXLabelsAlign() {
        return mXLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        mXLabelsAlign = align;
    }

    public void setYLabelsAlign(Paint.Align align) {
        mYLabelsAlign = align;
    }

    public void setPanLimits(double[] panLimits) {
        mPanLimits = panLimits;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getMarginsColor() {
        return mMarginsColor;
    }

    public void setMarginsColor(int color) {
        mMarginsColor = color;
    }

    /** {top, left, bottom, right} in pixels. */
    public int[] getMargins() {
        return mMargins;
    }

    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public int getXLabelsColor() {
        return mXLabelsColor;
    }

    public void setXLabelsColor(int color) {
        mXLabelsColor = color;
    }

    public synchronized void setYLabelsColor(int scale, int color) {
        mYLabelsColors.put(scale, color);
    }

    public void setBarSpacing(double spacing) {
        mBarSpacing = spacing;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public float getPointSize() {
        return mPointSize;
    }

    public void setPointSize(float size) {
        mPointSize = size;
    }

    public void setFitLegend(boolean fit) {
        mFitLegend = fit;
    }
}
