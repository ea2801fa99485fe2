/*
 * Stand-in for GraphView 3.x's GraphViewStyle (com.jjoe64.graphview): only 4.x is served, with
 * another API. Colours, text size and label counts of the axes.
 */
package com.jjoe64.graphview;

import android.graphics.Color;

public class GraphViewStyle {

    private int horizontalLabelsColor = Color.WHITE;
    private int verticalLabelsColor = Color.WHITE;
    private float textSize = 20;
    private int numHorizontalLabels = 4;
    private int numVerticalLabels = 4;

    public void setHorizontalLabelsColor(int color) {
        horizontalLabelsColor = color;
    }

    public void setVerticalLabelsColor(int color) {
        verticalLabelsColor = color;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setNumHorizontalLabels(int n) {
        numHorizontalLabels = n;
    }

    public void setNumVerticalLabels(int n) {
        numVerticalLabels = n;
    }

    /**
     * These getters are package-private here, so only this package reads the style; GraphView 3.x
     * makes them public.
     */
    int getHorizontalLabelsColor() {
        return horizontalLabelsColor;
    }

    int getVerticalLabelsColor() {
        return verticalLabelsColor;
    }

    float getTextSize() {
        return textSize;
    }

    int getNumHorizontalLabels() {
        return numHorizontalLabels;
    }

    int getNumVerticalLabels() {
        return numVerticalLabels;
    }
}
