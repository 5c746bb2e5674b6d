/*
 * Holds a place-search reply as a status message and a list of results, each with a latitude and
 * longitude pair in a nested Location object.
 */
package com.seldato.mykitchen.model.bean;

import java.util.List;

/**
 * 地点检索结果(百度地点输入提示)
 */
public class GetLocationInfo {
	private String message;//"ok"为成功
	private List<Result> result;//检索结果

	public String getMessage() {
		return message;
	}
	public List<Result> getResult() {
		return result;
	}

	/**
	 * 检索结果
	 */
	public class Result {
		private Location location;//坐标

		public Location getLocation() {
			return location;
		}
	}

	/**
	 * 坐标
	 */
	public class Location {
		/**
		 * Doubles here, unlike the string coordinates in LocationInfo.
		 */
		private double lat;//纬度
		private double lng;//经度

		public double getLat() {
			return lat;
		}
		public double getLng() {
			return lng;
		}
	}
}
