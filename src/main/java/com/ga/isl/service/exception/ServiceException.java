package com.ga.isl.service.exception;

/**
 * Error raised by a service, with code 20000; subclasses add their own offset to it.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code = 20000;
	public int getCode() {
		return code;
	}
	public ServiceException() {
		super();
	}
	public ServiceException(String message) {
		super(message);
	}
	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
