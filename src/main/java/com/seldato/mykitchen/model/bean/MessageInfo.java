/*
 * Holds a status, a total page count and two separate message lists of the same type, one paged
 * list and one of pushed messages.
 */
package com.seldato.mykitchen.model.bean;

import java.util.Date;
import java.util.List;

/**
 * 消息信息
 */
public class MessageInfo {
	private String result;
	private int totalPage;
	private List<Message> listMessage;//消息列表
	private List<Message> messages;//推送的消息

	public String getResult() {
		return result;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public List<Message> getListMessage() {
		return listMessage;
	}
	public List<Message> getMessages() {
		return messages;
	}

	/**
	 * 消息
	 */
	public class Message {
		private long id;
		private String info;//内容
		/**
		 * An int flag with a setter, so the read state can be changed locally; nothing here checks
		 * its value.
		 */
		private int isRead;//是否已读
		private String orderCode;//订单号
		private long orderId;//订单id
		/**
		 * The getter returns this same Date object, not a copy.
		 */
		private Date pushTime;//推送时间

		public long getId() {
			return id;
		}
		public String getInfo() {
			return info;
		}
		public int getIsRead() {
			return isRead;
		}
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public long getOrderId() {
			return orderId;
		}
		public Date getPushTime() {
			return pushTime;
		}
	}
}
