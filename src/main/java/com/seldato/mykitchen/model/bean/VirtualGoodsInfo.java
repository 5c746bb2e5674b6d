/*
 * Carries two lists of VirtualGoods, one in listVirtualGoods and one in listUserVirtualGoods, with
 * a result string and a page count. Each VirtualGoods describes an item that costs points. It
 * holds text for its name, profile, exchange steps and notes, plus an icon, a points cost, status
 * and type codes, and a creation time. It also has an exchange window given by start and end
 * dates, and two whole-number money amounts. VirtualGoods is an inner class, so each instance is
 * tied to a VirtualGoodsInfo and is built as info.new VirtualGoods().
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class VirtualGoodsInfo  implements Serializable{
	private String result;
	/**
	 * Both lists use the same VirtualGoods type; nothing here links the two or keeps either free
	 * of duplicates.
	 */
	private List<VirtualGoods> listVirtualGoods;
	private List<VirtualGoods> listUserVirtualGoods;
	private int totalPage;
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<VirtualGoods> getListUserVirtualGoods() {
		return listUserVirtualGoods;
	}
	public void setListUserVirtualGoods(List<VirtualGoods> listUserVirtualGoods) {
		this.listUserVirtualGoods = listUserVirtualGoods;
	}
	public List<VirtualGoods> getListVirtualGoods() {
		return listVirtualGoods;
	}
	public void setListVirtualGoods(List<VirtualGoods> listVirtualGoods) {
		this.listVirtualGoods = listVirtualGoods;
	}
	
	/**
	 * Get and set pairs only, with no validation of any field.
	 */
	public class VirtualGoods implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id; // 虚拟产品ID
	    private String productName; //产品名称
	    private String productProfile; // 产品简介
	    private String exchangeProcess; // 兑换流程
	    private String notice; // 请注意
	    private String carefulMatter; // 注意事项
	    private String productIcon; // 产品图片
	    /**
	     * Points cost as a plain int; no sign or range check is applied.
	     */
	    private int integral; // 花费积分
	    private int status; // 产品状态
	    private int type;
	    private Date createTime; // 创建时间
	    /**
	     * Start and end of the exchange window; nothing here checks that start comes before end,
	     * and both Date objects are stored and returned by reference.
	     */
	    private Date exchangeStartTime; // 产品兑换开始时间
	    private Date exchangeEndTime; //产品兑换结束时间
	    private int couponMoney;
	    private int accessMoney;
		
	    public String getProductName() {
			return productName;
		}
		public void setProductName(String productName) {
			this.productName = productName;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getProductProfile() {
			return productProfile;
		}
		public void setProductProfile(String productProfile) {
			this.productProfile = productProfile;
		}
		public String getExchangeProcess() {
			return exchangeProcess;
		}
		public void setExchangeProcess(String exchangeProcess) {
			this.exchangeProcess = exchangeProcess;
		}
		public String getNotice() {
			return notice;
		}
		public void setNotice(String notice) {
			this.notice = notice;
		}
		public String getCarefulMatter() {
			return carefulMatter;
		}
		public void setCarefulMatter(String carefulMatter) {
			this.carefulMatter = carefulMatter;
		}
		public String getProductIcon() {
			return productIcon;
		}
		public void setProductIcon(String productIcon) {
			this.productIcon = productIcon;
		}
		public int getIntegral() {
			return integral;
		}
		public void setIntegral(int integral) {
			this.integral = integral;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		
		public Date getCreateTime() {
			return createTime;
		}
		public void setCreateTime(Date createTime) {
			this.createTime = createTime;
		}
		public Date getExchangeStartTime() {
			return exchangeStartTime;
		}
		public void setExchangeStartTime(Date exchangeStartTime) {
			this.exchangeStartTime = exchangeStartTime;
		}
		public Date getExchangeEndTime() {
			return exchangeEndTime;
		}
		public void setExchangeEndTime(Date exchangeEndTime) {
			this.exchangeEndTime = exchangeEndTime;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getCouponMoney() {
			return couponMoney;
		}
		public void setCouponMoney(int couponMoney) {
			this.couponMoney = couponMoney;
		}
		public int getAccessMoney() {
			return accessMoney;
		}
		public void setAccessMoney(int accessMoney) {
			this.accessMoney = accessMoney;
		}
		
		/**
		 * Prints every field except productName, which is left out of the bracketed text; the Date
		 * fields appear through Date.toString.
		 */
		@Override
		public String toString() {
			return "VirtualGoods [id=" + id + ", productProfile=" + productProfile + ", exchangeProcess="
					+ exchangeProcess + ", notice=" + notice + ", carefulMatter=" + carefulMatter + ", productIcon="
					+ productIcon + ", integral=" + integral + ", status=" + status + ", type=" + type + ", createTime="
					+ createTime + ", exchangeStartTime=" + exchangeStartTime + ", exchangeEndTime=" + exchangeEndTime
					+ ", couponMoney=" + couponMoney + ", accessMoney=" + accessMoney + "]";
		}
	    
	    
	}
}
