/*
 * Shows a month calendar of the user's past sign-ins and lets them sign in for today with their
 * current location. onCreate checks for a stored user id and a location extra, then init fills the
 * clock and date labels, builds the year and month spinners and loads the chosen month. Picking a
 * year or month recomputes the shared startDate/stopDate range and calls getData, whose response
 * rebuilds the calendar marks through initPicker. Signing in happens through the sign button or by
 * tapping today's date, and a successful sign-in reloads the month so the new mark appears.
 */
package com.seldato.mykitchen.ui.activity.mysignin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aigestudio.datepicker.bizs.calendars.DPCManager;
import cn.aigestudio.datepicker.bizs.decors.DPDecor;
import cn.aigestudio.datepicker.cons.DPMode;
import cn.aigestudio.datepicker.views.DatePicker;

import com.bigkoo.alertview.AlertView;
import com.seldato.mykitchen.BaseActivity;
import com.seldato.mykitchen.R;
import com.seldato.mykitchen.model.bean.LocationInfo;
import com.seldato.mykitchen.model.bean.SignOnInfo;
import com.seldato.mykitchen.support.utils.DateUtil;
import com.seldato.mykitchen.support.utils.LogUtil;
import com.seldato.mykitchen.support.utils.PreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;
import com.lzy.okhttputils.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.NiceSpinnerAdapter;

