/*
 * Checked exception at the root of several service exceptions; getCode returns 10000, the base
 * that most subclasses add their own offset to.
 */
package com.ga.isl.service.exception;

public class ISLException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code = 10000;
	public int getCode() {
		return code;
	}
	public ISLException(String message) {
		super(message);
	}

	public ISLException(String message, Throwable cause) {
		super(message, cause);
	}
	public ISLException(){
		super();
	}
}
