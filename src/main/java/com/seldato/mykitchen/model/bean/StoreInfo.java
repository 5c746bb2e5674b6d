/*
 * Holds business data in several shapes: a paged business list with the total page count, a single
 * business, a second list, and a list of business types. BusinessUser carries location, delivery,
 * rating and sales fields, and can nest another BusinessUser through busUser. BusinessUser is
 * reused by CollectionInfo and HotInfo, so field changes here reach them too.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商家信息
 */
public class StoreInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<BusinessUser> businessUsers;//商家列表
	private BusinessUser businesssUser;//单个商家
	/**
	 * A separate list from businessUsers; nothing here copies between them.
	 */
	private List<BusinessUser> listBusinessUser;//商家列表(视频)
	private List<BusinessTypes> businessTypes;//商家类型

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<BusinessUser> getBusinessUsers() {
		return businessUsers;
	}
	/**
	 * Returns the same businessUsers list as getBusinessUsers and differs from it only in the case
	 * of one letter.
	 */
	public List<BusinessUser> getbusinessUsers() {
		return businessUsers;
	}
	public BusinessUser getBusinesssUser() {
		return businesssUser;
	}
	public List<BusinessUser> getListBusinessUser() {
		return listBusinessUser;
	}
	public List<BusinessTypes> getBusinessTypes() {
		return businessTypes;
	}

	/**
	 * 商家
	 */
	public class BusinessUser implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;//商家id
		private String name;//商家名称
		private String address;//地址
		private String businessInfoAddress;//商家图标
		private String phoneNumber;//电话
		/**
		 * Per the field note this is in meters, so 1500.0 means 1.5 km; nothing here converts it.
		 */
		private double distance;//距离(米)
		private double sendDistance;//配送距离
		/**
		 * sendPrice and sendMealPrice are both plain doubles; nothing here adds the fee to any
		 * order total.
		 */
		private double sendPrice;//起送价
		private double sendMealPrice;//配送费
		private int stars_level;//星级
		private int health_level;//卫生等级
		private int status;//状态
		private int type;//类型
		private int deviceStatus;//视频设备状态
		private int number;//销量
		private int selectNumber;//已选数量
		private boolean join;//是否已加入
		/**
		 * Same type as the enclosing class, so one business can nest another; nothing here limits
		 * how deep the chain goes.
		 */
		private BusinessUser busUser;//食堂的商家

		public long getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getAddress() {
			return address;
		}
		public String getBusinessInfoAddress() {
			return businessInfoAddress;
		}
		public void setBusinessInfoAddress(String businessInfoAddress) {
			this.businessInfoAddress = businessInfoAddress;
		}
		public String getPhoneNumber() {
			return phoneNumber;
		}
		public double getDistance() {
			return distance;
		}
		public double getSendDistance() {
			return sendDistance;
		}
		public double getSendPrice() {
			return sendPrice;
		}
		public double getSendMealPrice() {
			return sendMealPrice;
		}
		public int getStars_level() {
			return stars_level;
		}
		public int getHealth_level() {
			return health_level;
		}
		public int getStatus() {
			return status;
		}
		public int getType() {
			return type;
		}
		public int getDeviceStatus() {
			return deviceStatus;
		}
		public int getNumber() {
			return number;
		}
		public int getSelectNumber() {
			return selectNumber;
		}
		/**
		 * Writable like name and businessInfoAddress, so the selection count can be changed on an
		 * existing object.
		 */
		public void setSelectNumber(int selectNumber) {
			this.selectNumber = selectNumber;
		}
		public boolean isJoin() {
			return join;
		}
		public BusinessUser getBusUser() {
			return busUser;
		}
	}

	/**
	 * 商家类型
	 */
	public class BusinessTypes implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;
		private String name;

		public long getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
}
