/*
 * Reports data over a size limit; its code is the parent's code plus a private offset of 1000.
 */
package com.ga.isl.service.exception;

/**
 * Error code is 6000 + 1000 = 7000 through ISLClientException's getCode().
 */
public class DataExceedLimitException extends ISLClientException {
	private static final long serialVersionUID = 1L;
	private int code = 1000;
	public DataExceedLimitException(String message) {
		super(message);
	}
	public int getCode() {
		return super.getCode() + code;
	}
}
