/*
 * Holds one page of a user's coupons: a result string, the total page count and the coupon list.
 * Each coupon has an id, an amount, a minimum spend that makes it usable and an expiry time;
 * UserCoupon is a non-static inner class, so serializing one also writes its enclosing
 * VoucheredInfo.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 优惠券信息
 */
public class VoucheredInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<UserCoupon> listUserCoupon;//优惠券列表

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<UserCoupon> getListUserCoupon() {
		return listUserCoupon;
	}

	/**
	 * 优惠券
	 */
	public class UserCoupon implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;
		private int count;//金额
		private int accessCount;//满多少可用
		private Date endTime;//到期时间

		public long getId() {
			return id;
		}
		public int getCount() {
			return count;
		}
		public int getAccessCount() {
			return accessCount;
		}
		public Date getEndTime() {
			return endTime;
		}
	}
}
