/*
 * Codes 1 to 3 for a video's processing state: pending, succeeded or failed.
 */
package com.seldato.mykitchen.model.config;

public class VideoStatus {
    /*待处理*/
    public static final int WAIING_DEAL = 1;
    public static final int DEAL_SUCCESS = 2;
    public static final int DEAL_FAIL = 3;
}
