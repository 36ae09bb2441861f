/*
 * Draws one day cell of a month grid: a day number square on top and a Marks view filling the rest
 * of the height. setItem sets the number and the today colour, while drawCircles and drawLines
 * store the counts that Marks reads when it draws. setSelection swaps the number between a filled
 * circle and the plain today or normal colour, so it relies on the item given to setItem. The
 * helpers are passed in by the caller; lines, circles and item are shared between the cell and its
 * inner Marks view.
 */
package com.dorvetec.ui.view.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvetec.R;
import com.dorvetec.data.entity.EventItemEntity;
import com.dorvetec.injections.utils.helper.DateFormatter;
import com.dorvetec.injections.utils.helper.FontHelper;
import com.dorvetec.injections.utils.helper.ResourcesHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * One day cell of the month grid: the day number, a dot for each event starting that day and a
 * bar for each event continuing from an earlier day (up to MAX_MARKS of each). A selected cell
 * has its day number circled.
 */
@SuppressLint("ViewConstructor")
public class CalendarView extends LinearLayout {

    /**
     * Dots and bars are each capped at this many, whatever count is given.
     */
    private static final int MAX_MARKS = 3;

    private final ResourcesHelper resourcesHelper;
    private final DateFormatter dateFormatter;
    private final TextView tvDay;
    private final Marks marks;

    private int lines;
    private int circles;
    private EventItemEntity item;

    public CalendarView(Context context, FontHelper fontHelper, ResourcesHelper resourcesHelper, DateFormatter dateFormatter, int height) {
        super(context);
        this.resourcesHelper = resourcesHelper;
        this.dateFormatter = dateFormatter;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvDay = new TextView(context);
        tvDay.setGravity(Gravity.CENTER);
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvDay.setTextColor(resourcesHelper.getColor(R.color.primary_text));
        // The day box is half the cell height, kept at least 1px; height 90 gives a 45px square.
        int daySize = Math.max(height / 2, 1);
        addView(tvDay, new LayoutParams(daySize, daySize));
        fontHelper.applyFonts("fonts/OpenSans-Regular.ttf", tvDay);

        marks = new Marks(context);
        // Zero height with weight 1 gives the marks all height left under the day box.
        addView(marks, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** Shows the cell's day; pos is its place in the grid. */
    public void setItem(EventItemEntity item, int pos) {
        this.item = item;
        Date day = item.getEventLocalTime();
        // A cell with no date shows a blank number and keeps its previous text colour.
        if (day == null) {
            tvDay.setText("");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        tvDay.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        // dateFormatter.compareDate against the current time picks the light blue today colour.
        boolean today = dateFormatter.compareDate(day, new Date());
        tvDay.setTextColor(resourcesHelper.getColor(today ? R.color.light_blue : R.color.primary_text));
    }

    /** Events continuing on this day from an earlier one. */
    public void drawLines(int count) {
        // Only the counts are stored here; Marks reads them in onDraw, so only it is invalidated.
        lines = count;
        marks.invalidate();
    }

    /** Events starting on this day. */
    public void drawCircles(int count) {
        circles = count;
        marks.invalidate();
    }

    public void setSelection(boolean selected) {
        setSelected(selected);
        if (selected) {
            // Selected cells get a light blue oval behind the number and primary_offset text.
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(resourcesHelper.getColor(R.color.light_blue));
            tvDay.setBackground(circle);
            tvDay.setTextColor(resourcesHelper.getColor(R.color.primary_offset));
        } else {
            tvDay.setBackground(null);
            // Unselecting restores the colour setItem would give, with null checks for cells never
            // given an item or a date.
            boolean today = item != null && item.getEventLocalTime() != null && dateFormatter.compareDate(item.getEventLocalTime(), new Date());
            tvDay.setTextColor(resourcesHelper.getColor(today ? R.color.light_blue : R.color.primary_text));
        }
    }

    /** True when the cell already shows these counts. */
    public boolean checkView(int line, int circle) {
        // Lets a caller skip redrawing a cell whose counts are unchanged.
        return lines == line && circles == circle;
    }

    /** Draws the dots and bars under the day number. */
    private class Marks extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Marks(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // One unit scales all marks: the smaller of width/10 and height/4, at least 1px; width
            // 100 and height 60 give 10.
            float unit = Math.max(Math.min(getWidth() / 10f, getHeight() / 4f), 1f);
            int dotCount = Math.min(circles, MAX_MARKS);
            paint.setColor(resourcesHelper.getColor(R.color.primary_green));
            // Dots are one unit wide, centres two units apart, so n dots span 2n-1 units centred;
            // width 100, unit 10, three dots give centres 30, 50 and 70.
            float startX = (getWidth() - (dotCount * 2 - 1) * unit) / 2f + unit / 2f;
            for (int i = 0; i < dotCount; i++) {
                // Dot centres sit one unit from the top.
                canvas.drawCircle(startX + i * 2 * unit, unit, unit / 2f, paint);
            }
            int lineCount = Math.min(lines, MAX_MARKS);
            paint.setColor(resourcesHelper.getColor(R.color.light_blue));
            for (int i = 0; i < lineCount; i++) {
                // Bars start 2.5 units down, one unit apart and half a unit thick across the full
                // width; unit 10 gives tops at 25, 35 and 45.
                float y = unit * 2.5f + i * unit;
                canvas.drawRect(0, y, getWidth(), y + unit / 2f, paint);
            }
        }
    }
}
