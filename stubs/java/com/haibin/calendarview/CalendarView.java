// Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): a plain month
// grid of six weeks. Each cell shows its day and the scheme text set for it; a tap selects the
// day, and a tap on a day of the month before or after shows that month first.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private Calendar mCurrentDate;
    private Calendar mSelectedCalendar;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mCurrentDate = today();
        mSelectedCalendar = mCurrentDate;
        show(mCurrentDate.getYear(), mCurrentDate.getMonth());
    }

    private static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return day(now);
    }

    private static Calendar day(java.util.Calendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(java.util.Calendar.YEAR));
        calendar.setMonth(date.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public int getCurYear() {
        return mCurrentDate.getYear();
    }

    public int getCurMonth() {
        return mCurrentDate.getMonth();
    }

    public int getCurDay() {
        return mCurrentDate.getDay();
    }

    public Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    /** Replaces all marks with the given ones, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes;
        show(mShownYear, mShownMonth);
    }

    /** Takes today's date from the clock again. */
    public void updateCurrentDate() {
        mCurrentDate = today();
        show(mShownYear, mShownMonth);
    }

    private void show(int year, int month) {
        mShownYear = year;
        mShownMonth = month;
        removeAllViews();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        date.add(java.util.Calendar.DAY_OF_MONTH, 1 - date.get(java.util.Calendar.DAY_OF_WEEK));
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int weekday = 0; weekday < 7; weekday++) {
                row.addView(cell(day(date)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                date.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            addView(row);
        }
    }

    private TextView cell(Calendar calendar) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        Calendar scheme = mSchemes.get(calendar.toString());
        cell.setText(scheme == null ? String.valueOf(calendar.getDay()) : calendar.getDay() + "\n" + scheme.getScheme());
        boolean inMonth = calendar.getMonth() == mShownMonth;
        cell.setTextColor(scheme != null ? scheme.getSchemeColor() : inMonth ? Color.BLACK : Color.LTGRAY);
        if (calendar.toString().equals(mSelectedCalendar.toString())) cell.setBackgroundColor(0xFFBBDEFB);
        cell.setOnClickListener(v -> select(calendar, inMonth));
        return cell;
    }

    private void select(Calendar calendar, boolean inMonth) {
        mSelectedCalendar = calendar;
        show(calendar.getYear(), calendar.getMonth());
        if (!inMonth && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(calendar.getYear(), calendar.getMonth());
        }
        // Only a tap selects here, so isClick is always true; CalendarView also calls this with
        // false when swiping to another month moves the selection, and this grid cannot be swiped.
        if (mSelectListener != null) mSelectListener.onCalendarSelect(calendar, true);
    }
}
