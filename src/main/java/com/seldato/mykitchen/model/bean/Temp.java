/*
 * Pairs one business user record with a list of dishes; both fields have package access and the
 * setters store them as given.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

public class Temp implements Serializable{
	StoreInfo.BusinessUser busInfo;
	List<DishesInfo.Menus> dishes;
	public List<DishesInfo.Menus> getDishes() {
		return dishes;
	}
	public void setDishes(List<DishesInfo.Menus> dishes) {
		this.dishes = dishes;
	}
	public StoreInfo.BusinessUser getBusInfo() {
		return busInfo;
	}
	public void setBusInfo(StoreInfo.BusinessUser busInfo) {
		this.busInfo = busInfo;
	}
	
	
}
