/*
 * Gives a ListView entrance animations by acting as its own scroll listener. Each scroll report is
 * compared with the range of rows seen at the last report. Only positions that were not shown
 * before are animated, and the side they appeared on sets the direction.
 */
package de.VelveVia.mclang.views.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView whose rows animate as they come into view (when filled or scrolled): effect 1 grows a
 * row from its centre, 10 tilts it in from the edge it enters at; any other value shows rows
 * plainly.
 */
public class LangListView extends ListView implements AbsListView.OnScrollListener {
    public static final int DURATION_MS = 500;

    public int transitionEffect;
    /** Positions of the rows shown at the last scroll report; none at first. */
    public int firstShown = 0, lastShown = -1;

    public LangListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public LangListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public LangListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setTransitionEffect(int effect) {
        transitionEffect = effect;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With visibleItemCount 0 the range is empty, because last is then firstVisibleItem − 1.
        int last = firstVisibleItem + visibleItemCount - 1;
        for (int i = firstVisibleItem; i <= last; i++) {
            // getChildAt takes an index among the attached children, not an adapter position,
            // hence i − firstVisibleItem. Example: 0..5 shown before and 2..7 now animates rows 6
            // and 7 from below; scrolling back to 0..5 animates 0 and 1 from above.
            if (i < firstShown) animateRow(getChildAt(i - firstVisibleItem), false);
            else if (i > lastShown) animateRow(getChildAt(i - firstVisibleItem), true);
        }
        // Stored only after the loop, so the comparison above always uses the previous report.
        firstShown = firstVisibleItem;
        lastShown = last;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * fromBelow: the row enters at the bottom edge.
     */
    public void animateRow(View row, boolean fromBelow) {
        // getChildAt returns null for an index with no attached child.
        if (row == null) return;
        row.setPivotX(row.getWidth() / 2f);
        switch (transitionEffect) {
            case 1:
                row.setPivotY(row.getHeight() / 2f);
                row.setScaleX(0.01f);
                row.setScaleY(0.01f);
                // Grows from 1% to full size around the row's centre over DURATION_MS.
                row.animate().scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                break;
            case 10:
                // The pivot is the edge next to rows already on screen: the top edge for a row
                // entering from below, the bottom edge for one from above. The ±60° tilt then
                // swings back to flat.
                row.setPivotY(fromBelow ? 0 : row.getHeight());
                row.setRotationX(fromBelow ? -60f : 60f);
                row.setScaleX(0.7f);
                row.setScaleY(0.7f);
                row.animate().rotationX(0f).scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
                break;
        }
    }
}
