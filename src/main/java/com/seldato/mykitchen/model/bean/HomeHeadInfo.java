/*
 * Holds a status string and the list of carousel entries for the home screen, each entry carrying
 * only an image address.
 */
package com.seldato.mykitchen.model.bean;

import java.util.List;

/**
 * 首页轮播图信息
 */
public class HomeHeadInfo {
	private String result;
	private List<CarouselMaps> carouselMaps;//轮播图

	public String getResult() {
		return result;
	}
	public List<CarouselMaps> getCarouselMaps() {
		return carouselMaps;
	}

	/**
	 * 轮播图
	 */
	public class CarouselMaps {
		private String address;//图片地址

		public String getAddress() {
			return address;
		}
	}
}
