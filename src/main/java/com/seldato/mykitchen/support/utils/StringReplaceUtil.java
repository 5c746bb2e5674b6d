/*
 * Masks the middle of a phone number for display.
 */
package com.seldato.mykitchen.support.utils;

public class StringReplaceUtil {

    /**
     * 用户名(手机号)中间用*号代替，如 138****5678
     */
    public static String userNameReplaceWithStar(String phone) {
        if (phone == null || phone.length() == 0) {
            return "";
        }
        // Short input keeps only its first character, e.g. "12345" becomes "1****".
        if (phone.length() < 7) {
            return phone.substring(0, 1) + "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
