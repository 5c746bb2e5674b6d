/*
 * Static date helpers built on Calendar and SimpleDateFormat. They format millisecond timestamps
 * or Date objects into fixed patterns, many with Chinese year, month and day suffixes, and parse
 * strings back into milliseconds. They also compare parts of a timestamp with the current date and
 * build relative labels such as "days ago". Each call creates its own formatter, so no formatter
 * is shared between threads. Unless a time zone is set explicitly, they use the device's default
 * zone and locale. The parsing helpers swallow parse errors and fall back to the current time.
 */
package com.seldato.mykitchen.support.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
    /**
     * Returns a new Calendar set to the current moment on every call, so the comparison helpers
     * below always check against "now".
     */
    public static Calendar getDate() {
        return Calendar.getInstance();
    }

    public static String getStrDate() {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM");
        return bartDateFormat.format(DateUtil.getDate().getTime());
    }

    public static boolean isThisYear(int year) {
        return year == DateUtil.getDate().get(Calendar.YEAR);
    }

    public static boolean isThisMonth(int month) {
        // The argument is 1-based while Calendar.MONTH is 0-based, hence the minus one; passing 1
        // matches Calendar.MONTH 0, January.
        return (month - 1) == DateUtil.getDate().get(Calendar.MONTH);
    }

    public static boolean isThisDay(int day) {
        // Compares only the day of the month; getStr checks year and month first to make this
        // meaningful.
        return day == DateUtil.getDate().get(Calendar.DAY_OF_MONTH);
    }

    public static boolean checkDateAll(Date date) {
        Calendar cal = DateUtil.getDate();
        // True only when the date equals the current instant to the millisecond.
        return cal.getTimeInMillis() - date.getTime() == 0 ? true : false;
    }

    public static int getThisMonthDayCount() {
        // Number of days in the current month, from 28 to 31.
        return Calendar.getInstance().getActualMaximum(Calendar.DATE);
    }

    /**
     * The boxed Long is unboxed by new Date, so a null argument throws NullPointerException; the
     * same holds for the Long overloads below.
     */
    public static String getYear(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy");
        return bartDateFormat.format(date);
    }

    public static String getMonth(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("MM");
        return bartDateFormat.format(date);
    }

    public static String getHour(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("HH");
        return bartDateFormat.format(date);
    }
    public static String getMin(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("mm");
        return bartDateFormat.format(date);
    }
    public static String getSec(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("ss");
        return bartDateFormat.format(date);
    }

    public static String getDay(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("dd");
        return bartDateFormat.format(date);
    }

    public static String getStrDateDD(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("dd日");
        return bartDateFormat.format(date);
    }

    public static String getStrDateMM(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("MM月");
        return bartDateFormat.format(date);
    }

    public static String getStrDateYYMM(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月");
        return bartDateFormat.format(date);
    }
    /**
     * Same as the overload above, but with a caller-supplied pattern.
     */
    public static String getStrDateYYMM(Long time,String pattern) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(pattern);
        return bartDateFormat.format(date);
    }

    public static String getStrDateMMDD(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("MM月dd日");
        return bartDateFormat.format(date);
    }

    public static String getStrDate(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return bartDateFormat.format(date);
    }

    public static String getStrDate(Long time,String pattern) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(pattern);
        return bartDateFormat.format(date);
    }

    public static String getStrDate(String time) {
        // Reads a "yyyy-MM-dd HH:mm" string and rewrites it as year年month月day日. Input that cannot
        // be parsed yields today's date, because getStringToDate falls back to now.
        return DateUtil.getStrDate(DateUtil.getStringToDate(time));
    }

    public static String getStrDate(String time , String pattern) {
        // Parses and formats with the same pattern, so a parseable string comes back normalised
        // and an unparseable one becomes the current time in that pattern.
        return DateUtil.getStrDate(DateUtil.getStringToDate(time, pattern),pattern);
    }
    public static String getFullDate(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return bartDateFormat.format(date);
    }

    public static String getFullDate(String time) {

        return DateUtil.getFullDate(DateUtil.getStringToDate(time));
    }

    public static String getSimpleDate(String time){
        // Uses the legacy Date(String) parser, which throws IllegalArgumentException for text it
        // cannot read; that exception is not caught here.
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("MM月dd日");
        return bartDateFormat.format(date);
    }

    public static String getStrTime(Long time) {
        Date date = new Date(time);
        SimpleDateFormat bartDateFormat = new SimpleDateFormat("HH:mm");
        return bartDateFormat.format(date);
    }

    /**
     * Picks a label by closeness to today. The same day gives "今天", another day in the same month
     * gives "dd日", another month in the same year gives "MM月", and another year gives "yyyy年MM月".
     * Each part is formatted to text and parsed back to an int for the comparison.
     */
    public static String getStr(long time) {
        String str = "";
        if (DateUtil.isThisYear(Integer.parseInt(DateUtil.getYear(time)))) {
            if (DateUtil.isThisMonth(Integer.parseInt(DateUtil.getMonth(time)))) {
                if (DateUtil.isThisDay(Integer.parseInt(DateUtil.getDay(time)))) {
                    str = "今天";
                } else {
                    str = DateUtil.getStrDateDD(time);
                }
            } else {
                str = DateUtil.getStrDateMM(time);
            }
        } else {
            str = DateUtil.getStrDateYYMM(time);
        }

        return str;
    }

    public static String getGroupItemTime(long time) {
        return DateUtil.getStrDateYYMM(time);
    }

    public static String getChildItemTime(long time) {
        // Day and time on two lines, separated by a newline.
        return DateUtil.getStrDateDD(time) + "\n" + DateUtil.getStrTime(time);
    }

    @SuppressLint("SimpleDateFormat")
    public static long getStringToDate(String time) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // Starts as the current time, so a failed parse, including a null string, returns now
        // instead of throwing.
        Date date = new Date();

        try {

            date = sdf.parse(time);

        } catch (Exception e) {

        }

        return date.getTime();

    }

    public static long getDateToLong(Date time) {

        return time.getTime();

    }

    @SuppressLint("SimpleDateFormat")
    public static long getNowLong(String time) {

        // Same fallback as getStringToDate, but the pattern also requires seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date = new Date();

        try {

            date = sdf.parse(time);

        } catch (Exception e) {

        }

        return date.getTime();

    }

    public static long getStringToDate(String resTime, String pattern) {

        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date date = new Date();

        try {

            date = sdf.parse(resTime);

        } catch (Exception e) {

        }

        return date.getTime();

    }
    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" string into a relative label. Unparseable input, and anything
     * up to 60 seconds old or in the future, gives "刚刚". Whole days above the current month's day
     * count give a full date, and 1 or more days gives "N天前". Otherwise hours, then minutes are
     * used. For example, 90 minutes is 5,400,000 ms: day 0, hour 1, so "1小时前".
     */
    public static String ZhiJin(String time){
        String str = null;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date s = null;
        try {
            s = df.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            str = "刚刚";
            return str;
        }
        long now = DateUtil.getDate().getTimeInMillis() - s.getTime();
        if(now <= 1000 * 60){
            str = "刚刚";
        }else{
            long day = now / (1000 * 60 * 60 * 24);
            // The threshold follows the current month, so 31 days ago shows as a date in a 30-day
            // month but as "31天前" in a 31-day month.
            if(day >DateUtil.getThisMonthDayCount() ){
                // Reparses with the minute-level pattern, which reads only the leading part of the
                // string, and formats the result as year, month and day.
                str = DateUtil.getStrDate(DateUtil.getStringToDate(time));
            }else if(day > 0){
                str = (int)day + "天前";
            }else{
                // day is 0 on this path, so the subtraction has no effect and hour is the whole
                // hours elapsed.
                long hour = now / (1000 * 60 * 60) - day*24;
                if(hour > 0){
                    str = (int)hour + "小时前";
                }else{
                    // Reached only when elapsed time is over 60 seconds and under one hour, so min
                    // is between 1 and 59 and str is always set.
                    long min = now / (1000 * 60) - day*24*60 - hour*60;
                    if(min > 0){
                        str = (int)min + "分钟前";
                    }
                }
            }
        }
        return str;
    }
    public static String getGMTTime(){
        String GMTTIME = "";
        // Formatted in GMT, but the weekday and month names follow Locale.CHINA rather than
        // English.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        GMTTIME = sdf.format(DateUtil.getDate().getTime());
        return GMTTIME;
    }
    /**
     * The argument is an offset in minutes from now and may be negative; for example, 30 gives the
     * moment half an hour ahead, in UTC, with a literal Z.
     */
    public static String getLimitGMTTime(int date){
        String LIMITGMTTIME = "";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        cal.add(Calendar.MINUTE, date);
        LIMITGMTTIME = sdf.format(cal.getTime());
        return LIMITGMTTIME;
    }


    /**
     * Returns the number of days in month m of year y. Every year divisible by 4 counts as a leap
     * year. Any month value not listed, including 0 or 13, gives 30.
     */
    public static int getDay(int y, int m) {
        boolean ly = false;
        int r = 0;
        switch (y % 4) {
            case 0:
                ly = true;
                break;
            default:
                ly = false;
                break;
        }
        switch (m) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                r = 31;
                break;
            case 2:
                if (ly == true) {
                    r = 29;
                } else {
                    r = 28;
                }
                break;
            default:
                r = 30;
                break;
        }

        return r;
    }

    /**
     * 获取当前日期时间字符串
     */
    public static String getCurDate() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        return bartDateFormat.format(date);
    }

    /**
     * 获取半小时后的日期时间字符串
     */
    public static String getSoonDate() {
        // Thirty minutes is 30*60*1000 = 1,800,000 ms, well within int range, and is added to the
        // long value.
        Date date = new Date(System.currentTimeMillis() + 30 * 60 * 1000);

        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");

        return bartDateFormat.format(date);
    }
    public static String getCurTime() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "HH:mm:ss");

        return bartDateFormat.format(date);
    }
    public static String getDate(Date d) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        return bartDateFormat.format(d);
    }
    public static String getYMDDate(Date d) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        return bartDateFormat.format(d);
    }

    public static String getDateFull(Date d) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        return bartDateFormat.format(d);
    }
    public static String getDateSimple(Date d) {
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(
                "HH:mm");
        return bartDateFormat.format(d);
    }


    public static String getNow() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy-MM");

        return bartDateFormat.format(date);
    }

    public static String getNowTime() {
        Date date = new Date(System.currentTimeMillis());

        // A 12-hour clock with an English AM/PM marker, whatever the device locale.
        SimpleDateFormat date_format = new SimpleDateFormat("hh:mm aa",
                Locale.ENGLISH);

        return date_format.format(date);
    }

    public static String getNowNeedDate() {
        Date date = new Date(System.currentTimeMillis());

        // The weekday name in EEE follows the device's default locale.
        SimpleDateFormat date_format = new SimpleDateFormat("MM.dd    EEE  ·  yyyy");

        return date_format.format(date);
    }
    public static String getNowWeek() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat date_format = new SimpleDateFormat("EEE");

        return date_format.format(date);
    }
    public static String getNowDate() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");

        return date_format.format(date);
    }

    public static String getNow(Date d) {
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
        return date_format.format(d);
    }

    public static String getNowYear(Date d) {
        SimpleDateFormat date_format = new SimpleDateFormat("yyyy");

        return date_format.format(d);
    }

    public static String getNowMonth(Date d) {
        SimpleDateFormat date_format = new SimpleDateFormat("MM");
        return date_format.format(d);
    }

    public static String getNowDay(Date d) {
        SimpleDateFormat date_format = new SimpleDateFormat("dd");

        return date_format.format(d);
    }

}
