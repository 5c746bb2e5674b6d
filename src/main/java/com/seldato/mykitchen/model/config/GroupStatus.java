/*
 * Integer codes 0 to 3 for a group-buy deal's state; CollectionGroupListAdapter uses them to
 * choose the buy button's label.
 */
package com.seldato.mykitchen.model.config;

public class GroupStatus {
    /*全部*/
    public static final int ALL = 0;
    /*上架*/
    public static final int ON_LINE = 1;
    /*下架*/
    public static final int OUT_LINE = 2;
    /*过期*/
    public static final int OVER_TIME = 3;
}
