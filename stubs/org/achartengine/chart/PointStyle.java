// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
