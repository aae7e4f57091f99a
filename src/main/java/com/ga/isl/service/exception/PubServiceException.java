package com.ga.isl.service.exception;

/**
 * Standalone checked exception, outside the ISL and DB families, whose getCode returns a fixed
 * 30000.
 */
public class PubServiceException extends Exception  {	
	private static final long serialVersionUID = 1L;
	private int code = 30000;
	public int getCode() {
		return code;
	}

	public PubServiceException(){
		super();
	}
	public PubServiceException(String message) {
		super(message);
	}
	public PubServiceException(String message, Throwable cause) {
		super(message, cause);
	}
}
