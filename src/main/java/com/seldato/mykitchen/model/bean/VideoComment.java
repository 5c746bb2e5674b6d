/*
 * Read-only record of one comment on a video, holding its text, creation time and the commenter's
 * phone, icon and display name, serializable for transfer as a whole.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 视频评论
 */
public class VideoComment implements Serializable{
	private static final long serialVersionUID = 1L;
	private String content;//内容
	private Date createTime;//时间
	private String phone;//电话
	private String userIcon;//头像
	private String userName;//用户名

	public String getContent() {
		return content;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public String getPhone() {
		return phone;
	}
	public String getUserIcon() {
		return userIcon;
	}
	public String getUserName() {
		return userName;
	}
}
