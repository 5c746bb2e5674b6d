/*
 * Holds a page of orders with the total page count, plus a separate single-order field, both typed
 * by the inner Order class. Each Order keeps business, customer, delivery, payment, refund and
 * dine-in fields, plus its dish lines as OrderMenuRelation entries pointing at DishesInfo.Menus.
 * Only status and refundStep have setters, so those are the fields code can change on an existing
 * order.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<Order> orderList;//订单列表
	/**
	 * Independent of orderList; nothing here fills or links either, so null-check whichever one is
	 * read.
	 */
	private Order order;//单个订单

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<Order> getOrderList() {
		return orderList;
	}
	public Order getOrder() {
		return order;
	}

	/**
	 * 订单
	 */
	public class Order implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;//订单id
		private long busId;//商家id
		private String busName;//商家名称
		private String busIcon;//商家图标
		private long userId;//用户id
		private String userName;//用户名
		private String phone;//用户电话
		private String phoneNumber;//商家电话
		private String address;//地址
		private String addressName;//收货地址
		private Date appointmentTime;//预约时间
		private Date createTime;//下单时间
		/**
		 * An int, while price is a float, so mixing them promotes to float; neither is derived
		 * from the other here.
		 */
		private int couponCount;//优惠金额
		private int groupCount;//团购数量
		private long groupId;//团购id
		private String groupName;//团购名称
		private String info;//备注
		/**
		 * Flags such as this and isPayment are ints rather than booleans, and no allowed values
		 * are checked here.
		 */
		private int isComment;//是否评论
		private int isPayment;//是否支付
		private String orderCode;//订单号
		private List<OrderMenuRelation> orderMenus;//订单菜品
		private int orderType;//订单类型
		private int paymentType;//支付方式
		/**
		 * Float precision: 0.1f widened to double reads 0.10000000149011612, which can show when
		 * compared with the double prices in DishesInfo.Menus.
		 */
		private float price;//价格
		private String reason;//原因
		private String refundRease;//退款原因
		private int refundStep;//退款进度
		private int status;//订单状态
		private String tableNo;//桌号
		private String takeOutName;//收货人
		private String takeOutPhone;//收货人电话
		private String twoCode;//二维码

		public long getId() {
			return id;
		}
		public long getBusId() {
			return busId;
		}
		public String getBusName() {
			return busName;
		}
		public String getBusIcon() {
			return busIcon;
		}
		public long getUserId() {
			return userId;
		}
		public String getUserName() {
			return userName;
		}
		public String getPhone() {
			return phone;
		}
		public String getPhoneNumber() {
			return phoneNumber;
		}
		public String getAddress() {
			return address;
		}
		public String getAddressName() {
			return addressName;
		}
		public Date getAppointmentTime() {
			return appointmentTime;
		}
		public Date getCreateTime() {
			return createTime;
		}
		public int getCouponCount() {
			return couponCount;
		}
		public int getGroupCount() {
			return groupCount;
		}
		public long getGroupId() {
			return groupId;
		}
		public String getGroupName() {
			return groupName;
		}
		public String getInfo() {
			return info;
		}
		public int getIsComment() {
			return isComment;
		}
		public int getIsPayment() {
			return isPayment;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public List<OrderMenuRelation> getOrderMenus() {
			return orderMenus;
		}
		public int getOrderType() {
			return orderType;
		}
		public int getPaymentType() {
			return paymentType;
		}
		public float getPrice() {
			return price;
		}
		public String getReason() {
			return reason;
		}
		public String getRefundRease() {
			return refundRease;
		}
		public int getRefundStep() {
			return refundStep;
		}
		/**
		 * Writable along with status, so refund progress can be updated on the existing object.
		 */
		public void setRefundStep(int refundStep) {
			this.refundStep = refundStep;
		}
		public int getStatus() {
			return status;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public String getTableNo() {
			return tableNo;
		}
		public String getTakeOutName() {
			return takeOutName;
		}
		public String getTakeOutPhone() {
			return takeOutPhone;
		}
		public String getTwoCode() {
			return twoCode;
		}
	}

	/**
	 * 订单菜品
	 */
	public class OrderMenuRelation implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * Line quantity; a line total would be count times menu.getPrice(), so 3 x 12.5 = 37.5,
		 * which nothing here computes.
		 */
		private int count;//数量
		/**
		 * Kept beside menu; nothing here checks that it equals menu.getId().
		 */
		private long menuId;//菜品id
		private DishesInfo.Menus menu;//菜品

		public int getCount() {
			return count;
		}
		public DishesInfo.Menus getMenu() {
			return menu;
		}
		public long getMenuId() {
			return menuId;
		}
	}
}
