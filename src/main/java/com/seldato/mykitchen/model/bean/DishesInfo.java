/*
 * Holds a menu as a list of dish categories, each carrying its own dishes. Both categories and
 * dishes keep a mutable selected count, and dishes also keep a writable category name and
 * position, so callers can record selections on these objects in place.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜单信息
 */
public class DishesInfo implements Serializable{
	private String result;
	private List<ListMenuTypes> listMenuTypes;//菜品分类

	public String getResult() {
		return result;
	}
	public List<ListMenuTypes> getListMenuTypes() {
		return listMenuTypes;
	}

	/**
	 * 菜品分类
	 */
	public class ListMenuTypes implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;
		private String name;
		private List<Menus> menus;//菜品
		/**
		 * Not derived from the counts of this category's dishes; if it should show their sum, code
		 * that changes a dish's count must update it too, so dishes at 2 and 1 make 3.
		 */
		private int selectNumber;//已选数量
		private boolean isSelect;//是否选中

		public long getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public List<Menus> getMenus() {
			return menus;
		}
		public int getSelectNumber() {
			return selectNumber;
		}
		public void setSelectNumber(int selectNumber) {
			this.selectNumber = selectNumber;
		}
		public boolean isSelect() {
			return isSelect;
		}
		public void setIsSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}

	/**
	 * 菜品
	 */
	public class Menus implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;//菜品id
		private long businessId;//商家id
		private long typeId;//分类id
		private String name;//菜名
		/**
		 * Binary double, so sums carry rounding: 0.1 + 0.2 gives 0.30000000000000004.
		 */
		private double price;//价格
		private String menuIcon;//图片
		private String info;//介绍
		private int count;//已售
		private int status;//状态
		private int selectNumber;//已选数量
		private String typeName;//分类名称
		/**
		 * Writable alongside typeName, so a dish can remember where it sits in a list; nothing
		 * here keeps it in step if that list changes.
		 */
		private int position;//位置

		public long getId() {
			return id;
		}
		public long getBusinessId() {
			return businessId;
		}
		public long getTypeId() {
			return typeId;
		}
		public String getName() {
			return name;
		}
		public double getPrice() {
			return price;
		}
		public String getMenuIcon() {
			return menuIcon;
		}
		public String getInfo() {
			return info;
		}
		public int getCount() {
			return count;
		}
		public int getStatus() {
			return status;
		}
		public int getSelectNumber() {
			return selectNumber;
		}
		public void setSelectNumber(int selectNumber) {
			this.selectNumber = selectNumber;
		}
		public String getTypeName() {
			return typeName;
		}
		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}
		public int getPosition() {
			return position;
		}
		public void setPosition(int position) {
			this.position = position;
		}
	}
}
