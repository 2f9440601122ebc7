// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.CombinedXYChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    private ChartFactory() {
    }

    /** A view drawing the dataset with the renderer; the chart types are accepted, all drawn alike. */
    public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, CombinedXYChart.XYCombinedChartDef[] types) {
        return new GraphicalView(context, dataset, renderer);
    }
}
