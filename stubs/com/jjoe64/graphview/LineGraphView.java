/*
 * Stand-in for GraphView 3.x's LineGraphView (com.jjoe64.graphview): only 4.x is served, with
 * another API. Joins the points of a series by lines.
 */
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewSeries series, float[] xs, float[] ys, Paint paint) {
        for (int i = 1; i < xs.length; i++)
            canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], paint);
        for (int i = 0; i < xs.length; i++)
            canvas.drawCircle(xs[i], ys[i], paint.getStrokeWidth() * 1.5f, paint);
    }
}
