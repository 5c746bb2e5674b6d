/*
 * Integer status codes 1 to 3 for dishes, kept as plain int constants.
 */
package com.seldato.mykitchen.model.config;

public class DishesStatus {
    /* 正常*/
    public static final int ON_LINE = 1;
    /* 无规格*/
    public static final int NO_HAVE = 2;
    /* 已下架*/
    public static final int OUT_LINE  = 3;
}
