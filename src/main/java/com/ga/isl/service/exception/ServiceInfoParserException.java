/*
 * An ISLException whose getCode returns 10000 + 4000 = 14000; its constructors only forward the
 * message and cause to ISLException.
 */
package com.ga.isl.service.exception;

public class ServiceInfoParserException extends ISLException {
	private static final long serialVersionUID = 1L;
	private int code = 4000;
	public ServiceInfoParserException(String message) {
		super(message);
	}

	public ServiceInfoParserException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceInfoParserException() {
		super();
	}
	
	public int getCode() {
		return super.getCode() + code;
	}

}
