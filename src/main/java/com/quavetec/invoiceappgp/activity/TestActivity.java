/*
 * Draws a fixed twelve-bar chart with MPAndroidChart: initView configures the chart, and setData
 * fills it. Tapping the title bar's right text calls setData again, which rebuilds the same data
 * and replays the Y animation. Selecting a bar logs its bounds, on-screen position and visible x
 * range.
 */
package com.quavetec.invoiceappgp.activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.quavetec.invoiceappgp.R;
import com.quavetec.invoiceappgp.util.MonthAxisValueFormatter;

import java.util.ArrayList;

public class TestActivity extends BaseActivity implements View.OnClickListener, OnChartValueSelectedListener {

    BarChart mBarChart;
    /**
     * Reused for every selection so that getBarBounds writes into one rectangle instead of a new
     * one each time.
     */
    private final RectF onValueSelectedRectF = new RectF();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_text);
    }

    @Override
    public void initTitle() {
        setMtitle(R.string.add_client_str1);
        setRightText(R.string.add_client_str8);
    }

    @Override
    public void initView() {
        mBarChart = findViewById(R.id.mBarChart);
        mBarChart.setOnChartValueSelectedListener(this);
        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be drawn
        mBarChart.setMaxVisibleValueCount(60);
        // scaling can now only be done on x- and y-axis separately
        mBarChart.setPinchZoom(false);
        mBarChart.setDrawGridBackground(false);

        // The formatter is bound to this chart and supplies the x-axis labels for positions 0 to
        // 11.
        MonthAxisValueFormatter xAxisFormatter = new MonthAxisValueFormatter(mBarChart);
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setGridColor(getResources().getColor(R.color.colorBlack1));
        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // The left axis starts at 0, and with the right axis and legend disabled it is the only
        // scale shown.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(getResources().getColor(R.color.colorBlack1));
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        mBarChart.getLegend().setEnabled(false);
    }

    @Override
    public void setView() {
        tv_right_text.setOnClickListener(this);
        setData();
    }

    private void setData() {
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();
        // Twelve bars at x 0 to 11, each with a height equal to its index. The x labels come from
        // MonthAxisValueFormatter.
        for (int i = 0; i < 12; i++) {
            float val = (float) (i);
            values.add(new BarEntry(i, val));
        }
        BarDataSet set1;
        // The set's label would appear only in the legend, which initView disables.
        set1 = new BarDataSet(values, "The year 2017");
        set1.setDrawIcons(false);
        set1.setColor(getResources().getColor(R.color.colorblue));//颜色
        set1.setDrawValues(false);

        BarData data = new BarData(set1);
        data.setValueTextSize(10f);
        // Bars are 0.9 x units wide at spacing 1, which leaves a gap of 0.1 between neighbors.
        data.setBarWidth(0.9f);

        mBarChart.setScaleEnabled(false);
        mBarChart.setData(data);
        // Because setData runs on every button tap, each tap replays this one-second rise of the
        // bars.
        mBarChart.animateY(1000);
        mBarChart.setPinchZoom(false);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_right_text) {
            setData();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        // The cast holds because setData puts only BarEntry values in the chart. getPosition
        // returns a pooled MPPointF, which is handed back with recycleInstance after logging.
        RectF bounds = onValueSelectedRectF;
        mBarChart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = mBarChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + mBarChart.getLowestVisibleX() + ", high: "
                        + mBarChart.getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }


}
