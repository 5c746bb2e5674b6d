/*
 * Carries a login phone number and password as a mutable pair; the no-argument constructor leaves
 * both null until the setters fill them.
 */
package com.seldato.mykitchen.model.bean;

/**
 * 登录用户
 */
public class UserInfo {
	private String phone;//手机号
	private String password;//密码

	public UserInfo() {
	}

	public UserInfo(String phone, String password) {
		this.phone = phone;
		this.password = password;
	}

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
