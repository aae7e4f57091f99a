/*
 * Reports a bad parameter; getCode stacks a private offset of 1000 on the code ISLException
 * returns.
 */
package com.ga.isl.service.exception;

/**
 * Error code is 10000 + 1000 = 11000 through ISLException's getCode().
 */
public class ParameterErrorException extends ISLException {
	private static final long serialVersionUID = 1L;
	private int code = 1000;
	public ParameterErrorException(String message) {
		super(message);
	}
	public int getCode() {
		return super.getCode() + code;
	}
}
