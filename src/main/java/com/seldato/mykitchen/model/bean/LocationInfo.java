/*
 * Holds a located place name and its longitude and latitude as strings, set all at once by the
 * constructor or one by one through setters.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;

/**
 * 定位信息
 */
public class LocationInfo implements Serializable{
	/**
	 * An explicit id keeps serialized data readable after compatible field changes, which a
	 * computed id would not.
	 */
	private static final long serialVersionUID = 1L;
	private String address;//城市
	private String longitude;//经度
	private String latitude;//纬度

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public LocationInfo() {
	}

	public LocationInfo(String address, String longitude, String latitude) {
		this.address = address;
		this.longitude = longitude;
		this.latitude = latitude;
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
}
