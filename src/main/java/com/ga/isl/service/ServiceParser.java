/*
 * Turns serialized service descriptions and parameters back into objects; subclasses choose how
 * parameters are deserialized.
 */
package com.ga.isl.service;

import com.ga.isl.service.client.ServiceInfo;

import org.apache.ws.serializer.ObjectSerializer;

public abstract class ServiceParser {
	
	protected ServiceContext context = null;
	public ServiceParser(){
		
	}
	public ServiceContext getContext() {
		return context;
	}

	public void setContext(ServiceContext context) {
		this.context = context;
	}

	public final ServiceInfo parserService(String services){
		// Deserialized with ServiceInfo's class loader; a null result is returned as null, and any
		// other type fails the cast.
		Object obj = ObjectSerializer.deserialize(services, ServiceInfo.class.getClassLoader());
		if(obj == null) return null;
		return (ServiceInfo)obj;
	}
	
	public abstract Object parser(String parameters,Class parClass);
	
	public abstract Object parser(String xml);
}
