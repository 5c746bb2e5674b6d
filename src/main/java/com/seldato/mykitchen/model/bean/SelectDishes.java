/*
 * Records one chosen dish by name, unit price, quantity and index in the dish list; only the
 * quantity can change after construction.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 已选菜品
 */
public class SelectDishes {
	private String name;//菜名
	private double price;//价格
	private int selectNumber;//已选数量
	/**
	 * If the dish list is reordered, this index no longer points at the same dish.
	 */
	private int position;//在菜品列表中的位置

	public SelectDishes(String name, double price, int selectNumber, int position) {
		this.name = name;
		this.price = price;
		this.selectNumber = selectNumber;
		this.position = position;
	}

	public String getName() {
		return name;
	}
	public double getPrice() {
		return price;
	}
	public int getSelectNumber() {
		return selectNumber;
	}
	public void setSelectNumber(int selectNumber) {
		this.selectNumber = selectNumber;
	}
	public int getPosition() {
		return position;
	}
}
