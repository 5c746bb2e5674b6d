/*
 * Serializable description of one video: id, playback address, description, screenshot address,
 * like and view counts and a status code. Only the two counters have setters, so callers can
 * update likes and views on an existing object while every other field keeps the value it arrived
 * with.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;

/**
 * 视频
 */
public class Videos implements Serializable{
	private static final long serialVersionUID = 1L;
	private long id;
	private String address;//视频地址
	private String content;//介绍
	private String frameAddress;//截图地址
	private int pointsNumber;//点赞数
	private int watchNumber;//观看数
	private int status;//状态

	public long getId() {
		return id;
	}
	public String getAddress() {
		return address;
	}
	public String getContent() {
		return content;
	}
	public String getFrameAddress() {
		return frameAddress;
	}
	public int getPointsNumber() {
		return pointsNumber;
	}
	public void setPointsNumber(int pointsNumber) {
		this.pointsNumber = pointsNumber;
	}
	public int getWatchNumber() {
		return watchNumber;
	}
	public void setWatchNumber(int watchNumber) {
		this.watchNumber = watchNumber;
	}
	public int getStatus() {
		return status;
	}
}
