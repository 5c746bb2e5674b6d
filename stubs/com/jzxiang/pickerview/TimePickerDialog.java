// Small replacement for the jzxiang TimePickerDialog library: a support DialogFragment with android's date and time pickers, kept between the min and max time, written from the app's calls.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private Builder builder = new Builder();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(builder.currentMillseconds > 0 ? builder.currentMillseconds : System.currentTimeMillis());

        LinearLayout content = new LinearLayout(getActivity());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        if (builder.minMillseconds > 0) {
            datePicker.setMinDate(builder.minMillseconds);
        }
        if (builder.maxMillseconds > 0) {
            datePicker.setMaxDate(builder.maxMillseconds);
        }
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        content.addView(datePicker);
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        content.addView(timePicker);
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(content);

        TextView titleTv = new TextView(getActivity());
        titleTv.setText(builder.title);
        titleTv.setTextColor(builder.themeColor);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleTv.setPadding(padding, padding, padding, padding);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleTv)
                .setView(scrollView)
                .setNegativeButton(builder.cancel, null)
                .setPositiveButton(builder.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute());
                        long millseconds = picked.getTimeInMillis();
                        if (builder.minMillseconds > 0 && millseconds < builder.minMillseconds) {
                            millseconds = builder.minMillseconds;
                        }
                        if (builder.maxMillseconds > 0 && millseconds > builder.maxMillseconds) {
                            millseconds = builder.maxMillseconds;
                        }
                        if (builder.callBack != null) {
                            builder.callBack.onDateSet(TimePickerDialog.this, millseconds);
                        }
                    }
                })
                .create();
    }

    /**
     * 年月日时分的单位文字、循环滚动和滚轮的颜色字号只属于滚轮样式；这里用 android 自带的选择器，它们不起作用。
     */
    public static class Builder {
        private OnDateSetListener callBack;
        private String cancel = "取消";
        private String sure = "确定";
        private String title = "";
        private long minMillseconds;
        private long maxMillseconds;
        private long currentMillseconds;
        private int themeColor = 0xFF000000;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setSureStringId(String sure) {
            this.sure = sure;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public Builder setYearText(String text) {
            return this;
        }

        public Builder setMonthText(String text) {
            return this;
        }

        public Builder setDayText(String text) {
            return this;
        }

        public Builder setHourText(String text) {
            return this;
        }

        public Builder setMinuteText(String text) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            this.minMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            this.maxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            this.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        /** 只有 ALL：选日期和时间 */
        public Builder setType(Type type) {
            // The type is ignored, so the dialog always shows both date and time; the library can
            // limit its wheels to parts such as year, month and day or hours and minutes.
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            return dialog;
        }
    }
}
