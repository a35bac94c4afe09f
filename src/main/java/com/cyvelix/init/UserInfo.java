/*
 * Serializable holder for the user and app values the SDK saves in SDKPreference and reads back
 * for each request. helpAddress is the host that NewSDKInterface puts into every URL, while appId,
 * email, deviceToken and name feed the common request parameters.
 */
package com.cyvelix.init;

import java.io.Serializable;

public class UserInfo implements Serializable{
	/**
	 * Kept at 1; Java serialization compares this id when reading stored instances back, so a
	 * mismatch makes deserialization fail.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户名称
	 */
	public String name;
	/**
	 * 邮箱地址
	 */
	public String email;
	/**
	 * 对应帮助中心地址
	 */
	public String helpAddress;
	/**
	 * 对应渠道名称
	 */
	public String sdkName;
	/**
	 * 对应的设备Token
	 */
	public String deviceToken;
	/**
	 * 应用id
	 */
	public String appId;
	
	public String getDeviceToken() {
		return deviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
	public String getSdkName() {
		return sdkName;
	}
	public void setSdkName(String sdkName) {
		this.sdkName = sdkName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getHelpAddress() {
		return helpAddress;
	}
	public void setHelpAddress(String helpAddress) {
		this.helpAddress = helpAddress;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
}
