/*
 * Draws one line per keyword on a landscape line chart. The keywords come from the comma-joined
 * "keywords" intent extra. Each line's points come from the static DiagramKeyword.KEYWORDS list,
 * which the caller fills before starting this activity. Points are matched to a line by exact
 * keyword name, and x values are shown as year-month labels.
 */
package eu.fendatia.googletrends.fragments;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import eu.fendatia.googletrends.R;
import eu.fendatia.googletrends.adapter.DiagramKeyword;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ActivityDiagram extends AppCompatActivity {
    private String[] keywordNames;
    private final int[] colors = new int[] {
            Color.RED,
            Color.GREEN,
            Color.BLUE,
            Color.GRAY,
            Color.CYAN,
            Color.MAGENTA,
            Color.BLACK
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_diagram);

        // Splitting on commas reverses the caller's join, so "a,b" gives two lines named a and b.
        keywordNames = getIntent().getStringExtra("keywords").split(",");

        LineChart chart = findViewById(R.id.trend_diagram);
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new MyXAxisFormatter());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        chart.getDescription().setText("Trends comparison");

        LineData lineData = new LineData();
        int colorCount = 0;
        for (int i = 0; i < keywordNames.length; i++) {
            List<Entry> entry = new ArrayList<>();

            // Each keyword rescans the whole shared list and keeps only points whose name equals
            // it exactly, in list order. A keyword with no matching point still gets a line with
            // no entries.
            for(DiagramKeyword dk : DiagramKeyword.KEYWORDS) {
                if (dk.getName().equals(keywordNames[i])) {
                    entry.add(new Entry(dk.getTime(), dk.getValue()));
                }
            }

            LineDataSet dataSet = new LineDataSet(entry, keywordNames[i]);
            dataSet.setDrawCircles(false);
            // Colors cycle through the seven-entry array, so the eighth keyword (colorCount 7)
            // takes index 0, red, again.
            dataSet.setColor(colors[colorCount % colors.length]);
            dataSet.setValueTextColor(colors[colorCount % colors.length]);
            lineData.addDataSet(dataSet);
            colorCount++;
        }
        chart.setData(lineData);
        // setData alone does not redraw the chart; invalidate makes it draw the new data.
        chart.invalidate();
    }

    /**
     * DateFormat.format accepts a Number and reads it as epoch milliseconds, so each x value is
     * labelled with its year and month in the default time zone.
     */
    class MyXAxisFormatter extends ValueFormatter {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            return simpleDateFormat.format(value);
        }
    }
}
