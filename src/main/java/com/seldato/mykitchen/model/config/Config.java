/*
 * Shared static values: a fixed coupon face value, and two pairs of mutable last-validation-time
 * and remaining-time fields that all start at zero.
 */
package com.seldato.mykitchen.model.config;

public class Config {
    /* 每个团购券的面值 */
    public static final int PRICE_BUNMBER = 1;

    /* 上次验证的时间 */
    public static long LAST_VALIDATE_TIME = 0;
    /* 验证剩余的时间 */
    public static int LAST_TIME = 0;

    /* 上次验证的时间 */
    public static long LAST_PW_VALIDATE_TIME = 0;
    /* 验证剩余的时间 */
    public static int LAST_PW_TIME = 0;

}
