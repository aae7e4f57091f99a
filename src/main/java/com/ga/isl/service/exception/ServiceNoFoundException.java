/*
 * An ISLException that names a service; getCode gives 10000 + 3000 = 13000.
 */
package com.ga.isl.service.exception;

public class ServiceNoFoundException extends ISLException {
	private static final long serialVersionUID = 1L;
	private int code = 3000;
	/**
	 * Starts as an empty string, but every constructor overwrites it, so a null argument leaves a
	 * null name.
	 */
	private String servicename  =""; 
	public ServiceNoFoundException(String servicename) {
		 this.servicename = servicename;
	}

	public ServiceNoFoundException(String servicename, String message) {
		// Name and message are joined with no separator.
		super(servicename + message);
		 this.servicename = servicename;
	}

	public ServiceNoFoundException(String servicename, String message, Throwable cause) {
		super(servicename + message, cause);
		this.servicename = servicename;

	}

	public String getServicename() {
		return servicename;
	}

	public int getCode() {
		return super.getCode() + code;
	}

}
