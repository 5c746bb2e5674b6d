/*
 * Wraps a status string and one GroupInfo.GroupBuy offer.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 单个团购信息
 */
public class SimpleGroupInfo {
	private String result;
	private GroupInfo.GroupBuy groupBuy;//团购

	public String getResult() {
		return result;
	}
	public GroupInfo.GroupBuy getGroupBuy() {
		return groupBuy;
	}
}
