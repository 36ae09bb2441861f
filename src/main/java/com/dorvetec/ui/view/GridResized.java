package com.dorvetec.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * A GridLayout that reports its size once it is laid out, so its cells can be sized from it.
 */
public class GridResized extends GridLayout {

    public interface SizeListener {
        void onSizeChanged(int newWidth, int newHeight);
    }

    private SizeListener listener;
    private int knownHeight;

    public GridResized(Context context) {
        super(context);
    }

    public GridResized(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridResized(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The listener hears the size each time the grid gets a height other than knownHeight (the
     * height the caller already sized its cells for; 0 when none).
     */
    public void setListener(SizeListener listener, int knownHeight) {
        this.listener = listener;
        this.knownHeight = knownHeight;
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0 && getMeasuredHeight() != knownHeight) {
            report(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0 && h != knownHeight) {
            report(w, h);
        }
    }

    private void report(int w, int h) {
        knownHeight = h;
        // Posted so the listener may add cells outside the layout pass that measured the grid.
        post(() -> {
            if (listener != null) listener.onSizeChanged(w, h);
        });
    }
}
