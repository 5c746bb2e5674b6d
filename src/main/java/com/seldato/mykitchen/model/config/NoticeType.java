/*
 * Two integer codes that tell store notices (1) apart from group-buy notices (2).
 */
package com.seldato.mykitchen.model.config;

public class NoticeType {
    /* 门店消息*/
    public static final int STORE = 1;
    /* 团购消息*/
    public static final int GROUP = 2;
}
