/*
 * Integer order-state codes 0 through 11, covering payment, acceptance, delivery, pickup, refusal,
 * refund, timeout and completion. The values are distinct and contiguous, so each code maps to
 * exactly one state.
 */
package com.seldato.mykitchen.model.config;

public class OrderStatus {
    public static final int WAIING_PAY = 0;                //待付款
    public static final int WAITING_ACCEPT = 1;             //待接单
    public static final int ACCEPTED_WAITING_DEAL = 2;      //已接单,待处理
    public static final int SENDING = 3;                   //配送中
    public static final int SENDED = 4;                     //已送达
    public static final int CLOSE = 5;                       //关闭
    public static final int DENY = 6;                        //拒绝
    public static final int QUIT = 7;                        //退单
    /**
     * Falls between SENDED and GETTING in the numbering and has no note of its own.
     */
    public static final int SEND_FINISH = 8;
    public static final int GETTING = 9;                     //配送成功,待自取, 堂食
    public static final int OUT_TIME = 10;                   //订单超时
    public static final int FINISH = 11;                      //完成
}
