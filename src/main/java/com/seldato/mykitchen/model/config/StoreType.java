/*
 * Integer codes 1 to 3 for the kind of store.
 */
package com.seldato.mykitchen.model.config;

public class StoreType {
    /*餐馆*/
    public static final int RESTAURANT = 1;
    public static final int HOTEL = 2;
    /*门票*/
    public static final int TOUR = 3;
}
