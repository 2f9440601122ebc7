// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
// How one series is drawn: its colour and its value-label settings.
package org.achartengine.renderer;

import android.graphics.Color;

import java.text.NumberFormat;

public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;
    private boolean mDisplayChartValues;
    private int mDisplayChartValuesDistance = 100;
    private float mChartValuesSpacing = 5f;
    private float mChartValuesTextSize = 10f;
    private NumberFormat mChartValuesFormat;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public void setDisplayChartValuesDistance(int distance) {
        mDisplayChartValuesDistance = distance;
    }

    public void setChartValuesSpacing(float spacing) {
        mChartValuesSpacing = spacing;
    }

    public void setChartValuesTextSize(float textSize) {
        mChartValuesTextSize = textSize;
    }

    public void setChartValuesFormat(NumberFormat format) {
        mChartValuesFormat = format;
    }
}
