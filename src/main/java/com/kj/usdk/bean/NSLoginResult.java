/*
 * A plain holder for one login outcome, filled only through the constructor.
 */
package com.kj.usdk.bean;

/**
 * 登录结果
 */
public class NSLoginResult {
	public String uid;
	public String sid;
	public String msg;
	public boolean success;

	public NSLoginResult(String uid, String sid, String msg, boolean success) {
		this.uid = uid;
		this.sid = sid;
		this.msg = msg;
		this.success = success;
	}
}
