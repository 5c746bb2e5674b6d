/*
 * Holds one page of dish search results as DishesInfo.Menus items, with a result string and the
 * total page count; each setter stores its argument as given, so the list is shared with the
 * caller.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

public class SearchDishesInfo implements Serializable{
	private String result;
	private List<DishesInfo.Menus> list;
	private int totalPage;
	
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public List<DishesInfo.Menus> getList() {
		return list;
	}
	public void setList(List<DishesInfo.Menus> list) {
		this.list = list;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
}
