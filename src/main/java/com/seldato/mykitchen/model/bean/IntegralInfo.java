/*
 * Holds one page of point-history records and the total page count, each with an amount, time,
 * note and type.
 */
package com.seldato.mykitchen.model.bean;

import java.util.Date;
import java.util.List;

/**
 * 积分明细信息
 */
public class IntegralInfo {
	private String result;
	private int totalPage;
	private List<UserIntegral> listUserIntegral;//积分明细

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<UserIntegral> getListUserIntegral() {
		return listUserIntegral;
	}

	/**
	 * 积分明细
	 */
	public class UserIntegral {
		private int count;//积分
		private Date createTime;//时间
		private String info;//说明
		/**
		 * Only 0 counts as earned, so any other value, such as 2, reads as spent.
		 */
		private int type;//0获得 其他消耗

		public int getCount() {
			return count;
		}
		public Date getCreateTime() {
			return createTime;
		}
		public String getInfo() {
			return info;
		}
		public int getType() {
			return type;
		}
	}
}
