/*
 * An ISLException that carries a service name; unlike its siblings, getCode returns a bare 5000
 * without adding the parent's 10000.
 */
package com.ga.isl.service.exception;

public class ServiceDefinedErrorException extends ISLException {
	private static final long serialVersionUID = 1L;
	private int code = 5000;
	private String servicename = null;
	/**
	 * The message stays null here; only getServicename carries information.
	 */
	public ServiceDefinedErrorException(String servicename) {
		 this.servicename = servicename;
	}

	public ServiceDefinedErrorException(String servicename, String message) {
		// Joins the service name and the text with no separator, so "svc" and " failed" become
		// "svc failed".
		super(servicename + message);
		 this.servicename = servicename;
	}

	public ServiceDefinedErrorException(String servicename, String message, Throwable cause) {
		super(servicename + message, cause);
		 this.servicename = servicename;
	}
	public int getCode() {
		return code;
	}
	public String getServicename() {
		return servicename;
	}

}
