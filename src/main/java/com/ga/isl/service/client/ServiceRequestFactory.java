/*
 * Creates a new ServiceRequestClientImp for the given URL on every request.
 */
package com.ga.isl.service.client;

public class ServiceRequestFactory {
	public static ServiceRequestClient getServiceClient(String url){
		return new ServiceRequestClientImp(url);
	}
}
