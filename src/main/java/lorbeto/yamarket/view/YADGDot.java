/*
 * Draws count circles, spaced evenly in a row and centred on the view's width, and paints the one
 * at index current in a highlight colour. Sizes come from the screen density, and the width is
 * either the width given in pixels or the space the dots need. setDotCount and setCurrent redraw
 * the view, and only setDotCount also triggers a new measure.
 */
package lorbeto.yamarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of page dots centred across the view; the dot of the current page is highlighted.
 */
public class YADGDot extends View {
    private int count;
    private int current;
    /**
     * 0 means no fixed width, so onMeasure asks for count times spacing instead.
     */
    private int fixedWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    public YADGDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radius is 4 dp and the spacing 16 dp; on a density-2 screen that gives 8 px and 32
        // px.
        radius = 4 * density;
        spacing = 16 * density;
    }

    /**
     * A dot row of the given width in pixels, for adding from code.
     */
    public YADGDot(Context context, int widthPx, int count) {
        // Passes a null AttributeSet to the other constructor so the density-based sizes are set
        // up in one place.
        this(context, (AttributeSet) null);
        this.fixedWidth = widthPx;
        this.count = count;
    }

    public void setDotCount(int count) {
        this.count = count;
        // A current index that falls outside the new count goes back to 0; for example, current 4
        // with the count cut from 5 to 3 becomes 0.
        if (current >= count) {
            current = 0;
        }
        // The wanted width depends on count, so a new measure is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCurrent(int current) {
        // No range check: a value outside 0 to count - 1 simply highlights no dot.
        this.current = current;
        invalidate();
    }

    public int getCurrent() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 dots at density 2 ask for 3 × 32 = 96 px, which resolveSize then fits to
        // the parent's limits.
        int width = fixedWidth > 0 ? fixedWidth
                : resolveSize((int) (count * spacing), widthMeasureSpec);
        // The height wanted is one spacing, so there is room for a dot's diameter and a margin.
        int height = resolveSize((int) (spacing), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, width 200 with 3 dots at spacing 32 gives (200 − 96) / 2 + 16 = 68, so the
        // dot centres sit at 68, 100 and 132, centred on 100.
        float left = (getWidth() - count * spacing) / 2 + spacing / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The two opaque colours are for the current dot and for all the others.
            paint.setColor(i == current ? 0xFFFF6600 : 0xFFBBBBBB);
            canvas.drawCircle(left + i * spacing, y, radius, paint);
        }
    }
}
