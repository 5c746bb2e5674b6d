// Small replacement for the aigestudio DatePicker library: a month grid that marks the DPCManager dates through a DPDecor, shows today and reports the tapped date ("yyyy-MM-dd"), written from the app's calls.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Unlike the library's DatePicker, which is a LinearLayout holding a title bar and a swipeable
 * month view, this stub is a single View with no month paging. Only setDate changes the shown
 * month.
 */
public class DatePicker extends View {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 8; // 标题、星期、6 周

    private int year;
    private int month; // 1..12
    private boolean todayDisplay = true;
    private DPMode mode;
    private DPDecor decor;
    private OnDatePickedListener onDatePickedListener;
    private int pickedDay = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDate(int year, int month) {
        this.year = year;
        this.month = month;
        pickedDay = -1;
        invalidate();
    }

    /** 没有节日表：不显示节日 */
    public void setFestivalDisplay(boolean display) {
    }

    public void setTodayDisplay(boolean display) {
        todayDisplay = display;
        invalidate();
    }

    /** 没有假日表：不显示假日 */
    public void setHolidayDisplay(boolean display) {
    }

    /** 没有补休表：不显示补休 */
    public void setDeferredDisplay(boolean display) {
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.onDatePickedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(width, resolveSize(width / 7 * ROWS * 3 / 4, heightMeasureSpec));
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    private float cellHeight() {
        return getHeight() / (float) ROWS;
    }

    /** 本月 1 号是星期几（0 为星期日） */
    private int firstWeekday() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cw = cellWidth();
        float ch = cellHeight();
        textPaint.setTextSize(ch * 0.4f);
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText(year + "年" + month + "月", getWidth() / 2f, ch * 0.65f, textPaint);
        for (int i = 0; i < 7; i++) {
            textPaint.setColor(i == 0 || i == 6 ? Color.RED : Color.GRAY);
            canvas.drawText(WEEK[i], cw * (i + 0.5f), ch * 1.65f, textPaint);
        }
        Calendar now = Calendar.getInstance();
        boolean thisMonth = now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month;
        int first = firstWeekday();
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = first + day - 1;
            int left = (int) (cw * (cell % 7));
            int top = (int) (ch * (2 + cell / 7));
            rect.set(left, top, (int) (left + cw), (int) (top + ch));
            String date = year + "-" + month + "-" + day;
            if (day == pickedDay || (todayDisplay && thisMonth && day == now.get(Calendar.DAY_OF_MONTH))) {
                markPaint.setColor(day == pickedDay ? Color.rgb(0x05, 0x7d, 0xff) : Color.LTGRAY);
                canvas.drawCircle(rect.exactCenterX(), rect.exactCenterY(), Math.min(cw, ch) * 0.4f, markPaint);
            }
            textPaint.setColor(day == pickedDay ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(day), rect.exactCenterX(), rect.exactCenterY() + textPaint.getTextSize() / 3, textPaint);
            if (decor != null && DPCManager.getInstance().isDecorTR(date)) {
                int size = (int) (Math.min(cw, ch) / 3);
                Rect tr = new Rect(rect.right - size, rect.top, rect.right, rect.top + size);
                decor.drawDecorTR(canvas, tr, markPaint, date);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / cellWidth());
            int row = (int) (event.getY() / cellHeight()) - 2;
            int day = row * 7 + column - firstWeekday() + 1;
            if (row >= 0 && column >= 0 && column < 7 && day >= 1 && day <= daysInMonth()) {
                if (mode == DPMode.SINGLE) {
                    pickedDay = day;
                    invalidate();
                }
                if (onDatePickedListener != null) {
                    onDatePickedListener.onDatePicked(String.format(Locale.US, "%d-%02d-%02d", year, month, day));
                }
            }
            performClick();
        }
        return true;
    }
}
