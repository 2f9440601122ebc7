// Stand-in for org.achartengine (not served anywhere reachable; a chart renderer): a plain stand-in
// written from this app's callers (viewer/chart/ChartView.java).
// The chart view: each series' points joined by lines in its renderer's colour, scaled within the
// axis ranges of the multiple-series renderer (from the data where a range is not set), and the
// X text labels under the plot. No axes, legend, grid or value labels.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

/**
 * Draws straight from the dataset and the multiple-series renderer instead of through a chart
 * object, and handles no touch input, so the pan and zoom settings kept by the renderer have no
 * effect here, unlike AChartEngine, whose view wraps a chart and pans or zooms on touch when those
 * are enabled.
 */
public class GraphicalView extends android.view.View {

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        mDataset = dataset;
        mRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] margins = mRenderer.getMargins();
        float textSize = mRenderer.getLabelsTextSize();
        float left = margins[1];
        float top = margins[0];
        float right = getWidth() - margins[3];
        float bottom = getHeight() - margins[2] - textSize - mRenderer.getXLabelsPadding();
        canvas.drawColor(mRenderer.getMarginsColor());
        if (right <= left || bottom <= top) {
            return;
        }

        // Axis ranges: as set, else from the data.
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE, yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Math.min(xMin, series.getX(i));
                xMax = Math.max(xMax, series.getX(i));
                yMin = Math.min(yMin, series.getY(i));
                yMax = Math.max(yMax, series.getY(i));
            }
        }
        xMin = Double.isNaN(mRenderer.getXAxisMin()) ? xMin : mRenderer.getXAxisMin();
        xMax = Double.isNaN(mRenderer.getXAxisMax()) ? xMax : mRenderer.getXAxisMax();
        yMin = Double.isNaN(mRenderer.getYAxisMin()) ? yMin : mRenderer.getYAxisMin();
        yMax = Double.isNaN(mRenderer.getYAxisMax()) ? yMax : mRenderer.getYAxisMax();
        if (xMin > xMax || yMin > yMax) {
            return; // no data and no ranges
        }
        double xSpan = xMax > xMin ? xMax - xMin : 1;
        double ySpan = yMax > yMin ? yMax - yMin : 1;
        float xScale = (float) ((right - left) / xSpan);
        float yScale = (float) ((bottom - top) / ySpan);

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            SimpleSeriesRenderer r = s < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(s) : null;
            mPaint.setColor(r != null ? r.getColor() : Color.BLUE);
            mPaint.setStrokeWidth(r instanceof XYSeriesRenderer ? ((XYSeriesRenderer) r).getLineWidth() : 1f);
            float px = 0, py = 0;
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = left + (float) (series.getX(i) - xMin) * xScale;
                float y = bottom - (float) (series.getY(i) - yMin) * yScale;
                if (i > 0) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    canvas.drawLine(px, py, x, y, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, mRenderer.getPointSize(), mPaint);
                px = x;
                py = y;
            }
        }
        canvas.restore();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mRenderer.getXLabelsColor());
        mPaint.setTextSize(textSize);
        mPaint.setTextAlign(mRenderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : mRenderer.getXTextLabels().entrySet()) {
            double xv = label.getKey();
            if (xv < xMin || xv > xMax || label.getValue() == null) {
                continue;
            }
            float x = left + (float) (xv - xMin) * xScale;
            canvas.drawText(label.getValue(), x, bottom + mRenderer.getXLabelsPadding() + textSize, mPaint);
        }
    }
}
