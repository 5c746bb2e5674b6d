/*
 * Holds one page of Videos items with a result string and the total page count; the setters store
 * each argument as given, with no copy.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<Videos> videos;
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void setVideos(List<Videos> videos) {
		this.videos = videos;
	}
	public List<Videos> getVideos() {
		return videos;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	
	
}
