/*
 * Checked exception at the root of a client-side family; getCode returns a fixed 6000, which
 * ISLConnectException uses as its base.
 */
package com.ga.isl.service.exception;

public class ISLClientException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code = 6000;
	public ISLClientException() {
		super();
	}
	public ISLClientException(String message) {
		super(message);
	}
	public ISLClientException(String message, Throwable cause) {
		super(message, cause);
	}
	public int getCode() {
		return code;
	}
}
