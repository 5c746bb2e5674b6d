/*
 * Holds a tag name and a mutable selected flag.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 标签
 */
public class Lable {
	private String name;//标签名
	private boolean isSelect;//是否选中

	/**
	 * Leaves isSelect at Java's default false, the same as calling the two-argument form with
	 * false.
	 */
	public Lable(String name) {
		this.name = name;
	}

	public Lable(String name, boolean isSelect) {
		this.name = name;
		this.isSelect = isSelect;
	}

	public String getName() {
		return name;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
