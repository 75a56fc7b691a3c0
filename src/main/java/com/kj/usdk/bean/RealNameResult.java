/*
 * The outcome of a real-name check, set once through the constructor.
 */
package com.kj.usdk.bean;

/**
 * 实名认证结果
 */
public class RealNameResult {
	public int age;
	public boolean isRealName;
	public String msg;

	public RealNameResult(int age, boolean isRealName, String msg) {
		this.age = age;
		this.isRealName = isRealName;
		this.msg = msg;
	}
}
