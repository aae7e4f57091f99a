package com.ga.isl.service.exception;

/**
 * Database error raised inside a service; its code is ServiceException's 20000.
 */
public class DBException extends ServiceException {
	private static final long serialVersionUID = 1L;
	public DBException() {
		super();
	}
	public DBException(String message) {
		super(message);
	}
	public DBException(String message, Throwable cause) {
		super(message, cause);
	}
}
