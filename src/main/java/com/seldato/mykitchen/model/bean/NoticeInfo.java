/*
 * Holds a status string and one business notice whose only field is its text content.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 商家公告信息
 */
public class NoticeInfo {
	private String result;
	private Notice notice;//公告

	public String getResult() {
		return result;
	}
	public Notice getNotice() {
		return notice;
	}

	/**
	 * 公告
	 */
	public class Notice {
		private String content;//内容

		public String getContent() {
			return content;
		}
	}
}
