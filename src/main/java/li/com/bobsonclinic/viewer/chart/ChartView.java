/*
 * Draws a mother's or baby's exam readings as AChartEngine charts inside a view inflated from a
 * layout that holds a chart container and five legend slots. Each public create method returns
 * without change when the response is null or has no exams. Otherwise it copies each exam's date
 * and readings into parallel lists and hands them to one of three private builders: bars plus
 * points for milk, two lines for blood pressure, and one line for everything else. The built chart
 * then replaces whatever chart the container held, with a width that grows with the exam count,
 * and the legend slots are refilled to match. Every constructor runs init first, which sets the
 * fields the create methods use, and each create call overwrites the result of the previous one.
 */
package li.com.bobsonclinic.viewer.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import li.com.bobsonclinic.R;
import li.com.bobsonclinic.data.BOBBabyBreath;
import li.com.bobsonclinic.data.BOBBabyJaundice;
import li.com.bobsonclinic.data.BOBBabyMilk;
import li.com.bobsonclinic.data.BOBBabyPulse;
import li.com.bobsonclinic.data.BOBBabyTemperature;
import li.com.bobsonclinic.data.BOBBabyWeight;
import li.com.bobsonclinic.data.BOBMomBreath;
import li.com.bobsonclinic.data.BOBMomPressure;
import li.com.bobsonclinic.data.BOBMomPulse;
import li.com.bobsonclinic.data.BOBMomTemperature;
import li.com.bobsonclinic.data.BOBMomWeight;
import li.com.bobsonclinic.data.server.BOBBabyBreathResponse;
import li.com.bobsonclinic.data.server.BOBBabyJaundiceResponse;
import li.com.bobsonclinic.data.server.BOBBabyMilkResponse;
import li.com.bobsonclinic.data.server.BOBBabyPulseResponse;
import li.com.bobsonclinic.data.server.BOBBabyTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBBabyWeightResponse;
import li.com.bobsonclinic.data.server.BOBMomBreathResponse;
import li.com.bobsonclinic.data.server.BOBMomPressureResponse;
import li.com.bobsonclinic.data.server.BOBMomPulseResponse;
import li.com.bobsonclinic.data.server.BOBMomTemperatureResponse;
import li.com.bobsonclinic.data.server.BOBMomWeightResponse;

import org.achartengine.ChartFactory;
import org.achartengine.chart.CombinedXYChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Extends FrameLayout so the layout inflated in init attaches directly beneath this view; callers
 * add it like any view and then call one create method per data set.
 */
public class ChartView extends FrameLayout {
	
	/**
	 * Container that holds the current chart as its single child; its layout params must be
	 * LinearLayout params, because createChartView casts them.
	 */
	protected FrameLayout mChartLayout;
	/**
	 * Legend text slots, used in order: slot k is shown only when createLegendLabel receives more
	 * than k colors.
	 */
	protected TextView chart1_txtV, chart2_txtV, chart3_txtV, chart4_txtV, chart5_txtV;
	/**
	 * Colored swatches paired by number with the text slots above.
	 */
	protected View chart1_bg, chart2_bg, chart3_bg, chart4_bg, chart5_bg;
	protected float density = 1;
	/**
	 * Display width in pixels, read once in init; createChartView uses it while getWidth() is
	 * still 0.
	 */
	protected int screenWidth = 0;
	
	public ChartView(Context context) {
		super(context);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}
	
