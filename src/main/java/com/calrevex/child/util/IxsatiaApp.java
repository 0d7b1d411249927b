/*
 * Keeps the logged-in user's profile in memory on the Application object, which any screen can
 * reach through getApplication(). The fields are plain and have no persistence of their own, so
 * they are lost when the process ends and must be filled again from saved data.
 */
package com.calrevex.child.util;

import android.app.Application;

/**
 * 应用对象：保存当前用户的登录资料，供各界面读取（启动页从 "MyLog" 复制而来）。
 */
public class IxsatiaApp extends Application {
	private String userName;
	/**
	 * password and zaojiaodian have setters but no getters in this class.
	 */
	private String password;
	private String phoneNum;
	private String birthday;
	private String nickName;
	private String zaojiaodian;
	private int loginType;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setZaojiaodian(String zaojiaodian) {
		this.zaojiaodian = zaojiaodian;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}
}
