/*
 * Result of a service request: status, error message, and returned XML with its class name.
 */
package com.ga.isl.service;

public class ServiceResponse {
	
	private String returnClass;

	/**
	 * Stays 0 unless set; ServiceRequestImp sets the exception's code, or -1, on failure.
	 */
	private int status;
	
	private String errorMessage;
	
	private String returnXML;
	
	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getReturnClass() {
		return returnClass;
	}

	public void setReturnClass(String returnClass) {
		this.returnClass = returnClass;
	}

	public String getReturnXML() {
		return returnXML;
	}

	public void setReturnXML(String returnXML) {
		this.returnXML = returnXML;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
