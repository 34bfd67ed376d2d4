/*
 * A RecyclerView layout manager that measures and places every item in a single pass, wrapping
 * rows like text. Each row is as tall as its tallest item, and the next row starts below it.
 */
package com.norbelia.total.layoutmanager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Lays items out left to right and starts a new line when the next one does not fit. */
class AutoLineFeedLayoutManager : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled() = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // Every attached view is scrapped first, so the loop can add each position again from a
        // clean state.
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (position in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // Wraps only when the item overflows and the row already holds something, so an item
            // wider than the whole row sits alone at the row start rather than leaving an empty
            // row above it; e.g. with right 300, x 250 and w 80, 330 > 300, so x resets and y
            // drops by the row height.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            // w and h include the margins, so each edge gives its margin back and the decorated
            // view sits inside its slot.
            layoutDecorated(view, x + lp.leftMargin, y + lp.topMargin, x + w - lp.rightMargin, y + h - lp.bottomMargin)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
    }
}
