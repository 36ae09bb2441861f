/*
 * Draws five stars as paths in one view, filling the first rating of them and outlining the rest.
 * onMeasure asks for a height-sized square per star, and onDraw fits each star into a square cell
 * that buildStar traces into a shared Path. Touch goes to the normal click handling unless the
 * view is editable and enabled; then a tap sets the rating from the star under the finger and
 * fires the click listener.
 */
package com.dorvetec.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorvetec.R;

/**
 * A row of five stars with the first "rating" ones filled. Read-only by default (a tap goes to
 * the click callback); when editable, a tap on a star sets the rating to that star.
 */
public class StarRatingView extends View {

    public static final int MAX_STARS = 5;

    private final Paint filledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    /**
     * Always kept in 0..MAX_STARS by setRating.
     */
    private int rating;
    private boolean editable;

    public StarRatingView(Context context) {
        this(context, null);
    }

    public StarRatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        filledPaint.setStyle(Paint.Style.FILL);
        filledPaint.setColor(ContextCompat.getColor(context, R.color.star_filled));
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        emptyPaint.setColor(ContextCompat.getColor(context, R.color.star_empty));
    }

    /** Stars shown filled, 0 to MAX_STARS. */
    public void setRating(int rating) {
        // Out-of-range values are clamped: 7 becomes 5 and -2 becomes 0.
        this.rating = Math.max(0, Math.min(MAX_STARS, rating));
        invalidate();
    }

    public int getRating() {
        return rating;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setOnClickCallback(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When editable and enabled, every touch event is consumed and only ACTION_UP acts;
        // otherwise View's handling runs the click listener on a tap.
        if (editable && isEnabled()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float starWidth = getWidth() / (float) MAX_STARS;
                // Picks the star under x: width 200 gives starWidth 40, and a tap at x 95 gives
                // 2.375, cast to 2, plus 1 for rating 3; taps past the end clamp to 5.
                setRating((int) (event.getX() / starWidth) + 1);
                // Lets the click listener hear the new rating.
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified or zero height falls back to 20dp.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            height = (int) (20 * getResources().getDisplayMetrics().density);
        }
        // Asks for five squares of the height, such as 300 for height 60, within the parent's
        // limits.
        int width = resolveSize(height * MAX_STARS, widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each cell is a square no taller than the view and no wider than a fifth of it, so all
        // five stars fit either way.
        float size = Math.min(getHeight(), getWidth() / (float) MAX_STARS);
        for (int i = 0; i < MAX_STARS; i++) {
            // Star radius is 45% of the cell, leaving a small gap between neighbours.
            buildStar(i * size + size / 2f, getHeight() / 2f, size * 0.45f);
            canvas.drawPath(star, i < rating ? filledPaint : emptyPaint);
        }
    }

    /** A five-pointed star centred on (cx, cy). */
    private void buildStar(float cx, float cy, float outer) {
        // Inner vertices sit at 40% of the outer radius.
        float inner = outer * 0.4f;
        star.reset();
        for (int point = 0; point < 10; point++) {
            // Ten vertices 36 degrees apart, starting straight up at -90 degrees; even ones are
            // the points and odd ones the inner corners.
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float px = cx + (float) (radius * Math.cos(angle));
            float py = cy + (float) (radius * Math.sin(angle));
            if (point == 0) star.moveTo(px, py);
            else star.lineTo(px, py);
        }
        star.close();
    }
}
