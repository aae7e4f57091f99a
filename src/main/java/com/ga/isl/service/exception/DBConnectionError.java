/*
 * Signals a database connection failure; getCode adds 2000 to whatever code the DBException parent
 * returns.
 */
package com.ga.isl.service.exception;

public class DBConnectionError extends DBException{
	private static final long serialVersionUID = 1L;
	private int code = 2000;
	public int getCode() {
		return super.getCode() + code;
	}
	public DBConnectionError(String message) {
		super(message);
	}

	public DBConnectionError(String message, Throwable cause) {
		super(message, cause);
	}

	public DBConnectionError() {
	}

}
