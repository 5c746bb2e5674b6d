/*
 * Holds one page of recommendations and the total page count; each entry refers to a StoreInfo
 * business or a GroupInfo group-buy offer.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门推荐信息
 */
public class HotInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<HotRecommend> listHotRecommend;//推荐列表

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<HotRecommend> getListHotRecommend() {
		return listHotRecommend;
	}

	/**
	 * 推荐(商家或团购)
	 */
	public class HotRecommend implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Named businessUser here but busUser in CollectionInfo; nothing requires either of the
		 * two to be set.
		 */
		private StoreInfo.BusinessUser businessUser;//推荐的商家
		private GroupInfo.GroupBuy groupBuy;//推荐的团购

		public GroupInfo.GroupBuy getGroupBuy() {
			return groupBuy;
		}
		public StoreInfo.BusinessUser getBusinessUser() {
			return businessUser;
		}
	}
}
