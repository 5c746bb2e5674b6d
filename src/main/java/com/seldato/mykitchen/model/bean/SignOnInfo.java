/*
 * Holds a status string and a list of check-in records, each holding only the check-in time as a
 * Date.
 */
package com.seldato.mykitchen.model.bean;

import java.util.Date;
import java.util.List;

/**
 * 签到信息
 */
public class SignOnInfo {
	private String result;
	private List<UserSignIn> signList;//签到列表

	public String getResult() {
		return result;
	}
	public List<UserSignIn> getSignList() {
		return signList;
	}

	/**
	 * 签到
	 */
	public class UserSignIn {
		private Date createTime;//签到时间

		public Date getCreateTime() {
			return createTime;
		}
	}
}
