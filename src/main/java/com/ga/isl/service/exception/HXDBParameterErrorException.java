/*
 * An exception in the DBException family whose getCode adds 1000 to the parent's code; its
 * constructors only pass the message and cause upward.
 */
package com.ga.isl.service.exception;

public class HXDBParameterErrorException extends DBException {

	private static final long serialVersionUID = 1L;
	private int code = 1000;
	
	public int getCode() {
		return super.getCode() + code;
	}
	public HXDBParameterErrorException() {
		super();
	}

	public HXDBParameterErrorException(String message) {
		super(message);
	}

	public HXDBParameterErrorException(String message, Throwable cause) {
		super(message, cause);
	}
}
