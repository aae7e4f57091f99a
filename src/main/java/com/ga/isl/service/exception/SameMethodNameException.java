/*
 * An ISLException that carries the name of a method, fixed at construction; getCode yields 10000 +
 * 2000 = 12000.
 */
package com.ga.isl.service.exception;

public class SameMethodNameException extends ISLException  {
	private static final long serialVersionUID = 1L;
	private final int code = 2000;
	private final String method;
	public SameMethodNameException(String message,String method) {
		super(message);
		this.method  = method;
	}
	public SameMethodNameException(String message,String method, Throwable cause) {
		super(message, cause);
		this.method  = method;
	}

	/**
	 * Leaves the message null, so only getMethod identifies what went wrong.
	 */
	public SameMethodNameException(String method) {
		this.method  = method;
	}
	@Override
	public int getCode() {
		return super.getCode() + code;
	}
	public String getMethod() {
		return method;
	}
}
