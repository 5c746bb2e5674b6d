/*
 * Holds a status string and a list of address tags, each tag being a single title string.
 */
package com.seldato.mykitchen.model.bean;

import java.util.List;

/**
 * 地址标签信息
 */
public class MarkInfo {
	private String result;
	private List<Mark> titleList;//标签列表

	public String getResult() {
		return result;
	}
	public List<Mark> getTitleList() {
		return titleList;
	}

	/**
	 * 地址标签
	 */
	public class Mark {
		private String title;//标签

		public String getTitle() {
			return title;
		}
	}
}
