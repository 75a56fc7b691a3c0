/*
 * Result callback for USDK calls: a state code plus a typed value.
 */
package com.kj.usdk;

/**
 * USDK 各接口的结果回调
 */
public interface USdkListener<T> {
	void callback(int state, T value);
}
