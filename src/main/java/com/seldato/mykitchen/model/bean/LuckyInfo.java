/*
 * Carries a list of prizes, each a Prize with a type, name, quantity, chance, image, status,
 * creation time, points value and coupon count. Prize is an inner class, so each one is tied to a
 * LuckyInfo instance and is created as lucky.new Prize(). GetLuckyInfo and WinLuckyInfo reuse this
 * Prize type.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LuckyInfo implements Serializable{
	/**
	 * Stored by setPrizes as given, with no copy; null until set.
	 */
	private List<Prize> prizes;

	public void setPrizes(List<Prize> prizes) {
		this.prizes = prizes;
	}

	public List<Prize> getPrizes() {
		return prizes;
	}
	
	/**
	 * Plain holder with get and set pairs only; no range checks are made, so prizeChance and
	 * prizeNumber keep whatever values are set.
	 */
	public class Prize implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id; // id
		private int prizeType; // 奖品类型
		private String prizeName; // 奖品名称
		private int prizeNumber; // 奖品数量
        private double prizeChance; // 奖品概率
        private String prizeImage; // 奖品图片
        private int prizeStatus; // 奖品状态
        /**
         * Date is mutable and is stored and returned by reference, so the caller and this object
         * share one instance.
         */
        private Date createTime; // 奖品创建时间。
        private int integralValue; // 积分值。
        private int couponNumber; // 优惠券张数
        
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public int getPrizeType() {
			return prizeType;
		}
		public void setPrizeType(int prizeType) {
			this.prizeType = prizeType;
		}
		public String getPrizeName() {
			return prizeName;
		}
		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		public int getPrizeNumber() {
			return prizeNumber;
		}
		public void setPrizeNumber(int prizeNumber) {
			this.prizeNumber = prizeNumber;
		}
		public double getPrizeChance() {
			return prizeChance;
		}
		public void setPrizeChance(double prizeChance) {
			this.prizeChance = prizeChance;
		}
		public String getPrizeImage() {
			return prizeImage;
		}
		public void setPrizeImage(String prizeImage) {
			this.prizeImage = prizeImage;
		}
		public int getPrizeStatus() {
			return prizeStatus;
		}
		public void setPrizeStatus(int prizeStatus) {
			this.prizeStatus = prizeStatus;
		}
		public Date getCreateTime() {
			return createTime;
		}
		public void setCreateTime(Date createTime) {
			this.createTime = createTime;
		}
		public int getIntegralValue() {
			return integralValue;
		}
		public void setIntegralValue(int integralValue) {
			this.integralValue = integralValue;
		}
		public int getCouponNumber() {
			return couponNumber;
		}
		public void setCouponNumber(int couponNumber) {
			this.couponNumber = couponNumber;
		}
        
        
	}
}
