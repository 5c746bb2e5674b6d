/*
 * Refund-request state codes 0 to 4, running from the default of no request through pending,
 * refunding, refused and finished.
 */
package com.seldato.mykitchen.model.config;

public class QuitOrderStatus {
    /*默认*/
    public static final int DEFAULT = 0;
    /*待处理*/
    public static final int WAITING = 1;
    /*退款中*/
    public static final int QUITING = 2;
    /*拒绝*/
    public static final int REFUSE = 3;
    /*退款完成*/
    public static final int FINISH = 4;

}
