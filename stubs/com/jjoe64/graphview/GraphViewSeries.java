/*
 * Stand-in for GraphView 3.x's GraphViewSeries (com.jjoe64.graphview): only 4.x is served, with
 * another API. A named list of points and the style they are drawn in.
 */
package com.jjoe64.graphview;

public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        public int color = 0xff0077cc;
    }

    final String description;
    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.description = description;
        this.style = style == null ? new GraphViewSeriesStyle() : style;
        this.values = values;
    }
}
