/*
 * Pairs an order with the list of menu items tied to one code, plus a result string. Each
 * QrCodeMenuRelation links code, menu and business ids with a quantity and may also carry the full
 * menu object. QrCodeInfo's fields have package access, so classes in this package can also read
 * and write them directly.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class QrCodeInfo implements Serializable{
	String result;
	OrderInfo.Order order;
	List<QrCodeMenuRelation> list;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public OrderInfo.Order getOrder() {
		return order;
	}
	public void setOrder(OrderInfo.Order order) {
		this.order = order;
	}
	public List<QrCodeMenuRelation> getList() {
		return list;
	}
	public void setList(List<QrCodeMenuRelation> list) {
		this.list = list;
	}

	/**
	 * Inner class: instances need an enclosing QrCodeInfo and are created as info.new
	 * QrCodeMenuRelation().
	 */
	public class QrCodeMenuRelation implements Serializable{
		
		private static final long serialVersionUID = 1L;
 
	    private long codeId; // 二维码id

	    private long menuId; // 菜品id

	    private long businessId; // 商家id

	    private Date createTime; // 创建时间
	    private int number; // 菜品数量
	    private DishesInfo.Menus menu;
		public DishesInfo.Menus getMenu() {
			return menu;
		}
		public void setMenu(DishesInfo.Menus menu) {
			this.menu = menu;
		}
		public long getCodeId() {
			return codeId;
		}
		public void setCodeId(long codeId) {
			this.codeId = codeId;
		}
		public long getMenuId() {
			return menuId;
		}
		public void setMenuId(long menuId) {
			this.menuId = menuId;
		}
		public long getBusinessId() {
			return businessId;
		}
		public void setBusinessId(long businessId) {
			this.businessId = businessId;
		}
		public Date getCreateTime() {
			return createTime;
		}
		public void setCreateTime(Date createTime) {
			this.createTime = createTime;
		}
		
		
		/**
		 * Includes number and the nested menu, which is printed through its own toString.
		 */
		@Override
		public String toString() {
			return "QrCodeMenuRelation [codeId=" + codeId + ", menuId=" + menuId + ", businessId=" + businessId
					+ ", createTime=" + createTime + ", number=" + number + ", menu=" + menu + "]";
		}
		public int getNumber() {
			return number;
		}
		public void setNumber(int number) {
			this.number = number;
		}
		
		
	}
}
