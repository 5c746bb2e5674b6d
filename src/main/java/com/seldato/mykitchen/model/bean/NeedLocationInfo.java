/*
 * Holds a chosen delivery place as address text and string coordinates, fixed by the constructor
 * since no setters exist.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;

/**
 * 选择的收货位置
 */
public class NeedLocationInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String address;//地址
	/**
	 * Same string form as in LocationInfo, so values can be copied across without conversion.
	 */
	private String longitude;//经度
	private String latitude;//纬度

	public NeedLocationInfo(String address, String longitude, String latitude) {
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getLatitude() {
		return latitude;
	}
}
