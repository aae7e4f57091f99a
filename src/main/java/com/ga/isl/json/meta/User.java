/*
 * Pairs a user name with a raw map of details; getUserInfo casts the looked-up value to String.
 */
package com.ga.isl.json.meta;

import java.util.HashMap;

/**
 * 用户：名称和用户信息（如CORP）
 */
public class User {

	private String name;

	private HashMap userInfo;

	/**
	 * The map is stored as given, so later changes to it show through getUserInfo.
	 */
	public User(String name, HashMap userInfo) {
		this.name = name;
		this.userInfo = userInfo;
	}

	public String getName() {
		return name;
	}

	public String getUserInfo(String key) {
		return (String) userInfo.get(key);
	}
}
