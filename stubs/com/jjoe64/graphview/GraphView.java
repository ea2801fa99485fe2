/*
 * Stand-in for GraphView 3.x's GraphView (com.jjoe64.graphview): only 4.x is served, with another
 * API. A View that draws its series inside a viewport, with axis labels from the overridable
 * formatLabel and an optional legend.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class GraphView extends View {

    public static class GraphViewData {
        final double valueX;
        final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    public enum LegendAlign {
        TOP
    }

    private final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GraphViewStyle style = new GraphViewStyle();
    private boolean showLegend;
    private float legendWidth = 120;
    private double viewportStart, viewportSize;
    private boolean manualYAxis;
    private double manualMaxY, manualMinY;

    /**
     * The title is ignored here; GraphView 3.x draws it above the graph.
     */
    public GraphView(Context context, String title) {
        super(context);
    }

    protected abstract void drawSeries(Canvas canvas, GraphViewSeries series, float[] xs, float[] ys, Paint paint);

    public void addSeries(GraphViewSeries s) {
        series.add(s);
        invalidate();
    }

    public GraphViewStyle getGraphViewStyle() {
        return style;
    }

    public void setGraphViewStyle(GraphViewStyle style) {
        this.style = style;
        invalidate();
    }

    /** The stand-in never scrolls nor zooms. */
    public void setScrollable(boolean scrollable) {
    }

    public void setScalable(boolean scalable) {
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    /** The app asks only for TOP, where the legend is drawn. */
    public void setLegendAlign(LegendAlign legendAlign) {
    }

    public void setLegendWidth(float legendWidth) {
        this.legendWidth = legendWidth;
    }

    public void setViewPort(double start, double size) {
        viewportStart = start;
        viewportSize = size;
    }

    public void setManualYAxisBounds(double max, double min) {
        manualMaxY = max;
        manualMinY = min;
        manualYAxis = true;
    }

    /** Text of an axis label; subclasses may override it, for dates on the x axis say. */
    protected String formatLabel(double value, boolean isValueX) {
        // Fraction digits are fixed here, none on x and one on y; GraphView 3.x picks them from
        // the span of the axis.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(isValueX ? 0 : 1);
        return format.format(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        double minX = viewportStart, maxX = viewportStart + viewportSize;
        double minY = manualMinY, maxY = manualMaxY;
        if (viewportSize == 0 || !manualYAxis) {
            boolean first = true;
            for (GraphViewSeries s : series)
                for (GraphViewData d : s.values) {
                    if (viewportSize == 0) {
                        minX = first ? d.valueX : Math.min(minX, d.valueX);
                        maxX = first ? d.valueX : Math.max(maxX, d.valueX);
                    }
                    if (!manualYAxis) {
                        minY = first ? d.valueY : Math.min(minY, d.valueY);
                        maxY = first ? d.valueY : Math.max(maxY, d.valueY);
                    }
                    first = false;
                }
        }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;

        float textSize = style.getTextSize();
        float left = textSize * 4, top = textSize * 2;
        float right = getWidth() - textSize * 2, bottom = getHeight() - textSize * 2;
        paint.setTextSize(textSize);

        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(1);
        // Counts below 2 become 2 here; in GraphView 3.x a count of 0 lets the library choose how
        // many labels fit.
        int nx = Math.max(2, style.getNumHorizontalLabels()), ny = Math.max(2, style.getNumVerticalLabels());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < nx; i++) {
            float x = left + (right - left) * i / (nx - 1);
            canvas.drawLine(x, top, x, bottom, paint);
            paint.setColor(style.getHorizontalLabelsColor());
            canvas.drawText(formatLabel(minX + (maxX - minX) * i / (nx - 1), true), x, bottom + textSize * 1.5f, paint);
            paint.setColor(Color.LTGRAY);
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < ny; i++) {
            float y = bottom - (bottom - top) * i / (ny - 1);
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(style.getVerticalLabelsColor());
            canvas.drawText(formatLabel(minY + (maxY - minY) * i / (ny - 1), false), left - textSize / 2, y + textSize / 3, paint);
            paint.setColor(Color.LTGRAY);
        }

        paint.setStrokeWidth(3);
        for (GraphViewSeries s : series) {
            float[] xs = new float[s.values.length], ys = new float[s.values.length];
            for (int i = 0; i < xs.length; i++) {
                xs[i] = (float) (left + (s.values[i].valueX - minX) / (maxX - minX) * (right - left));
                ys[i] = (float) (bottom - (s.values[i].valueY - minY) / (maxY - minY) * (bottom - top));
            }
            paint.setColor(s.style.color);
            drawSeries(canvas, s, xs, ys, paint);
        }

        if (showLegend) {
            paint.setTextAlign(Paint.Align.LEFT);
            float y = top;
            float x = right - legendWidth;
            for (GraphViewSeries s : series) {
                paint.setColor(s.style.color);
                canvas.drawRect(x, y, x + textSize, y + textSize, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(s.description == null ? "" : s.description, x + textSize * 1.5f, y + textSize, paint);
                y += textSize * 1.5f;
            }
        }
    }
}
