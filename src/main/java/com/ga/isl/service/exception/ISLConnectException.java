/*
 * Subclass of ISLClientException whose getCode adds its own 2000 to the parent's 6000, so it
 * reports 6000 + 2000 = 8000.
 */
package com.ga.isl.service.exception;

public class ISLConnectException extends ISLClientException {
	private static final long serialVersionUID = 1L;
	private int code = 2000;
	
	public int getCode() {
		return super.getCode() + code;
	}
	public ISLConnectException() {
		super();
	}

	public ISLConnectException(String message) {
		super(message);
	}

	public ISLConnectException(String message, Throwable cause) {
		super(message, cause);
	}

}
