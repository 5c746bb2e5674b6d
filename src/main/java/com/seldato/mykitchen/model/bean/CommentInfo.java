/*
 * Holds a page of comments with a result string and a page count. A CommentInfo carries a list of
 * Comment objects. Each Comment may carry its own list of Comment objects and a list of Image
 * records, so the data can form a tree. Comment and Image are inner, not static, classes, so each
 * instance is tied to an enclosing CommentInfo and is built as info.new Comment(). Fields are
 * filled through methods whose names start with List; setUserPhone is the only exception.
 */
package com.seldato.mykitchen.model.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CommentInfo implements Serializable{
	private String result;
	private List<Comment> commentList;
	/**
	 * Page count kept beside the list; nothing here checks it against the list size.
	 */
	private int totalPage;
	
	public List<Comment> getCommentList() {
		return commentList;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getCommentList.
	 */
	public void ListCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}
	public void ListResult(String result) {
		this.result = result;
	}
	public String getResult() {
		return result;
	}
	public void ListTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public int getTotalPage() {
		return totalPage;
	}
	
	/**
	 * Picture record that points to its comment through commentId; as an inner class each instance
	 * also holds a reference to the enclosing CommentInfo, and that object is serialized with it.
	 */
	public class Image implements Serializable{
		private static final long serialVersionUID = 1L;

		private long id;
		private long commentId;
		private String imageAddress;
		private long busId;
		
		public long getId() {
			return id;
		}
		public void ListId(long id) {
			this.id = id;
		}
		public long getCommentId() {
			return commentId;
		}
		public void ListCommentId(long commentId) {
			this.commentId = commentId;
		}
		public String getImageAddress() {
			return imageAddress;
		}
		public void ListImageAddress(String imageAddress) {
			this.imageAddress = imageAddress;
		}
		public long getBusId() {
			return busId;
		}
		public void ListBusId(long busId) {
			this.busId = busId;
		}
		/**
		 * Prints all four fields in a fixed bracketed form.
		 */
		@Override
		public String toString() {
			return "Image [id=" + id + ", commentId=" + commentId + ", imageAddress=" + imageAddress + ", busId="
					+ busId + "]";
		}
		
		
	}
	
	/**
	 * One comment; comments holds further objects of this same type and images holds its pictures,
	 * so one Comment can head a whole tree of them.
	 */
	public class Comment implements Serializable,Cloneable{
		private static final long serialVersionUID = 1L;
		private long id;
		private long parentId;
		private long userId;
		private String userName;
		private String userPhone;
		private String content;
		private String title;
		private Date createTime;
		private int level;
		private long groupId;
		private long businessId;
		private long menuId;
		private long orderId;
		private int status;
		private int type;
		/**
		 * Nested comments; nothing initialises this list, so it stays null until ListComments is
		 * called.
		 */
		private List<Comment> comments;
		private List<Image> images;
		private String commentUserImgAddr;
	
		
		public List<Image> getImages() {
			return images;
		}
		public void ListImages(List<Image> images) {
			this.images = images;
		}
		public long getOrderId() {
			return orderId;
		}
		public void ListOrderId(long orderId) {
			this.orderId = orderId;
		}
		/**
		 * Shallow copy from Object.clone: the copy shares the comments and images lists and the
		 * createTime Date with the original, so changing any of them through one object changes
		 * what the other sees.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
		public long getId() {
			return id;
		}
		public void ListId(long id) {
			this.id = id;
		}
		public long getParentId() {
			return parentId;
		}
		public void ListParentId(long parentId) {
			this.parentId = parentId;
		}
		public long getUserId() {
			return userId;
		}
		public void ListUserId(long userId) {
			this.userId = userId;
		}
		public String getContent() {
			return content;
		}
		public void ListContent(String content) {
			this.content = content;
		}
		public Date getCreateTime() {
			return createTime;
		}
		public void ListCreateTime(Date createTime) {
			this.createTime = createTime;
		}
		public int getLevel() {
			return level;
		}
		public void ListLevel(int level) {
			this.level = level;
		}
		public long getGroupId() {
			return groupId;
		}
		public void ListGroupId(long groupId) {
			this.groupId = groupId;
		}
		public long getMenuId() {
			return menuId;
		}
		public void ListMenuId(long menuId) {
			this.menuId = menuId;
		}
		public long getBusinessId() {
			return businessId;
		}
		public void ListBusinessId(long businessId) {
			this.businessId = businessId;
		}
		public List<Comment> getComments() {
			return comments;
		}
		public void ListComments(List<Comment> comments) {
			this.comments = comments;
		}
		public String getTitle() {
			return title;
		}
		public void ListTitle(String title) {
			this.title = title;
		}
		public String getUserName() {
			return userName;
		}
		public void ListUserName(String userName) {
			this.userName = userName;
		}
		public String getUserPhone() {
			return userPhone;
		}
		/**
		 * The only mutator in this class named with set rather than List.
		 */
		public void setUserPhone(String userPhone) {
			this.userPhone = userPhone;
		}
		public int getStatus() {
			return status;
		}
		public void ListStatus(int status) {
			this.status = status;
		}
		public int getType() {
			return type;
		}
		public void ListType(int type) {
			this.type = type;
		}
		public String getCommentUserImgAddr() {
			return commentUserImgAddr;
		}
		public void ListCommentUserImgAddr(String commentUserImgAddr) {
			this.commentUserImgAddr = commentUserImgAddr;
		}
		
		
		/**
		 * Builds the text recursively: comments and images are printed through List.toString,
		 * which calls toString on each nested Comment and Image, so a deep reply tree gives a long
		 * string. userPhone and commentUserImgAddr are left out.
		 */
		@Override
		public String toString() {
			return "Comment [id=" + id + ", parentId=" + parentId + ", userId=" + userId + ", userName=" + userName
					+ ", content=" + content + ", title=" + title + ", createTime=" + createTime + ", level=" + level
					+ ", groupId=" + groupId + ", businessId=" + businessId + ", menuId=" + menuId + ", orderId="
					+ orderId + ", status=" + status + ", type=" + type + ", comments=" + comments + ", images="
					+ images + "]";
		}
		
		
	}
}
