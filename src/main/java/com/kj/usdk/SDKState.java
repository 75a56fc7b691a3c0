/*
 * The stages a channel component can record: initialized, then logged in.
 */
package com.kj.usdk;

/**
 * 渠道组件的状态
 */
public enum SDKState {
	Inited, Login
}
