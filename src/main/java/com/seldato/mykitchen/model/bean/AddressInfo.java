/*
 * Holds a list of delivery addresses together with one default address, both typed by the inner
 * AddressList class. AddressList is a non-static inner class, so creating it with new needs an
 * enclosing AddressInfo instance, and serializing an entry also writes that enclosing object
 * through its hidden outer reference.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址信息
 */
public class AddressInfo implements Serializable{
	private String result;
	private List<AddressList> addressList;//地址列表
	private AddressList defaultAddress;//默认地址

	public String getResult() {
		return result;
	}
	public List<AddressList> getAddressList() {
		return addressList;
	}
	public AddressList getDefaultAddress() {
		return defaultAddress;
	}

	/**
	 * 收货地址
	 */
	public class AddressList implements Serializable{
		private static final long serialVersionUID = 1L;
		private long id;
		private String name;//联系人
		private String phone;//电话
		/**
		 * Plain int with no range check, so values other than 0 and 1 are stored unchanged.
		 */
		private int sex;//性别 0女
		private String title;//标签
		private String address;//地址
		/**
		 * Coordinates are kept as strings and never parsed here, so callers convert them to
		 * numbers themselves.
		 */
		private String longitude;//经度
		private String latitude;//纬度
		private int status;//1默认地址

		public long getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public String getPhone() {
			return phone;
		}
		public int getSex() {
			return sex;
		}
		public void setSex(int sex) {
			this.sex = sex;
		}
		public String getTitle() {
			return title;
		}
		public String getAddress() {
			return address;
		}
		public void setAddress(String address) {
			this.address = address;
		}
		public String getLongitude() {
			return longitude;
		}
		public void setLongitude(String longitude) {
			this.longitude = longitude;
		}
		public String getLatitude() {
			return latitude;
		}
		public void setLatitude(String latitude) {
			this.latitude = latitude;
		}
		public int getStatus() {
			return status;
		}
	}
}
