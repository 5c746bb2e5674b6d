/*
 * Order-type codes: 0 for all types, and 1 to 3 for the individual kinds.
 */
package com.seldato.mykitchen.model.config;

public class OrderType {
    /*全部*/
    public static final int ALL = 0;
    /*团购*/
    public static final int GROUP = 1;
    /*外卖*/
    public static final int WAIMAI = 2;
    /*堂食*/
    public static final int TANGSHI = 3;
}
