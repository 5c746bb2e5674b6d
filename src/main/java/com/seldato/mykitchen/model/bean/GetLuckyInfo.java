/*
 * Holds a page of a user's prizes, reusing the Prize type nested in LuckyInfo, with a result
 * string and the total page count; each setter stores its argument as given.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

public class GetLuckyInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<LuckyInfo.Prize> userPrizeList;
	
	public List<LuckyInfo.Prize> getUserPrizeList() {
		return userPrizeList;
	}
	public void setUserPrizeList(List<LuckyInfo.Prize> userPrizeList) {
		this.userPrizeList = userPrizeList;
	}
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
	
	
	
	
	
}
