/*
 * User data returned after a login or a profile change; SoapHelper.getUserInfo fills every field
 * from the reply property of the matching name.
 */
package com.calrevex.child.bean;

/**
 * 登录/修改资料后服务返回的用户信息
 */
public class UserLogin {

	private int userId;
	private String userName;
	private String telephone;
	/**
	 * The birthday is kept as the string from the reply, not parsed.
	 */
	private String birthday;
	private int educationId;
	private String educationName;
	private String imageUrl;
	/**
	 * Numeric user type parsed from the reply; its values are not interpreted here.
	 */
	private int userType;
	private String className;
	/**
	 * Filled from the ErrMsg property like the rest; this class does not inspect it.
	 */
	private String errMsg;
	private String areaName;
	/**
	 * The field and its accessors keep the spelling streeName, matching the StreeName property
	 * that SoapHelper reads.
	 */
	private String streeName;
	/**
	 * Read from the Nickname property, the last one getUserInfo sets.
	 */
	private String nickname;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getEducationId() {
		return educationId;
	}

	public void setEducationId(int educationId) {
		this.educationId = educationId;
	}

	public String getEducationName() {
		return educationName;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getStreeName() {
		return streeName;
	}

	public void setStreeName(String streeName) {
		this.streeName = streeName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
