// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
package org.achartengine.chart;

public class CombinedXYChart {

    private CombinedXYChart() {
    }

    /** Which chart type ("Bar", "Line", "Scatter") draws which series. Kept, not used for drawing. */
    public static class XYCombinedChartDef {
        private final String mType;
        private final int[] mSeriesIndex;

        public XYCombinedChartDef(String type, int... seriesIndex) {
            mType = type;
            mSeriesIndex = seriesIndex;
        }
    }
}
