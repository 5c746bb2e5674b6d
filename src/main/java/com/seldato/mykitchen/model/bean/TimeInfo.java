/*
 * Holds one push-message interval in minutes, readable through getTime only.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 消息推送间隔
 */
public class TimeInfo {
	private long time;//间隔(分钟)

	public long getTime() {
		return time;
	}
}
