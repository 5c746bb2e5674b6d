/*
 * Holds one page of group-buy offers and the total page count. Each GroupBuy carries prices, dates
 * for the sale window and the use window, and a list of bundled dishes that reuse
 * DishesInfo.Menus. GroupBuy itself is reused by CollectionInfo, HotInfo and SimpleGroupInfo, so
 * field changes here reach all of them.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 团购信息
 */
public class GroupInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<GroupBuy> groupBuyList;//团购列表

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<GroupBuy> getGroupBuyList() {
		return groupBuyList;
	}

	/**
	 * 团购
	 */
	public class GroupBuy implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;//团购id
		private long businessId;//商家id
		private String title;//标题
		private double price;//团购价
		/**
		 * Nothing here derives the saving; it would be oldPrice minus price, so 58.0 - 38.0 =
		 * 20.0.
		 */
		private double oldPrice;//原价
		private String groupIcon;//图片
		private String info;//介绍
		private String rule;//使用规则
		private int count;//数量
		/**
		 * The sold count is a string while count is an int, so it must be parsed before any
		 * arithmetic.
		 */
		private String totalCount;//已售
		private int status;//状态
		/**
		 * Two separate windows: startTime and endTime bound the offer, and useStartTime and
		 * useEndTime bound its use; no ordering between them is checked.
		 */
		private Date startTime;//开始时间
		private Date endTime;//结束时间
		private Date useStartTime;//使用开始时间
		private Date useEndTime;//使用结束时间
		private List<GroupBuyMenu> groupBuyMenu;//团购菜品

		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public long getBusinessId() {
			return businessId;
		}
		public void setBusinessId(long businessId) {
			this.businessId = businessId;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public double getPrice() {
			return price;
		}
		public void setPrice(double price) {
			this.price = price;
		}
		public double getOldPrice() {
			return oldPrice;
		}
		public String getGroupIcon() {
			return groupIcon;
		}
		public String getInfo() {
			return info;
		}
		public String getRule() {
			return rule;
		}
		public int getCount() {
			return count;
		}
		public String getTotalCount() {
			return totalCount;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public Date getStartTime() {
			return startTime;
		}
		public Date getEndTime() {
			return endTime;
		}
		public Date getUseStartTime() {
			return useStartTime;
		}
		public Date getUseEndTime() {
			return useEndTime;
		}
		public List<GroupBuyMenu> getGroupBuyMenu() {
			return groupBuyMenu;
		}
	}

	/**
	 * 团购菜品
	 */
	public class GroupBuyMenu implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * How many of the referenced dish the bundle includes, so 2 of a dish priced 12.5 gives
		 * 25.0 of dish value.
		 */
		private int count;//数量
		private DishesInfo.Menus menu;//菜品

		public DishesInfo.Menus getMenu() {
			return menu;
		}
		public int getCount() {
			return count;
		}
	}
}
