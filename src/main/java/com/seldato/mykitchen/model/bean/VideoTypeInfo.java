/*
 * Holds a result string and a category list, where each category has an id, a name and a selected
 * flag. VideoTypes is a non-static inner class, so each instance is tied to an enclosing
 * VideoTypeInfo.
 */
package com.seldato.mykitchen.model.bean;

import java.util.List;

/**
 * 视频分类信息
 */
public class VideoTypeInfo {
	private String result;
	private List<VideoTypes> videoTypes;//分类列表

	public String getResult() {
		return result;
	}
	public List<VideoTypes> getVideoTypes() {
		return videoTypes;
	}

	/**
	 * 视频分类
	 */
	public class VideoTypes {
		private long id;
		private String name;//分类名称
		private boolean isSelect;//是否选中

		public long getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public boolean isSelect() {
			return isSelect;
		}
	}
}
