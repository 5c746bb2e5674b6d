/*
 * Static helpers for price text, local IPv4 lookup, dp-to-px conversion and screen size.
 */
package com.seldato.mykitchen.support.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class CommonUtil {

    /**
     * 价格显示，保留一位小数，如 12.5
     */
    public static String showPrice(double price) {
        // Locale.US keeps the decimal point a dot whatever the device language, e.g. 12.46 becomes
        // "12.5".
        return String.format(Locale.US, "%.1f", price);
    }

    /**
     * 获取本机 IPv4 地址
     */
    public static String getHostIP() {
        // Every interface and address is scanned and the last non-loopback IPv4 address found
        // wins; null is returned if there is none or enumeration throws.
        String hostIp = null;
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                Enumeration<InetAddress> ias = nis.nextElement().getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (ia instanceof Inet4Address && !ia.isLoopbackAddress()) {
                        hostIp = ia.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.log("CommonUtil", e);
        }
        return hostIp;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 4dp at density 2.625 is 10.5, which becomes 11.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕尺寸
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        return point;
    }
}
