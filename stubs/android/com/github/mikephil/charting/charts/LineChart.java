/*
 * Small working replacement for the chart library's LineChart (not served by any registry here):
 * draws each data set of its LineData as a line in the set's colour, scaled to the data, with the
 * x-axis labels from the axis' formatter, each set's label and the description.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private static final int X_LABELS = 5;
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    /**
     * Only the inflation constructor is here, while the library's LineChart can also be built from
     * a Context alone.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing, whereas the library's chart draws its no-data
        // text.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float density = getResources().getDisplayMetrics().density;
        float textSize = 12 * density;
        float left = 16 * density, right = getWidth() - 16 * density;
        float top = 16 * density + textSize * data.getDataSets().size(), bottom = getHeight() - 16 * density - textSize;
        float spanX = Math.max(maxX - minX, 1), spanY = Math.max(maxY, 1);
        paint.setTextSize(textSize);

        for (int i = 0; i < data.getDataSets().size(); i++) {
            LineDataSet set = data.getDataSets().get(i);
            Path path = new Path();
            for (Entry e : set.getEntries()) {
                float x = left + (e.getX() - minX) / spanX * (right - left);
                float y = bottom - e.getY() / spanY * (bottom - top);
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 3 * density, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getValueTextColor());
            canvas.drawText(set.getLabel(), left, 16 * density + textSize * i, paint);
        }
        if (minX > maxX) {
            return;
        }

        // BOTTOM_INSIDE: the labels stand inside the plot, on its bottom edge.
        paint.setColor(0xFF444444);
        for (int i = 0; i < X_LABELS; i++) {
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == X_LABELS - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            float value = minX + spanX * i / (X_LABELS - 1);
            float x = left + (right - left) * i / (X_LABELS - 1);
            // The stub's axis hands back null when no formatter was set, so this call needs one.
            // The library's axis supplies a default formatter instead.
            canvas.drawText(xAxis.getValueFormatter().getAxisLabel(value, xAxis), x, bottom - 4 * density, paint);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), right, getHeight() - 8 * density, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }
}