	/**
	 * Inflating with this view as root attaches the layout's children here, so the findViewById
	 * calls below resolve right away; layout ids must exist or the casts and setVisibility calls
	 * fail.
	 */
	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ui_view_chart_layout, this);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		screenWidth = dm.widthPixels;
		
		mChartLayout = (FrameLayout) findViewById(R.id.ui_chart_layout);
		
		chart1_txtV = (TextView) findViewById(R.id.chart1_txtV);
		chart2_txtV = (TextView) findViewById(R.id.chart2_txtV);
		chart3_txtV = (TextView) findViewById(R.id.chart3_txtV);
		chart4_txtV = (TextView) findViewById(R.id.chart4_txtV);
		chart5_txtV = (TextView) findViewById(R.id.chart5_txtV);
		
		chart1_bg = findViewById(R.id.chart1_bg);
		chart2_bg = findViewById(R.id.chart2_bg);
		chart3_bg = findViewById(R.id.chart3_bg);
		chart4_bg = findViewById(R.id.chart4_bg);
		chart5_bg = findViewById(R.id.chart5_bg);
		// INVISIBLE rather than GONE keeps the legend views' layout space while no chart has been
		// drawn yet.
		chart1_bg.setVisibility(View.INVISIBLE);
		chart1_txtV.setVisibility(View.INVISIBLE);
		chart2_bg.setVisibility(View.INVISIBLE);
		chart2_txtV.setVisibility(View.INVISIBLE);
		chart3_bg.setVisibility(View.INVISIBLE);
		chart3_txtV.setVisibility(View.INVISIBLE);
		chart4_bg.setVisibility(View.INVISIBLE);
		chart4_txtV.setVisibility(View.INVISIBLE);
		chart5_bg.setVisibility(View.INVISIBLE);
		chart5_txtV.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The milk chart turns each exam into three values: bottle plus formula, bottle alone, and a
	 * breast-feeding flag, all added at the same list index so the builder can pair them.
	 */
	public void createBabyMilkChart(BOBBabyMilkResponse milkResponse) {
		if (milkResponse == null || milkResponse.getExams() == null || milkResponse.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Integer> formulaMilks = new ArrayList<Integer>();
		ArrayList<Integer> bottleMilks = new ArrayList<Integer>();
		ArrayList<Boolean> momBreastMilk = new ArrayList<Boolean>();
		
		for (int i = 0; i < milkResponse.getExams().size(); i++) {
			BOBBabyMilk milk = milkResponse.getExams().get(i);
			int bottleMilk = milk.getMom_bottle_milk();
			int formulaMilk = milk.getFormula_milk();
			boolean breastMilk = milk.getMom_breast_milk();
			
			// The first bar carries bottle plus formula, so with non-negative amounts it is never
			// lower than the bottle bar; bottle 40 and formula 60 give bars of 100 and 40.
			int formulaY = bottleMilk + formulaMilk;
			formulaMilks.add(formulaY);
			bottleMilks.add(bottleMilk);
			momBreastMilk.add(breastMilk);
			dates.add(milk.getExam_datetime());
		}
		
		// The builder divides 50 by 5, giving 10 y labels; the three colors go to the total bar,
		// the bottle bar and the breast-feeding points, in that order.
		View chartView = createBarAndScatterChart(dates, formulaMilks, bottleMilks, momBreastMilk, 50, Color.parseColor("#F2F5A9"), Color.parseColor("#BCF5A9"), Color.parseColor("#FAAC58"));
		createChartView(milkResponse.getExams(), chartView);
		// Legend entries are matched to series by color, not by argument order: the bottle color
		// comes first here although it is the second color passed to the builder.
		createLegendLabel(new String[]{"#BCF5A9", "#F2F5A9", "#FAAC58"}, new String[]{"母乳(瓶裝)", "配方奶 奶量", "母親(親餵)"});
	}
	
	public void createBOBBabyBreath(BOBBabyBreathResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBBabyBreath data = response.getExams().get(i);
			
			dates.add(data.getExam_datetime());
			// The cast puts the reading into the Float list that every single-line chart expects.
			yValus.add((float) data.getBreath());
		}
		
		// 10 is the y label count; the breath and weight charts for the mother pass 5 instead.
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"寶寶呼吸"});
	}
	
	public void createBOBBabyPulse(BOBBabyPulseResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBBabyPulse data = response.getExams().get(i);
			
			// This reading labels points with getExam_date, while the other baby charts use
			// getExam_datetime; the label is whatever string the exam returns.
			dates.add(data.getExam_date());
			yValus.add(data.getPulse());
		}
		
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"寶寶脈搏"});
	}
	
	public void createBOBBabyJaundice(BOBBabyJaundiceResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBBabyJaundice data = response.getExams().get(i);
			
			dates.add(data.getExam_datetime());
			yValus.add(data.getJaundice_index());
		}
		
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"黃疸指數"});
	}
	
	public void createBOBBabyWeight(BOBBabyWeightResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBBabyWeight data = response.getExams().get(i);
			
			dates.add(data.getExam_datetime());
			yValus.add(data.getWeight());
		}
		
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"寶寶體重"});
	}
	
	public void createBOBBabyTemperature(BOBBabyTemperatureResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBBabyTemperature data = response.getExams().get(i);
			
			dates.add(data.getExam_datetime());
			yValus.add(data.getTemperature());
		}
		
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"寶寶溫度"});
	}
	
	/**
	 * Both pressure lists are filled in the same pass, so index k in each belongs to the same
	 * exam, which the double-line builder relies on.
	 */
	public void createMomPressureChart(BOBMomPressureResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> dPressures = new ArrayList<Float>();
		ArrayList<Float> sPressures = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBMomPressure value = response.getExams().get(i);
			String date = value.getExam_date();
			float dPressure = value.getDiastolic_pressure();
			float sPressure = value.getSystolic_pressure();
			
			dates.add(date);
			dPressures.add(dPressure);
			sPressures.add(sPressure);
		}
		
		View view = createDoubleLineChart(dates, dPressures, sPressures, 10, Color.parseColor("#FFBF00"), Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#FFBF00", "#298A08"}, new String[]{"舒張壓", "收縮壓"});
	}
	
	public void createMomPulseChart(BOBMomPulseResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBMomPulse value = response.getExams().get(i);
			String date = value.getExam_date();
			float pulse = value.getPulse();
			
			dates.add(date);
			yValus.add(pulse);
		}
		
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"脈搏"});
	}
	
	public void createMomTemperatureChart(BOBMomTemperatureResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBMomTemperature value = response.getExams().get(i);
			String date = value.getExam_date();
			float tempr = value.getTemperature();
			
			dates.add(date);
			yValus.add(tempr);
		}
		View view = createSingleLineChart(dates, yValus, 10, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"體溫"});
	}
	
	public void createMomBreathChart(BOBMomBreathResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBMomBreath value = response.getExams().get(i);
			String date = value.getExam_date();
			float breath = value.getBreath();
			
			dates.add(date);
			yValus.add(breath);
		}
		
		// Breath and weight charts request 5 y labels, the other single-line charts 10.
		View view = createSingleLineChart(dates, yValus, 5, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"呼吸"});
	}
	
	public void createMomWeightChart(BOBMomWeightResponse response) {
		if (response == null || response.getExams() == null || response.getExams().size() < 1) {
			return;
		}
		ArrayList<String> dates = new ArrayList<String>();
		ArrayList<Float> yValus = new ArrayList<Float>();
		
		for (int i = 0; i < response.getExams().size(); i++) {
			BOBMomWeight value = response.getExams().get(i);
			String date = value.getExam_date();
			float weight = value.getWeight();
			
			dates.add(date);
			yValus.add(weight);
		}
		
		View view = createSingleLineChart(dates, yValus, 5, Color.parseColor("#298A08"));
		createChartView(response.getExams(), view);
		createLegendLabel(new String[]{"#298A08"}, new String[]{"體重"});
	}
	
	/**
	 * Builds the milk chart: two bar series and one point series over x = 0, 1, 2, and so on. All
	 * four lists must have the same length as dates, and they are read from the end.
	 */
	private View createBarAndScatterChart(ArrayList<String> dates,
			ArrayList<Integer> formulaMilk, ArrayList<Integer> bottleMilk, ArrayList<Boolean> momBreastMilk,
			int yLabel, int color0, int color1, int color2) {
		// min starts at Integer.MAX_VALUE so the first entry replaces it; max starts at 0, so the
		// padded y top is at least 5.
		int max = 0;
		int min = Integer.MAX_VALUE;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYSeries mCurrentSeries = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer = new XYSeriesRenderer();
        mCurrentRenderer.setColor(color0);
        mCurrentRenderer.setDisplayChartValues(false);
        mCurrentRenderer.setLineWidth(1f);
        
        XYSeries mCurrentSeries1 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer1 = new XYSeriesRenderer();
        mCurrentRenderer1.setColor(color1);
        mCurrentRenderer1.setDisplayChartValues(false);
        mCurrentRenderer1.setLineWidth(1f);
        
        XYSeries mCurrentSeries2 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer2 = new XYSeriesRenderer();
        mCurrentRenderer2.setColor(color2);
        mCurrentRenderer2.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer2.setFillPoints(true);
        mCurrentRenderer2.setLineWidth(6f);
        
        int length = dates.size();
        
        for (int i = 0; i < length; i ++) {
        	try {
        		// length - i - 1 walks the lists backward: with three exams, x = 0 shows the third
        		// entry and x = 2 the first.
        		String date = dates.get(length - i - 1);
        		int mFormulaMilk = formulaMilk.get(length - i - 1);
        		int mBottleMilk = bottleMilk.get(length - i - 1);
        		boolean isMomBreastMilk = momBreastMilk.get(length - i - 1);
        		
        		if (mFormulaMilk > max) {
        			max = mFormulaMilk;
        		}
        		
        		if (mBottleMilk > max) {
        			max = mBottleMilk;
        		}
        		
        		if (mFormulaMilk < min) {
        			min = mFormulaMilk;
        		}
        		
        		if (mBottleMilk < min) {
        			min = mBottleMilk;
        		}
        		
        		// Only every tenth entry gets its date as a label and the rest get empty text;
        		// with 25 exams, dates appear at x = 0, 10 and 20.
        		if (i % 10 == 0) {
        			mRenderer.addXTextLabel(i, date);
        		} else {
        			mRenderer.addXTextLabel(i, "");
        		}
        		mCurrentSeries.add(i, mFormulaMilk);
        		mCurrentSeries1.add(i, mBottleMilk);
        		// mark breast-fed entries with a point at a fixed height
        		if (isMomBreastMilk) {
        			// The height is fixed at 15 whatever the milk amounts, so the point can sit
        			// inside or above the bars.
        			mCurrentSeries2.add(i, 15);
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /*
         * Add dataSet
         */
        dataset.addSeries(0, mCurrentSeries2);
        // addSeries(0, ...) inserts at the front, so after these calls the order is total (0),
        // bottle (1), breast-feeding points (2), matching the type indices below.
        dataset.addSeries(0, mCurrentSeries1);
        dataset.addSeries(0, mCurrentSeries);
        
        // Renderers are inserted the same way, so renderer k stays paired with series k; changing
        // the order of one set without the other mismatches colors.
        mRenderer.addSeriesRenderer(0, mCurrentRenderer2);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer1);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer);
        
        // The shared defaults are applied first, and the lines after it override pan limits,
        // margins, y minimum, bar spacing and point size; calling it later would undo those
        // overrides.
        initRendererInfo(mRenderer, 0, length, min, max);
        
        // With 30 exams, panning runs from x = -1 to 59, and vertically from 0 to the largest
        // value.
        mRenderer.setPanLimits(new double[] {-1, length * 2 - 1, 0, max});
        mRenderer.setMargins(new int[] {10, 70, 0, 0});
        mRenderer.setYLabels(yLabel / 5);
        mRenderer.setXAxisMin(-1);
        // Pins the y axis at 0 instead of min - 5 from the defaults, so bars start from zero.
        mRenderer.setYAxisMin(0);
        mRenderer.setYLabelsPadding(10f);
        mRenderer.setFitLegend(true);
        mRenderer.setBarSpacing(.2f);
        mRenderer.setPointSize(12f);
        
        // The second argument of each definition is a series index in the dataset order built
        // above.
        CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[] {
    			new CombinedXYChart.XYCombinedChartDef("Bar", 0), 
    			new CombinedXYChart.XYCombinedChartDef("Bar", 1), 
    			new CombinedXYChart.XYCombinedChartDef("Scatter", 2) };
        
        return ChartFactory.getCombinedXYChartView(getContext(), dataset, mRenderer, types);
    }
	
	/**
	 * Builds the blood-pressure chart: two colored lines, plus a black point series for each line
	 * whose points show their values as text. Both value lists must match dates in length.
	 */
	private View createDoubleLineChart(ArrayList<String> dates,
			ArrayList<Float> lineDatas, ArrayList<Float> objectDatas,
			int yLabel, int color0, int color1) {
		
		float max = 0;
		float min = Integer.MAX_VALUE;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYSeries mCurrentSeries = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer = new XYSeriesRenderer();
        mCurrentRenderer.setColor(color0);
        mCurrentRenderer.setLineWidth(4);
        
        XYSeries mCurrentSeries2 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer2 = new XYSeriesRenderer();
        mCurrentRenderer2.setColor(Color.parseColor("#000000"));
        mCurrentRenderer2.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer2.setDisplayChartValues(true);
        mCurrentRenderer2.setDisplayChartValuesDistance(0);
        mCurrentRenderer2.setChartValuesSpacing(15);
        mCurrentRenderer2.setChartValuesTextSize(20);
        mCurrentRenderer2.setFillPoints(true);
        mCurrentRenderer2.setLineWidth(6f);
        // ".0" prints one decimal and no forced leading digit: 72 prints as "72.0" and 0.5 as
        // ".5".
        mCurrentRenderer2.setChartValuesFormat(new DecimalFormat(".0"));
        
        XYSeries mCurrentSeries3 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer3 = new XYSeriesRenderer();
        mCurrentRenderer3.setColor(color1);
        mCurrentRenderer3.setLineWidth(4);
        
        XYSeries mCurrentSeries4 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer4 = new XYSeriesRenderer();
        mCurrentRenderer4.setColor(Color.parseColor("#000000"));
        mCurrentRenderer4.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer4.setDisplayChartValues(true);
        mCurrentRenderer4.setDisplayChartValuesDistance(0);
        mCurrentRenderer4.setChartValuesSpacing(15);
        mCurrentRenderer4.setChartValuesTextSize(20);
        mCurrentRenderer4.setFillPoints(true);
        mCurrentRenderer4.setLineWidth(6f);
        mCurrentRenderer4.setChartValuesFormat(new DecimalFormat(".0"));
        
        int length = dates.size();
        for (int i = 0; i < length; i ++) {
		   try {
        		String date = dates.get(length - i - 1);
        		float lineData = lineDatas.get(length - i - 1);
        		float objectData = objectDatas.get(length - i - 1);
        		
        		if (lineData > max) {
        			max = lineData;
        		}
        		
        		if (objectData > max) {
        			max = objectData;
        		}
        		
        		if (lineData < min) {
        			min = lineData;
        		}
        		
        		if (objectData < min) {
        			min = objectData;
        		}
        		
        		// Points are two x units apart, and dates label every fifth exam, which falls at x
        		// = 0, 10, 20 and so on.
        		if (i % 5 == 0) {
        			mRenderer.addXTextLabel(i * 2, date);
        		} else {
        			mRenderer.addXTextLabel(i * 2, "");
        		}
        		mCurrentSeries.add(i * 2, lineData);
        		mCurrentSeries3.add(i * 2, objectData);
        		// The point series repeat the line values, so the dots and their value texts sit
        		// on the line vertices.
        		mCurrentSeries2.add(i * 2, lineData);
        		mCurrentSeries4.add(i * 2, objectData);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /*
         * Add dataSet
         */
        dataset.addSeries(0, mCurrentSeries4);
        // After the front insertions the order is diastolic line (0), systolic line (1), diastolic
        // points (2), systolic points (3); the renderers below follow the same order.
        dataset.addSeries(0, mCurrentSeries2);
        dataset.addSeries(0, mCurrentSeries3);
        dataset.addSeries(0, mCurrentSeries);
        
        mRenderer.addSeriesRenderer(0, mCurrentRenderer4);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer2);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer3);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer);
        
        // maxY is max + 10, and the defaults add 5 more: a max of 120 gives a y top of 135, while
        // a min of 80 gives a bottom of 75. maxX is length, but points reach 2 * (length - 1), so
        // with 10 exams the first view shows x from -1 to 10 and the rest is reached by panning.
        initRendererInfo(mRenderer, 0, length, min, max + 10);
        mRenderer.setYLabels(yLabel);
        // Replaces the default pan limits. With 10 exams, x may pan up to 29, past the last point
        // at 18; y is limited to max ± 5, so a max of 120 gives 115 to 125.
        mRenderer.setPanLimits(new double[] {-1, length * 2 + length - 1, max - 5, max + 5});
        
        CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[] {
        		new CombinedXYChart.XYCombinedChartDef("Line", 0), 
        		new CombinedXYChart.XYCombinedChartDef("Line", 1), 
        		new CombinedXYChart.XYCombinedChartDef("Scatter", 2), 
        		new CombinedXYChart.XYCombinedChartDef("Scatter", 3) };
        
        return ChartFactory.getCombinedXYChartView(getContext(), dataset, mRenderer, types);
	}
	
	/**
	 * Single-line version of the double-line builder: one colored line plus black value-labeled
	 * points on the same vertices, two x units apart.
	 */
	private View createSingleLineChart(ArrayList<String> dates, ArrayList<Float> datas, int yLabel, int color) {
		
		float max = 0;
		float min = Integer.MAX_VALUE;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
        XYSeries mCurrentSeries = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer = new XYSeriesRenderer();
        mCurrentRenderer.setColor(color);
        mCurrentRenderer.setLineWidth(4);
        
        XYSeries mCurrentSeries2 = new XYSeries("");
        XYSeriesRenderer mCurrentRenderer2 = new XYSeriesRenderer();
        mCurrentRenderer2.setColor(Color.parseColor("#000000"));
        mCurrentRenderer2.setPointStyle(PointStyle.CIRCLE);
        mCurrentRenderer2.setDisplayChartValues(true);
        mCurrentRenderer2.setDisplayChartValuesDistance(0);
        mCurrentRenderer2.setChartValuesSpacing(15);
        mCurrentRenderer2.setChartValuesTextSize(20);
        mCurrentRenderer2.setFillPoints(true);
        mCurrentRenderer2.setLineWidth(6f);
        mCurrentRenderer2.setChartValuesFormat(new DecimalFormat(".0"));
        
        int length = dates.size();
        for (int i = 0; i < length; i ++) {
        	// Unlike the other builders, the reads and the min/max updates sit outside the try,
        	// which guards only the label and series adds.
        	String date = dates.get(length - i - 1);
        	float yValue = datas.get(length - i - 1);
        	
        	if (yValue > max) {
        		max = yValue;
        	}
        	
        	if (yValue < min) {
        		min = yValue;
        	}
        	
        	try {
        		if (i % 5 == 0) {
        			mRenderer.addXTextLabel(i * 2, date);
        		} else {
        			mRenderer.addXTextLabel(i * 2, "");
        		}
        		mCurrentSeries.add(i * 2, yValue);
        		mCurrentSeries2.add(i * 2, yValue);
        		
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /*
         * Add dataSet
         */
        dataset.addSeries(0, mCurrentSeries2);
        dataset.addSeries(0, mCurrentSeries);
        
        mRenderer.addSeriesRenderer(0, mCurrentRenderer2);
        mRenderer.addSeriesRenderer(0, mCurrentRenderer);
        
        // No extra headroom here, so the y axis spans min - 5 to max + 5; for weights 3.1 to 3.4
        // it runs from -1.9 to 8.4.
        initRendererInfo(mRenderer, 0, length, min, max);
        mRenderer.setYLabels(yLabel);
        // With 12 exams, x may pan up to 35, covering the last point at 22.
        mRenderer.setPanLimits(new double[] {-1, length * 2 + length - 1, max - 5, max + 5});
        CombinedXYChart.XYCombinedChartDef[] types = new CombinedXYChart.XYCombinedChartDef[] {
    			new CombinedXYChart.XYCombinedChartDef("Line", 0), 
    			new CombinedXYChart.XYCombinedChartDef("Scatter", 1) };
        
        return ChartFactory.getCombinedXYChartView(getContext(), dataset, mRenderer, types);
	}
	
	/**
	 * Puts the chart in the container as its only child. The width is one twentieth of this view's
	 * width (the screen's before its first layout) per exam, and never narrower than that.
	 */
	private void createChartView(List exams, View chart) {
		// The cast requires the container's parent to be a LinearLayout. These params belong to
		// the container itself, so changing their width resizes the container as well as the chart
		// added with them.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mChartLayout.getLayoutParams();
		// Before the first layout pass getWidth() is 0, so the screen width stands in for it.
		int width = getWidth() > 0 ? getWidth() : screenWidth;
		// With a width of 1080 each exam gets 54 px: 30 exams give 1620 px, while 12 exams give
		// 648 px, which the check below raises to 1080.
		int itemW = width / 20;
		params.width = exams.size() * itemW;
		
		if (params.width < width) {
			params.width = width;
		}
		
		// Clearing first means a repeated create call replaces the chart instead of stacking a
		// second one.
		mChartLayout.removeAllViews();
		mChartLayout.addView(chart, params);
	}
	
	/**
	 * Slot k takes colors[k] and labels[k], so labels must be at least as long as colors. Colors
	 * past the fifth are ignored, and slots past the count are hidden, which clears leftovers from
	 * an earlier chart; the pressure chart's two colors show slots 1 and 2 and hide slots 3 to 5.
	 */
	private void createLegendLabel(String[] colors, String[] labels) {
		if (colors.length > 0) {
			chart1_txtV.setText(labels[0]);
			// Text and swatch share the color; Color.parseColor throws IllegalArgumentException
			// for a string it cannot parse.
			chart1_txtV.setTextColor(Color.parseColor(colors[0]));
			chart1_bg.setBackgroundColor(Color.parseColor(colors[0]));
			chart1_txtV.setVisibility(View.VISIBLE);
			chart1_bg.setVisibility(View.VISIBLE);
		} else {
			chart1_txtV.setVisibility(View.INVISIBLE);
			chart1_bg.setVisibility(View.INVISIBLE);
		}
		
		if (colors.length > 1) {
			chart2_txtV.setText(labels[1]);
			chart2_txtV.setTextColor(Color.parseColor(colors[1]));
			chart2_bg.setBackgroundColor(Color.parseColor(colors[1]));
			chart2_txtV.setVisibility(View.VISIBLE);
			chart2_bg.setVisibility(View.VISIBLE);
		} else {
			chart2_txtV.setVisibility(View.INVISIBLE);
			chart2_bg.setVisibility(View.INVISIBLE);
		}
		
		if (colors.length > 2) {
			chart3_txtV.setText(labels[2]);
			chart3_txtV.setTextColor(Color.parseColor(colors[2]));
			chart3_bg.setBackgroundColor(Color.parseColor(colors[2]));
			chart3_txtV.setVisibility(View.VISIBLE);
			chart3_bg.setVisibility(View.VISIBLE);
		} else {
			chart3_txtV.setVisibility(View.INVISIBLE);
			chart3_bg.setVisibility(View.INVISIBLE);
		}
		
		if (colors.length > 3) {
			chart4_txtV.setText(labels[3]);
			chart4_txtV.setTextColor(Color.parseColor(colors[3]));
			chart4_bg.setBackgroundColor(Color.parseColor(colors[3]));
			chart4_txtV.setVisibility(View.VISIBLE);
			chart4_bg.setVisibility(View.VISIBLE);
		} else {
			chart4_txtV.setVisibility(View.INVISIBLE);
			chart4_bg.setVisibility(View.INVISIBLE);
		}
		
		if (colors.length > 4) {
			chart5_txtV.setText(labels[4]);
			chart5_txtV.setTextColor(Color.parseColor(colors[4]));
			chart5_bg.setBackgroundColor(Color.parseColor(colors[4]));
			chart5_txtV.setVisibility(View.VISIBLE);
			chart5_bg.setVisibility(View.VISIBLE);
		} else {
			chart5_txtV.setVisibility(View.INVISIBLE);
			chart5_bg.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Shared axis and style defaults for all three builders; each caller overrides some of them
	 * afterwards, so this must run before those overrides.
	 */
	private void initRendererInfo(XYMultipleSeriesRenderer renderer, float minX, float maxX, float minY, float maxY) {
		// Zero label counts turn off numeric labels, so the x axis shows only the added date
		// texts; callers set the y label count afterwards.
		renderer.setXLabels(0);
		renderer.setYLabels(0);
		renderer.setPanEnabled(true, true);
		// Panning is on for both axes and zooming is off, so the user moves across the fixed scale
		// only.
		renderer.setZoomEnabled(false, false);
		renderer.setShowGrid(true);
		// Adds 5 units of space above and below the data range.
		renderer.setYAxisMax(maxY + 5);
		renderer.setYAxisMin(minY - 5);
		renderer.setXAxisMax(maxX);
		// minX - 1 leaves one unit of space left of the first point at x = 0.
		renderer.setXAxisMin(minX - 1);
		renderer.setXLabelsPadding(10f);
		renderer.setYLabelsPadding(10f);
		renderer.setLabelsTextSize(20f);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// Every builder replaces these pan limits with its own after this call.
		renderer.setPanLimits(new double[] {minX - 1, maxX * 2 - 1, maxY - 5, maxY + 5});
		renderer.setGridColor(Color.GRAY);
		renderer.setMarginsColor(Color.parseColor("#FFFFFF"));
		renderer.setMargins(new int[] {5, 70, 0, 0});
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		// Spacing 10 applies only to bar charts, and the bar builder replaces it with 0.2; the
		// line charts draw no bars.
		renderer.setBarSpacing(10);
		renderer.setShowLegend(false);
		renderer.setPointSize(5);
	}
	
}