public class ShowMySignInActivity extends BaseActivity {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.datepicker)
    DatePicker datepicker;
    @Bind(R.id.spinner_year)
    NiceSpinner spinnerYear;
    @Bind(R.id.spinner_month)
    NiceSpinner spinnerMonth;
    @Bind(R.id.time_tv)
    TextView timeTv;
    @Bind(R.id.date_tv)
    TextView dateTv;
    @Bind(R.id.week_tv)
    TextView weekTv;
    @Bind(R.id.sign_btn)
    TextView signBtn;


    /**
     * Repeating one-second clock task started in initDate and cancelled in onDestroy.
     */
    Timer timer;

    String userId;

    /**
     * curYear and curMonth are taken from the system clock once in initDate and bound the
     * spinners, so months after the current one are never offered.
     */
    String curDate;
    int curYear;
    int curMonth;
    /**
     * startDate and stopDate bound the month being requested: start is day one of the shown month
     * and stop is day one of the following month, sent as startTime and endTime.
     */
    String startDate;
    String stopDate;

    /**
     * Year and month currently chosen in the spinners; initPicker uses them to position the
     * calendar.
     */
    int showYear;
    int showMonth;

    LocationInfo locationInfo;

    /**
     * Sign-in records of the shown month as returned by the server; getData empties it before each
     * request.
     */
    List<SignOnInfo.UserSignIn> dataList = new ArrayList<>();

    /**
     * dateList holds the marked days derived from dataList; monthList backs the month spinner and
     * is read by its listener when a month is picked.
     */
    List<String> dateList = new ArrayList<>();
    List<String> monthList = new ArrayList<>();

    /**
     * Stops early when there is no user id or no location extra, since both are sent with every
     * request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_sign_in);
        ButterKnife.bind(this);

        try {
            PreferencesUtil preferencesUtil = new PreferencesUtil(this);
            userId = preferencesUtil.getUserID();

            if (isStringNull(userId)) {
                showShortToast(R.string.login_again);
                finish();
            }
            else {
                Intent intent = getIntent();
                // getExtras can return null when the intent carries no extras; the resulting
                // exception goes to the catch below, which toasts and closes the screen.
                locationInfo = (LocationInfo) intent.getExtras().getSerializable("location");

                if (locationInfo == null) {
                    showShortToast(R.string.info_transmission_fail);
                    finish();
                }
                else {
                    init();
                }
            }
        }
        catch (Exception e) {
            LogUtil.log(getTag(), e);
            showShortToast(R.string.info_transmission_fail);
            finish();
        }
    }

    /**
     * The back button closes the screen and the sign button posts a sign-in for today.
     */
    @OnClick({R.id.back_btn, R.id.sign_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.sign_btn:
                signOn();
                break;
        }
    }

    /**
     * initDate already loads data by way of initYear and initMonth; the responses to earlier
     * requests are dropped by the startDate check inside getData.
     */
    private void init() {
        initDate();
        getData();
    }

    /**
     * Fills the clock, date and weekday labels, sets the current month as the first range, then
     * builds the calendar and the spinners.
     */
    private void initDate() {
        curDate = DateUtil.getNow();
        // Appends day one and midnight to whatever DateUtil.getNow returns, giving the start of
        // the current month's range.
        startDate = curDate + "-01 00:00:00";

        curYear = Integer.parseInt(DateUtil.getYear(System.currentTimeMillis()));
        curMonth = Integer.parseInt(DateUtil.getMonth(System.currentTimeMillis()));

        timeTv.setText(DateUtil.getNowTime());
        dateTv.setText(DateUtil.getNowNeedDate());
        weekTv.setText(DateUtil.getNowWeek());

        try {
            showYear = curYear;
            showMonth = curMonth;
            // December rolls over to January of the next year; for example month 9 gives a stop of
            // showYear-10-01 00:00:00 and month 12 gives (showYear+1)-01-01 00:00:00.
            if (showMonth == 12) {
                stopDate = (showYear + 1) + "-01-01 00:00:00";
            }
            else {
                int tempMoth = showMonth + 1;
                stopDate = showYear + "-" + dealTime(tempMoth) + "-01 00:00:00";
            }

            initPicker();
            initYear();

            timer = new Timer();
            // Timer tasks run on a background thread, so the label update is posted with
            // runOnUiThread; first tick after one second, then every second.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            timeTv.setText(DateUtil.getNowTime());
                        }
                    });
                }
            }, 1000, 1000);
        }
        catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    /**
     * Offers the current year and the five before it, newest first; with curYear as Y the list is
     * Y, Y-1 … Y-5.
     */
    private void initYear() {
        final List<String> yearList = new ArrayList<>();

        for (int i = curYear; i > (curYear - 6); i--) {
            yearList.add(i + "");
        }

        //设置适配器
        NiceSpinnerAdapter spinnerYearAdapter = new NiceSpinnerAdapter(this, yearList, R.color.text_yes,
                R.drawable.selector_btn_blue);
        spinnerYear.setAdapter(spinnerYearAdapter);
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a year rebuilds the month list for that year, which also selects its
                    // latest month and reloads data.
                    showYear = Integer.parseInt(yearList.get(position));
                    initMonth(showYear);
                }
                catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Builds the month spinner for the initial year so that month list and range exist before
        // the user touches anything.
        initMonth(showYear);
    }

    /**
     * A past year offers months 12 down to 1; the current year offers curMonth down to 1, so a
     * future month cannot be picked. The first entry becomes the shown month.
     */
    private void initMonth(int year) {
        // monthList is a field shared with the listener below, so it is cleared and refilled
        // instead of replaced.
        monthList.clear();
        if (year != curYear) {
            for (int j = 12; j > 0; j--) {
                monthList.add(j + "");
            }
        }
        else {
            for (int j = curMonth; j > 0; j--) {
                monthList.add(j + "");
            }
        }

        //设置适配器
        NiceSpinnerAdapter spinnerMonthAdapter = new NiceSpinnerAdapter(this, monthList, R.color.text_yes,
                R.drawable.selector_btn_blue);
        spinnerMonth.setAdapter(spinnerMonthAdapter);

        spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Builds the range for the picked month in the same way as initDate, then
                    // reloads; for month 3 start is showYear-03-01 and stop is showYear-04-01.
                    showMonth = Integer.parseInt(monthList.get(position));

                    LogUtil.log(getTag(), "show Year:" + showYear + "              show Month:" + showMonth);

                    startDate = showYear + "-" + dealTime(showMonth) + "-01 00:00:00";
                    if (showMonth == 12) {
                        stopDate = (showYear + 1) + "-01-01 00:00:00";
                    }
                    else {
                        int tempMoth = showMonth + 1;
                        stopDate = showYear + "-" + dealTime(tempMoth) + "-01 00:00:00";
                    }

                    getData();
                }
                catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Defaults to the newest month in the list, for example curMonth in the current year or 12
        // in a past one.
        showMonth = Integer.parseInt(monthList.get(0));

        startDate = showYear + "-" + dealTime(showMonth) + "-01 00:00:00";
        if (showMonth == 12) {
            stopDate = (showYear + 1) + "-01-01 00:00:00";
        }
        else {
            int tempMoth = showMonth + 1;
            stopDate = showYear + "-" + dealTime(tempMoth) + "-01 00:00:00";
        }

        getData();
    }

    /**
     * Rebuilds the calendar for showYear/showMonth and marks every day found in dataList with the
     * sign-in icon.
     */
    private void initPicker() {
        try {
            if (dateList == null) {
                dateList = new ArrayList<>();
            }
            else {
                dateList.clear();
            }

            // Clears earlier marks first so days from a previously shown month do not stay marked.
            DPCManager.getInstance().cleanCache();
            if (!isStringNull(dataList)) {
                for (SignOnInfo.UserSignIn userSignIn : dataList) {
                    // Each record's createTime becomes year-month-day with leading zeros removed
                    // from month and day by dealDate, for example month 05 and day 07 become 5 and
                    // 7.
                    String temp = DateUtil.getNowYear(userSignIn.getCreateTime()) + "-" + dealDate(DateUtil.getNowMonth(userSignIn
                            .getCreateTime()))
                            + "-" + dealDate(DateUtil.getNowDay(userSignIn.getCreateTime()));
                    dateList.add(temp);
                }
            }

            if (!isStringNull(dateList)) {
                // Only the dates given here get the top-right decoration drawn by drawDecorTR
                // below.
                DPCManager.getInstance().setDecorTR(dateList);
            }

            datepicker.setDate(showYear, showMonth);
            datepicker.setFestivalDisplay(true);
            datepicker.setTodayDisplay(true);
            datepicker.setHolidayDisplay(false);
            datepicker.setDeferredDisplay(false);
            //设置日期面板的标记模式
            datepicker.setMode(DPMode.SINGLE);
            //自定义装饰器样式
            datepicker.setDPDecor(new DPDecor() {
                @Override
                public void drawDecorTR(Canvas canvas, Rect rect, Paint paint, String data) {
                    super.drawDecorTR(canvas, rect, paint, data);
                    // Draws the sign-in icon scaled to fill the decoration rectangle of each
                    // marked day.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_sign_in);
                    canvas.drawBitmap(bitmap, null, rect, null);
                }

                @Override
                public void drawDecorBG(Canvas canvas, Rect rect, Paint paint, String data) {
                    super.drawDecorBG(canvas, rect, paint, data);
                }
            });
            datepicker.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
                @Override
                public void onDatePicked(String date) {
                    LogUtil.log(getTag(), "----------setOnDatePickedListener------------");
                    LogUtil.log(getTag(), "----------Now------------" + DateUtil.getNowDate());
                    LogUtil.log(getTag(), "----------date------------" + date);
                    // Tapping a day only acts when it equals today's date as DateUtil.getNowDate
                    // formats it; tapping today signs in, other days do nothing.
                    if (DateUtil.getNowDate().equals(date)) {
                        signOn();
                    }

                }
            });
        }
        catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }

    private void updatePicker(boolean isPreMonth) {
        try {
            if (isPreMonth) {
                stopDate = startDate;
                String tempMonthString = stopDate.substring(5, 7);
                String tempYearString = stopDate.substring(0, 4);
                int tempShowYear = Integer.parseInt(tempYearString);
                int tempShowMonth = Integer.parseInt(tempMonthString);

                if (tempShowMonth == 1) {
                    showYear = tempShowYear - 1;
                    showMonth = 12;

                    startDate = showYear + "-12-01 00:00:00";
                }
                else {
                    showMonth = tempShowMonth - 1;
                    showYear = tempShowYear;

                    String temp = showMonth + "";

                    if (temp.length() < 2) {
                        temp = "0" + temp;
                    }

                    startDate = showYear + "-" + temp + "-01 00:00:00";
                }
            }
            else {
                startDate = stopDate;
                String tempMonthString = startDate.substring(5, 7);
                String tempYearString = startDate.substring(0, 4);
                showYear = Integer.parseInt(tempYearString);
                showMonth = Integer.parseInt(tempMonthString);


                if (showMonth == 12) {
                    stopDate = (showYear + 1) + "-01-01 00:00:00";
                }
                else {
                    int tempMoth = showMonth + 1;

                    String temp = tempMoth + "";

                    if (temp.length() < 2) {
                        temp = "0" + temp;
                    }

                    stopDate = showYear + "-" + temp + "-01 00:00:00";
                }
            }

            getData();
        }
        catch (Exception e) {
            LogUtil.log(getTag(), e);
        }
    }


    /**
     * Posts the user id and the location passed into this screen; the reply is a short status
     * string, not JSON.
     */
    private void signOn() {
        showProgress(getTag());
        String signUrl = "http://" + IP + "/masc_kitchen/api/sign/signForPhone";

        PostRequest postRequest = OkHttpUtils.post(signUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("longitude", locationInfo.getLongitude())
                .params("latitude", locationInfo.getLatitude());

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // A 301 or 302 before the final response is reported with a fixed error dialog
                // instead of reading the body.
                if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                    LogUtil.log(getTag(), "----重定向-----");
                    showErrorDialog("登录超时，请重新登录");
                }
                else if ("02".equals(s)) {
                    showErrorDialog(getResources().getString(R.string.web_error));
                }
                else if ("0104".equals(s)) {
                    showErrorDialog(getResources().getString(R.string.has_signed_on));
                }
                else if ("01".equals(s)) {
                    AlertView alterDialog = new AlertView("恭喜", "签到成功，获得积分奖励", null, new String[]{

                            getResources().getString(R.string.confirm)
                    }, null, ShowMySignInActivity.this, AlertView.Style.Alert, null);

                    alterDialog.setCancelable(true);
                    alterDialog.show();

                    getData();
                }
                else {
                    showOtherErrorDialog(null);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                showErrorDialog(null);
            }

        });
    }

    /**
     * Requests the sign-ins between startDate and stopDate and, on success, redraws the calendar
     * from them.
     */
    private void getData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        else {
            // The list is emptied right away, before the reply arrives; the calendar is only
            // redrawn when a valid reply comes back.
            dataList.clear();
        }

        // Captures the range start this request was made for, so a reply can be matched against
        // the month shown when it arrives.
        final String requestStartDate = startDate;

        String dataUrl = "http://" + IP + "/masc_kitchen/api/sign/allForPhone";

        PostRequest postRequest = OkHttpUtils.post(dataUrl)
                .tag(getTag())
                .params("userId", userId)
                .params("startTime", startDate)
                .params("endTime", stopDate)
                .params("map", "{order:\"asc\",orderBy:\"createTime\",pageNo:1,pageSize:33}");

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                stopProgress();
                // Drops a reply once the user has moved to another month, so a slow older request
                // cannot mark the wrong month's days.
                if (!requestStartDate.equals(startDate)) {
                    return;
                }
                try {
                    if (response.priorResponse() != null && (response.priorResponse().code() == 302 || response.priorResponse().code() == 301)) {
                        LogUtil.log(getTag(), "----重定向-----");
                        showErrorDialog("登录超时，请重新登录");
                    }
                    else {
                        GsonBuilder gb = new GsonBuilder();
                        Gson gson = gb.create();
                        SignOnInfo tempInfo = gson.fromJson(s, new TypeToken<SignOnInfo>() {
                        }.getType());

                        // Only a result of 01 with a non-null list updates the records and
                        // redraws; any other reply leaves the calendar as it was.
                        if (tempInfo != null && tempInfo.getSignList() != null && "01".equals(tempInfo.getResult())) {
                            dataList.addAll(tempInfo.getSignList());
                            initPicker();
                        }
                    }
                }
                catch (Exception e) {
                    LogUtil.log(getTag(), e);
                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                stopProgress();
            }
        });
    }

    /**
     * Removes leading zeros by parsing and printing the number again: "05" gives "5", "12" stays
     * "12"; text that is not a number throws.
     */
    private String dealDate(String temp) {
        int s = Integer.parseInt(temp);

        return s + "";
    }

    /**
     * Pads to two digits for the date strings sent to the server: 3 gives "03", 11 gives "11".
     */
    private String dealTime(int time) {
        if (time < 10) {
            return "0" + time;
        }
        else {
            return "" + time;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops the once-a-second task from updating the clock label after
        // the screen is destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
