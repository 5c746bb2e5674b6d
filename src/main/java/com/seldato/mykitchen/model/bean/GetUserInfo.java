/*
 * Holds a status string and one user's profile: avatar, name, phone, coupon count, total points
 * and draw count, all read-only here.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 用户详细信息
 */
public class GetUserInfo {
	private String result;
	private User user;//用户

	public String getResult() {
		return result;
	}
	public User getUser() {
		return user;
	}

	/**
	 * 用户
	 */
	public class User {
		private String userIcon;//头像
		/**
		 * These counts are plain ints with getters only, so no setter exists to adjust them
		 * locally after a change.
		 */
		private int userCouponNumber;//优惠券数量
		private int totalIntergral;//总积分
		private String userName;//用户名
		private String phone;//电话
		private int drawPrizeCount;//抽奖次数

		public String getUserIcon() {
			return userIcon;
		}
		public int getUserCouponNumber() {
			return userCouponNumber;
		}
		public int getTotalIntergral() {
			return totalIntergral;
		}
		public String getUserName() {
			return userName;
		}
		public String getPhone() {
			return phone;
		}
		public int getDrawPrizeCount() {
			return drawPrizeCount;
		}
	}
}
