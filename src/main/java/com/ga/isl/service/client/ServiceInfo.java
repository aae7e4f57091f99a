/*
 * Names the service and method a client call targets; serviceMethod is public as well as having
 * accessors, and tests read it directly.
 */
package com.ga.isl.service.client;

/**
 * 调用的服务名称和方法
 */
public class ServiceInfo {

	private String serviceName;

	public String serviceMethod;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceMethod() {
		return serviceMethod;
	}

	public void setServiceMethod(String serviceMethod) {
		this.serviceMethod = serviceMethod;
	}
}
