/*
 * Holds a list of video devices, each with a channel id and name, a snapshot address and time, and
 * an online flag.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 商家视频设备信息
 */
public class DeviceInfo implements Serializable{
	private String result;
	private List<VideoManager> videoManagers;//设备列表

	public String getResult() {
		return result;
	}
	public List<VideoManager> getVideoManagers() {
		return videoManagers;
	}

	/**
	 * 视频设备
	 */
	public class VideoManager implements Serializable{
		private static final long serialVersionUID = 1L;
		private String channelId;//通道id
		private String channelName;//通道名称
		private String frameAddress;//截图地址
		/**
		 * The getter returns this Date object itself, so changing the returned value changes the
		 * bean.
		 */
		private Date frameAddressTime;//截图时间
		/**
		 * Stored as given; nothing here checks that it is 0 or 1.
		 */
		private int type;//1在线 0离线

		public String getChannelId() {
			return channelId;
		}
		public String getChannelName() {
			return channelName;
		}
		public String getFrameAddress() {
			return frameAddress;
		}
		public Date getFrameAddressTime() {
			return frameAddressTime;
		}
		public int getType() {
			return type;
		}
	}
}
