/*
 * Data holder for a profile update: callers fill only the fields they change, and the rest stay
 * null (userId stays 0). Several setters use other names than their fields, so setMyDesc fills
 * description, setAvatar profilePicture, setNewPassword password and setBankAccount userAccount;
 * getters follow the field names.
 */
package com.social.sdk.core.model;

import lorbeto.yamarket.content.model.BankAccount;

/**
 * The fields of one profile update (api/updateUser.action). UserRequest.updateUser picks the ones
 * its update code names: profile text, avatar (Base64 image), password pair or payout account.
 */
public class UpdateRequest {
	/**
	 * Has a setter but no getter here.
	 */
	private int userId;
	private String userName;
	private String nickName;
	private String email;
	private String description;
	private String profilePicture;
	private String password;
	private String oldPassword;
	private BankAccount userAccount;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setMyDesc(String myDesc) {
		this.description = myDesc;
	}

	public String getDescription() {
		return description;
	}

	public void setAvatar(String avatar) {
		this.profilePicture = avatar;
	}

	public String getProfilePicture() {
		return profilePicture;
	}

	public void setNewPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setBankAccount(BankAccount account) {
		this.userAccount = account;
	}

	public BankAccount getUserAccount() {
		return userAccount;
	}
}
