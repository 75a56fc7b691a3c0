/*
 * Checked exception that carries a USDK error message.
 */
package com.kj.usdk.exception;

public class USdkException extends Exception {

	public USdkException(String message) {
		super(message);
	}
}
