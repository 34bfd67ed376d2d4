/*
 * Holds four background properties for one view. Whenever any setter runs, it builds a new
 * GradientDrawable from all four and replaces the view's background with it.
 */
package com.norbelia.total.view.round;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Draws a view's background: fill colour, stroke colour and stroke width (dp), round corners (dp).
 * Java, so that Kotlin callers can use both setBackgroundColor(..) and backgroundColor = ...
 */
public final class RoundViewDelegate {
    private final View view;
    private int backgroundColor = Color.TRANSPARENT;
    private int strokeColor = Color.TRANSPARENT;
    /**
     * Stroke width and stroke colour default to 0 dp and transparent, so no stroke shows until
     * both are set.
     */
    private int strokeWidth;
    private int cornerRadius = 6;

    /**
     * Draws nothing yet: the view keeps its own background until a setter calls apply.
     */
    public RoundViewDelegate(View view) {
        this.view = view;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        apply();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        apply();
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        apply();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        apply();
    }

    private void apply() {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        // The radius is converted to pixels: 6 dp at density 3 gives 18 px.
        drawable.setCornerRadius(cornerRadius * density);
        // The width is truncated to whole pixels: 1 dp at density 2.75 gives 2 px.
        drawable.setStroke((int) (strokeWidth * density), strokeColor);
        view.setBackground(drawable);
    }
}
