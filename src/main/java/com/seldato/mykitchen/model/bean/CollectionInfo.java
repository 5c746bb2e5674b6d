/*
 * Holds one page of saved items and the total page count; each item refers to a StoreInfo business
 * or a GroupInfo group-buy offer.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏信息
 */
public class CollectionInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<UserCollect> userCollects;//收藏列表

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<UserCollect> getUserCollects() {
		return userCollects;
	}

	/**
	 * 收藏(商家或团购)
	 */
	public class UserCollect implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Nothing here requires exactly one of the two references to be set, so readers null-check
		 * both.
		 */
		private StoreInfo.BusinessUser busUser;//收藏的商家
		private GroupInfo.GroupBuy groupBuy;//收藏的团购

		public StoreInfo.BusinessUser getBusUser() {
			return busUser;
		}
		public GroupInfo.GroupBuy getGroupBuy() {
			return groupBuy;
		}
	}
}
