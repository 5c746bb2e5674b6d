/*
 * Holds one page of video comments with a result string and the total page count; each setter
 * stores its argument as given, and the list stays null until set.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.List;

public class VideoCommentInfo implements Serializable{
	private String result;
	private int totalPage;
	private List<VideoComment> videoComments;
	public void setResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public List<VideoComment> getVideoComments() {
		return videoComments;
	}
	public void setVideoComments(List<VideoComment> videoComments) {
		this.videoComments = videoComments;
	}
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	
	
	
}
